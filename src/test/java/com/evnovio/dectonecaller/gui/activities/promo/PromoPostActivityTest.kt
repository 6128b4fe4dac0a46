/*
 * Follows the promo path from the main screen into PromoPostActivity and checks the intents its
 * pages fire. Setup starts a local backend and saves an empty Subscription. After MainActivity has
 * had time to hear back from the backend, the test clicks the promo button and replays the started
 * intent into a new PromoPostActivity. clickOnPage then presses buttons on each pager page and
 * returns the intent each press starts. assertPromoMail or the store assertions inspect those
 * intents.
 */
package com.evnovio.dectonecaller.gui.activities.promo

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.billing.Subscription
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PromoPostActivityTest {
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = startLocalBackend()
        ExtApplication.billingRepository.subscriptionSaveUpdate(Subscription())
    }

    @After
    fun stop() {
        backend.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Clicks [id] on the pager's page [position] and gives the activity it starts. */
    private fun clickOnPage(activity: PromoPostActivity, position: Int, id: Int): Intent {
        // The page fragments live in the child fragment manager of the fragment in
        // container_fragment.
        val pages = activity.supportFragmentManager.findFragmentById(R.id.container_fragment)!!.childFragmentManager
        // Passing false skips the scroll animation, so one idle settles the pager on the page.
        activity.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(position, false)
        idle()
        // "f" plus the position is the tag FragmentStateAdapter gives a page fragment under
        // default item ids. The page must already exist, which the setCurrentItem and idle above
        // ensure.
        pages.findFragmentByTag("f$position")!!.requireView().findViewById<View>(id).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    private fun assertPromoMail(started: Intent, activity: PromoPostActivity) {
        // The mail intent is wrapped in a chooser, and the inner intent is read from EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        val mail = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The URI is a bare mailto: with no address; the recipient comes from EXTRA_EMAIL as a
        // one-element array.
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf(activity.getString(R.string.email_feedback)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(activity.getString(R.string.tv_promo_free_month), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body must be present (the !! fails the test otherwise) and must not start with the
        // text "rate =".
        assertFalse(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("rate ="))
    }

    @Test
    fun promoPagesPrepareTheFreeMonthMailAndOpenTheStore() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The backend stand-in puts the app and version the tab asks for in A/B group 1: once its
        // check answers, the tab still offers the promo to the unpaid user.
        repeat(40) { idle(); Thread.sleep(50) }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btn_promo).visibility)
        main.findViewById<View>(R.id.btn_promo).performClick()
        // generateSequence keeps popping started intents and ends at the first null. first
        // therefore throws if no PromoPostActivity intent was recorded.
        val started = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == PromoPostActivity::class.java.name }
        val activity = Robolectric.buildActivity(PromoPostActivity::class.java, started).setup().get()
        idle()
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.view_pager).adapter!!.itemCount)

        // Both pages have a layout_2 that prepares the same free-month mail.
        assertPromoMail(clickOnPage(activity, 0, R.id.layout_2), activity)
        assertPromoMail(clickOnPage(activity, 1, R.id.layout_2), activity)
        val store = clickOnPage(activity, 1, R.id.btn_rate)
        // The rate button targets the store app package explicitly and opens this package's
        // details page.
        assertEquals("com.android.vending", store.`package`)
        assertEquals("https://play.google.com/store/apps/details?id=${activity.packageName}", store.dataString)

        // Closing finishes the activity directly, with no further intent checked.
        activity.findViewById<View>(R.id.btn_close).performClick()
        assertTrue(activity.isFinishing)
    }
}
