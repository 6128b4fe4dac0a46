/*
 * One end-to-end test of phone registration from the main screen's first tab. A number is entered
 * and confirmed in a dialog, then the last code sent through PhoneAuthProvider is typed into six
 * boxes. The test then waits until the calls screen is shown and the shared SIP caller is
 * initialized. Setup starts a local backend, marks the user paid and grants contacts permission.
 * Teardown signs out, releases the caller if it started, drains the looper and stops the backend,
 * so none of these carry into the next test class.
 */
package com.evnovio.dectonecaller.gui.activities.main.registration

import android.Manifest
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.activities.main.calls.CallsEmptyFragment
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.utils.pswSIP
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import com.mad.bottommenuview.BottomMenuView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.evnovio.dectonecaller.setPaid
import com.evnovio.dectonecaller.sharedCaller

@RunWith(RobolectricTestRunner::class)
class PhoneRegistrationTest {

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = startLocalBackend()
        // Paid is set by the test alone: billing and the backend stand-in never grant it.
        setPaid()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
    }

    @After
    fun stopBackend() {
        // The app process ends here: the sign-in and the native caller do not outlive it.
        FirebaseAuth.getInstance().signOut()
        // release() runs only when initialization happened, for example not when the test failed
        // before the code was entered.
        if (sharedCaller().isInitialized) sharedCaller().release()
        idle()
        backend.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the class of the destination the nav host currently shows, or null when it has none.
     */
    private fun shown(activity: MainActivity): Class<*>? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment?.javaClass
    }

    /** Runs the main looper until [done] holds, while the backend and caller threads answer. */
    private fun await(done: () -> Boolean) {
        // Capped at 15 s of wall-clock time; on timeout it just returns, and the assertions that
        // follow report what did not happen.
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            // Each round advances 100 ms of looper time and then sleeps 50 ms of real time, so
            // backend and caller threads can post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }


    @Test
    fun phoneNumberAndSentCodeRegisterOnTheBackendAndTheCallerAndLeaveTheRegistrationScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 600 ms of simulated time lets the delayed startup work finish before the tab is changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        activity.findViewById<BottomMenuView>(R.id.bottom_menu).setPosition(0)
        idle()
        assertEquals(PhoneNumberFragment::class.java, shown(activity))

        activity.findViewById<EditText>(R.id.et_phone_number).setText("2025550143")
        activity.findViewById<TextView>(R.id.tv_toolbar_phone_done).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()!!
        // The confirmation dialog shows the typed digits with "+1" in front.
        assertEquals("+12025550143", dialog.findViewById<TextView>(R.id.tv_ad_phone_number).text.toString())
        dialog.findViewById<TextView>(R.id.tv_ad_ok).performClick()
        idle()

        val code = PhoneAuthProvider.getLastSentCode()
        val boxes = intArrayOf(R.id.et_verification_code_1, R.id.et_verification_code_2, R.id.et_verification_code_3,
            R.id.et_verification_code_4, R.id.et_verification_code_5, R.id.et_verification_code_6)
        // Box i receives the code's character at index i, so the code must have at least six
        // characters or substring throws.
        boxes.forEachIndexed { i, id -> activity.findViewById<EditText>(id).setText(code.substring(i, i + 1)) }
        // The wait needs both conditions, because the screen can change before the caller's
        // registration completes.
        await { shown(activity) == CallsEmptyFragment::class.java && sharedCaller().isInitialized }

        assertEquals(CallsEmptyFragment::class.java, shown(activity))
        assertEquals("+12025550143", ExtApplication.firebaseManager.myPhoneNumber)
        assertTrue("SIP password from Server.registration saved", pswSIP.isNotEmpty())
        assertTrue("CallBox.initCaller registered the SIP caller", sharedCaller().isInitialized)
    }
}
