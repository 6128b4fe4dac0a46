/*
 * Runs one video consultation session with the remote doctor side over the OpenTok SDK and turns
 * its signals into app actions. openSession builds and connects the session; onConnected then
 * publishes local audio and video, and onStreamReceived subscribes the first remote stream, with
 * both exposed through LiveData. Incoming signals are matched to SignalType and mostly become
 * TokBoxEvent values on eventCommand or settings written into the audio effects manager. The send*
 * methods report user actions and current settings back as JSON built with Gson, and doctor chat
 * lines are pushed into a shared MessagesListAdapter.
 */
package com.evnovio.dectonecaller.models.tokbox

import android.opengl.GLSurfaceView
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.evnovio.dectone.ndk.MediaManager
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.audioEffects.AudioEffectsManager
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.models.firebase.data.Message
import com.evnovio.dectonecaller.utils.appUUID
import com.evnovio.dectonecaller.utils.MyLog
import com.opentok.android.AudioDeviceManager
import com.opentok.android.Connection
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import com.stfalcon.chatkit.messages.MessagesListAdapter
import java.util.Calendar

object TokBoxManager : PublisherKit.PublisherListener, Session.SessionListener, Session.SignalListener{

    private val LOG_TAG = TokBoxManager::class.java.simpleName
    private const val LOG_SHOW = true

    /**
     * Holds the one remote subscriber; onStreamReceived fills it only while it is null, and
     * onStreamDropped clears it.
     */
    val subscriber = MutableLiveData<Subscriber>()
    /**
     * Holds the current local publisher; onConnected and doctorReconnect replace it, and
     * onDisconnected clears it.
     */
    val publisher = MutableLiveData<Publisher>()
    /**
     * Audio and video are switched together, never separately. The setter applies the value to the
     * current publisher if there is one; publishers created later pick it up in onConnected and
     * doctorReconnect.
     */
    var isVideo = true
        set(value) {
            publisher.value?.publishAudio = value
            publisher.value?.publishVideo = value
            field = value
        }

    /**
     * Null when there is no main session. closeSession and onDisconnected reset it, and
     * openSession replaces it.
     */
    private var session: Session? = null
    val isSession get() = session != null

    /**
     * True from openSession until the first remote stream arrives. Only in that window does a
     * session error report CONNECTION_FAILED.
     */
    private var isConnecting = false

    private const val API_KEY = "YOUR_OPENTOK_API_KEY"

    /**
     * Commands pushed through eventCommand. Each real event is set and then immediately followed
     * by NONE.
     */
    enum class TokBoxEvent {
        NONE,
        CONNECTION_FAILED,
        DOCTOR_CONNECTED,
        DOCTOR_DISCONNECTED,
        TEST_START,
        TEST_START_FORCE,
        DOCTOR_CHAT,
        DOCTOR_VIDEO,
        DOCTOR_TEST_NEW,
        DOCTOR_START_TONE,

        DOCTOR_GOTO_MAIN,
        DOCTOR_GOTO_SETTINGS,
        DOCTOR_GOTO_PREMIUM,
        DOCTOR_GOTO_SERVICES,

        DOCTOR_PROFILE_ON,
        DOCTOR_PROFILE_OFF,

        DOCTOR_SERVICE_COURSE,
        DOCTOR_SERVICE_PLAYER,
        DOCTOR_SERVICE_ADVICE,
        DOCTOR_SERVICE_WINDOWS,
    }

    var profile:Profile? = null

    /**
     * Any open session is closed first, which also sends USER_DISCONNECT and resets the effects.
     * The rest of the flow continues asynchronously in onConnected, onStreamReceived or onError.
     */
    fun openSession(sessionID:String, token:String){
        MyLog.d(LOG_TAG, "open session = $sessionID", LOG_SHOW)
        MyLog.d(LOG_TAG, "open token received", LOG_SHOW)

        if(session != null) closeSession()
        isConnecting = true

        session = Session.Builder(ExtApplication.context, API_KEY, sessionID).build()
        // Both listeners must be attached before connect so that no callback or signal is missed.
        session!!.setSessionListener(this)
        session!!.setSignalListener(this)
        session!!.connect(token)
    }

