/*
 * Plays an audiologist-led hearing test over a TokBox session under Robolectric, with the test
 * holding the audiologist's Session itself. start() connects that session to "push-session" and
 * records every signal it receives from other connections. The test opens MainActivity with a push
 * intent, follows it into ExpertTestActivity, and reads the fragment's private state by reflection
 * after each main-looper step. Signals the doctor sends move the fragment from calling through
 * testing to result, and the user's recorded signals are checked. stop() closes activities, resets
 * TokBoxManager's shared fields and the current profile, disconnects, and deletes saved profiles.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.expert.test

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.hearingTest.expert.ExpertTestActivity
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.ShadowToneAudioTrack
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.awaitMain
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.readyHeadsetAtMaxVolume
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.billing.Subscription
import com.evnovio.dectonecaller.models.tokbox.TokBoxManager
import com.evnovio.dectonecaller.utils.FREQUENCIES
import com.google.gson.Gson
import com.opentok.android.Session
import kotlinx.coroutines.runBlocking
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowToneAudioTrack::class])
class ExpertTestAloneTest {
    private lateinit var backend: BackendServer
    private val controllers = mutableListOf<ActivityController<*>>()
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = ExtApplication.dataBaseApp.profileDao()
    /**
     * Holds the profile that was current before the test, so stop() can put it back.
     */
    private var current: com.evnovio.dectonecaller.models.dataBase.profile.Profile? = null

    /** The audiologist's end of the session, and the user's signals it receives. */
    private lateinit var doctor: Session
    private val received = mutableListOf<Pair<String, Map<*, *>>>()

    @Before
    fun start() {
        backend = startLocalBackend()
        ExtApplication.billingRepository.subscriptionSaveUpdate(Subscription())
        runBlocking { dao.getList().forEach { dao.delete(it) } }
        readyHeadsetAtMaxVolume()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        current = ExtApplication.audioEffectsManager.profileCurrent
        doctor = Session.Builder(app, "key", "push-session").build()
        doctor.setSignalListener { _, type, data, connection ->
            if (connection != doctor.connection) received += type to (Gson().fromJson(data.ifEmpty { "{}" }, Map::class.java))
        }
        doctor.connect("token-audiologist")
        idle()
    }

    @After
    fun stop() {
        controllers.forEach { it.close() }
        TokBoxManager.closeSession()
        TokBoxManager.profile = null
        TokBoxManager.isVideo = true
        TokBoxManager.eventCommand.value = TokBoxManager.TokBoxEvent.NONE
        ExtApplication.audioEffectsManager.profileCurrent = current
        doctor.disconnect()
        idle()
        runBlocking { dao.getList().forEach { dao.delete(it) } }
        backend.stop()
    }

    /**
     * With ms 0, only tasks already due run; a larger ms also moves the shadow clock ahead,
     * running tasks posted with delays up to that point.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun state(activity: FragmentActivity): String {
        val fragment = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as ExpertTestAloneFragment
        // Reads the fragment's private state field, so renaming it breaks every state check; the
        // cast above also fails if the shown fragment is of another type.
        val field = ExpertTestAloneFragment::class.java.getDeclaredField("state").apply { isAccessible = true }
        return (field.get(fragment) as ExpertTestAloneFragment.IState).name
    }

    private fun click(activity: FragmentActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun audiologistPushCallsTestsBothEarsBySignalsAndSavesTheProfile() {
        // The push intent's extras name the session the doctor joined in start(), with the user's
        // own token.
        val push = Intent(app, MainActivity::class.java).putExtra("audiologist", "wait")
            .putExtra("sessionId", "push-session").putExtra("token", "token-user").putExtra("interrupt", "1")
        val main = Robolectric.buildActivity(MainActivity::class.java, push).setup().also { controllers += it }.get()
        val started = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == ExpertTestActivity::class.java.name }
        val expert = Robolectric.buildActivity(ExpertTestActivity::class.java, started).setup().also { controllers += it }.get()
        idle()
        assertEquals("StateCalling", state(expert))
        assertTrue(TokBoxManager.isSession)
        // Advancing the clock by 2100 ms is expected to move the fragment from calling to
        // preparing.
        idle(2100)
        assertEquals("StatePreparing", state(expert))

        doctor.sendSignal("test_start", "{\"force\":true}")
        idle()
        assertEquals("StateTesting", state(expert))
        // The hear button stays disabled until a tone is started.
        assertFalse(expert.findViewById<View>(R.id.btn_hear).isEnabled)

        // Each tone the audiologist starts: not heard at 45 dB, heard 5 dB louder.
        var steps = 0
        // Each round starts a tone, then answers not heard and heard. The cap of 20 keeps a stuck
        // loop finite, and exactly 16 rounds are expected before the result state.
        while (state(expert) == "StateTesting" && steps < 20) {
            doctor.sendSignal("start_tone", "")
            idle()
            assertTrue(expert.findViewById<View>(R.id.btn_hear).isEnabled)
            click(expert, R.id.btn_not_hear)
            click(expert, R.id.btn_hear)
            steps++
        }
        assertEquals(16, steps)
        assertEquals("StateResult", state(expert))
        // The first three tone signals concern one tone: no at amplitude 45.0, yes at 50.0, then
        // finish, all at FREQUENCIES[3] and ear 1.0.
        val first = received.filter { it.first.startsWith("tone_") }.take(3)
        assertEquals(listOf("tone_no", "tone_yes", "tone_finish"), first.map { it.first })
        assertEquals(FREQUENCIES[3], first[0].second["FREQUENCY"])
        assertEquals(1.0, first[0].second["EAR"])
        assertEquals(45.0, first[0].second["AMPLITUDE"])
        assertEquals(50.0, first[1].second["AMPLITUDE"])
        assertTrue(received.map { it.first }.containsAll(listOf("test_save", "test_finish")))

        // Done finishes the activity; the saved profile is then polled from the database.
        click(expert, R.id.tv_done)
        assertTrue(expert.isFinishing)
        val saved = awaitMain {
            runBlocking { dao.getList() }.firstOrNull()
        }!!
        assertTrue(received.any { it.first == "test_close" })
        assertEquals("Profile 1", saved.name)
        // The profile is expected to be named "Profile 1", with every level of both ears at -52.5.
        assertTrue(saved.left!!.all { it == -52.5 } && saved.right!!.all { it == -52.5 })
    }

    @Test
    fun aSessionOpenedAfterAnotherStillCarriesTheUsersSignals() {
        TokBoxManager.openSession("earlier-session", "token-user")
        idle()
        // The earlier session's disconnect arrives after the new one is open.
        TokBoxManager.openSession("push-session", "token-user")
        idle()
        assertTrue(TokBoxManager.isSession)
        // test_close must arrive on push-session, which only the doctor's session records; this
        // shows the late disconnect did not close the newer session.
        TokBoxManager.sendSignalTestClose()
        idle()
        assertTrue(received.any { it.first == "test_close" })
    }
}
