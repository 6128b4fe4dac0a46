/*
 * Backs a hearing-test screen run with a remote audiologist over a TokBox session. It turns
 * TokBoxManager events into one-shot commands for the fragment and sends the user's tone answers
 * back as signals. The init block subscribes forever to TokBoxManager's publisher, subscriber and
 * event LiveData and to the repository's appointment entry, and onCleared removes the same four
 * observers, so the two must stay paired. callToAudiologist picks how to connect: the push
 * parameters, a still-valid stored appointment, or the first free audiologist; if none fits, it
 * emits a command saying no one is free or an appointment is needed. testClose stores the finished
 * profile and parks it in TokBoxManager.profile, and a later instance created while a session is
 * open deletes it.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.expert.test

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.evnovio.dectone.ndk.MediaManager
import com.evnovio.dectonecaller.analytics.Analytics
import com.evnovio.dectonecaller.gui.activities.hearingTest.expert.test.ExpertTestAloneFragment.Command.*
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.Ear
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.ToneResult
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.models.firebase.FirebaseManager
import com.evnovio.dectonecaller.models.firebase.data.Message
import com.evnovio.dectonecaller.models.repository.IRepository
import com.evnovio.dectonecaller.models.tokbox.TokBoxManager
import com.evnovio.dectonecaller.models.tokbox.TokBoxManager.TokBoxEvent
import com.evnovio.dectonecaller.server.Server
import com.evnovio.dectonecaller.server.audiologist.AppointmentCheck
import com.evnovio.dectonecaller.server.audiologist.AudiologistCheck
import com.evnovio.dectonecaller.utils.COUNTRY
import com.evnovio.dectonecaller.utils.FREQUENCIES
import com.evnovio.dectonecaller.utils.MyLog
import com.evnovio.dectonecaller.utils.createCalendar
import com.evnovio.dectonecaller.utils.createSchedule
import com.evnovio.dectonecaller.utils.getNumberStringWithZero
import com.opentok.android.Publisher
import com.opentok.android.Subscriber
import com.stfalcon.chatkit.messages.MessagesListAdapter
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * isPush is read in init and in callToAudiologist; sessionId and token are used only when isPush
 * is true and interrupt equals "1".
 */