    /**
     * The field is cleared right away instead of waiting for onDisconnected. That callback clears
     * it only when it still holds the same session, so a late callback cannot null a session that
     * openSession has built since.
     */
    fun closeSession(){
        MyLog.d(LOG_TAG, "closeSession = $session", LOG_SHOW)
        session?.sendSignal(SignalType.USER_DISCONNECT.value, "")
        session?.disconnect()
        session = null

        ExtApplication.audioEffectsManager.isDenoiserFlag = false

        // Boost mode is not kept once the call ends; it falls back to PETRALEX. Any other formula
        // stays as it is.
        if(ExtApplication.audioEffectsManager.formulaNDK == AudioEffectsManager.BOOST) ExtApplication.audioEffectsManager.formulaNDK = AudioEffectsManager.PETRALEX


        MediaManager.getDectoneEffect().stopProfile()
    }

    fun sendSignalHearYes(ear :Int, frequency:Int, amplitude:Float) {
        // Payload example: ear 1, frequency 1000, amplitude 0.5 gives
        // {"EAR":1,"FREQUENCY":1000,"AMPLITUDE":0.5}, with key order following the HashMap.
        session?.sendSignal(SignalType.USER_TONE_YES.value, getTestInfo(ear, frequency, amplitude))
    }

    fun sendSignalHearNo(ear :Int, frequency:Int, amplitude:Float){
        session?.sendSignal(SignalType.USER_TONE_NO.value, getTestInfo(ear, frequency, amplitude))
    }

    fun sendSignalToneFinish(ear :Int, frequency:Int, amplitude:Float){
        session?.sendSignal(SignalType.USER_TONE_FINISH.value, getTestInfo(ear, frequency, amplitude))
    }

    fun sendSignalTestFinish(){
        // SAVE is sent before FINISH, so the receiving side gets the save request first.
        session?.sendSignal(SignalType.USER_TEST_SAVE.value, "")

        session?.sendSignal(SignalType.USER_TEST_FINISH.value, "")

    }

    fun sendSignalTestClose(){
        session?.sendSignal(SignalType.USER_TEST_CLOSE.value, "")
    }


    fun sendSignalChat(){
        session?.sendSignal(SignalType.USER_CHAT.value, "")
    }

    fun sendSignalVideo(){
        session?.sendSignal(SignalType.USER_VIDEO.value, "")
    }

    fun sendSignalMessage(msg:String){
        session?.sendSignal(SignalType.COMMON_MSG.value, getMessage(msg))
    }

    fun sendSignalGain(value:Double){
        // Sends just the one changed key, for example {"PETRALEX_GAIN":0.5}. sendSignalMainScreen
        // sends the full set under the same type.
        session?.sendSignal(SignalType.USER_SCREEN_MAIN.value, getDataParameter("PETRALEX_GAIN", value))
    }

    fun sendSignalDenoiser(isActive:Boolean){
        session?.sendSignal(SignalType.USER_SCREEN_MAIN.value, getDataParameter("NOISEREDUCTION_ENABLE", isActive))
    }

    fun sendSignalSuperBoost(isActive:Boolean){
        session?.sendSignal(SignalType.USER_SCREEN_MAIN.value, getDataParameter("DECTONE_AUTO", isActive))
    }

    /**
     * Snapshot of every setting that checkFormula and the other check* methods can change, so the
     * doctor side can show the current state. DECTONE_AUTO is derived from the formula rather than
     * stored.
     */
    fun sendSignalSettingsScreen(){
        val params = hashMapOf<String, Any?>(
            "FORMULA" to AudioEffectsManager.formulaNDK,
            "DECTONE_AUTO" to (AudioEffectsManager.formulaNDK == AudioEffectsManager.BOOST),
            "NOISEREDUCTION_ENABLE" to AudioEffectsManager.isDenoiserFlag,
            "NOISEREDUCTION" to createNoiseReductionForSend(AudioEffectsManager.denoiserValue),
            "COMPRESSION_AUTO" to AudioEffectsManager.isCompressionFlag,
            "COMPRESSION" to AudioEffectsManager.compressionValue,
            "AFC_ENABLE" to AudioEffectsManager.isAfsNDK,
            "OVS_ENABLE" to AudioEffectsManager.isOwnVoiceNDK,
            "RS_ENABLE" to AudioEffectsManager.isRustlingNDK,
            "BALANCE" to AudioEffectsManager.balanceNDK,
            "FREQUENCY_LOW" to AudioEffectsManager.bassNDK,
            "FREQUENCY_HIGH" to AudioEffectsManager.highNDK)


        session?.sendSignal(SignalType.USER_SCREEN_SETTINGS.value, Gson().toJson(params))
    }

