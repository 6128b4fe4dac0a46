/*
 * Walks every row of the services tab, bottom-menu position 4, and checks where each leads. Most
 * rows start an activity or open a store page, and two navigate inside the main screen. On the
 * subscription screen the three shown prices must equal BillingSettings defaults, and tapping the
 * weekly plan must leave the subscription state NONE. click() clears earlier recorded starts,
 * clicks, lets 600 ms of looper time pass and returns the intent the click started. back() goes
 * through the back dispatcher so the nav host pops its destination.
 */
package com.evnovio.dectonecaller.gui.activities.main.services

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.languages.LanguageActivity
import com.evnovio.dectonecaller.gui.activities.lessons_old.LessonsActivity
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.activities.records.RecordsActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.billing.BillingSettings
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
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ServicesTabTest {
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = startLocalBackend()
        // A freshly constructed subscription is stored, so the tab starts from it and the
        // weekly-plan check below starts from a known state.
        ExtApplication.billingRepository.subscriptionSaveUpdate(Subscription())
    }

    @After
    fun stop() {
        backend.stop()
    }

    private fun settle(ms: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun shown(activity: MainActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment?.javaClass

    private fun click(activity: MainActivity, id: Int): Intent? {
        // Pops every recorded start, so the returned intent can only come from this click.
        while (shadowOf(activity).nextStartedActivity != null) Unit
        activity.findViewById<View>(id).performClick()
        settle()
        return shadowOf(activity).nextStartedActivity
    }

    private fun back(activity: MainActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
    }

    @Test
    fun eachServiceLeadsToItsScreenAndTheSubscriptionScreenBuysNothingWithoutAStore() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        activity.findViewById<BottomMenuView>(R.id.bottom_menu).setPosition(4)
        settle()
        assertEquals(ServicesFragment::class.java, shown(activity))
        // No review mode in the remote config: no review row, the recorder opens directly.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_review).visibility)
        assertEquals(LessonsActivity::class.java.name, click(activity, R.id.layout_lessons)?.component?.className)
        assertEquals(RecordsActivity::class.java.name, click(activity, R.id.layout_recorder)?.component?.className)
        // The companion apps are not installed: their store pages open.
        assertEquals("market://details?id=com.evnovio.petralexvideo", click(activity, R.id.layout_video_app)?.dataString)
        assertEquals("market://details?id=com.evnovio.petralexmusic", click(activity, R.id.layout_music_app)?.dataString)
        // This row starts no activity but navigates to SendCodeFragment, which back() then leaves.
        click(activity, R.id.layout_send_code)
        assertEquals(SendCodeFragment::class.java, shown(activity))
        back(activity)

        click(activity, R.id.layout_subscription)
        assertEquals(SubscriptionControlFragment::class.java, shown(activity))
        // Each key is a price TextView id and each value the product id whose default price it
        // must show.
        for ((price, id) in mapOf(R.id.tv_one_week_price to "easytohear_subscription_one_week",
                R.id.tv_one_month_price to "easytohear_subscription_one_month",
                R.id.tv_one_year_price to "easytohear_subscription_annual")) {
            assertEquals(BillingSettings.getSubPriceDefault(id), activity.findViewById<TextView>(price).text.toString())
        }
        activity.findViewById<View>(R.id.layout_one_week).performClick()
        // Thirty rounds of 100 ms looper time plus 50 ms real sleep give the purchase attempt time
        // to report before the state is checked.
        repeat(30) { settle(100); Thread.sleep(50) }
        assertFalse(activity.isFinishing)
        assertEquals(SubscriptionControlFragment::class.java, shown(activity))
        assertEquals(Subscription.State.NONE, ExtApplication.billingRepository.subCurrent.value?.state)
        back(activity)

        assertEquals(LanguageActivity::class.java.name, click(activity, R.id.layout_language)?.component?.className)
        // The language row starts LanguageActivity and also finishes the main activity.
        assertTrue(activity.isFinishing)
    }
}
