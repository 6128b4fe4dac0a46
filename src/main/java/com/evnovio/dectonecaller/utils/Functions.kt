/*
 * Builds a per-day table of bookable 20-minute appointment slots from audiologists' work intervals
 * and booked chat times, and schedules or cancels reminder alarms before an appointment.
 * createSchedule parses every timestamp with createCalendar, turns each calendar into date and
 * HH:mm strings with createStringDate, and looks each slot up in the busy sets built by
 * createBusyTimes. Busy times and slots only match because both go through the same parse and
 * format steps. removeAlarmForAppointment cancels what setAlarmForAppointment registered because
 * both build their PendingIntents with the same request codes.
 */
package com.evnovio.dectonecaller.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.server.audiologist.AppointmentCheck
import com.evnovio.dectonecaller.server.audiologist.AudiologistCheck
import com.evnovio.dectonecaller.services.AlarmBroadcastReceiver
import java.text.DateFormat
import java.text.ParseException
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale

private const val LOG_TAG = "CreateSchedule"
private const val LOG_SHOW = false
private const val APPOINTMENT_DURATION = 20 // Продолжительность приема

/**
 * Named createScheduleOf on the JVM because, as an extension, it would otherwise compile to the
 * same static signature as the top-level createSchedule below.
 */
@JvmName("createScheduleOf") fun List<AudiologistCheck>?.createSchedule(): HashMap<String, ArrayList<Pair<String, Boolean>>> =
    createSchedule(this)

/**
 * Returns a map from yyyy-MM-dd to that day's (HH:mm, notAvailable) pairs, and a null list gives
 * an empty map. Slots from several audiologists are appended to the same day's list, so one time
 * can appear more than once.
 */
fun createSchedule(audiologistCheckList: List<AudiologistCheck>?):
        HashMap<String, ArrayList<Pair<String, Boolean>>> {
    val result = HashMap<String, ArrayList<Pair<String, Boolean>>>()
    if (audiologistCheckList == null) return result
    // Collects the dates that hold at least one free slot; every other date is dropped at the end.
    val daysNotEmpty = mutableSetOf<String>()
    for (audiologistCheck in audiologistCheckList) {
        val notAvailableMap = createBusyTimes(audiologistCheck.chatSchedule)
        for (workTime in audiologistCheck.workSchedule) {
            // Из строки создаем Calendar для каждого из рабочего времени
            val startAt = createCalendar(workTime.start_at)
            val finishAt = createCalendar(workTime.finish_at)
            MyLog.d(LOG_TAG, "workTime.start_at = " + workTime.start_at, LOG_SHOW)
            // rawData - Текущая дата и время
            val rawData = Calendar.getInstance()
            // Если data выполнения работ уже вышло
            if (finishAt.time < rawData.time) {
                MyLog.d(LOG_TAG, "Время вышло  = " + workTime.finish_at, LOG_SHOW)
                continue
            }
            // Записываем в результирующий HasMap все дни имеющиеся в графики работ и расписании (AudiologistCheck.chatSchedule)
            while (startAt.time < finishAt.time) {
                // Приводим Дату и Время в формат ISO (yyyy-MM-dd и HH:mm)
                val dateTime = createStringDate(startAt)
                val date = dateTime.first
                val time = dateTime.second
                MyLog.d(LOG_TAG, "Время = $date $time", LOG_SHOW)

                val listTime = if (result.containsKey(date)) {
                    result[date]!!
                } else {
                    val newArrayList = ArrayList<Pair<String, Boolean>>()
                    result[date] = newArrayList
                    newArrayList
                }
                // A slot is busy if its exact HH:mm string is in that day's booked set. A missing
                // day gives null, which is not true, so the slot is then busy only when its start
                // is already before now.
                val notAvailable = if (notAvailableMap[date]?.contains(time) != true) {
                    startAt < rawData  // Если данное время уже прошло
                } else true
                listTime.add(Pair(time, notAvailable))
                if (!daysNotEmpty.contains(date) && (!notAvailable)) {
                    daysNotEmpty.add(date)
                }
                // Slots start at start_at and step by 20 minutes while strictly before finish_at,
                // so 09:00 to 10:00 yields 09:00, 09:20 and 09:40, while 09:00 to 10:10 also
                // yields 10:00.
                startAt.add(Calendar.MINUTE, APPOINTMENT_DURATION)
            }
        }
    }

    // Удаляем все записи, в даты в которых не осталось доступного времени
    val resultKeyCopy = result.keys.toSet()
    for (resultKey in resultKeyCopy) {
        if (!daysNotEmpty.contains(resultKey)) {
            result.remove(resultKey)
        } else {
            val timeList = result[resultKey] ?: continue
            // Сортируем arrayList по времени
            if (timeList.size > 1) {
                // Zero-padded HH:mm strings sort lexicographically in time order, so 09:40 comes
                // before 10:00. sortBy is stable, so duplicate times keep their insertion order.
                timeList.sortBy { pair -> pair.first }
            }
        }
    }
    return result
}