    /**
     * By default Gson leaves out null values, so a null isProfileActive drops the PROFILE_ACTIVE
     * key from the JSON entirely.
     */
    fun sendSignalMainScreen(isProfileActive:Boolean?){
        val params = hashMapOf<String, Any?>(
            "PROFILE_ACTIVE" to isProfileActive,
            "NOISEREDUCTION_ENABLE" to AudioEffectsManager.isDenoiserFlag,
            "DECTONE_AUTO" to (AudioEffectsManager.formulaNDK == AudioEffectsManager.BOOST),
            "PETRALEX_GAIN" to AudioEffectsManager.outputGainNDK)

        session?.sendSignal(SignalType.USER_SCREEN_MAIN.value, Gson().toJson(params))
    }

    fun sendSignalServicesScreen(){
        session?.sendSignal(SignalType.USER_SCREEN_SERVICES.value, "")
    }

    /**
     * Precondition: profile must be set, because the !! throws otherwise. The stored profile is
     * converted field by field into the native effect Profile type, and the caller-side enums are
     * mapped one to one.
     */
    fun profileOn(){
        profile!!.let {
            val p = com.evnovio.dectone.models.profile.Profile.createNewProfile(
                it.left,
                it.right,
                it.leftDectone,
                it.rightDectone,
                when (it.testedEars) {
                    com.evnovio.dectonecaller.models.dataBase.profile.Profile.TestedEars.ONLY_RIGHT -> com.evnovio.dectone.models.profile.Profile.TestedEars.ONLY_RIGHT
                    com.evnovio.dectonecaller.models.dataBase.profile.Profile.TestedEars.ONLY_LEFT -> com.evnovio.dectone.models.profile.Profile.TestedEars.ONLY_LEFT
                    com.evnovio.dectonecaller.models.dataBase.profile.Profile.TestedEars.BOTH -> com.evnovio.dectone.models.profile.Profile.TestedEars.BOTH
                },
                it.isDectone,
                it.uuid,
                it.name,
                it.imageId,
                it.dateCreate,
                when (it.deviceType) {
                    com.evnovio.dectonecaller.models.dataBase.profile.Profile.DeviceType.BLUETOOTH -> "Bluetooth Name"
                    com.evnovio.dectonecaller.models.dataBase.profile.Profile.DeviceType.HEADSET -> "HeadSet Name"
                    com.evnovio.dectonecaller.models.dataBase.profile.Profile.DeviceType.ALL -> "HeadSet Name"
                })

            audioDevice.profileOn(p)
            // Reports to the doctor side that the profile is now active. profileOff reports false.
            sendSignalMainScreen(true)
        }
    }

    fun profileOff(){
        audioDevice.profileOff()
        sendSignalMainScreen(false)
    }

    // Connects to another session only to pass our session id to it, then disconnects
    fun sendSignalToOtherSession(sessionID:String, token:String, mySessionID:String){
        MyLog.d(LOG_TAG, "EXTENDED open session = $sessionID", LOG_SHOW)

        // This local session shadows the field, so the main session and its listeners stay
        // untouched. Nothing else keeps a reference to it.
        val session = Session.Builder(ExtApplication.context, API_KEY, sessionID).build()
        session.setSessionListener(object:Session.SessionListener{
            override fun onConnected(p0: Session?) {
                MyLog.d(LOG_TAG, "EXTENDED onConnected", LOG_SHOW)
                // Sends {"session": mySessionID} under USER_SCHEDULE, then leaves straight away.
                session.sendSignal(SignalType.USER_SCHEDULE.value, getDataParameter("session", mySessionID))
                session.disconnect()
            }

            override fun onDisconnected(p0: Session?) {
                MyLog.d(LOG_TAG, "EXTENDED onDisconnected", LOG_SHOW)
            }

            override fun onError(p0: Session?, p1: OpentokError?) {

            }

            override fun onStreamDropped(p0: Session?, p1: Stream?) {

            }

            override fun onStreamReceived(p0: Session?, p1: Stream?) {

            }

        })

        session.setSignalListener {s, type,data, connection ->
            MyLog.d(LOG_TAG, "EXTENDED signal $type $data", LOG_SHOW)


        }

        session.connect(token)
    }

