/*
 * Plays the audiologist-led expert hearing test through to the premium offer and the purchase
 * screen. The audiologist side is a second Session, doctor, connected to the same session id that
 * the push intent carries. Setup starts the backend, saves an empty subscription, readies a
 * headset at max volume, gives every media source default info, and remembers the current effects
 * profile. Teardown closes controllers, resets the static TokBoxManager state, restores that
 * profile, disconnects doctor, unpauses the Choreographer and deletes stored profiles, so later
 * tests do not inherit any of it. The signals go in a fixed order: test_start, then 16 start_tone
 * rounds, then show_screen premium, which main only acts on while it is resumed.
 */
package com.evnovio.dectonecaller.gui.activities.purchases.expert

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.hearingTest.expert.ExpertTestActivity
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.ShadowToneAudioTrack
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.readyHeadsetAtMaxVolume
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.billing.Subscription
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.models.tokbox.TokBoxManager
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowToneAudioTrack::class])
class PurchaseExpertActivityTest {
    private lateinit var backend: BackendServer
    /**
     * Every controller built is recorded, so stop can close it even when an assertion fails
     * midway.
     */
    private val controllers = mutableListOf<ActivityController<*>>()
    /**
     * These are getters rather than stored values, so each read goes to the current application
     * and ExtApplication singletons.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = ExtApplication.dataBaseApp.profileDao()
    private val effects get() = ExtApplication.audioEffectsManager
    /**
     * The profile in effect before the test, put back in stop.
     */
    private var current: Profile? = null
    /**
     * The audiologist's end of the call. Its session id matches the sessionId extra of the push
     * intent.
     */
    private lateinit var doctor: Session

    @Before
    fun start() {
        backend = startLocalBackend()
        ExtApplication.billingRepository.subscriptionSaveUpdate(Subscription())
        readyHeadsetAtMaxVolume()
        // Any data source gets a default MediaInfo, so the shadow MediaPlayer can prepare any file
        // the screens play.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        current = effects.profileCurrent
        doctor = Session.Builder(app, "key", "push-session").build()
        doctor.connect("token-audiologist")
        // Lets the connect callbacks run before the test begins.
        idle()
    }

    @After
    fun stop() {
        controllers.forEach { it.close() }
        TokBoxManager.closeSession()
        TokBoxManager.profile = null
        // eventCommand is reset to NONE so no leftover event reaches the next test's observers.
        TokBoxManager.eventCommand.value = TokBoxManager.TokBoxEvent.NONE
        effects.profileCurrent = current
        doctor.disconnect()
        idle()
        ShadowChoreographer.setPaused(false)
        // The dao calls run inside runBlocking, and every stored profile is deleted.
        runBlocking { dao.getList().forEach { dao.delete(it) } }
        backend.stop()
    }

    /**
     * With the default of 0 only tasks that are due now run; a positive ms also advances the clock
     * by that much.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Drains every intent main has started so far; an empty list means none was started.
     */
    private fun started(main: MainActivity) = generateSequence { shadowOf(main).nextStartedActivity }.toList()

    @Test
    fun audiologistShowsPremiumOnMainAndBuyingWithoutStoreEndsUnpaid() {
        val push = Intent(app, MainActivity::class.java).putExtra("audiologist", "wait")
            .putExtra("sessionId", "push-session").putExtra("token", "token-user").putExtra("interrupt", "1")
        val home = Robolectric.buildActivity(MainActivity::class.java, push).setup().also { controllers += it }
        val main = home.get()
        // The push intent makes main start ExpertTestActivity during setup.
        val test = started(main).first { it.component?.className == ExpertTestActivity::class.java.name }
        // As on a device, main stops while the expert test covers it, so it misses the test's events.
        home.pause().stop()
        val tested = Robolectric.buildActivity(ExpertTestActivity::class.java, test).setup()
        val expert = tested.get()
        // Gives the expert screen 2.1 s of clock time before the audiologist's first signal.
        idle(2100)
        doctor.sendSignal("test_start", "{\"force\":true}")
        idle()
        // Each of the 16 rounds sends one start_tone and answers it. The result reached after
        // these rounds is where the premium signal below is sent.
        repeat(16) {
            doctor.sendSignal("start_tone", "")
            idle()
            // Both answer buttons are clicked for each tone, idling after each one, so each press
            // is handled before the next.
            for (id in listOf(R.id.btn_not_hear, R.id.btn_hear)) { expert.findViewById<View>(id).performClick(); idle() }
        }
        // At the result the audiologist's "premium" closes the test, the session kept; main shows it.
        val premium = "{\"screen\":\"premium\"}"
        doctor.sendSignal("show_screen", premium)
        idle()
        assertTrue(expert.isFinishing)
        // main is stopped, so the first premium signal starts nothing from it.
        assertTrue(started(main).isEmpty())
        // The test screen is torn down and main is brought back to resumed before the same signal
        // is sent a second time.
        tested.pause().stop().destroy()
        home.restart().resume()
        doctor.sendSignal("show_screen", premium)
        idle()
        // single requires exactly one started activity.
        val open = started(main).single()
        assertEquals(PurchaseExpertActivity::class.java.name, open.component?.className)

        // The list scrolls itself every 100 ms for good: frames wait for the clock.
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(PurchaseExpertActivity::class.java, open).setup().also { controllers += it }.get()
        // 200 ms of clock time covers two of the list's 100 ms scroll ticks while frames stay
        // paused.
        idle(200)
        val items = app.resources.getStringArray(R.array.purchase_expert_premium_items).toList()
        val list = screen.findViewById<RecyclerView>(R.id.rv_purchases)
        // The list must have at least one row, and every visible row must show a name from the
        // premium items array.
        assertTrue(list.childCount > 0 && (0 until list.childCount).all {
            list.getChildAt(it).findViewById<TextView>(R.id.tv_purchase_name).text.toString() in items })

        // Google's billing client finds no store here: unpaid, the screen stays.
        screen.findViewById<View>(R.id.btn_buy).performClick()
        // 20 rounds of 100 ms of clock time plus a 50 ms sleep come to 2 s of clock time for the
        // billing attempt to run and fail.
        repeat(20) { idle(100); Thread.sleep(50) }
        assertFalse(screen.isFinishing)
        assertTrue(started(main).isEmpty())
        // The state is still NONE, as saved in start.
        assertEquals(Subscription.State.NONE, ExtApplication.billingRepository.subCurrent.value?.state)
    }
}