/* Создаем HashMap,  ключом является дата (String yyyy-mm-dd), а значением - множеству
   времени (String HH:mm) в это дату занятого */
fun createBusyTimes(times: Array<String>): HashMap<String, HashSet<String>> {
    // Repeated timestamps collapse into one set entry. A booked time blocks a slot only when its
    // HH:mm text equals the slot's, so 09:10 never blocks the 09:00 slot.
    val busyTimes = HashMap<String, HashSet<String>>()
    for (time in times) {
        val calendar = createCalendar(time)
        val ds = createStringDate(calendar)
        val date = ds.first
        val hours = ds.second
        val set = if (busyTimes.containsKey(date)) {
            busyTimes[date]!!
        } else {
            val newSet = HashSet<String>()
            busyTimes[date] = newSet
            newSet
        }
        set.add(hours)
    }
    return busyTimes
}

/**
 * At least two digits: 7 gives "07", 12 gives "12".
 */
fun getNumberStringWithZero(number: Number): String = number.toString().padStart(2, '0')

/**
 * Renamed on the JVM because this extension and the function above would both compile to a static
 * method taking one Number.
 */
@JvmName("numberStringWithZero") fun Number.getNumberStringWithZero(): String = getNumberStringWithZero(this)

// Приводит Дату и Время в формат ISO (yyyy-MM-dd и HH:mm)
fun createStringDate(calendar: Calendar): Pair<String, String> {
    val year = calendar.get(Calendar.YEAR).toString()
    // Calendar.MONTH is zero-based, so month index 2 becomes "03". Padding keeps every field at
    // two digits, so the string keys compare and sort consistently.
    val month = getNumberStringWithZero(calendar.get(Calendar.MONTH) + 1)
    val day = getNumberStringWithZero(calendar.get(Calendar.DAY_OF_MONTH))
    val hour = getNumberStringWithZero(calendar.get(Calendar.HOUR_OF_DAY))
    val minute = getNumberStringWithZero(calendar.get(Calendar.MINUTE))
    return Pair("$year-$month-$day", "$hour:$minute")
}

// Из строки создаем Calendar
@JvmName("createCalendarOf") fun String.createCalendar(): Calendar = createCalendar(this)

/**
 * Splitting on '-', ' ' and ':' must yield at least six numeric parts. Fewer parts raise
 * IndexOutOfBoundsException, and non-numeric parts raise NumberFormatException.
 */
fun createCalendar(date: String): Calendar {
    // expectedFormat:  "2022-05-31 12:00:00"
    val array = date.split("-", " " , ":")
    val calendar = Calendar.getInstance()
    // Resetting to the epoch first zeroes the milliseconds, which set() leaves untouched, so equal
    // input strings give equal instants.
    calendar.timeInMillis = 0
    calendar.set(
        array[0].toInt(),    // Год
        array[1].toInt() - 1 , // Месяц
        array[2].toInt(),    // День
        array[3].toInt(),   // Час
        array[4].toInt(),    // Минуты
        array[5].toInt()     // Секунды
    )
    // The fields are read as local time and then shifted forward by the zone's raw offset, which
    // ignores daylight saving. In a UTC+3 zone, "12:00:00" ends up as 15:00 local.
    calendar.timeInMillis += (calendar.timeZone.rawOffset)
    return calendar
}

/**
 * Builds local midnight from a yyyy-MM-dd string, with no offset shift, unlike createCalendar.
 */
fun createCalendarLocal(date: String): Calendar {
    // expectedFormat:  "2022-05-31"
    val array = date.split("-")
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = 0
    calendar.set(
        array[0].toInt(),    // Год
        array[1].toInt() - 1 , // Месяц
        array[2].toInt(),    // День
        0,   // Час
        0,    // Минуты
        0     // Секунды
    )
    return calendar
}

/**
 * Registers up to four wake-up alarms before the start parsed by createCalendar. For a 12:00 start
 * they fire at 12:00 the day before, 11:00, 11:45 and 11:59:45, and any of these already past is
 * skipped.
 */