    /**
     * Publishing starts only once the connection is up. The publisher is built fresh for each
     * connection and gets the current isVideo state.
     */
    override fun onConnected(session: Session) {
        MyLog.d(LOG_TAG, "Session Connected", LOG_SHOW)

        val publisher = Publisher.Builder(ExtApplication.context).build()
        publisher.setPublisherListener(this)
        // setZOrderOnTop puts the publisher's GL surface above the window, so the local preview is
        // drawn over other views.
        if (publisher.view is GLSurfaceView) {
            (publisher.view as GLSurfaceView).setZOrderOnTop(true)
        }
        session.publish(publisher)
        publisher.publishAudio = isVideo
        publisher.publishVideo = isVideo

        // The local val shadows the LiveData here, so the object name is needed to reach the
        // field.
        TokBoxManager.publisher.value = publisher

    }

    override fun onStreamCreated(p0: PublisherKit?, p1: Stream?) {

    }

    /**
     * The first received stream also ends the connecting window, so later errors no longer count
     * as connection failures.
     */
    override fun onStreamReceived(session: Session, stream: Stream) {
        MyLog.d(LOG_TAG, "Stream Received", LOG_SHOW)

        if(isConnecting) isConnecting = false

        val currSubscriber = subscriber
        // Only one remote stream is subscribed at a time. A second stream that arrives while a
        // subscriber exists is ignored.
        if (currSubscriber.value == null) {
                val newSubscriber = Subscriber.Builder(ExtApplication.context, stream).build()
                session.subscribe(newSubscriber)
                currSubscriber.value = newSubscriber
        }
    }

    override fun onStreamDropped(session: Session, stream: Stream) {
        MyLog.d(LOG_TAG, "Stream Dropped", LOG_SHOW)
        // Clears the subscriber whichever stream dropped, which lets the next received stream be
        // subscribed.
        subscriber.value = null
    }

    override fun onStreamDestroyed(p0: PublisherKit?, p1: Stream?) {
    }

    override fun onDisconnected(session: Session) {
        MyLog.d(LOG_TAG, "Session Disconnected", LOG_SHOW)
        publisher.value = null
        if (TokBoxManager.session === session) TokBoxManager.session = null
    }


    override fun onError(session: Session, opentokError: OpentokError) {
        MyLog.d(LOG_TAG, "Session error: ${opentokError.message}", LOG_SHOW)
        // Errors after the first stream has arrived are only logged.
        if(isConnecting){
            isConnecting = false
            eventCommand.value = TokBoxEvent.CONNECTION_FAILED
            eventCommand.value = TokBoxEvent.NONE

        }
    }

    override fun onError(publisherKit: PublisherKit?, opentokError: OpentokError?) {

    }

