/*
 * Walks the two-page onboarding pager through its continue button and checks where the last click
 * leads for each set of launch extras. start builds the activity and drains the main looper. next
 * clicks continue and then advances the clock one second, so tasks the click posts with a delay
 * also run. With open_from_splash and show_premium the flow ends at PurchaseActivity, which
 * receives the first-run flag and show_premium. With skip_purchase it ends at MainActivity. In
 * both cases the onboarding activity finishes itself.
 */
package com.evnovio.dectonecaller.gui.activities.onboarding

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.activities.purchases.simple.PurchaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = startLocalBackend()
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun start(intent: Intent): OnboardingActivity {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun next(activity: OnboardingActivity) {
        activity.findViewById<TextView>(R.id.btn_continue).performClick()
        // idleFor moves the clock ahead, so delayed tasks posted by the click run as well as ready
        // ones before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun pagesThenContinueGoOnToThePurchaseScreen() {
        val app = RuntimeEnvironment.getApplication()
        val activity = start(Intent(app, OnboardingActivity::class.java)
            .putExtra("open_from_splash", true).putExtra("show_premium", true))
        val pager = activity.findViewById<ViewPager2>(R.id.vp_onboarding)
        val title = activity.findViewById<TextView>(R.id.tv_title)
        // There are two pages, so the second continue click is the last one and leaves the screen.
        assertEquals(2, pager.adapter?.itemCount)
        assertEquals(app.getString(R.string.onboarding_title_1), title.text.toString())
        // ViewPager2's first child is its internal RecyclerView, which is how the test reaches the
        // view holder for page 0.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        // The page image must have a drawable set.
        assertNotNull(page.findViewById<ImageView>(R.id.iv_onboarding).drawable)

        // Title and description sit outside the pager and are expected to follow the current page.
        next(activity)
        assertEquals(1, pager.currentItem)
        assertEquals(app.getString(R.string.onboarding_title_2), title.text.toString())
        assertEquals(app.getString(R.string.onboarding_description_2),
            activity.findViewById<TextView>(R.id.tv_description).text.toString())

        next(activity)
        // nextStartedActivity pops the intent the shadow recorded, or gives null if nothing was
        // started.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PurchaseActivity::class.java.name, started?.component?.className)
        // Both flags are passed on to the purchase screen as true; false is the default when an
        // extra is missing.
        assertTrue(started.getBooleanExtra("Shared Preference First Run App", false))
        assertTrue(started.getBooleanExtra("show_premium", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun skipPurchaseGoesOnToTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val activity = start(Intent(app, OnboardingActivity::class.java).putExtra("skip_purchase", true))
        next(activity)
        // Two clicks as in the first test: page 0 to page 1, then off the last page.
        next(activity)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertTrue(activity.isFinishing)
    }
}
