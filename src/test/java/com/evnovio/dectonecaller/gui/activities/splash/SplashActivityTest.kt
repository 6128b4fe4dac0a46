/*
 * Checks where the launcher screen sends the user: onboarding on the first run, the main screen
 * with a subscription, the purchase screen when unpaid, and where it goes with no server answer.
 * Each test may first mark a later run through the first-run preference and may set a paid state
 * and audio settings. startSplash then builds SplashActivity and polls until it starts its next
 * activity. The tests assert on that intent's target and extras and on the audio settings
 * afterwards. The backend is nullable because one test stops it early to act out a missing server
 * answer.
 */
package com.evnovio.dectonecaller.gui.activities.splash

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.activities.onboarding.OnboardingActivity
import com.evnovio.dectonecaller.gui.activities.purchases.simple.PurchaseActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.billing.Subscription
import com.evnovio.dectonecaller.setPaid
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * Nullable because a test may stop and clear it early; the ?. in stopBackend then skips a
     * second stop.
     */
    private var backend: BackendServer? = null

    @Before
    fun startBackend() {
        backend = startLocalBackend()
        // BillingRepository is an object: a state left by an earlier test in this JVM is reset.
        ExtApplication.billingRepository.subscriptionSaveUpdate(Subscription())
    }

    @After
    fun stopBackend() {
        backend?.stop()
    }

    /** Runs the launcher with RECORD_AUDIO granted and returns the activity it starts next. */
    private fun startSplash(): Intent? {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        // The loop idles the main looper, takes the next started activity and sleeps 100 ms
        // between tries, for at most 20 s of real time; it returns null if nothing was started,
        // and the callers' assertEquals then fail on it.
        val end = System.currentTimeMillis() + 20_000
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(splash).nextStartedActivity
            if (next == null) Thread.sleep(100)
        }
        return next
    }

    private fun laterRun() {
        // Writing false under the first-run key makes the splash treat this start as a later run;
        // commit() writes synchronously, so the value is in place before startSplash.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("Shared Preference First Run App", false).commit()
    }

    @Test
    fun firstRunGoesFromSplashToOnboarding() {
        val next = startSplash()
        assertEquals(OnboardingActivity::class.java.name, next?.component?.className)
        // The server answered and nothing is bought: onboarding goes on to the purchase screen.
        assertFalse(next!!.getBooleanExtra("skip_purchase", false))
        // The onboarding intent must also carry open_from_splash as true.
        assertTrue(next.getBooleanExtra("open_from_splash", false))
    }

    @Test
    fun laterRunWithSubscriptionGoesFromSplashToMainAndKeepsPaidSettings() {
        laterRun()
        // Marks the subscription as paid before the splash runs; the paid settings set below must
        // then come through unchanged.
        setPaid("easytohear_subscription_one_week")
        ExtApplication.audioEffectsManager.formulaNDK = 6
        ExtApplication.audioEffectsManager.isDenoiserFlag = true
        val next = startSplash()
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertEquals(6, ExtApplication.audioEffectsManager.formulaNDK)
        assertTrue(ExtApplication.audioEffectsManager.isDenoiserFlag)
    }

    @Test
    fun laterRunUnpaidGoesToPurchaseAndDowngradesSettings() {
        laterRun()
        // Paid-level values: after the unpaid route the test expects formulaNDK to drop from 5 to
        // 4 and the denoiser to be off.
        ExtApplication.audioEffectsManager.formulaNDK = 5
        ExtApplication.audioEffectsManager.isDenoiserFlag = true
        val next = startSplash()
        assertEquals(PurchaseActivity::class.java.name, next?.component?.className)
        assertTrue(next!!.getBooleanExtra("open_from_splash", false))
        // Read with a default of true, this passes only if the intent carries the first-run extra
        // set to false.
        assertFalse(next.getBooleanExtra("Shared Preference First Run App", true))
        assertEquals(4, ExtApplication.audioEffectsManager.formulaNDK)
        assertFalse(ExtApplication.audioEffectsManager.isDenoiserFlag)
    }

    @Test
    fun withoutServerAnswerLaterRunGoesToMainAndFirstRunSkipsPurchase() {
        // Stopped and cleared before the splash runs, so it gets no server answer; stopBackend
        // then has nothing to stop.
        backend?.stop()
        backend = null
        val first = startSplash()
        assertEquals(OnboardingActivity::class.java.name, first?.component?.className)
        // Unlike the first test, a missing answer sets skip_purchase, so onboarding does not lead
        // to purchase.
        assertTrue(first!!.getBooleanExtra("skip_purchase", false))

        // The same test runs the splash again as a later run: with no answer it goes to the main
        // screen even though nothing is bought.
        laterRun()
        val later = startSplash()
        assertEquals(MainActivity::class.java.name, later?.component?.className)
    }
}