    override fun onSignalReceived(session: Session, type: String, data: String, connection: Connection) {
        MyLog.d(LOG_TAG, "onSignalReceived: $type $data", LOG_SHOW)

        // Signal types that SignalType does not know are ignored.
        val s = SignalType.values().firstOrNull { it.value == type } ?: return
        // Bundles the type, the payload, and whether the sending connection differs from our own.
        // It is only logged.
        val signal = Signal(s, data, connection != session.connection).also{
            MyLog.d(LOG_TAG, "onSignalReceived: $it", LOG_SHOW)
        }
        when(s){
            SignalType.DOCTOR_CONNECT -> {
                // Answers the doctor's connect request with our own connect signal.
                session.sendSignal(SignalType.USER_CONNECT.value, "")
            }
            SignalType.DOCTOR_DISCONNECT -> {
                eventCommand.value = TokBoxEvent.DOCTOR_DISCONNECTED
                eventCommand.value = TokBoxEvent.NONE

                // Emitted before closing, so observers react while the session state is still
                // present.
                closeSession()
            }
            SignalType.DOCTOR_INFO_REQUEST -> {
                eventCommand.value = TokBoxEvent.DOCTOR_CONNECTED
                eventCommand.value = TokBoxEvent.NONE

                // Four replies go out in order: user info, ready, device info, then permissions.
                session.sendSignal(SignalType.USER_INFO.value, getUserInfo())
                session.sendSignal(SignalType.USER_READY.value, "")
                session.sendSignal(SignalType.USER_DEVICE_INFO.value, getDeviceInfo())
                session.sendSignal(SignalType.USER_PERMISSION.value, getPermissionInfo())

            }
            SignalType.DOCTOR_TEST_START -> {
                // Gson parses the payload into an untyped map in which JSON numbers become Double
                // and booleans become Boolean, so the casts below and in the check* methods rely
                // on those types. A missing or false "force" gives the normal TEST_START.
                val params = Gson().fromJson(data, HashMap::class.java) as HashMap<String, Any>
                if(params["force"] as Boolean? == true){
                    eventCommand.value = TokBoxEvent.TEST_START_FORCE
                    eventCommand.value = TokBoxEvent.NONE

                } else {
                    eventCommand.value = TokBoxEvent.TEST_START
                    eventCommand.value = TokBoxEvent.NONE
                }
            }
            SignalType.DOCTOR_TEST_NEW -> {
                eventCommand.value = TokBoxEvent.DOCTOR_TEST_NEW
                eventCommand.value = TokBoxEvent.NONE
            }
            SignalType.DOCTOR_CHAT -> {
                // Switches the local publisher to no audio or video before the UI is told, then
                // confirms with USER_CHAT.
                isVideo = false
                eventCommand.value = TokBoxEvent.DOCTOR_CHAT
                eventCommand.value = TokBoxEvent.NONE
                sendSignalChat()
            }
            SignalType.DOCTOR_VIDEO -> {
                isVideo = true
                eventCommand.value = TokBoxEvent.DOCTOR_VIDEO
                eventCommand.value = TokBoxEvent.NONE
                sendSignalVideo()
            }
            SignalType.DOCTOR_RECONNECT -> {
                doctorReconnect()
            }
            SignalType.DOCTOR_SET_PARAMETER -> {
                // Each check* reads only its own keys and does nothing when they are absent, so
                // the doctor side can send any subset of settings.
                val params = Gson().fromJson(data, HashMap::class.java) as HashMap<String, Any>
                checkProfile(params)
                checkOutputGain(params)
                checkNoiseReduction(params)
                checkFormula(params)
                checkCompression(params)
                checkAFC(params)
                checkHigh(params)
                checkLow(params)
                checkBalance(params)
            }
            SignalType.DOCTOR_SHOW_SCREEN -> {
                val params = Gson().fromJson(data, HashMap::class.java) as HashMap<String, Any>
                (params["screen"] as String?)?.let {
                    when(it){
                        "main" ->  {
                            eventCommand.value = TokBoxEvent.DOCTOR_GOTO_MAIN
                            eventCommand.value = TokBoxEvent.NONE

                        }
                        "settings" -> {
                            eventCommand.value = TokBoxEvent.DOCTOR_GOTO_SETTINGS
                            eventCommand.value = TokBoxEvent.NONE
                        }
                        "premium" -> {
                            eventCommand.value = TokBoxEvent.DOCTOR_GOTO_PREMIUM
                            eventCommand.value = TokBoxEvent.NONE
                        }
                        "services" -> {
                            eventCommand.value = TokBoxEvent.DOCTOR_GOTO_SERVICES
                            eventCommand.value = TokBoxEvent.NONE
                        }
                    }
                }
            }
            SignalType.DOCTOR_SHOW_SERVICES -> {
                val params = Gson().fromJson(data, HashMap::class.java) as HashMap<String, Any>
                (params["services"] as String?)?.let {
                    when(it){
                        "course" ->  {
                            eventCommand.value = TokBoxEvent.DOCTOR_SERVICE_COURSE

                        }
                        "player" -> {
                            eventCommand.value = TokBoxEvent.DOCTOR_SERVICE_PLAYER
                        }
                        "advice" -> {
                            eventCommand.value = TokBoxEvent.DOCTOR_SERVICE_ADVICE
                        }
                        "windows" -> {
                            eventCommand.value = TokBoxEvent.DOCTOR_SERVICE_WINDOWS
                        }
                    }
                }
                // Set once after the choice, so an unknown service name also ends with NONE.
                eventCommand.value = TokBoxEvent.NONE

            }
            SignalType.COMMON_MSG -> {
                val params = Gson().fromJson(data, HashMap::class.java) as HashMap<String, Any>
                val sender = params["sender"] as String?
                val msg = params["content"] as String?
                if(sender == "doctor"){
                    if(!msg.isNullOrEmpty()) adapter.addToStart(createMessage(msg, DOCTOR_CHAT_ID), true)
                }

            }
            SignalType.DOCTOR_START_TONE -> {
                eventCommand.value = TokBoxEvent.DOCTOR_START_TONE
                eventCommand.value = TokBoxEvent.NONE
            }
            else -> {}
        }
    }