fun setAlarmForAppointment(appointmentCheck: AppointmentCheck) {
    val alarmManager = ExtApplication.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager? ?: return
    val calendar = createCalendar(appointmentCheck.start)
    val calStartDayMillis = (calendar.timeInMillis) - 86400000   // 24 часа
    val calStartHourMillis = (calendar.timeInMillis) - 3600000   // 1 час
    val calStartQuarterMillis = (calendar.timeInMillis) - 900000 // 1/4 часа
    val calStart15sMillis = (calendar.timeInMillis) - 15 * 1000 // 15 секунд
    // Создаем Intente для дня и устанавливаем
    if (calStartDayMillis > System.currentTimeMillis()) {
        // Each reminder has its own request code, from 1592 to 1595. A later call with the same
        // code and intent replaces the pending alarm rather than adding another, and the key extra
        // tells the receiver which reminder fired.
        val intent = Intent(ExtApplication.context, AlarmBroadcastReceiver::class.java)
        intent.putExtra("key", 200)
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            calStartDayMillis,
            PendingIntent.getBroadcast(
                ExtApplication.context,
                1592,
                intent,
                0
            )
        )
    }
    // Создаем Intente для Часа и устанавливаем
    if (calStartHourMillis > System.currentTimeMillis()) {
        val intent = Intent(ExtApplication.context, AlarmBroadcastReceiver::class.java)
        intent.putExtra("key", 300)
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            calStartHourMillis,
            PendingIntent.getBroadcast(
                ExtApplication.context,
                1593,
                intent,
                0
            )
        )
    }
    // Создаем Intente для 15 мин. и устанавливаем
    if (calStartQuarterMillis > System.currentTimeMillis()) {
        val intent = Intent(ExtApplication.context, AlarmBroadcastReceiver::class.java)
        intent.putExtra("key", 400)
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            calStartQuarterMillis,
            PendingIntent.getBroadcast(
                ExtApplication.context,
                1594,
                intent,
                0
            )
        )
    }

    // Создаем Intente для 15 секунд и устанавливаем
    if (calStart15sMillis > System.currentTimeMillis()) {
        val intent = Intent(ExtApplication.context, AlarmBroadcastReceiver::class.java)
        intent.putExtra("key", 500)
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            calStart15sMillis,
            PendingIntent.getBroadcast(
                ExtApplication.context,
                1595,
                intent,
                0
            )
        )
    }
}

/**
 * Cancels all four reminders by rebuilding PendingIntents with the same component and request
 * codes. Extras are ignored when PendingIntents are matched, so the request codes are what
 * identify each alarm. Cancelling one that was never set does nothing.
 */
fun removeAlarmForAppointment() {
    val alarmManager = ExtApplication.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager? ?: return

    var intent = Intent(ExtApplication.context, AlarmBroadcastReceiver::class.java)
    intent.putExtra("key", 200)
    alarmManager.cancel(PendingIntent.getBroadcast(
        ExtApplication.context,
        1592,
        intent,
        0))

    intent = Intent(ExtApplication.context, AlarmBroadcastReceiver::class.java)
    intent.putExtra("key", 300)
    alarmManager.cancel(PendingIntent.getBroadcast(
        ExtApplication.context,
        1593,
        intent,
        0))

    intent = Intent(ExtApplication.context, AlarmBroadcastReceiver::class.java)
    intent.putExtra("key", 400)
    alarmManager.cancel(PendingIntent.getBroadcast(
        ExtApplication.context,
        1594,
        intent,
        0))

    intent = Intent(ExtApplication.context, AlarmBroadcastReceiver::class.java)
    intent.putExtra("key", 500)
    alarmManager.cancel(PendingIntent.getBroadcast(
        ExtApplication.context,
        1595,
        intent,
        0))
}

/**
 * Formats local midnight of the date in the system zone, using the locale's short date style,
 * which is the same style getLocalDateFromString parses.
 */
fun getStringFromLocalDate(date: LocalDate): String {
    val formatter: DateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())
    val dateFromDatePicker = Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant())
    return formatter.format(dateFromDatePicker)
}

@Throws(ParseException::class)
fun getLocalDateFromString(stringDate: String): LocalDate {
    val formatter: DateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())
    // Unparseable text throws ParseException; the fallback to today only covers a null result.
    val dateFromDatePicker:Date? = formatter.parse(stringDate)
    return dateFromDatePicker?.toInstant()?.atZone(ZoneId.systemDefault())?.toLocalDate()
        ?: LocalDate.now()
}
