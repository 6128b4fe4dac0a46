/*
 * Backs the expert appointment booking screen: it fetches the audiologist schedule into
 * workAllDays, records the day and time the user picks, and books, cancels or rebooks the
 * appointment on the server. The booked entry is stored in the repository and drives a countdown
 * in timerString until the appointment starts. Server calls set state to PROCESSING and then back
 * to IDLE. Results go out through command, which is set and then at once reset to NONE, so each
 * result reaches active observers as a one-shot event. onClickDay and onClickTime must both run
 * before onClickAppointmentConfirm.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.expert.schedule

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.firebase.FirebaseManager
import com.evnovio.dectonecaller.models.repository.IRepository
import com.evnovio.dectonecaller.server.Server
import com.evnovio.dectonecaller.server.audiologist.AppointmentCheck
import com.evnovio.dectonecaller.utils.COUNTRY
import com.evnovio.dectonecaller.utils.createCalendar
import com.evnovio.dectonecaller.utils.createCalendarLocal
import com.evnovio.dectonecaller.utils.createSchedule
import com.evnovio.dectonecaller.utils.createStringDate
import com.evnovio.dectonecaller.utils.getNumberStringWithZero
import com.evnovio.dectonecaller.utils.removeAlarmForAppointment
import com.evnovio.dectonecaller.utils.setAlarmForAppointment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ExpertScheduleViewModel(): ViewModel() {
    enum class State {
        IDLE,
        PROCESSING
    }
    enum class Command {
        NONE,
        APPOINTMENT_CANCELLED,
        APPOINTMENT_CANCEL_FAILED,
        APPOINTMENT_CONFIRMED,
        APPOINTMENT_CONFIRM_FAILED,
        APPOINTMENT_NEW_ENTRY,
        APPOINTMENT_ENTRY_NOW
    }

    private val repository: IRepository = ExtApplication.repository
    /**
     * Built by createSchedule from the server response: day strings map to lists of time strings,
     * each paired with a Boolean.
     */
    val workAllDays = MutableLiveData<HashMap<String, ArrayList<Pair<String, Boolean>>>>()

    private var mDaySelected: String = ""
    val daySelected get() = mDaySelected
    private var timeSelected: String = ""
    val command = MutableLiveData<Command>()
    val state = MutableLiveData<State>()
    val timerString = MutableLiveData<String>()
    var timer: CountDownTimer? = null
    /**
     * Set in onCleared so that timerStart never starts a timer after the ViewModel is gone.
     */
    private var cleared = false


    fun getDateSelected(): String {
        val cal = createCalendarLocal(daySelected)
        val sdf = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
        return sdf.format(cal.time)
    }

    /**
     * JvmName avoids a JVM signature clash between this property's getter and getDateFullSelected,
     * and lets Java or binding code call dateFullSelected().
     */
    val dateFullSelected: String @JvmName("dateFullSelected") get() = getDateFullSelected()

    fun getDateFullSelected(): String {
        val cal = createCalendarLocal(daySelected)
        val sdf = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
        val sdf2 = SimpleDateFormat("EEEE", Locale.getDefault())
        // Produces three lines: the day, month and year, then the weekday in parentheses, then the
        // selected time as given.
        return sdf.format(cal.time)+"\n("+sdf2.format(cal.time)+")\n"+timeSelected
    }

    init {
        state.value = State.IDLE

        // Restores a stored appointment, so reopening the screen shows its day and time and
        // resumes the countdown.
        val check = repository.loadAppointmentEntry()
        if(check != null) {
            val calendar = createCalendar(check.start)
            with(createStringDate(calendar) ) {
                mDaySelected = first
                timeSelected = second
            }
            timerStart(check)
        }
    }

    override fun onCleared() {
        super.onCleared()
        cleared = true
        timerStop()
    }

    fun updateDataFromServer() {
        GlobalScope.launch(Dispatchers.Main) {
            var response = Server.audiologistCheck(COUNTRY)
            var lists = response?.body()
            // If the first check returns no body, the app is activated and the check runs once
            // more; that second result goes to createSchedule even if it is null.
            if (lists != null) {
                workAllDays.value = createSchedule(lists)
            }
            else {
                Server.activateApp(null, null, null)
                response = Server.audiologistCheck(COUNTRY)
                lists = response?.body()
                workAllDays.value = createSchedule(lists)
            }
        }
    }

    fun onClickDay(day: String){
        mDaySelected = day
    }

    fun onClickTime(time : String){
        timeSelected = time
    }

    fun onClickAppointmentConfirm() {
        state.value = State.PROCESSING
        // Expects daySelected as year-month-day with a 1-based month, and timeSelected as
        // hour:minute.
        val (year, month, day) = daySelected.split("-")
        val (hour, minute) = timeSelected.split(":")

        val cs = Calendar.getInstance()
        // Calendar.set leaves the millisecond field untouched, so the time is zeroed first to get
        // a whole second.
        cs.timeInMillis = 0L
        cs.set(year.toInt(),month.toInt()-1, day.toInt(),hour.toInt(),minute.toInt(),0)
        // shift the selected local time by the zone's raw offset
        cs.timeInMillis = cs.timeInMillis - cs.timeZone.rawOffset
        val (formatDay, formatTime) = createStringDate(cs)

        GlobalScope.launch(Dispatchers.Main) {
            val firebaseToken = FirebaseManager.getFirebaseToken()?: ""

            // The shifted day and time are sent with ":00" seconds appended; with no Firebase
            // token, an empty string is sent.
            val response = Server.appointmentEntry("$formatDay $formatTime:00", COUNTRY, firebaseToken)
            val check = response?.body()

            state.value = State.IDLE

            // Only a body whose status equals "NEW" counts as booked; a null body or null status
            // takes the failure branch.
            if(check != null && check.status?.compareTo("NEW") == 0) {
                updateAppointmentEntry(check)
                setAlarmForAppointment(check)
                command.value = Command.APPOINTMENT_CONFIRMED
                command.value = Command.NONE
            }
            else {
                command.value = Command.APPOINTMENT_CONFIRM_FAILED
                command.value = Command.NONE
            }
        }
    }

    fun onClickAppointmentCancel() {
        val appointmentEntry = repository.loadAppointmentEntry()
        // With no stored entry the coroutine returns before state changes, so no command is
        // emitted.
        GlobalScope.launch(Dispatchers.Main) {
            val check = appointmentEntry?: return@launch
            state.value = State.PROCESSING
            val response = Server.appointmentCancel(check.session)
            val result = response?.body()
            state.value = State.IDLE
            // A "REJECT" status means the server accepted the cancellation.
            if(result != null && result.status?.compareTo("REJECT") == 0) {
                updateAppointmentEntry(null)
                removeAlarmForAppointment()
                command.value = Command.APPOINTMENT_CANCELLED
                command.value = Command.NONE
            }
            else {
                command.value = Command.APPOINTMENT_CANCEL_FAILED
                command.value = Command.NONE
            }
        }
    }
    fun onClickAppointmentChange() {
        val check = repository.loadAppointmentEntry()?: return
        GlobalScope.launch(Dispatchers.Main) {
            state.value = State.PROCESSING
            val response = Server.appointmentCancel(check.session)
            val result = response?.body()
            state.value = State.IDLE
            if(result != null && result.status?.compareTo("REJECT") == 0) {
                updateAppointmentEntry(null)
                removeAlarmForAppointment()
                // Rebooking reuses the cancel call, then asks the UI to pick a new slot instead of
                // reporting a plain cancellation.
                command.value = Command.APPOINTMENT_NEW_ENTRY
                command.value = Command.NONE
            }
            else {
                command.value = Command.APPOINTMENT_CANCEL_FAILED
                command.value = Command.NONE
            }
        }
    }


    /**
     * Keeps the stored entry and the countdown in step: null clears the store and stops the timer,
     * and a value saves it and starts one.
     */
    internal fun updateAppointmentEntry(value: AppointmentCheck?) {
        if(value == null) {
            repository.saveAppointmentEntry(null)
            timerStop()
        }
        else {
            repository.saveAppointmentEntry(value)
            timerStart(value)
        }
    }

    private fun timerStart(value: AppointmentCheck) {
        if (cleared) return
        val calendar = createCalendar(value.start)
        val alarmMillis = calendar.timeInMillis
        // Zero or negative once the appointment start has passed.
        val remainingTime = alarmMillis - System.currentTimeMillis()
        timer = object: CountDownTimer(remainingTime, 1000L) {
            override fun onTick(time: Long) {
                // Ticks are in milliseconds: 3725000 gives 3725 s, so h = 1 and the remaining 125
                // s give m = 2 and s = 5, each passed through getNumberStringWithZero. Hours are
                // not capped at 24.
                time.div(1000).apply {
                    val h = getNumberStringWithZero(div(3600))
                    val restH = rem(3600)
                    val m = getNumberStringWithZero(restH.div(60))
                    val s = getNumberStringWithZero(restH.rem(60))
                    timerString.value = "$h:$m:$s"
                }
            }
            override fun onFinish() {
                // Fires when the countdown reaches the appointment start.
                command.value = Command.APPOINTMENT_ENTRY_NOW
                command.value = Command.NONE
            }
        }.start()
    }
    private fun timerStop() {
        timer?.cancel()
    }
}