    fun createMessage(message:String, id:String): Message{
        // Seconds since the epoch as a fraction; for example, 1500 ms becomes 1.5.
        val date = Calendar.getInstance().timeInMillis/1000.0
        return Message(message, date, null, id)
    }

    /**
     * Replaces the published stream with a new publisher on the same session. Without a session it
     * does nothing.
     */
    private fun doctorReconnect(){
        session?.let {
            it.unpublish(publisher.value)
            val newPublisher = Publisher.Builder(ExtApplication.context).build()
            newPublisher.setPublisherListener(this)
            if (newPublisher.view is GLSurfaceView) {
                (newPublisher.view as GLSurfaceView).setZOrderOnTop(true)
            }
            it.publish(newPublisher)
            newPublisher.publishAudio = isVideo
            newPublisher.publishVideo = isVideo
            publisher.value = newPublisher
        }
     }

    /**
     * Property initializers and init blocks run in textual order, so this must stay above the init
     * block that registers it.
     */
    private val audioDevice = AdvancedAudioDevice(ExtApplication.context)

    init{
        ExtApplication.tokbox = true
        MyLog.d(LOG_TAG, "Init getAudioDevice = ${AudioDeviceManager.getAudioDevice()}", LOG_SHOW)
        // Installs this custom audio device only if no device is registered yet.
        if(AudioDeviceManager.getAudioDevice() == null) AudioDeviceManager.setAudioDevice(audioDevice)
    }

    const val MY_CHAT_ID = "1784"
    private const val DOCTOR_CHAT_ID = "8417"

    /**
     * Declared after the init block and initialized in that order. The init block does not touch
     * it.
     */
    val eventCommand = MutableLiveData<TokBoxEvent>()

    private fun getUserInfo():String {
        val params = hashMapOf(
            "UID" to appUUID,
            "NAME" to "",
            "EMAIL" to "",
            "PHONE" to "",
            "AGE" to "",
            "GENDER" to "",
            "COMMENT" to "")
        return Gson().toJson(params)
    }

    private fun getPermissionInfo(): String {
        val params = hashMapOf(
            "mic" to true,
            "cam" to true)
        return Gson().toJson(params)
    }

    private fun getDeviceInfo(): String{
        val params = hashMapOf(
            "headsetavail" to ExtApplication.deviceManager.isPluggedDevice.value,
            "volume" to ExtApplication.audioSystem.volume)
        return Gson().toJson(params)
    }

    private fun getTestInfo(ear: Int, frequency:Int, amplitude:Float): String{
        val params = hashMapOf(
            "EAR" to ear,
            "FREQUENCY" to frequency,
            "AMPLITUDE" to amplitude)
        return Gson().toJson(params)
    }

    private fun getMessage(msg:String): String{
        val params = hashMapOf(
            "sender" to "client",
            "content" to msg)
        return Gson().toJson(params)
    }

    /**
     * Single-key JSON; for example, ("DECTONE_AUTO", true) gives {"DECTONE_AUTO":true}. A null
     * value is left out by Gson's default, which gives {}.
     */
    internal fun getDataParameter(key:String, value:Any?):String{
        return Gson().toJson(hashMapOf(key to value))
    }

    private fun checkProfile(parameters: Map<String, Any>){
        // When the key is absent, the profile state is left alone. A true value asks observers to
        // turn the profile on.
        val p = parameters["PROFILE_ACTIVE"] ?: return
        if(p as Boolean){
            eventCommand.value = TokBoxEvent.DOCTOR_PROFILE_ON
            eventCommand.value = TokBoxEvent.NONE

        } else {
            eventCommand.value = TokBoxEvent.DOCTOR_PROFILE_OFF
            eventCommand.value = TokBoxEvent.NONE
        }

    }

    private fun checkOutputGain(parameters: Map<String, Any>){
        val value = (parameters["PETRALEX_GAIN"] ?: return) as Double
        // Gains outside 0..1 are ignored. For example, 1.2 leaves the current gain unchanged,
        // while 0 and 1 are accepted.
        if(value < 0 || value > 1) return
        ExtApplication.audioEffectsManager.outputGainNDK = value
    }

    private fun checkNoiseReduction(parameters: Map<String, Any>){
        val audioEffects = ExtApplication.audioEffectsManager
        val isActive = parameters["NOISEREDUCTION_ENABLE"]
        val value = parameters["NOISEREDUCTION"]

        isActive?.let{audioEffects.isDenoiserFlag = it as Boolean}
        // The received fraction is turned back into a level. For example, 0.7 becomes 3.
        value?.let{audioEffects.denoiserValue = getNoiseReductionValue(it as Double)}
    }

