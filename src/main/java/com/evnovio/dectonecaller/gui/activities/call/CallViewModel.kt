/*
 * Drives the call screen for one call from the shared caller, audio and billing objects held by
 * ExtApplication. On creation it maps the SIP layer's current state to a StateCaller, subscribes
 * to the SIP action stream and loads the profile list on a background thread. UI actions are
 * forwarded to the caller or audio system, and most leave the screen state to change only when the
 * action observer reports the result. The observer is attached with observeForever in init and
 * detached in onCleared, so it lives exactly as long as the view model. Endings pass through
 * STATE_ENDING for three seconds before STATE_ENDED.
 */
package com.evnovio.dectonecaller.gui.activities.call

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.billing.Subscription
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.ndk.CallBox
import com.evnovio.dectonecaller.utils.MyLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CallViewModel: ViewModel() {
    /**
     * STATE_ENDING is set only by breakTalk and is replaced by STATE_ENDED after the delay in
     * startTimerEnd.
     */
    enum class StateCaller { STATE_INCOMING_CALL, STATE_OUTGOING_CALL, STATE_IN_TALKS, STATE_ENDING, STATE_ENDED }
    private val db = ExtApplication.dataBaseApp
    private val dectoneCaller = ExtApplication.dectoneCaller
    private val audioSystem = ExtApplication.audioSystem

    val state = MutableLiveData<StateCaller>()

    val audioEffects = ExtApplication.audioEffectsManager

    val profileList = MutableLiveData<List<Profile>>()

    val currentDurationTalk = dectoneCaller.currentDurationTalk

    /**
     * The `!!` throws during construction if no local buddy is set, so this view model can only be
     * created while the caller holds one.
     */
    val contactLocal = dectoneCaller.contactLocalBuddy!!

    // Action codes delivered by the SIP layer
    private val observerActionFromSip = Observer<Int> {
        // NONE, INCOMING_CALL and CALLING only log. ANSWERED and ACCEPT move to talking,
        // DISCONNECTED and OUTGOING_DECLINE start the ending sequence, and any other code is
        // ignored.
        when(it){
            CallBox.ACTION_ON_NONE ->
                MyLog.d(LOG_TAG, "ACTION_ON_NONE", LOG_SHOW)
            CallBox.ACTION_ON_INCOMING_CALL ->
                MyLog.d(LOG_TAG, "ACTION_ON_INCOMING_CALL", LOG_SHOW)
            CallBox.ACTION_ON_CALLING ->
                MyLog.d(LOG_TAG, "ACTION_ON_CALLING", LOG_SHOW)
            CallBox.ACTION_ON_ANSWERED -> {
                MyLog.d(LOG_TAG, "ACTION_ON_ANSWERED", LOG_SHOW)
                state.value = StateCaller.STATE_IN_TALKS
            }
            CallBox.ACTION_ON_ACCEPT -> {
                MyLog.d(LOG_TAG, "ACTION_ON_ACCEPT", LOG_SHOW)
                state.value = StateCaller.STATE_IN_TALKS
            }
            CallBox.ACTION_ON_DISCONNECTED -> {
                MyLog.d(LOG_TAG, "ACTION_ON_DISCONNECTED", LOG_SHOW)
                breakTalk()
            }
            CallBox.ACTION_ON_OUTGOING_DECLINE -> {
                MyLog.d(LOG_TAG, "ACTION_ON_OUTGOING_DECLINE", LOG_SHOW)
                breakTalk()
            }
        }
    }

    init {
        MyLog.d(LOG_TAG, "viewModel init", LOG_SHOW)

        // SIP states other than the three listed map to STATE_ENDED, so a screen opened after the
        // call is over shows it as ended at once. LiveData setValue must run on the main thread,
        // so construction must happen there.
        state.value = when(dectoneCaller.stateSip){
            CallBox.StateSip.STATE_INCOMING_CALL -> StateCaller.STATE_INCOMING_CALL
            CallBox.StateSip.STATE_OUTGOING_CALL -> StateCaller.STATE_OUTGOING_CALL
            CallBox.StateSip.STATE_IN_TALK -> StateCaller.STATE_IN_TALKS
            else -> StateCaller.STATE_ENDED
        }

        // observeForever ignores any lifecycle, so removing the observer in onCleared is what
        // stops the caller from holding this view model after the screen is gone.
        dectoneCaller.actionFromSip.observeForever(observerActionFromSip)

        GlobalScope.launch(Dispatchers.IO) {
            val list = db.profileDao().getList()
            // postValue hands the list to the main thread, and profileList stays null until this
            // database read finishes.
            profileList.postValue(list)
        }
    }

    /**
     * A getter, so every read asks the caller again instead of keeping a copy.
     */
    val isRecording get() = dectoneCaller.isRecording

    override fun onCleared() {
        super.onCleared()
        MyLog.d(LOG_TAG, "viewModel onCleared", LOG_SHOW)
        dectoneCaller.actionFromSip.removeObserver(observerActionFromSip)
    }

    fun isSpeakerPhone() = audioSystem.isSpeakerPhone

    fun inverseSpeakerPhone() {
        audioSystem.isSpeakerPhone = !isSpeakerPhone()
    }

    fun isMicrophoneMute() = audioSystem.isMicrophoneMute

    fun inverseMicrophoneMute() {
        audioSystem.isMicrophoneMute = !isMicrophoneMute()
    }

    fun declineIncomingCall() {
        // The state does not change here; the screen reaches ending only when the SIP layer
        // reports DISCONNECTED or OUTGOING_DECLINE.
        dectoneCaller.decline()
    }

    fun acceptIncomingCall() {
        dectoneCaller.accept()
        // The state is set at once instead of waiting for ACTION_ON_ACCEPT, which later writes the
        // same value again.
        state.value = StateCaller.STATE_IN_TALKS
    }

    fun hangUp() {
        dectoneCaller.hangUp()
    }

    fun stopCalling() {
        dectoneCaller.stopCalling()
    }

    fun startRecord() {
        dectoneCaller.resumeRecording()
    }

    fun stopRecord() {
        dectoneCaller.pauseRecording()
    }

    fun checkSubscription(): Boolean {
        // A null current value gives null here and the comparison returns false, so there is no
        // subscription unless its state is exactly OK.
        val subs = ExtApplication.billingRepository.subCurrent.value as Subscription?
        return subs?.state==Subscription.State.OK
    }

    private fun breakTalk(){
        state.value = StateCaller.STATE_ENDING
        startTimerEnd()
    }

    private fun startTimerEnd(){
        val handler = Handler(Looper.getMainLooper())
        // If both ending actions arrive, each call posts its own timer, and both set the same
        // STATE_ENDED.
        handler.postDelayed({
            state.value = StateCaller.STATE_ENDED
        },3000)
    }

    companion object {
        private val LOG_TAG = CallViewModel::class.java.simpleName
        private const val LOG_SHOW = true
    }
}
