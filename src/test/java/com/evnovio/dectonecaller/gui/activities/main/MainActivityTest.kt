/*
 * Checks MainActivity's bottom menu and its navigation host against the local backend, with the
 * saved subscription reset before each test. Tabs 2 to 4 open their screens freely. Tabs 0 and 1
 * need the paid state; without it a purchase screen opens and the menu stays on tab 2. The last
 * test starts the screen from push extras and checks that a recreation, which keeps the same
 * intent, does not start ExpertTestActivity a second time.
 */
package com.evnovio.dectonecaller.gui.activities.main

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.hearingTest.expert.ExpertTestActivity
import com.evnovio.dectonecaller.gui.activities.main.hearingAid.HearingAidFragment
import com.evnovio.dectonecaller.gui.activities.main.registration.PhoneNumberFragment
import com.evnovio.dectonecaller.gui.activities.main.services.ServicesFragment
import com.evnovio.dectonecaller.gui.activities.main.settings.SettingsFragment
import com.evnovio.dectonecaller.gui.activities.purchases.simple.PurchaseActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.billing.Subscription
import com.mad.bottommenuview.BottomMenuView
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
import java.time.Duration
import com.evnovio.dectonecaller.setPaid

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Set in startBackend before each test, so stopBackend can call stop without a null check.
     */
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = startLocalBackend()
        // Stores a default Subscription, so each test starts from the same billing state.
        ExtApplication.billingRepository.subscriptionSaveUpdate(Subscription())
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idles so that posts made during setup have run before any check.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Selects a tab as a tap does, once the menu's lock from the last change has passed. */
    private fun tab(activity: MainActivity, position: Int) {
        // 600 ms of virtual time, so a tap right after start or after the previous tab is not
        // swallowed by the lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        activity.findViewById<BottomMenuView>(R.id.bottom_menu).setPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shown(activity: MainActivity): Class<*>? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The host's primary navigation fragment is the destination on screen, or null if there is
        // none.
        return host.childFragmentManager.primaryNavigationFragment?.javaClass
    }

    private fun position(activity: MainActivity) =
        activity.findViewById<BottomMenuView>(R.id.bottom_menu).getPosition()

    @Test
    fun opensOnHearingAidAndTheFreeTabsOpenTheirFirstScreens() {
        val activity = start()
        // The menu starts on position 2, hearing aid.
        assertEquals(2, position(activity))
        assertEquals(HearingAidFragment::class.java, shown(activity))
        tab(activity, 3)
        assertEquals(SettingsFragment::class.java, shown(activity))
        tab(activity, 4)
        assertEquals(ServicesFragment::class.java, shown(activity))
        tab(activity, 2)
        assertEquals(HearingAidFragment::class.java, shown(activity))
    }

    @Test
    fun withSubscriptionCallsAndChatsOpenPhoneNumberEntryWhenNotSignedIn() {
        // Paid is set by the test alone: billing and the backend stand-in never grant it.
        setPaid()
        // READ_CONTACTS is granted before start, as for a user who has already allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val activity = start()
        tab(activity, 0)
        assertEquals(0, position(activity))
        // Paid but not signed in, the calls tab lands on phone number entry.
        assertEquals(PhoneNumberFragment::class.java, shown(activity))
        tab(activity, 1)
        assertEquals(1, position(activity))
        assertEquals(PhoneNumberFragment::class.java, shown(activity))
    }

    @Test
    fun unpaidCallsAndChatsOpenThePurchaseScreenAndKeepTheTab() {
        val activity = start()
        for (i in 0..1) {
            tab(activity, i)
            // A refused tab leaves the menu on 2.
            assertEquals(2, position(activity))
            // nextStartedActivity consumes the intent it returns, so each pass checks the start
            // caused by its own tap.
            assertEquals(PurchaseActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        }
        assertEquals(HearingAidFragment::class.java, shown(activity))
    }

    @Test
    fun aRecreatedMainScreenDoesNotOpenTheAudiologistsTestAgain() {
        // Extras of the kind a push for an audiologist session carries.
        val push = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("audiologist", "wait")
            .putExtra("sessionId", "push-session").putExtra("token", "token-user").putExtra("interrupt", "1")
        val home = Robolectric.buildActivity(MainActivity::class.java, push).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Drains every started intent until null, so a second call only sees starts made after the
        // first.
        fun expertOpened() = generateSequence { shadowOf(home.get()).nextStartedActivity }.toList()
            .any { it.component?.className == ExpertTestActivity::class.java.name }
        assertTrue(expertOpened())
        // A rotation re-creates the screen with the same intent.
        home.recreate()
        // Idling after the recreation lets any start it triggers be posted before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(expertOpened())
        // The recreated screen still shows hearing aid on tab 2.
        assertEquals(2, position(home.get()))
    }
}
