/*
 * Opens the paywall the way a first launch from the splash screen does and checks how it behaves
 * with no app store present. It expects default prices, a weekly purchase that changes nothing, no
 * close button, and a limited-version text that leads on to the main screen. Setup saves an empty
 * Subscription, so the state starts at NONE.
 */
package com.evnovio.dectonecaller.gui.activities.purchases.simple

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.billing.BillingSettings
import com.evnovio.dectonecaller.models.billing.Subscription
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class PurchaseActivityTest {

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = startLocalBackend()
        ExtApplication.billingRepository.subscriptionSaveUpdate(Subscription())
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Test
    fun buyingWithoutStoreEndsUnpaidAndTheLimitedVersionGoesToMain() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, PurchaseActivity::class.java)
            .putExtra("open_from_splash", true).putExtra("Shared Preference First Run App", true)
        // visible() attaches the window, so views get laid out with sizes and positions, which the
        // touch check below needs.
        val activity = Robolectric.buildActivity(PurchaseActivity::class.java, intent).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        // No store reports products: the screen shows the default prices.
        val week = BillingSettings.getSubPriceDefault("easytohear_subscription_one_week")
        assertEquals(app.getString(R.string.purchase_week, week),
            activity.findViewById<TextView>(R.id.tv_week_description).text.toString())

        activity.findViewById<View>(R.id.btn_weekly).performClick()
        // 3 seconds of wall time in 100 ms clock steps with 50 ms sleeps, so the billing attempt
        // can run on its own threads and fail.
        val end = System.currentTimeMillis() + 3_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertFalse(activity.isFinishing)
        // No other screen was opened and the paywall stays open.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(Subscription.State.NONE, ExtApplication.billingRepository.subCurrent.value?.state)

        // First run from the splash: no close button; the limited version lies whole on the screen
        // and a touch on it leads to the main screen.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_close).visibility)
        val limited = activity.findViewById<View>(R.id.tv_limited_version)
        // Gets the window coordinates of the view's top-left corner: x at index 0, y at index 1.
        val at = IntArray(2).also { limited.getLocationInWindow(it) }
        val screen = activity.window.decorView
        // The whole view must lie inside the decor view, so a touch at its centre lands on it.
        assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + limited.width <= screen.width &&
            at[1] + limited.height <= screen.height)
        // The centre point, for example a 200×60 view at (40, 900) gives (140, 930).
        val x = at[0] + limited.width / 2f
        val y = at[1] + limited.height / 2f
        // A down at time 0 and an up at 50 ms on the same point form a tap. It is dispatched
        // through the activity, so it passes through the view hierarchy instead of calling
        // performClick.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertTrue(activity.isFinishing)
    }
}