    private fun checkFormula(parameters: Map<String, Any>){
        val audioEffects = ExtApplication.audioEffectsManager
        // Without DECTONE_AUTO the formula is never changed, even when FORMULA is present.
        val isSuperBoost = parameters["DECTONE_AUTO"] ?: return
        val formulaNumber = parameters["FORMULA"]

        if(isSuperBoost as Boolean){
            audioEffects.formulaNDK = AudioEffectsManager.BOOST
        }
        else if(isSuperBoost == false && formulaNumber == null){
            audioEffects.formulaNDK = AudioEffectsManager.PETRALEX
        } else{

            val number = formulaNumber as Double
            // FORMULA arrives as a Double from Gson. 1.0 to 4.0 choose NAL, BERGER, POGO and
            // PETRALEX; any other number leaves the formula unchanged.
            when(number){
                1.0 -> audioEffects.formulaNDK = AudioEffectsManager.NAL
                2.0 -> audioEffects.formulaNDK = AudioEffectsManager.BERGER
                3.0 -> audioEffects.formulaNDK = AudioEffectsManager.POGO
                4.0 -> audioEffects.formulaNDK = AudioEffectsManager.PETRALEX
            }
        }
    }

    private fun checkCompression(parameters: Map<String, Any>){
        val audioEffects = ExtApplication.audioEffectsManager
        val isCompression = parameters["COMPRESSION_AUTO"]
        val value = parameters["COMPRESSION"]

        isCompression?.let{audioEffects.isCompressionFlag = it as Boolean}
        // The Double is truncated toward zero; for example, 3.7 is stored as 3.
        value?.let{audioEffects.compressionValue = (it as Double).toInt()}
    }

    private fun checkAFC(parameters: Map<String, Any>){
        val afc = parameters["AFC_ENABLE"] ?: return
        ExtApplication.audioEffectsManager.isAfsNDK = afc as Boolean
    }

    private fun checkHigh(parameters: Map<String, Any>){
        val high = parameters["FREQUENCY_HIGH"] ?: return
        ExtApplication.audioEffectsManager.highNDK = high as Double
    }

    private fun checkLow(parameters: Map<String, Any>){
        val low = parameters["FREQUENCY_LOW"] ?: return
        ExtApplication.audioEffectsManager.bassNDK = low as Double
    }

    private fun checkBalance(parameters: Map<String, Any>){
        val balance = parameters["BALANCE"] ?: return
        ExtApplication.audioEffectsManager.balanceNDK = balance as Double
    }

    /**
     * Both layouts are set before the adapter below is built, and that adapter uses this config.
     */
    var holdersConfig = MessagesListAdapter.HoldersConfig().apply {
        setIncomingLayout(R.layout.item_custom_holder_incoming_message)
        setOutcomingLayout(R.layout.item_custom_outcoming_message)
    }

    /**
     * MY_CHAT_ID is the adapter's own sender id, so messages created with it count as outgoing and
     * DOCTOR_CHAT_ID ones as incoming. The image loader treats the url as a drawable resource name
     * in this package.
     */
    var adapter = MessagesListAdapter<Message>(MY_CHAT_ID, holdersConfig) { imageView: ImageView, url: String?, payload: Any? ->
        imageView.setImageResource(ExtApplication.context.resources.getIdentifier(url, "drawable", ExtApplication.context.packageName))
    }.apply { setDateHeadersFormatter { "" } }

    // Denoiser level (1..3) to the level value sent to the doctor side
    private fun createNoiseReductionForSend(value:Int):Double{
        // Levels 1 to 4 map to 0.1, 0.4, 0.7 and 1.0. Any other level is also sent as 1.0.
        return when(value){
            1->0.1
            2->0.4
            3->0.7
            4->1.0
            else -> 1.0
        }
    }

    // Level value received from the doctor side to the denoiser level (1..4)
    private fun getNoiseReductionValue(value:Double):Int{
        // Only exact Double matches count, so each listed value picks its level. Any other value,
        // such as 0.35 or 0.9, gives level 4.
        return when(value){
            0.0,0.1,0.2-> 1
            0.3,0.4,0.5-> 2
            0.6,0.7,0.8-> 3
            else -> 4
        }
    }

}
