/*
 * Main-screen view model. It exposes call history, saved hearing profiles and chats from the app
 * database and Firebase, and drives the audio-effect engine. It also bridges the TokBox
 * audiologist session: publisher and subscriber streams become views, settings changes become
 * signals, and a server check decides whether to offer an audiologist call. Shared LiveData is
 * watched with observeForever in the init blocks and released in onCleared. Database and network
 * work runs on GlobalScope with the IO dispatcher and reaches the UI through postValue.
 */
package com.evnovio.dectonecaller.gui.activities.main

import android.content.Intent
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.evnovio.dectone.media.interfaces.IDectoneEffect
import com.evnovio.dectone.models.profile.ProfileSettings
import com.evnovio.dectone.ndk.MediaManager
import com.evnovio.dectonecaller.analytics.Analytics
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.audioEffects.AudioEffectsManager
import com.evnovio.dectonecaller.models.billing.Subscription
import com.evnovio.dectonecaller.models.contacts.ContactLocal
import com.evnovio.dectonecaller.models.dataBase.callInfo.CallInfo
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.models.firebase.FirebaseManager
import com.evnovio.dectonecaller.models.firebase.data.Chat
import com.evnovio.dectonecaller.models.firebase.data.Message
import com.evnovio.dectonecaller.models.tokbox.TokBoxManager
import com.evnovio.dectonecaller.ndk.CallBox
import com.evnovio.dectonecaller.server.Server
import com.evnovio.dectonecaller.server.audiologist.AudiologistCheck
import com.evnovio.dectonecaller.services.PetralexService
import com.evnovio.dectonecaller.utils.COUNTRY
import com.evnovio.dectonecaller.utils.createOldProfile
import com.evnovio.dectonecaller.utils.createSchedule
import com.evnovio.dectonecaller.utils.profileArtone
import com.opentok.android.Publisher
import com.opentok.android.Subscriber
import com.stfalcon.chatkit.messages.MessagesListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel : ViewModel() {
    companion object {
        private val LOG_TAG = MainViewModel::class.java.simpleName
        private const val LOG_SHOW = true
    }
    /**
     * Not stored here: reads and writes go through the utility functions, so every holder of that
     * setting sees the same value.
     */
    var isAdvancedTest: Boolean
        get() = com.evnovio.dectonecaller.utils.isAdvancedTest()
        set(value) {
            com.evnovio.dectonecaller.utils.setAdvancedTest(value)
        }
    var isApplicationCheck: Boolean = false
        private set
    var isLockedBottomMenu: Boolean = false
    private val firebaseManager = ExtApplication.firebaseManager
    private val contactsManager = ExtApplication.contactsManager
    private val deviceManager = ExtApplication.deviceManager
    private val audioSystem = ExtApplication.audioSystem
    /**
     * Exact equality, so this is true only when the volume is exactly 1.0, not merely close to it.
     */
    fun isVolumeMax(): Boolean = audioSystem.volume == 1.0
    /**
     * If the LiveData has not emitted yet, its null value counts as not plugged.
     */
    fun isPluggedDevice(): Boolean = deviceManager.isPluggedDevice.value ?: false
    val callList: LiveData<List<CallInfo>>

    /**
     * After storing the contact, a non-null value loads that phone's call history on IO and posts
     * it to buddyListInfo. Setting null keeps the previously posted list.
     */
    var buddyInfo: CallInfo? = null
        set(value) {
            field = value
            value ?: return
            GlobalScope.launch(Dispatchers.IO) {
                val list = db.callInfoDao().getListByPhone(value.phone)
                buddyListInfo.postValue(list)
            }
        }
    private val db = ExtApplication.dataBaseApp
    private val dectoneCaller = ExtApplication.dectoneCaller
    private val billingRepository = ExtApplication.billingRepository
    val dectoneEffect: IDectoneEffect = MediaManager.getDectoneEffect()
    val audioEffects: AudioEffectsManager = ExtApplication.audioEffectsManager
    /**
     * This is the same LiveData object as firebaseManager.chatsList, so writes through either
     * reference are seen by both.
     */
    val chatList: MutableLiveData<List<Chat>> = firebaseManager.chatsList
    fun getProfileCurrent() = audioEffects.profileCurrent
    val buddyListInfo = MutableLiveData<List<CallInfo>>()
    val subscriberView = MutableLiveData<View>()
    val publisherView = MutableLiveData<View>()
    val eventCommand: MutableLiveData<TokBoxManager.TokBoxEvent> = TokBoxManager.eventCommand

    /**
     * A null publisher clears the view, so the layout can drop the stream when the session ends.
     */
    private val observerPublisher = Observer<Publisher> { publisher ->
        publisherView.value = publisher?.view
    }

    private val observerSubscriber = Observer<Subscriber> { subscriber ->
        subscriberView.value = subscriber?.view
    }

    /**
     * Shown true by the server check in the second init block, and reset to false once the
     * subscription becomes OK.
     */
    val isExpertButtonCall = MutableLiveData<Boolean>(false)
    /**
     * The property getter already takes the JVM name isExpertButtonCall, so this accessor is
     * renamed. Both return the same LiveData.
     */
    @JvmName("expertButtonCall") fun isExpertButtonCall() = isExpertButtonCall

    /**
     * Each observer registered with observeForever in the init blocks is removed here. Otherwise
     * these longer-lived LiveData objects would keep this view model and its callbacks alive.
     */
    protected override fun onCleared() {
        super.onCleared()

        deviceManager.isPluggedDevice.removeObserver(observerDevice)
        listFromDB.removeObserver(observerList)
        TokBoxManager.publisher.removeObserver(observerPublisher)
        TokBoxManager.subscriber.removeObserver(observerSubscriber)
        billingRepository.subCurrent.removeObserver(observerSubscription)
    }

    var profileToChange: Profile? = null

    val profileList = MutableLiveData<List<Profile>>()
    /**
     * Changes to the profile table reach profileList through observerList and createListProfile.
     */
    val listFromDB = db.profileDao().getListLD()
    private val observerList = Observer<List<Profile>> { list ->
        createListProfile(list)
    }
    /**
     * Plugging or unplugging a device rebuilds the list with null. Whether the Artone entry is
     * included depends on the device, and the rows are reloaded from the database.
     */
    private val observerDevice = Observer<Boolean> {
        createListProfile(null)
    }
    /**
     * Only the OK state acts here. Other states leave the audiologist button as it was.
     */
    private val observerSubscription = Observer<Subscription> {
        if (it.state == Subscription.State.OK) {
            isExpertButtonCall.value = false
        }
    }

    init {
        // Initializers and init blocks run in text order, so this block must stay below db, and
        // the observers it registers must be declared above it.
        callList = db.callInfoDao().getListLD()

        TokBoxManager.publisher.observeForever(observerPublisher)
        TokBoxManager.subscriber.observeForever(observerSubscriber)
        billingRepository.subCurrent.observeForever(observerSubscription)
    }
    // если на сервере включено исследование и страна пользователя есть в списке, показываем кнопку Аудиолог
    init {
        GlobalScope.launch(Dispatchers.IO) {
            var response = Server.applicationCheck()
            val check = response?.body()
            // A non-null but empty list ends the check. A null body, such as from a failed
            // request, falls through to one repeated request.
            if (check != null && check.isEmpty()) return@launch
            response = Server.applicationCheck()
            val value = response?.body()?.get(0) ?: return@launch
            // The note is a comma-separated list of country codes, split without trimming. For
            // example, "DE,FR" with COUNTRY "FR" matches, but "DE, FR" does not.
            val country = value.note.split(",").toSet().contains(COUNTRY)
            if (value.content_test == 1 && country) {
                var dataList = Server.audiologistCheck(COUNTRY)?.body()
                // With no audiologist data, the app re-registers itself and its notification
                // token, then asks once more. A missing Firebase token is sent as an empty string.
                if (dataList == null) {
                    Server.activateApp(null, null, null)
                    Server.notificationEntry(FirebaseManager.getFirebaseToken() ?: "")
                    dataList = Server.audiologistCheck(COUNTRY)?.body()
                }
                val freeNow = getAudiologistFreeNow(dataList)
                val schedule = createSchedule(dataList)
                // The button appears if any audiologist is free now or the schedule has any entry.
                // For example, if nobody is free but one slot is scheduled, the button is shown.
                if ((freeNow == null || !freeNow.status) && schedule.isEmpty()) {
                    Analytics.onNotShowButtonToConnectWithAudiologist(COUNTRY)
                } else {
                    // postValue is used because this runs on an IO thread.
                    isExpertButtonCall.postValue(true)
                    Analytics.onShowButtonToConnectWithAudiologist(COUNTRY)
                }
            }
        }
    }

    init {
        deviceManager.isPluggedDevice.observeForever(observerDevice)
        listFromDB.observeForever(observerList)
    }

    fun getNameByPhoneNumber(phoneNumber: String): String {
        return contactsManager.getNameByPhoneNumber(phoneNumber)
    }

    /**
     * Linear scan over the loaded chats; if several share the id, the last match wins. Returns
     * null when the chat list has not loaded.
     */
    fun getChatByUid(uid: String?) : Chat? {
        if (uid == null) {
            return null
        }
        var chat: Chat? = null
        chatList.value?.forEach {
            if (it.id == uid) {
                chat = it
            }
        }
        return chat
    }

    /**
     * Needs buddyInfo to be set, because the shown history is reloaded for that contact after the
     * delete.
     */
    fun deleteCallInfo(callInfo: CallInfo) {
        GlobalScope.launch(Dispatchers.IO) {
            db.callInfoDao().delete(callInfo)
            val list = db.callInfoDao().getListByPhone(buddyInfo!!.phone)
            buddyListInfo.postValue(list)
        }
    }

    fun getContactLocalByPhone(phoneNumber: String): ContactLocal? {
        return contactsManager.getContactByPhoneNumber(phoneNumber)
    }

    fun makeCall(phoneNumber: String?) {
        phoneNumber ?: return
        val contact = getContactLocalByPhone(phoneNumber)

        // An unknown number gets a ContactLocal built from the number itself, so a call can be
        // placed without a saved contact.
        dectoneCaller.makeCall(contact ?: ContactLocal(phoneNumber, phoneNumber, ""))
    }

    fun deleteProfile(profile: Profile) {
        GlobalScope.launch(Dispatchers.IO) {
            // The delete runs in the background, while the current-profile check below runs at
            // once on the caller's thread without waiting for it.
            db.profileDao().delete(profile)
        }

        val profileCurrent = audioEffects.profileCurrent
        // Matching is by uuid. If the deleted profile is the active one, it is cleared and the
        // engine stops playing it.
        if (profileCurrent?.uuid == profile.uuid) {
            audioEffects.profileCurrent = null
            dectoneEffect.stopProfile()
        }
    }
    fun updateProfile() {
        GlobalScope.launch(Dispatchers.IO) {
            // profileToChange must be set before this call.
            db.profileDao().update(profileToChange!!)
        }
    }
    fun getMyPhoneNumber(): String = firebaseManager.myPhoneNumber ?: ""
    val isLogged: Boolean get() = firebaseManager.isLogged()
    fun isMicOnDeviceExist(): Boolean = deviceManager.isMicOnDeviceExist
    /**
     * The streams restart on the chosen mic and the output the engine plays to. The headset branch
     * needs deviceManager.deviceInfoIn to be non-null.
     */
    fun changeMic(isHeadsetMic: Boolean) {
        audioEffects.isHeadsetMic = isHeadsetMic
        // The choice is stored both in the audio-effects manager and in the engine's profile
        // settings.
        ProfileSettings.getInstance().setMicIsHeadset(isHeadsetMic)
        // The output device comes from the engine's own device manager singleton, not from the
        // app-level deviceManager.
        val playDeviceId = com.evnovio.dectone.models.devices.DeviceManager.getInstance().playDeviceID
        if (isHeadsetMic) {
            dectoneEffect.changeMic(deviceManager.deviceInfoIn!!.id, playDeviceId)
        } else {
            dectoneEffect.changeMic(deviceManager.builtInMic.id, playDeviceId)
        }
    }
    fun isMicOnDeviceActivated(): Boolean = audioEffects.isHeadsetMic
    fun switchDenoiser() {
        // The remote audiologist is told the new state so both sides stay in step.
        audioEffects.isDenoiserFlag = ! audioEffects.isDenoiserFlag
        TokBoxManager.sendSignalDenoiser(audioEffects.isDenoiserFlag)
    }
    fun switchSuperBoost() {
        // Any formula other than BOOST switches to BOOST. For example, PETRALEX becomes BOOST and
        // the signal sends true.
        val isSuperBoost = audioEffects.formulaNDK == AudioEffectsManager.BOOST
        audioEffects.formulaNDK = if (isSuperBoost) AudioEffectsManager.PETRALEX else AudioEffectsManager.BOOST
        TokBoxManager.sendSignalSuperBoost(!isSuperBoost)
    }
    fun stopProfile(): Boolean {
        // During an audiologist session, the doctor's profile is stopped and true is always
        // returned. Otherwise the engine reports the result.
        if (isAudiologist) {
            stopProfileFromDoctor()
            return true
        } else{
            return dectoneEffect.stopProfile()
        }
    }
    fun startProfile() {
        if (isAudiologist) {
            startProfileFromDoctor()
            return
        }
        // A local profile starts only when SIP is idle, so it never starts during a call.
        if (dectoneCaller.stateSip != CallBox.StateSip.STATE_IDLE) {
            return
        }
        // A current profile must be chosen before this point.
        val profileCurrent = audioEffects.profileCurrent!!
        val oldProfile = createOldProfile(profileCurrent)
        // The foreground service is started only when the engine accepted the profile.
        if (dectoneEffect.startProfile(oldProfile)) {
            val context = ExtApplication.context
            context.startForegroundService(Intent(context, PetralexService::class.java))
        }
    }
    fun checkSubscription(): Boolean {
        // An audiologist session skips the subscription check. Otherwise a missing subscription
        // value counts as not subscribed.
        if (!isAudiologist){
            val subscription = billingRepository.subCurrent.value
            if (subscription?.state != Subscription.State.OK) {
                return false
            }
        }
        return true
    }
    suspend fun appCheckForPromo(appName: String, appVersion: String): Boolean {
        return withContext(Dispatchers.IO) {
            // A failed request or an empty body gives false. Only the first element's abTest is
            // read.
            val resp = Server.appCheckForPromo(appName, appVersion)
            val body = resp?.body()
            if (body == null || body.isEmpty()) {
                return@withContext false
            } else {
                return@withContext body[0].abTest == 1
            }
        }
    }
    suspend fun appCheckForShowBanner(appName: String, appVersion: String): Boolean {
        return withContext(Dispatchers.IO) {
            // Same request as appCheckForPromo, but it reads premiumShowFlag from the first
            // element.
            val resp = Server.appCheckForPromo(appName, appVersion)
            val body = resp?.body()
            if (body == null || body.isEmpty()) {
                return@withContext false
            } else {
                return@withContext body[0].premiumShowFlag == 1
            }
        }
    }
    /**
     * True while a TokBox session is open. It selects the doctor branch in startProfile,
     * stopProfile and checkSubscription.
     */
    val isAudiologist get() = TokBoxManager.isSession
    val isVideo get() = TokBoxManager.isVideo
    fun getProfileFromDoctor() = TokBoxManager.profile
    // Kotlin callers use both forms; the JVM names keep them apart from the property getters.
    @JvmName("isAudiologistNow") fun isAudiologist(): Boolean = isAudiologist
    @JvmName("isVideoNow") fun isVideo(): Boolean = isVideo
    val profileFromDoctor @JvmName("profileFromDoctor") get() = getProfileFromDoctor()
    /**
     * Flips the mode, tells the remote side which mode is now active, and returns the new mode.
     */
    fun switchVideoChat(): Boolean {
        TokBoxManager.isVideo = !TokBoxManager.isVideo
        if (TokBoxManager.isVideo) {
            TokBoxManager.sendSignalVideo()
        } else {
            TokBoxManager.sendSignalChat()
        }
        return TokBoxManager.isVideo
    }
    fun settingsScreenUpdateTokbox() {
        TokBoxManager.sendSignalSettingsScreen()
    }
    fun mainScreenUpdateTokbox() {
        // isProfileDoctorOn stays null until the doctor's profile is first started or stopped, and
        // that null is what is sent.
        TokBoxManager.sendSignalMainScreen(isProfileDoctorOn.value)
    }
    fun servicesScreenUpdateTokbox() {
        TokBoxManager.sendSignalServicesScreen()
    }
    private fun startProfileFromDoctor() {
        // The profile received from the doctor becomes the current profile, so later local
        // controls act on it.
        audioEffects.profileCurrent = TokBoxManager.profile
        TokBoxManager.profileOn()
        isProfileDoctorOn.value = true
    }
    private fun stopProfileFromDoctor() {
        TokBoxManager.profileOff()
        isProfileDoctorOn.value = false
    }
    val isProfileDoctorOn = MutableLiveData<Boolean>()
    private fun getAudiologistFreeNow(audiologistCheckList: List<AudiologistCheck>?) : AudiologistCheck? {
        audiologistCheckList ?: return null
        // Returns the first audiologist whose status is true, or null when none is free or the
        // list is missing.
        return audiologistCheckList.find { it.status }
    }
    private fun createListProfile(list: List<Profile>?) {
        val profileList = mutableListOf<Profile>()

        // On an Artone device, its built-in profile comes first, ahead of the stored profiles.
        if (deviceManager.isArtone) {
            profileList.add(profileArtone)
        }

        if (list != null) {
            this.profileList.value = profileList.also { it.addAll(list) }
        } else {
            // A null list means the device changed rather than the table, so the rows are fetched
            // again before publishing.
            GlobalScope.launch(Dispatchers.Main) {
                this@MainViewModel.profileList.value = profileList.also { it.addAll(db.profileDao().getList()) }
            }
        }
    }
    fun setGainForDoctor(value: Double) {
        // The gain is applied locally to the engine and also sent to the remote side.
        audioEffects.setOutputGainNDK(value)
        TokBoxManager.sendSignalGain(value)
    }
    fun getAdapterMessages(): MessagesListAdapter<Message> = TokBoxManager.adapter
    val adapterMessages @JvmName("adapterMessages") get() = getAdapterMessages()
    fun sendMessage(msg: String) {
        // The message is added to the start of the local chat adapter before the signal carries it
        // to the other party.
        TokBoxManager.adapter.addToStart(TokBoxManager.createMessage(msg, "1784"), true)
        TokBoxManager.sendSignalMessage(msg)
    }
}
