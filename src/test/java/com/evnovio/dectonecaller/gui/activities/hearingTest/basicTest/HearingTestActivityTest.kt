/*
 * Walks the basic hearing test end to end under Robolectric: each press of the hear button answers
 * one tone until navigation leaves the test fragment, then the profile is named and saved. The
 * saved row is read back through ProfileDao's LiveData. The test then checks its shape, that it
 * became the current profile, and that the result screen shows its left-ear degree. start() grants
 * audio recording, marks a headset plugged in and sets the volume to maximum before the activity
 * is built.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.basicTest

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.ShadowToneAudioTrack
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.awaitMain
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.readyHeadsetAtMaxVolume
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.utils.AnalysisAudiogram
import com.evnovio.dectonecaller.utils.SP_ADVANCED_TEST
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowToneAudioTrack::class])
class HearingTestActivityTest {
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

    private fun HearingTestActivity.nav(): NavController =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    @Test
    fun basicTestAnsweredToTheEndIsSavedAsANamedProfileInTheHearingAidList() {
        // commit() writes synchronously, so the activity built next already reads the basic-test
        // setting.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean(SP_ADVANCED_TEST, false).commit()
        val controller = Robolectric.buildActivity(HearingTestActivity::class.java).setup()
        val activity = controller.get()
        val nav = activity.nav()
        assertEquals(R.id.basicTestFragment, nav.currentDestination?.id)

        var presses = 0
        // The cap of 40 keeps the loop finite if the test never navigates away; the assertion
        // below expects exactly 16 presses.
        while (nav.currentDestination?.id == R.id.basicTestFragment && presses < 40) {
            activity.findViewById<Button>(R.id.btn_hear).performClick()
            presses++
        }
        assertEquals(16, presses)
        // Runs the queued navigation so the save-profile destination is current before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.saveProfileFragment, nav.currentDestination?.id)

        activity.findViewById<EditText>(R.id.et_profile_name).setText("My ears")
        activity.findViewById<Button>(R.id.btn_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.resultTestFragment, nav.currentDestination?.id)

        // The hearing-aid tab lists the profiles through ProfileDao.getListLD.
        var listed: List<Profile>? = null
        // observeForever needs no lifecycle owner. The observer is removed once the named profile
        // is seen, or once awaitMain gives up after 10 s and returns null.
        val observer = Observer<List<Profile>> { listed = it }
        val listLD = ExtApplication.dataBaseApp.profileDao().getListLD()
        listLD.observeForever(observer)
        val saved = awaitMain { listed?.find { it.name == "My ears" } }
        listLD.removeObserver(observer)
        assertNotNull(saved)
        // Each ear is expected to hold 8 levels, every one of them between -100.0 and 0.0.
        assertEquals(8, saved!!.left!!.size)
        assertTrue((saved.left!! + saved.right!!).all { it in -100.0..0.0 })
        assertEquals(saved.uuid, ExtApplication.audioEffectsManager.profileCurrent?.uuid)
        assertEquals(AnalysisAudiogram(saved).getDegreeL(),
            activity.findViewById<TextView>(R.id.tv_degree_l).text.toString())
        // Drives the activity through pause, stop and destroy so it does not outlive the test.
        controller.pause().stop().destroy()
    }
}
