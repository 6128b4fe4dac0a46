/*
 * Keeps the app's single SIP call state and turns native caller events into LiveData actions for
 * the UI. The shared CallerBridge object is used through three interfaces: IDectoneCaller to start
 * up, dial, answer and hang up, IRecorder to record, and IDectoneEffect for audio effects whose
 * options are pushed by settings observers registered once in init. Native events reach
 * CallerListener, which updates stateSip, typeCall and currentCallUri, looks up the contact,
 * starts the foreground call service and then posts a one-shot action to the main thread. safeInit
 * must finish before makeCall dials, and currentCallUri ties later accept, decline, hangup and
 * recording requests to the active call.
 */
package com.evnovio.dectonecaller.ndk

import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.evnovio.dectone.ndk.MediaManager
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.contacts.ContactLocal
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.models.sipContact.SipContact
import com.evnovio.dectonecaller.models.sipContact.SipUser
import com.evnovio.dectonecaller.services.CallerService
import com.evnovio.dectonecaller.utils.MyLog
import com.evnovio.dectonecaller.utils.SIP_DOMAIN
import com.evnovio.dectonecaller.utils.SIP_HOST
import com.evnovio.dectonecaller.utils.pswSIP

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object CallBox {
    private const val LOG_SHOW = true
    private val LOG_TAG = CallBox::class.java.simpleName

    enum class StateSip {
        STATE_IDLE,
        STATE_INCOMING_CALL,
        STATE_OUTGOING_CALL,
        STATE_IN_TALK
    }

    /**
     * Action codes sent through actionFromSip; ACTION_ON_NONE is written right after each real
     * action, so the LiveData rests on a neutral value between events.
     */
    const val ACTION_ON_NONE = -1
    const val ACTION_ON_OUTGOING_DECLINE = 0
    const val ACTION_ON_DISCONNECTED = 2
    const val ACTION_ON_CALLING = 3
    const val ACTION_ON_ANSWERED = 4
    const val ACTION_ON_INCOMING_CALL = 5
    const val ACTION_ON_ACCEPT = 6
    val actionFromSip = MutableLiveData<Int>()
    /**
     * The explicit JVM name avoids a signature clash with the getter generated for the
     * actionFromSip property.
     */
    @JvmName("actionFromSipData") fun getActionFromSip() = actionFromSip
    /**
     * Set by onIncomingCall and onCalling, and cleared by busy, declined and disconnected events
     * only when their uri matches.
     */
    private var currentCallUri: String? = null      // If it is undefined, there are no other calls in progress
    var stateSip = StateSip.STATE_IDLE
    /**
     * An incoming call starts as missing and stays so unless accept or decline switches it to
     * incoming; onCalling sets outgoing.
     */
    var typeCall = TYPE_CALL_MISSING
    /**
     * LiveData.setValue must run on the main thread, so listener callbacks post their updates
     * through this main-looper handler.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val listener: CallerListener = CallerListener()
    private var mIsRecording = false
    const val TYPE_CALL_INCOMING = 100
    const val TYPE_CALL_OUTGOING = 101
    const val TYPE_CALL_MISSING = 102

    val isRecording: Boolean
        get() = mIsRecording

    private var mContactLocalBuddy: ContactLocal? = null

    val contactLocalBuddy: ContactLocal?
        get() = mContactLocalBuddy

    /**
     * Elapsed talk time in milliseconds, reset to 0 for each new call and refreshed about once a
     * second while talking.
     */
    val currentDurationTalk = MutableLiveData<Long>()
    private val handlerTimer = Handler(Looper.getMainLooper())
    /**
     * Wall-clock milliseconds when the current talk began; -1 until the first answered call.
     */
    private var startTime: Long = -1

    /**
     * Runs on first access of CallBox, so the audio-option observers are registered once.
     */
    init {
        currentDurationTalk.value = 0L
        observeDectoneOptions()
    }

    /**
     * Each getter casts the same shared bridge object on every access; that object must also
     * implement IRecorder and IDectoneEffect, or the cast throws ClassCastException.
     */
    private val caller: IDectoneCaller
        get() = CallerBridge.getShared() as IDectoneCaller
    private val recorder: IRecorder
        get() = CallerBridge.getShared() as IRecorder

    /**
     * When the caller is already initialized, the completion runs at once on the calling thread;
     * otherwise initCaller gets it.
     */
    fun safeInit(userInitCompletion: IDectoneCaller.Completion? = null) {
        if (!caller.isInitialized) {
            initCaller(userInitCompletion)
        } else userInitCompletion?.finish()
    }

    fun initCaller(userInitCompletion: IDectoneCaller.Completion? = null) {
        // With no logged-in user nothing is initialized and the completion is never called;
        // otherwise myPhoneNumber serves as both SIP name and number and must be non-null.
        if (!ExtApplication.firebaseManager.isLogged()) return
        val contactSip = SipContact(
            ExtApplication.firebaseManager.myPhoneNumber!!,
            ExtApplication.firebaseManager.myPhoneNumber!!,
            SIP_DOMAIN,
            SIP_HOST
        )
        val sipUser = SipUser(contactSip, pswSIP)
        caller.init(sipUser, listener, userInitCompletion)
        // postValue works from any thread and the reset is delivered later on the main thread.
        actionFromSip.postValue(ACTION_ON_NONE)
    }

    /**
     * Most observers copy one setting into the shared petralexOpts and then call
     * updatePetralexOpts so the effect applies it; the effect on/off flag and the urban denoiser
     * go straight to the bridge.
     */
    private fun observeDectoneOptions() {
        val dectoneInstance = ExtApplication.audioEffectsManager
        val dectoneEffect = CallerBridge.getShared() as IDectoneEffect
        val petralexOpts = dectoneEffect.petralexOpts
        dectoneInstance.setProfileFlagNDKObserver(null) { flag: Boolean ->
            dectoneEffect.setEffectOn(
                flag
            )
        }
        dectoneInstance.setProfileCurrentObserver(null) { data: Profile? ->
            if (data == null) return@setProfileCurrentObserver
            petralexOpts.setProfile(data)
            dectoneEffect.updatePetralexOpts()
        }
        dectoneInstance.setFormulaNDKObserver(null) { formula: Int? ->
            petralexOpts.setFormula(formula!!)
            dectoneEffect.updatePetralexOpts()
        }
        dectoneInstance.setCompressionNDKObserver(null) { compression: Int? ->
            petralexOpts.setCompression(compression!!)
            dectoneEffect.updatePetralexOpts()
        }

        dectoneInstance.setOutputGainNDKObserver(null) { outputGain: Double? ->
            petralexOpts.setOutputGain(outputGain!!)
            dectoneEffect.updatePetralexOpts()
        }
        dectoneInstance.setBassNDKObserver(null) { bass: Double? ->
            petralexOpts.setBass(bass!!)
            dectoneEffect.updatePetralexOpts()
        }
        dectoneInstance.setHighNDKObserver(null) { treb: Double? ->
            petralexOpts.setTreb(treb!!)
            dectoneEffect.updatePetralexOpts()
        }
        dectoneInstance.setBalanceNDKObserver(null) { balance: Double? ->
            petralexOpts.setBalance(balance!!)
            dectoneEffect.updatePetralexOpts()
        }
        dectoneInstance.setAfsNDKObserver(null) { flag: Boolean ->
            petralexOpts.setAfc(flag)
            dectoneEffect.updatePetralexOpts()
        }
        dectoneInstance.setDenoiserNDKObserver(null) { level: Int ->
            petralexOpts.noiseReduction = level * 0.25
            dectoneEffect.updatePetralexOpts()
        }
        dectoneInstance.setUrbanDenoiserNDKObserver(null) { level: Int ->
            CallerBridge.getShared().setUrbanDenoiser(level * 0.25f)
        }
        dectoneInstance.setOwnVoiceNDKObserver(null) { level: Boolean ->
            petralexOpts.setOvs(level)
            dectoneEffect.updatePetralexOpts()
        }
        dectoneInstance.setRustlingNDKObserver(null) { level: Boolean ->
            petralexOpts.setRs(level)
            dectoneEffect.updatePetralexOpts()
        }

        ExtApplication.audioSystem.setVolumeObserver(null) { volume: Double? ->
            petralexOpts.setSysVolume(volume!!)
            dectoneEffect.updatePetralexOpts()
        }
    }

    /**
     * Events that end a call ignore any uri other than currentCallUri, so events from a declined
     * second call leave the active one intact.
     */
    class CallerListener : ICallerListener {
        override fun onOutgoingBusy(uri: String) {
            MyLog.d(LOG_TAG, "onOutgoingBusy", LOG_SHOW)
            if (currentCallUri != uri) return
            stateSip = StateSip.STATE_IDLE
            mIsRecording = false
            currentCallUri = null
            handler.post {
                actionFromSip.value = ACTION_ON_OUTGOING_DECLINE
                actionFromSip.value = ACTION_ON_NONE
            }
        }

        override fun onOutgoingDeclined(uri: String) {
            MyLog.d(LOG_TAG, "onOutgoingDeclined", LOG_SHOW)
            if (currentCallUri != uri) return
            stateSip = StateSip.STATE_IDLE
            mIsRecording = false
            currentCallUri = null
            handler.post {
                actionFromSip.value = ACTION_ON_OUTGOING_DECLINE
                actionFromSip.value = ACTION_ON_NONE
            }
        }

        override fun onIncomingCall(uri: String) {
            MyLog.d(LOG_TAG, "onIncomingCall", LOG_SHOW)
            // One call at a time: a second incoming call is declined at once and leaves all state
            // untouched.
            if (currentCallUri != null) {
                MyLog.d(
                    LOG_TAG,
                    "onIncomingCall - decline other call",
                    LOG_SHOW
                )
                caller.decline(uri)
                return
            }
            stateSip = StateSip.STATE_INCOMING_CALL
            currentCallUri = uri
            typeCall = TYPE_CALL_MISSING
            startCall(uri)
            handler.post {
                // The talk duration is reset to 0 before the new call is announced.
                currentDurationTalk.setValue(0)
                actionFromSip.value = ACTION_ON_INCOMING_CALL
                actionFromSip.value = ACTION_ON_NONE
            }
        }

        override fun onDisconnected(uri: String) {
            MyLog.d(LOG_TAG, "onDisconnected", LOG_SHOW)
            if (currentCallUri != uri) return
            stateSip = StateSip.STATE_IDLE
            // The timer is stopped only here; busy and declined outgoing calls never started it.
            stopTimerTalk()
            mIsRecording = false
            currentCallUri = null
            handler.post {
                actionFromSip.value = ACTION_ON_DISCONNECTED
                actionFromSip.value = ACTION_ON_NONE
            }
        }

        override fun onCalling(uri: String) {
            MyLog.d(LOG_TAG, "onCalling", LOG_SHOW)
            // Unlike onIncomingCall, there is no busy check; the outgoing uri replaces
            // currentCallUri.
            stateSip = StateSip.STATE_OUTGOING_CALL
            currentCallUri = uri
            typeCall = TYPE_CALL_OUTGOING
            startCall(uri)
            handler.post {
                currentDurationTalk.setValue(0)
                actionFromSip.value = ACTION_ON_CALLING
                actionFromSip.value = ACTION_ON_NONE
            }
        }

        override fun onConnecting(uri: String) {
            MyLog.d(LOG_TAG, "onConnecting", LOG_SHOW)
        }

        override fun onAnswered(uri: String) {
            MyLog.d(LOG_TAG, "onAnswered", LOG_SHOW)
            stateSip = StateSip.STATE_IN_TALK
            handler.post {
                // typeCall selects the action: onCalling set 101, so an outgoing call emits
                // ACTION_ON_ANSWERED (4); an incoming call after accept() is 100 and emits
                // ACTION_ON_ACCEPT (6).
                if (typeCall == TYPE_CALL_OUTGOING) actionFromSip.value = ACTION_ON_ANSWERED
                else actionFromSip.value = ACTION_ON_ACCEPT
                actionFromSip.value = ACTION_ON_NONE

                (CallerBridge.getShared() as IDectoneEffect).updatePetralexOpts()
            }
            // The timer starts before the uri check, so it runs even when the answered uri differs
            // from currentCallUri; the mismatch is only logged.
            startTimerTalk()
            if (currentCallUri != uri) {
                MyLog.d(
                    LOG_TAG, "onAnswered - ERROR accept other call", LOG_SHOW
                )
            }
        }
    }

    private fun runCallService() {
        val context = ExtApplication.getContext()
        // Android requires startForegroundService for a service started in the background, and
        // that service must then call startForeground promptly.
        context.startForegroundService(Intent(context, CallerService::class.java))
    }

    /**
     * Expects a uri like sip:12345@host, where the text between the first ':' and the first '@'
     * gives 12345. Without ':' the start index is 0; without '@' the end index is -1 and substring
     * throws.
     */
    private fun startCall(uri: String) {
        val phoneNumber =
            uri.substring(uri.indexOf(":") + 1, uri.indexOf("@"))    // input sipUsername, output phoneNumber
        MyLog.d(LOG_TAG, "startCall uri = $uri, phoneNumber = $phoneNumber", LOG_SHOW)
        // If contacts are not loaded yet, loading runs in a main-thread coroutine and the lookup
        // and service start wait for it; otherwise both run at once.
        if (ExtApplication.contactsManager.contactsList.value == null) {
            GlobalScope.launch(Dispatchers.Main) {
                ExtApplication.contactsManager.updateContactsList()
                mContactLocalBuddy =
                    ExtApplication.contactsManager.getContactByPhoneNumber(phoneNumber)
                runCallService()
            }
        } else {
            mContactLocalBuddy = ExtApplication.contactsManager.getContactByPhoneNumber(phoneNumber)
            runCallService()
        }
    }

    private fun startTimerTalk() {
        // The runnable reschedules itself first and then publishes elapsed milliseconds: about 0
        // on the first run, 1000 on the second and 2000 on the third.
        startTime = System.currentTimeMillis()
        handlerTimer.post(object : Runnable {
            override fun run() {
                handlerTimer.postDelayed(this, 1000)
                val estimatedTime = System.currentTimeMillis() - startTime
                currentDurationTalk.value = estimatedTime
            }
        })
    }

    private fun stopTimerTalk() {
        // Removes messages with what 0 from handlerTimer, the code that runnables posted through
        // post carry.
        handlerTimer.removeMessages(0)
    }

    fun makeCall(contactLocal: ContactLocal) {
        // Dialing waits in a completion so it runs only after init; MediaManager resources are
        // released just before the call.
        val onInitComplete = IDectoneCaller.Completion {
            val contactSip =
                SipContact(contactLocal.name, contactLocal.phoneNumber, SIP_DOMAIN, SIP_HOST)
            MediaManager.releaseResources()
            caller.makeCall(contactSip)
        }
        safeInit(onInitComplete)
    }

    fun decline() {
        // Marks the call incoming, so a declined call is no longer recorded as missing.
        typeCall = TYPE_CALL_INCOMING
        caller.decline(currentCallUri)
    }

    fun accept() {
        // Setting incoming here makes the following onAnswered emit ACTION_ON_ACCEPT.
        typeCall = TYPE_CALL_INCOMING
        caller.answer(currentCallUri)
    }

    fun hangUp() {
        // Passes currentCallUri, which is null when no call is current.
        caller.hangup(currentCallUri)
    }

    fun stopCalling() {
        caller.stopCalling()
    }

    fun resumeRecording() {
        // mIsRecording keeps resume and pause from repeating; each call-ending event resets it to
        // false.
        if (mIsRecording) return
        recorder.resumeRec(currentCallUri)
        mIsRecording = true
    }

    fun pauseRecording() {
        if (!mIsRecording) return
        recorder.pauseRec(currentCallUri)
        mIsRecording = false
    }
}
