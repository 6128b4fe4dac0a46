/*
 * Robolectric tests of the hearing-aid tab in MainActivity. They check that tapping the saved
 * profile starts the effect and PetralexService in the foreground, and that a missing headset
 * opens HeadsetMissingFragment instead. They also check that the denoiser button is gated by
 * payment, that the gain knob and denoiser reach the engine's options, and that the mic switcher
 * moves recording between headset and phone mic. Before each test the fixture starts a local
 * backend, replaces the subscription, readies the headset and leaves exactly one profile in the
 * database. The UI helpers idle the main looper after every action, so posted work has run before
 * any assertion reads state.
 */
package com.evnovio.dectonecaller.gui.activities.main.hearingAid

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectone.ndk.MediaManager
import com.evnovio.dectone.models.profile.ProfileSettings
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.commonFragments.HeadsetMissingFragment
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.awaitMain
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.readyHeadsetAtMaxVolume
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.activities.purchases.simple.PurchaseActivity
import com.evnovio.dectonecaller.gui.customViews.MicSwitcher
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.audio.DeviceManager
import com.evnovio.dectonecaller.models.billing.Subscription
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.services.PetralexService
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration
import com.evnovio.dectonecaller.setPaid

@RunWith(RobolectricTestRunner::class)
class HearingAidFragmentTest {
    private lateinit var backend: BackendServer
    /**
     * A getter, not a stored value, so every use asks MediaManager again instead of holding one
     * object across tests.
     */
    private val effect get() = MediaManager.getDectoneEffect()

    @Before
    fun start() {
        backend = startLocalBackend()
        // Stores a freshly constructed Subscription, so paid state set by setPaid() in an earlier
        // test is replaced before the activity opens.
        ExtApplication.billingRepository.subscriptionSaveUpdate(Subscription())
        readyHeadsetAtMaxVolume()
        // Eight bands at -40 for one ear and -50 for the other, named "Mine"; the first test
        // expects that name as the foreground notification's title.
        val profile = Profile(DoubleArray(8) { -40.0 }, DoubleArray(8) { -50.0 }, null, null,
            Profile.TestedEars.BOTH, false, "Mine", 0)
        // The only saved profile: the list opens on the current one, which a test before this may have left.
        val dao = ExtApplication.dataBaseApp.profileDao()
        // runBlocking makes the DAO's deletes and insert finish before open() builds the activity
        // that reads the list.
        runBlocking { dao.getList().forEach { dao.delete(it) }; dao.insert(profile) }
    }

    @After
    fun stop() {
        // The effect lives beyond the test, so it is stopped here; idling then lets the posted
        // stop work run before the backend goes away.
        effect.stopProfile()
        shadowOf(Looper.getMainLooper()).idle()
        backend.stop()
    }