class ExpertTestAloneViewModel(

    // Приложение запущено с помощью пуша
    val isPush: Boolean,

    // Параметры подключения если сеанс устанавливается с помощью сервера
    val sessionId: String,
    val token: String,
    val interrupt: String

) : ViewModel() {

    companion object {
        private val LOG_TAG = ExpertTestAloneViewModel::class.java.simpleName
        private const val LOG_SHOW = true
    }

    private val repository: IRepository = ExtApplication.repository
    /**
     * Both read TokBoxManager on every access rather than taking a value at construction.
     */
    val isVideo get() = TokBoxManager.isVideo
    val isAudiologist get() = TokBoxManager.isSession
    /**
     * Set once in init and reset to false when the doctor connects. It is true only when the
     * screen was not opened from a push and a stored appointment exists whose start time has not
     * yet passed.
     */
    var isAppointmentEntryBefore: Boolean
    val subscriberView = MutableLiveData<View>()
    val publisherView = MutableLiveData<View>()
    /**
     * Commands are one-shot: every emitter sets a command and immediately resets it to NONE.
     * setValue delivers to active observers synchronously, so they see the command, while an
     * observer that becomes active later only receives NONE and does not replay it. All writes
     * happen on the main thread, as setValue requires.
     */
    val eventCommand = MutableLiveData<ExpertTestAloneFragment.Command>()
    /**
     * Holds the stored appointment's start as hour and minute text, or an empty string when there
     * is no entry.
     */
    val appointmentNowTime = MutableLiveData<String>()

    val isPluggedDevice = ExtApplication.deviceManager.isPluggedDevice
    /**
     * Each ear gets one slot per entry of FREQUENCIES. The name is filled in asynchronously in
     * init, and the whole object is inserted in testClose.
     */
    val profile = Profile(
        DoubleArray(FREQUENCIES.size),
        DoubleArray(FREQUENCIES.size),
        null,
        null,
        Profile.TestedEars.BOTH,
        false,
        "",
        13
    )
    val messages = MutableLiveData<String>()
    private val db = ExtApplication.dataBaseApp
    private val audioEffectsManager = ExtApplication.audioEffectsManager
    val isKeyboard = MutableLiveData<Boolean>()

    // region TokBoxManager
    private val observerPublisher = Observer<Publisher> {
        // Forwards the current publisher's view, or null when TokBoxManager clears it, so the
        // fragment can attach or drop it; the subscriber observer below works the same way.
        publisherView.value = it?.view
    }
    private val observerSubscriber = Observer<Subscriber> {
        subscriberView.value = it?.view
    }
    private val observerEntry = Observer<AppointmentCheck?> {
        if(it == null) {
            appointmentNowTime.value = ""
        }else{
            // Joins the start hour and minute with a colon, each passed through
            // getNumberStringWithZero; for example, a start at 14:30 gives "14:30".
            val cal = it.start.createCalendar()
            val hourH = cal[Calendar.HOUR_OF_DAY].getNumberStringWithZero()
            val hourM = cal[Calendar.MINUTE].getNumberStringWithZero()
            appointmentNowTime.value = "$hourH:$hourM"
        }
    }
    private val observerEvent = Observer<TokBoxManager.TokBoxEvent> {
        when(it){
            // Подключение к аудиологу
            TokBoxEvent.DOCTOR_CONNECTED -> {
                // Re-sends the current mode to the peer before DOCTOR_ANSWERED is emitted. The
                // stored appointment is cleared because the connection it was kept for has now
                // been made.
                setVideoOrChat(isVideo)
                repository.saveAppointmentEntry(null)
                isAppointmentEntryBefore = false
                eventCommand.value = DOCTOR_ANSWERED
                eventCommand.value = NONE
            }

            // Ошибка подключения
            TokBoxEvent.CONNECTION_FAILED -> {
                eventCommand.value = CALL_FAILED
                eventCommand.value = NONE
            }

            // Отключение доктора
            TokBoxEvent.DOCTOR_DISCONNECTED -> {
                eventCommand.value = DOCTOR_LEAVE
                eventCommand.value = NONE
            }

            // Сигнал корректирования начать тест
            TokBoxEvent.TEST_START_FORCE -> {
                eventCommand.value = START_TEST_FORCE
                eventCommand.value = NONE
            }

            // Сигнал начать тест
            TokBoxEvent.TEST_START -> {
                eventCommand.value = START_TEST
                eventCommand.value = NONE
            }

            // All three doctor navigation events map to the single DOCTOR_FARTHER command.
            TokBoxEvent.DOCTOR_GOTO_SETTINGS, TokBoxEvent.DOCTOR_GOTO_PREMIUM, TokBoxEvent.DOCTOR_GOTO_MAIN -> {
                eventCommand.value = DOCTOR_FARTHER
                eventCommand.value = NONE
            }

            // Переключение на чат
            TokBoxEvent.DOCTOR_CHAT -> {
                setVideoOrChat(false)
            }

            // Переключение на видео
            TokBoxEvent.DOCTOR_VIDEO -> {
                setVideoOrChat(true)
            }

            TokBoxEvent.DOCTOR_START_TONE -> {
                eventCommand.value = DOCTOR_START_TONE
                eventCommand.value = NONE
            }

            TokBoxEvent.DOCTOR_TEST_NEW -> {
                eventCommand.value = DOCTOR_TEST_NEW
                eventCommand.value = NONE
            }

            else -> {}
        }
    }
    // endregion TokBoxManager


    /**
     * Инициализация TokBox
     */
    init {
        // Добавляем слушателей от TokBox
        TokBoxManager.publisher.observeForever(observerPublisher)
        TokBoxManager.subscriber.observeForever(observerSubscriber)
        TokBoxManager.eventCommand.observeForever(observerEvent)
        repository.appointmentEntry.observeForever(observerEntry)

        // Даем имя
        GlobalScope.launch(Dispatchers.IO) {
            // Picks the first unused name of the form "Profile N", counting from 1. With stored
            // names "Profile 1" and "Profile 2", the loop ends at "Profile 3". The search runs on
            // the IO dispatcher, so profile.name may not yet be set when init returns.
            val list = db.profileDao().getList()
            var profileName = "Profile 1"
            var i = 1
            while (list.any {
                    it.name == profileName
                }) {
                i++
                profileName = "Profile $i"
            }
            profile.name = profileName
        }

        // Удаляем профиль, сохранённый в TokBoxManager
        if(isAudiologist){
            GlobalScope.launch(Dispatchers.IO) {
                // Deletes the profile that testClose left in TokBoxManager.profile and clears the
                // reference, so the same row is deleted only once.
                TokBoxManager.profile?.let {
                    db.profileDao().delete(it)
                    TokBoxManager.profile = null
                }
            }
        }

        // Есть ли уже данные о записи
        val appointmentCheck = repository.loadAppointmentEntry()
        // Called first so that an entry whose start is more than five minutes past gets removed
        // from the repository. The local appointmentCheck still holds that entry, but the
        // start-time test on the next line then yields false.
        getAppointmentCheckAfter(appointmentCheck)
        isAppointmentEntryBefore = isPush.not() && appointmentCheck != null && appointmentCheck.start.createCalendar().timeInMillis >= System.currentTimeMillis()

        MediaManager.dectoneEffect.stopProfile()
    }

    // Удаляем слушателей от TokBox
    override fun onCleared() {
        super.onCleared()
        // observeForever has no lifecycle owner, so these removals are the only thing that stops
        // the ViewModel from receiving TokBox and repository updates after it is cleared.
        TokBoxManager.publisher.removeObserver(observerPublisher)
        TokBoxManager.subscriber.removeObserver(observerSubscriber)
        TokBoxManager.eventCommand.removeObserver(observerEvent)
        repository.appointmentEntry.removeObserver(observerEntry)
    }

    // Пытаемся соединиться с аудиологом
    fun callToAudiologist() {
        MyLog.d(LOG_TAG, "callToAudiologist", LOG_SHOW)
        Analytics.onStartCallingAudiologist()
        // Сначала закрываем сессию (если открыта)
        if(TokBoxManager.isSession) {
            TokBoxManager.closeSession()
        }

        // Сеанс из пуша с параметрами сервера
        if (isPush && interrupt == "1") {
            TokBoxManager.openSession(sessionId, token)
            viewModelScope.launch {
                delay(2000)
                eventCommand.value = DOCTOR_ANSWERED
                eventCommand.value = NONE
            }
        }
        // Ищем аудиологов
        else {
            GlobalScope.launch(Dispatchers.Main) {
                // If the first list request gives no body, the code calls activateApp and
                // notificationEntry (with an empty token when Firebase returns none) and then asks
                // once more. A second failure leaves the list null, which entryCheck and
                // getAudiologistFreeNow both treat as having no audiologists.
                val audiologistList: List<AudiologistCheck>? = Server.audiologistCheck(COUNTRY)?.body() ?: run {
                    Server.activateApp(null, null,  null)
                    Server.notificationEntry(FirebaseManager.getFirebaseToken() ?: "")
                    Server.audiologistCheck(COUNTRY)?.body()
                }

                // Проверяем есть запись на осмотр
                val appointmentCheck = entryCheck(audiologistList)
                MyLog.d(LOG_TAG, "Текущая Запись к врачу = ${appointmentCheck?.session}", LOG_SHOW)
                if(appointmentCheck != null) {
                    TokBoxManager.openSession(appointmentCheck.session, appointmentCheck.token_user)
                }

                // Осмотра нет и ищем любого свободного аудиолога
                else {
                    val freeAudiologist = getAudiologistFreeNow(audiologistList)
                    val currentChat = freeAudiologist?.currentChat
                    val schedule = audiologistList.createSchedule()

                    // getAudiologistFreeNow returns only audiologists whose status is true, so
                    // status == true here means one was found. If that audiologist has a current
                    // chat, the session is joined. If the audiologist has no chat, or the schedule
                    // is empty, the result is DOCTOR_DONT_FREE. Otherwise nobody is free but a
                    // schedule exists, so DOCTOR_NEED_APPOINTMENT_ENTRY is emitted.
                    if (freeAudiologist?.status == true && currentChat != null) {
                        TokBoxManager.openSession(currentChat.session, currentChat.token_user)
                        Analytics.onCallToAudiologistStarted()
                    }
                    // Сейчас аудиологов нет
                    else if(freeAudiologist?.status == true || schedule.isEmpty()){
                        eventCommand.value = DOCTOR_DONT_FREE
                        eventCommand.value = NONE
                        Analytics.onNoAudiologists()
                    }
                    // Нужна запись к аудиологу
                    else {
                        eventCommand.value = DOCTOR_NEED_APPOINTMENT_ENTRY
                        eventCommand.value = NONE
                        Analytics.onNoAudiologists()
                    }
                }
            }
        }
    }

    fun endOfCall() {
        TokBoxManager.closeSession()
        Analytics.onCallToAudiologistEnded()
    }

    fun hearYes(toneResult: ToneResult) {
        // Encodes LEFT as 1 and every other ear as 2. The frequency is taken from FREQUENCIES at
        // the tone's index, and the level is shifted by +100; for example, db -35 becomes 65.0.
        val ear = if (toneResult.ear == Ear.LEFT) 1 else 2
        val frequency = FREQUENCIES[toneResult.index].toInt()
        val level = (toneResult.db + 100).toFloat()
        TokBoxManager.sendSignalHearYes(ear, frequency, level)
    }

    fun hearNo(toneResult: ToneResult) {
        // Uses the same ear, frequency and level encoding as hearYes, sent as a did-not-hear
        // signal.
        val ear = if (toneResult.ear == Ear.LEFT) 1 else 2
        val frequency = FREQUENCIES[toneResult.index].toInt()
        val level = (toneResult.db + 100).toFloat()
        TokBoxManager.sendSignalHearNo(ear, frequency, level)
    }

    fun toneFinish(toneResult: ToneResult) {
        // Uses the same encoding again, sent when a tone finishes.
        val ear = if (toneResult.ear == Ear.LEFT) 1 else 2
        val frequency = FREQUENCIES[toneResult.index].toInt()
        val level = (toneResult.db + 100).toFloat()
        TokBoxManager.sendSignalToneFinish(ear, frequency, level)
    }

    fun testComplete() {
        TokBoxManager.sendSignalTestFinish()
    }

    fun testClose() {
        TokBoxManager.sendSignalTestClose()
        // The insert and the read-back run in order on one IO coroutine, so TokBoxManager.profile
        // ends up holding the stored row fetched by uuid. The current-profile check below runs
        // right away on the caller's thread and does not wait for them.
        GlobalScope.launch(Dispatchers.IO) {
            db.profileDao().insert(profile)
            TokBoxManager.profile = db.profileDao().getByUuid(profile.uuid)
        }
        // Если текущего профиля нет установить этот
        if(audioEffectsManager.profileCurrent == null){
            audioEffectsManager.profileCurrent = profile
        }
    }

    fun switchVideoChat() {
        // Toggles the mode from TokBoxManager's own flag, so the peer is also told the new mode.
        setVideoOrChat(!TokBoxManager.isVideo)
    }

    fun setVideo(isVideo: Boolean) {
        setVideoOrChat(isVideo)
    }

    fun getAdapterMessages(): MessagesListAdapter<Message> {
        return TokBoxManager.adapter
    }

    fun sendMessage(msg: String) {
        // Adds the message to the local list first, at the start and scrolled into view, then
        // sends it to the peer as a signal.
        TokBoxManager.adapter.addToStart(TokBoxManager.createMessage(msg, "1784"), true)
        TokBoxManager.sendSignalMessage(msg)
    }


    suspend fun getAudiologistWorkTime(): List<AudiologistCheck>?{
        // Runs the request on the IO dispatcher and returns null when there is no response or no
        // body.
        return withContext(Dispatchers.IO) {
            Server.audiologistCheck(COUNTRY)?.body()
        }
    }


    /**
     * Stores the mode, tells the peer through a signal, and emits SET_VIDEO or SET_CHAT followed
     * by NONE. Because it writes eventCommand, it must run on the main thread.
     */
    private fun setVideoOrChat(isVideo: Boolean) {
        TokBoxManager.isVideo = isVideo
        if (isVideo) {
            TokBoxManager.sendSignalVideo()
            eventCommand.value = SET_VIDEO
        }else{
            TokBoxManager.sendSignalChat()
            eventCommand.value = SET_CHAT
        }
        eventCommand.value = NONE
    }


    /**
     * Обнуляем записи о консультации после её завершения (5 минут прошло)
     * Проверка запись/сеанс, если это другой сеанс, то отправляем сигнал об этом
     * @param listAudiologists Список всех аудиологов
     * @return Запись, если она ещё актуальна и наш аудиолог в чате, иначе null
     */
    private fun entryCheck(listAudiologists: List<AudiologistCheck>?): AppointmentCheck? {
        // Returns null in five cases: the list is missing, there is no stored entry, the entry has
        // expired (and is then deleted), the entry's audiologist is not in the list, or that
        // audiologist has no current chat.
        if(listAudiologists == null) return null
        val appointmentCheck = repository.loadAppointmentEntry()
        if (appointmentCheck == null) {
            MyLog.d(LOG_TAG, "Нет записи к врачу", LOG_SHOW)
            return null
        }
        if (getAppointmentCheckAfter(appointmentCheck).not()) {
            return null
        }

        // Ищем аудиолога из записи
        val doctor = listAudiologists.find { it.id == appointmentCheck.audiologist }
        val currentChat = doctor?.currentChat
        if (currentChat == null) {
            MyLog.d(LOG_TAG, "Нашего аудиолога нет ни в одном чате", LOG_SHOW)
            return null
        }

        // When the audiologist is in a different session from the booked one, a signal naming the
        // booked session is sent into the audiologist's current session. The entry is still
        // returned, so the caller opens the booked session.
        if(currentChat.session != appointmentCheck.session) {
            MyLog.d(LOG_TAG, "Наш аудиолог в другом чате", LOG_SHOW)
            MyLog.d(LOG_TAG, "Аудиолог ${currentChat.session}", LOG_SHOW)
            MyLog.d(LOG_TAG, "Запись ${appointmentCheck.session}", LOG_SHOW)
            TokBoxManager.sendSignalToOtherSession(currentChat.session, currentChat.token_user, appointmentCheck.session)
        }

        MyLog.d(LOG_TAG, "entryCheck - завершена", LOG_SHOW)
        return appointmentCheck
    }

    /**
     * Проверяем, не прошло ли с начала записи больше 5 минут
     * Если прошло, то удаляем запись
     * @return true - запись есть и с её начала прошло не больше 5 минут
     */
    private fun getAppointmentCheckAfter(appointmentCheck: AppointmentCheck?): Boolean {
        appointmentCheck?.let{
            val it = appointmentCheck.start.createCalendar()
            // An entry stays valid until five minutes after its start: a start at 10:00:00 is
            // valid through 10:05:00 and is deleted from the repository at any later time. A null
            // entry gives false without touching the repository.
            val timeFinish = it.timeInMillis + 5 * 60 * 1000L
            val timeNow = System.currentTimeMillis()
            if (timeNow > timeFinish) {
                repository.saveAppointmentEntry(null)
                MyLog.d(LOG_TAG, "Запись к врачу прошла. Удаляем о ней данные", LOG_SHOW)
                return false
            }
            return true
        }
        return false
    }

    // Есть ли в списке аудиологов свободные
    private fun getAudiologistFreeNow(audiologistCheckList: List<AudiologistCheck>?): AudiologistCheck? {
        // Returns the first audiologist with status true, in list order, or null when the list is
        // null or no one is free.
        if(audiologistCheckList == null) return null
        audiologistCheckList.forEach { audiologistCheck ->
            if (audiologistCheck.status) {
                return audiologistCheck
            }
        }
        return null
    }

    // Фабрика
    class ExpertTestAloneViewModelFactory(
        // Приложение запущено с помощью пуша
        private val isPush: Boolean,

        // Параметры подключения если сеанс устанавливается с помощью сервера
        private val sessionId: String,
        private val token: String,
        private val interrupt: String
    ) :  ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds only this ViewModel, passing the stored launch parameters through; a request
            // for any other class throws IllegalArgumentException.
            if (modelClass.isAssignableFrom(ExpertTestAloneViewModel::class.java)) {
                return ExpertTestAloneViewModel(isPush, sessionId, token, interrupt) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
