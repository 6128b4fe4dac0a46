/*
 * Runs the tinnitus test screen under Robolectric, with the tone track shadowed and a headset
 * ready at maximum volume. Each test taps start to step from the left ear's coarse stage to its
 * fine stage and then to the right ear, touching the middle of the test view on the way. It then
 * skips the right ear and checks that the left-ear frequency lies between 3000 and 5000. The first
 * test saves the result with masking on and checks the stored JSON, ProfileSettings and the
 * engine's options. The second test recreates the activity between steps and reads the result from
 * TinnitusViewModel.
 */
package com.evnovio.dectonecaller.gui.activities.tinnitus

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectone.models.profile.ProfileSettings
import com.evnovio.dectone.ndk.MediaManager
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.ShadowToneAudioTrack
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.readyHeadsetAtMaxVolume
import com.evnovio.dectonecaller.gui.customViews.TinnitusTestView
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.google.gson.Gson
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowToneAudioTrack::class])
class TinnitusActivityTest {
    private var backend: BackendServer? = null

    @Before
    fun start() {
        // A fresh backend for each test; stop shuts it down with ?. in case it was never set.
        backend = startLocalBackend()
        readyHeadsetAtMaxVolume()
    }

    @After
    fun stop() {
        backend?.stop()
    }

    @Test
    fun leftEarMatchIsStoredAndBecomesTheMaskingFrequency() {
        val controller = Robolectric.buildActivity(TinnitusActivity::class.java).setup()
        val activity = controller.get()
        // The nav controller is read to check which destination the skip leads to.
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val start = activity.findViewById<Button>(R.id.btn_start_tinnitus)

        start.performClick() // IDLE -> L1, left ear coarse
        touchMiddle(activity)
        start.performClick() // L2, left ear fine: the coarse choice is kept
        start.performClick() // L3, right ear coarse: the left result is taken
        activity.findViewById<View>(R.id.tv_skip_tinnitus).performClick() // right ear skipped
        // idle() runs the pending navigation before the current destination is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tinnitusProfilesFragment, nav.currentDestination?.id)

        // Fetched before the switch and the save; it is checked only after the save.
        val engine = MediaManager.getDectoneEffect().petralexOpts
        // Masking is switched on before saving, so the engine checks below expect isTinnitus to be
        // true.
        activity.findViewById<SwitchCompat>(R.id.switch_tinnitus_mask_profiles).isChecked = true
        activity.findViewById<Button>(R.id.btn_save_tinnitus).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)

        // The stored value is JSON that parses as a Tinnitus; leftF holds the matched left-ear
        // frequency.
        val stored = Gson().fromJson(ExtApplication.audioEffectsManager.isTinnitusFreq, Tinnitus::class.java)
        assertTrue(stored.leftF in 3000.0..5000.0)
        assertEquals(stored.leftF.toInt(), ProfileSettings.getInstance().tinnitusFreq)
        // The hearing-aid engine's options get the masking and this test's frequency.
        assertTrue(engine.isTinnitus)
        assertEquals(stored.leftF.toInt(), engine.tinnitusFreq)
        // audioEffectsManager lives on ExtApplication, so the mask is switched off again before
        // another test can see it.
        ExtApplication.audioEffectsManager.isTinnitusMask = false
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .getBoolean("sp_tinnitus_done", false))
        controller.pause().stop().destroy()
    }

    @Test
    fun theLeftEarMatchOutlivesRotationsDuringTheTest() {
        val controller = Robolectric.buildActivity(TinnitusActivity::class.java).setup()
        // A local function, because recreate() replaces the activity and each call must find the
        // button on the current one.
        fun start() = controller.get().findViewById<Button>(R.id.btn_start_tinnitus)
        start().performClick() // L1
        touchMiddle(controller.get())
        start().performClick() // L2
        // Recreated between the fine step and the right-ear step, and again before the skip; the
        // left choice must survive both.
        controller.recreate()
        start().performClick() // L3: the left result is the coarse choice
        controller.recreate()
        controller.get().findViewById<View>(R.id.tv_skip_tinnitus).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // ViewModelProvider on the recreated activity gives the model that outlived the
        // recreations, holding the result made before them.
        val result = ViewModelProvider(controller.get())[TinnitusViewModel::class.java].getTempTinnitus().value!!
        assertTrue(result.leftF in 3000.0..5000.0)
        controller.pause().stop().destroy()
    }

    private fun touchMiddle(activity: TinnitusActivity) {
        val view = activity.findViewById<TinnitusTestView>(R.id.tinnitus_test_view)
        val t = SystemClock.uptimeMillis()
        // For a 480 by 800 view this gives 240, a touch at (240, 240), the centre of the square of
        // the shorter side at the top left.
        val middle = minOf(view.width, view.height) / 2f // the grid is the square of the shorter side
        // Only ACTION_DOWN is sent, with no move or up, and the choice is taken from that touch
        // alone.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, middle, middle, 0))
    }
}