    private fun open(): MainActivity {
        // setup() drives the activity through create, start and resume; idling runs what those
        // steps posted to the main looper.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Taps the saved profile in the tab's list (it sits at the snap position, so it starts). */
    private fun tapProfile(activity: MainActivity) {
        val rv = activity.findViewById<RecyclerView>(R.id.rv_profiles)
        // Once the adapter has items but row 0 has no bound holder, a measure and layout at
        // 1000x400 binds it; the block yields null until that row exists, and the result is
        // asserted non-null.
        val row = awaitMain {
            if (rv.adapter!!.itemCount > 0 && rv.findViewHolderForAdapterPosition(0) == null) {
                rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
                rv.layout(0, 0, 1000, 400)
            }
            rv.findViewHolderForAdapterPosition(0)?.itemView
        }!!
        // The click's effects are posted, so the looper is idled before callers check the effect
        // or the started service.
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only VISIBLE counts; both GONE and INVISIBLE read as not shown.
     */
    private fun shown(activity: MainActivity, id: Int) =
        activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun profileStartsInTheForegroundServiceAndStopsFromTheTab() {
        val activity = open()
        assertTrue(shown(activity, R.id.layout_profile_exist))
        tapProfile(activity)

        assertTrue(effect.isEffectApplied())
        assertTrue(shown(activity, R.id.layout_profile_activated))
        // Robolectric records started services without running them, so the test pops the recorded
        // intent and builds the service from it by hand.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(PetralexService::class.java.name, started.component?.className)
        // startCommand runs onStartCommand, which is where the shadow records the foreground
        // notification checked next.
        val service = Robolectric.buildService(PetralexService::class.java, started).create().startCommand(0, 1).get()
        assertEquals(1313, shadowOf(service).lastForegroundNotificationId)
        assertEquals("Mine", shadowOf(shadowOf(service).lastForegroundNotification).contentTitle)

        // Tapping the profile icon while the profile runs stops it: the effect is released, the
        // tab returns to the existing-profile layout and the service stops itself.
        activity.findViewById<View>(R.id.iv_profile).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(effect.isEffectApplied())
        assertTrue(shown(activity, R.id.layout_profile_exist))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun withoutHeadsetTheTappedProfileOpensHeadsetMissingAndDoesNotStart() {
        val activity = open()
        // Forcing the plug flag off after the activity opens simulates unplugging; idling lets its
        // observers react before the tap.
        ExtApplication.deviceManager.isPluggedDevice.value = false
        shadowOf(Looper.getMainLooper()).idle()
        tapProfile(activity)

        assertFalse(effect.isEffectApplied())
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The nav host's primary navigation fragment is the destination currently shown.
        assertEquals(HeadsetMissingFragment::class.java, host.childFragmentManager.primaryNavigationFragment?.javaClass)
        // A null here means the tap recorded no service start at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedService)
    }

    @Test
    fun unpaidDenoiserOpensThePurchaseScreenAndPaidSwitchesIt() {
        val activity = open()
        // The flag persists between tests, so the test compares against its value at the start
        // rather than against a fixed value.
        val denoiser = ExtApplication.audioEffectsManager.isDenoiserFlag
        activity.findViewById<View>(R.id.iv_denoiser).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val purchase = shadowOf(activity).nextStartedActivity
        assertEquals(PurchaseActivity::class.java.name, purchase.component?.className)
        // The purchase screen is opened with this start position extra, defaulting to -1 when
        // absent.
        assertEquals(1, purchase.getIntExtra("Key Start Position", -1))
        assertEquals(denoiser, ExtApplication.audioEffectsManager.isDenoiserFlag)

        // Paid is set by the test alone: billing and the backend stand-in never grant it.
        setPaid()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.iv_denoiser).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Once paid, the tap starts no activity and only flips the flag.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(!denoiser, ExtApplication.audioEffectsManager.isDenoiserFlag)
    }

    @Test
    fun outputGainAndDenoiserSetOnTheTabReachTheEngineOnStartAndWhileItRuns() {
        val activity = open()
        // A drag to 45 degrees left (right) of the arc's centre gives a quarter (three quarters) of the range.
        val knob = activity.findViewById<View>(R.id.csb_mic_gain)
        // Laid out as on screen, the arc's centre is at (width / 2, width / 2).
        knob.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        knob.layout(0, 0, knob.measuredWidth, knob.measuredHeight)
        // Sends down, move and up at one point, dx from the knob's centre and 10 px above it. With
        // width 200 the centre is (100, 100), so drag(-10f) touches (90, 90), 45 degrees left of
        // straight up, which gives a quarter of the range.
        fun drag(dx: Float) {
            val t = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP))
                knob.dispatchTouchEvent(MotionEvent.obtain(t, t, action, knob.width / 2f + dx, knob.width / 2f - 10f, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        drag(-10f)
        // The 0.011 tolerance allows for the knob's step rounding around 0.25.
        assertEquals(0.25, ExtApplication.audioEffectsManager.getOutputGainNDK(), 0.011)
        assertEquals(0.25, ProfileSettings.getInstance().outputGain, 0.011)

        tapProfile(activity)
        assertTrue(effect.isEffectApplied())
        // A gain set before the profile starts is carried into the engine options when it starts.
        assertEquals(0.25, effect.petralexOpts.outputGain, 0.011)

        // While it runs: the engine stand-in scales its frames by twice the gain it was last given.
        drag(10f)
        // drag(10f) sets three quarters of the range, so a frame of 1000 comes back as 1000 * 2 *
        // 0.75 = 1500, within 25.
        assertEquals(1500.0, MediaManager.dectoneProcessor.process(ShortArray(256) { 1000 }, null)[0].toDouble(), 25.0)
        setPaid()
        val effects = ExtApplication.audioEffectsManager
        val denoiser = effects.isDenoiserFlag
        activity.findViewById<View>(R.id.iv_denoiser).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // If the denoiser was on, the click turns it off and reduction is 0. Otherwise reduction
        // is the level times 0.25, so level 4 gives 1.0.
        assertEquals(if (denoiser) 0.0 else effects.denoiserValue * 0.25, effect.petralexOpts.noiseReduction, 0.0)
        // Restores the flag, because the effects manager outlives this test.
        effects.isDenoiserFlag = denoiser
    }

    @Test
    fun micSwitcherMovesTheRunningHearingAidBetweenHeadsetAndPhoneMic() {
        // The phone's speaker and mic and a wired headset (output and mic), reported to the app's
        // DeviceManager through its AudioManager (the one of the first app in this JVM).
        val am = ReflectionHelpers.getStaticField<AudioManager>(DeviceManager::class.java, "audioManager")
        // Builds a device and edits its port by reflection. Role 2 makes it an output and 1 an
        // input, and an input's type is converted to the internal input code. The handle id is set
        // to the given number so the devices can be told apart.
        fun device(type: Int, sink: Boolean, id: Int) = AudioDeviceInfoBuilder.newBuilder().setType(type).build().also {
            val port = ReflectionHelpers.getField<Any>(it, "mPort")
            ReflectionHelpers.setField(port, "mRole", if (sink) 2 else 1) // AudioPort.ROLE_SINK, ROLE_SOURCE
            if (!sink) ReflectionHelpers.setField(port, "mType", ReflectionHelpers.callStaticMethod<Int>(AudioDeviceInfo::class.java,
                "convertDeviceTypeToInternalInputDevice", ClassParameter.from(Int::class.javaPrimitiveType, type)))
            ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(port, "mHandle"), "mId", id)
        }
        val phoneMic = device(AudioDeviceInfo.TYPE_BUILTIN_MIC, false, 11)
        val headsetMic = device(AudioDeviceInfo.TYPE_WIRED_HEADSET, false, 12)
        val headset = device(AudioDeviceInfo.TYPE_WIRED_HEADSET, true, 13)
        // DeviceManager's static built-in mic is pointed at this object, so its phone-mic choice
        // refers to the device added below.
        ReflectionHelpers.setStaticField(DeviceManager::class.java, "builtInMic", phoneMic)
        shadowOf(am).addOutputDevice(device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, true, 10), true)
        for (d in listOf(phoneMic, headsetMic)) shadowOf(am).addInputDevice(d, true)
        shadowOf(am).addOutputDevice(headset, true)
        shadowOf(Looper.getMainLooper()).idle()
        // With both mics present and a headset output plugged, the app's chosen input is the
        // headset mic (id 12).
        assertEquals(12, DeviceManager.deviceInfoIn?.id)

        val activity = open()
        tapProfile(activity)
        assertTrue(effect.isEffectApplied())
        val switcher = activity.findViewById<MicSwitcher>(R.id.mic_switcher)
        // false is the phone-mic position, so the switcher starts there even though the input
        // device is the headset mic.
        assertFalse(switcher.getState())
        // The thumb dragged up (headset) or down (phone mic) snaps and reports.
        fun drag(dy: Float) {
            val t = SystemClock.uptimeMillis()
            // Each drag presses at mid-height and lifts dy away. The one simulated second of
            // idling lets the thumb's snap finish and report.
            val y = switcher.height / 2f
            switcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
            switcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10f, y + dy, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        // Dragging up by the switcher's full height reaches the headset end; the hearing aid keeps
        // running through the switch.
        drag(-switcher.height.toFloat())
        assertTrue(ExtApplication.audioEffectsManager.isHeadsetMic)
        assertTrue(switcher.getState())
        assertTrue(effect.isEffectApplied())
        // Stopped and started again, the engine is told to record from the headset (mic type false).
        activity.findViewById<View>(R.id.iv_profile).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        tapProfile(activity)
        assertTrue(effect.isEffectApplied())
        assertFalse(effect.petralexOpts.isMic)
        // Dragging back down selects the phone mic while the engine stays applied.
        drag(switcher.height.toFloat())
        assertFalse(ExtApplication.audioEffectsManager.isHeadsetMic)
        assertFalse(switcher.getState())
        assertTrue(effect.isEffectApplied())

        // Unplugged again; the phone's own speaker and mic stay.
        shadowOf(am).removeOutputDevice(headset, true)
        shadowOf(am).removeInputDevice(headsetMic, true)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
