/*
 * Checks the dectone test screen: it loads a stored profile by uuid, lets the user set a knob at
 * each of eight steps, and writes the knob levels into that profile's dectone arrays. The test
 * inserts a profile, starts the activity with its uuid and moves the knob once with synthetic
 * touches. It then presses save eight times, recording the knob's left and right levels at the
 * index the view model reports for each step. Finally it waits for the stored row to be marked
 * dectone and compares the arrays; a second test checks the screen closes without a uuid.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.dectoneTest

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.ShadowToneAudioTrack
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.awaitMain
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.readyHeadsetAtMaxVolume
import com.evnovio.dectonecaller.gui.customViews.BalanceHeadsetView
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowToneAudioTrack::class])
class DectoneTestActivityTest {
    private var backend: BackendServer? = null

    @Before
    fun start() {
        backend = startLocalBackend()
        readyHeadsetAtMaxVolume()
    }

    @After
    fun stop() {
        backend?.stop()
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        // Down time and event time are the same instant and the meta state is 0; each event goes
        // straight to the view's dispatchTouchEvent.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    @Test
    fun eightSavedStepsWriteTheKnobLevelsIntoTheStoredProfile() {
        // The audiogram is -40.0 on the left and -50.0 on the right at all 8 points, with no
        // dectone arrays; the last assert checks the left audiogram survives unchanged.
        val stored = Profile(DoubleArray(8) { -40.0 }, DoubleArray(8) { -50.0 }, null, null,
            Profile.TestedEars.BOTH, false, "Mine", 0)
        val dao = ExtApplication.dataBaseApp.profileDao()
        runBlocking { dao.insert(stored) }
        val intent = Intent(RuntimeEnvironment.getApplication(), DectoneTestActivity::class.java)
            .putExtra(DectoneTestActivity.KEY_PROFILE_UUID, stored.uuid)
        val controller = Robolectric.buildActivity(DectoneTestActivity::class.java, intent).setup()
        val activity = controller.get()
        val vm = ViewModelProvider(activity).get(DectoneTestViewModel::class.java)
        val knob = activity.findViewById<BalanceHeadsetView>(R.id.balance_headset)
        val back = activity.findViewById<View>(R.id.tv_back)
        // The back control is hidden on the first step and expected to be visible after the first
        // save.
        assertEquals(View.INVISIBLE, back.visibility)

        // The user holds the knob (a tone plays) and lets go at a new position.
        val x = knob.width * 0.6f
        val y = knob.height * 0.4f
        // Down, move and up at the same point set the knob at 60% of its width and 40% of its
        // height.
        touch(knob, MotionEvent.ACTION_DOWN, x, y)
        touch(knob, MotionEvent.ACTION_MOVE, x, y)
        touch(knob, MotionEvent.ACTION_UP, x, y)

        val left = DoubleArray(8)
        val right = DoubleArray(8)
        for (step in 0..7) {
            assertEquals(step, vm.progress)
            // newIndex, not step, picks the slot, so the 8 slots are filled in whatever order the
            // view model reports.
            left[vm.newIndex] = knob.leftDb
            right[vm.newIndex] = knob.rightDb
            activity.findViewById<Button>(R.id.btn_save).performClick()
            if (step == 0) assertEquals(View.VISIBLE, back.visibility)
        }
        assertTrue(activity.isFinishing)
        // Checks that at least one ear's level at index 3 is off -60.0.
        assertTrue(left[3] != -60.0 || right[3] != -60.0)

        val saved = awaitMain {
            // Polls the database until the row with this uuid has isDectone set; awaitMain gives
            // null after 10 s, and the !! then fails the test.
            runBlocking { dao.getByUuid(stored.uuid) }?.takeIf { it.isDectone }
        }!!
        assertArrayEquals(left, saved.leftDectone, 1e-9)
        assertArrayEquals(right, saved.rightDectone, 1e-9)
        assertArrayEquals(stored.left, saved.left, 0.0)
    }

    @Test
    fun withoutAProfileIdTheActivityCloses() {
        // Only create() runs; without KEY_PROFILE_UUID the activity is expected to be finishing by
        // then.
        val activity = Robolectric.buildActivity(DectoneTestActivity::class.java).create().get()
        assertTrue(activity.isFinishing)
    }
}
