/*
 * Tests calls end to end under Robolectric. register signs in by phone, saves the SIP password
 * that Server.registration returns and initializes the caller. makeCall then starts CallerService,
 * which runService builds as the system would, and CallActivity opens from the intent the service
 * starts or from its notification's actions. CallerBridge.getShared() plays the far end: it
 * answers, answers busy, or rings this account when the account dials itself. Each test checks the
 * row written to the calls table. stop clears the process-wide state in order (call, screens,
 * services, sign-in, caller), and the backend stops in finally even if a step throws.
 */
package com.evnovio.dectonecaller.ndk

import android.app.KeyguardManager
import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.call.CallActivity
import com.evnovio.dectonecaller.gui.activities.call.CallInTalksFragment
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.contacts.ContactLocal
import com.evnovio.dectonecaller.models.dataBase.callInfo.CallInfo
import com.evnovio.dectonecaller.models.firebase.fcm.MyFirebaseMessagingService
import com.evnovio.dectonecaller.server.Server
import com.evnovio.dectonecaller.services.CallerService
import com.evnovio.dectonecaller.utils.SIP_DOMAIN
import com.evnovio.dectonecaller.utils.savePswSIP
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Calls through CallBox, CallerBridge and the native caller stand-in, CallerService and CallActivity. */
@RunWith(RobolectricTestRunner::class)
class CallBoxTest {

    // The calls table outlives a test in this JVM: each test calls its own numbers.
    private val me = "+12025550143"
    private val bob = "+12025550178"
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendServer
    /**
     * Every controller a test builds is kept here, so stop can destroy each of them.
     */
    private val services = ArrayList<ServiceController<CallerService>>()
    private val calls = ArrayList<ActivityController<CallActivity>>()

    @Before
    fun start() {
        backend = startLocalBackend()
        // A locked phone with no ringtone set (getRingtone gives null); its media framework plays the beep.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
    }

    @After
    fun stop() {
        // The app process ends: its call, screens, service, sign-in and native caller with it.
        try {
            // Only a call still in progress is hung up; an idle CallBox is left as it is.
            if (CallBox.stateSip != CallBox.StateSip.STATE_IDLE) CallBox.hangUp()
            idle()
            calls.forEach { it.pause().stop().destroy() }
            services.forEach { it.destroy() }
            FirebaseAuth.getInstance().signOut()
            // Released only while it is initialized; the busy test ends with the caller
            // initialized again by the push.
            if (CallerBridge.getShared().isInitialized) CallerBridge.getShared().release()
            idle()
        } finally {
            backend.stop()
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper while the backend, Room and caller threads answer (counted: the test clock can jump). */
    private fun await(done: () -> Boolean) {
        // At most 200 rounds, each idling 100 ms of looper time and sleeping 50 ms of real time:
        // up to 20 s of looper time and about 10 s of real time.
        for (i in 0 until 200) {
            if (done()) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        // Checked once more after the loop, so running out of rounds fails the test instead of
        // passing silently.
        assertTrue(done())
    }

    /** Phone sign-in with the sent code, Server.registration and CallBox.initCaller, as PhoneNumberFragment does. */
    private fun register(me: String) {
        var id: String? = null
        PhoneAuthProvider.getInstance().verifyPhoneNumber(me, 60, TimeUnit.SECONDS, null,
            object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                // Only onCodeSent is used; its verification id and the last sent code build the
                // credential.
                override fun onVerificationCompleted(credential: PhoneAuthCredential) {}
                override fun onVerificationFailed(exception: FirebaseException) {}
                override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
                    id = verificationId
                }
            })
        // Lets the callback run, so id is set before the credential is built from it.
        idle()
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(id, PhoneAuthProvider.getLastSentCode()))
        var done = false
        // Runs on the main dispatcher, so it moves forward only while await idles the looper.
        GlobalScope.launch(Dispatchers.Main) {
            // A null response or body skips saving the password, but initCaller still runs.
            Server.registration()?.body()?.psw?.let { savePswSIP(it) }
            CallBox.initCaller()
            done = true
        }
        // Waits on both the flag and the bridge, since initCaller returning does not by itself
        // show that the caller is ready.
        await { done && CallerBridge.getShared().isInitialized }
    }

    /** The service CallBox started for the call, as the system would run it. */
    private fun runService(): CallerService {
        var intent: Intent? = null
        // The intent is taken once and kept by also, so a later round does not drain a second
        // started service.
        await { intent != null || shadowOf(app).nextStartedService?.also { intent = it } != null }
        // create() and then startCommand with flags 0 and start id 1, the order the system uses
        // for a started service.
        val controller = Robolectric.buildService(CallerService::class.java, intent).create().startCommand(0, 1)
        services += controller
        return controller.get()
    }

    private fun open(intent: Intent): CallActivity =
        Robolectric.buildActivity(CallActivity::class.java, intent).also { calls += it }.setup().get()

    /**
     * Returns the class of the fragment the NavHost shows, or null if none is primary.
     */
    private fun shown(call: CallActivity) = (call.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            as NavHostFragment).childFragmentManager.primaryNavigationFragment?.javaClass

    private fun time(call: CallActivity) = call.findViewById<TextView>(R.id.tv_time).text.toString()

    /**
     * Reads a phone's call rows synchronously on the test thread.
     */
    private fun rows(phone: String): List<CallInfo> = runBlocking { ExtApplication.dataBaseApp.callInfoDao().getListByPhone(phone) }

    private fun title(n: Notification) = n.extras.getString(Notification.EXTRA_TITLE)

    @Test
    fun outgoingCallIsAnsweredRecordedHungUpAndWrittenAsOutgoing() {
        register(me)
        CallBox.makeCall(ContactLocal("Bob", bob, ""))
        val service = runService()
        assertEquals(CallBox.StateSip.STATE_OUTGOING_CALL, CallBox.stateSip)
        assertEquals(bob, title(shadowOf(service).lastForegroundNotification))
        // Opens CallActivity from the intent the service started.
        val call = open(shadowOf(service).nextStartedActivity)
        assertEquals(CallInTalksFragment::class.java, shown(call))
        // Before the far end answers, tv_time shows the dialing text instead of a timer.
        assertEquals(app.getString(R.string.in_talks_dialing), time(call))

        // The far end is addressed by its SIP URI, number at SIP_DOMAIN.
        CallerBridge.getShared().answer("sip:$bob@$SIP_DOMAIN")    // the far end answers
        idle()
        assertEquals(CallBox.StateSip.STATE_IN_TALK, CallBox.stateSip)
        call.findViewById<View>(R.id.iv_recorder).performClick()
        idle()
        assertTrue(CallBox.isRecording)
        Thread.sleep(1100)    // a second of talk, recorded by the stand-in
        // Real time lets the recorder write; the one second of looper time lets the talk timer
        // tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(time(call), time(call).matches(Regex("00:0[1-9]")))    // the talk timer
        call.findViewById<View>(R.id.iv_hang_up).performClick()
        idle()

        // The row is written off the main thread, so it is polled for.
        await { rows(bob).isNotEmpty() }
        assertEquals(CallInfo.CallType.OUTGOING, rows(bob).single().type)
        assertTrue(rows(bob).single().duration >= 1000)
        // The newest file in the records folder by modification time is this call's recording.
        val record = File(RecordsRepo.INSTANCE.recordsDirPath).listFiles()!!.maxByOrNull { it.lastModified() }!!
        // At 16 kHz, two bytes per sample on one channel make 16000 × 2 = 32000 bytes per second,
        // after the 44-byte header.
        assertTrue("a second of 16 kHz audio after the WAV header", record.length() > 44 + 32000)
        // 3 s of looper time lets the screen's delayed finish after the hang-up run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(call.isFinishing)
    }

    @Test
    fun incomingCallDeclinedFromTheNotificationIsWrittenAsIncoming() {
        register(me)
        CallBox.makeCall(ContactLocal("Me", me, ""))    // the stand-in rings this account
        val service = runService()
        assertEquals(CallBox.StateSip.STATE_INCOMING_CALL, CallBox.stateSip)
        val n = shadowOf(service).lastForegroundNotification
        assertEquals(me, title(n))
        // Action 0 is decline; the next test uses action 1 to accept.
        assertEquals(app.getString(R.string.service_button_decline), n.actions[0].title)

        // The PendingIntent's saved intent names the receiver; it is made by reflection and
        // onReceive is called directly, as the system would deliver it.
        val decline = shadowOf(n.actions[0].actionIntent).savedIntent
        (Class.forName(decline.component!!.className).newInstance() as BroadcastReceiver).onReceive(app, decline)
        idle()
        assertEquals(CallBox.StateSip.STATE_IDLE, CallBox.stateSip)
        await { rows(me).isNotEmpty() }
        // Declined from the notification, the call is still written as incoming.
        assertEquals(CallInfo.CallType.INCOMING, rows(me).single().type)
    }

    @Test
    fun incomingCallAcceptedFromTheNotificationTalksAndBackHangsUp() {
        // A number of its own, so this test's row stays apart from the decline test's row.
        val me = "+12025550144"
        register(me)
        CallBox.makeCall(ContactLocal("Me", me, ""))
        val service = runService()
        val n = shadowOf(service).lastForegroundNotification
        // Opening CallActivity from the accept action answers the call.
        val call = open(shadowOf(n.actions[1].actionIntent).savedIntent)
        idle()
        assertEquals(CallBox.StateSip.STATE_IN_TALK, CallBox.stateSip)
        assertEquals(CallInTalksFragment::class.java, shown(call))
        // Once talking, the foreground notification moves to the talking channel.
        assertEquals("channel_id_talking", shadowOf(service).lastForegroundNotification.channelId)

        // A back press during the talk hangs up.
        call.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(CallBox.StateSip.STATE_IDLE, CallBox.stateSip)
        await { rows(me).isNotEmpty() }
        assertEquals(CallInfo.CallType.INCOMING, rows(me).single().type)
    }

    @Test
    fun busyFarEndEndsTheCallWithNoTalkAndACallerPushRegistersTheReleasedCallerAgain() {
        val bob = "+12025550179"
        register(me)
        CallBox.makeCall(ContactLocal("Bob", bob, ""))
        val call = open(shadowOf(runService()).nextStartedActivity)
        // A busy far end ends the call before any talk: the state goes idle, the screen shows the
        // ended text and the row has duration 0.
        CallerBridge.getShared().answerBusy("sip:$bob@$SIP_DOMAIN")
        idle()
        assertEquals(CallBox.StateSip.STATE_IDLE, CallBox.stateSip)
        assertEquals(app.getString(R.string.in_talks_talk_ended), time(call))
        await { rows(bob).isNotEmpty() }
        assertEquals(0L, rows(bob).single().duration)
        assertEquals(CallInfo.CallType.OUTGOING, rows(bob).single().type)

        assertFalse(CallerBridge.getShared().isInitialized)    // a call's end releases the caller
        // The messaging service is built and given a push carrying caller_number directly, as
        // delivery by the system would.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").addData("caller_number", bob).build())
        idle()
        assertTrue("ready for the call the push announces", CallerBridge.getShared().isInitialized)
    }
}
