/*
 * Drives booking an audiologist appointment from the hearing-aid tab through to cancelling it,
 * under Robolectric with a local backend. start() gives the backend a country list, saves a
 * default subscription, deletes all profiles and clears any stored appointment. The test opens
 * MainActivity, follows its started intent into ExpertTestActivity and lets the call end in a
 * booking offer. It then picks a free day and time, confirms, and checks the stored entry, the
 * reminder alarms and the notification one of them posts. stop() closes every opened activity and
 * resets TokBoxManager and the stored appointment.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.expert.schedule

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.hearingTest.expert.ExpertTestActivity
import com.evnovio.dectonecaller.gui.activities.hearingTest.expert.test.ExpertTestAloneFragment
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.ShadowToneAudioTrack
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.awaitMain
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.readyHeadsetAtMaxVolume
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.billing.Subscription
import com.evnovio.dectonecaller.models.tokbox.TokBoxManager
import com.evnovio.dectonecaller.utils.COUNTRY
import com.evnovio.dectonecaller.utils.createCalendar
import com.evnovio.dectonecaller.utils.createStringDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowToneAudioTrack::class])
class ExpertScheduleTest {
    private lateinit var backend: BackendServer
    /**
     * Every controller opened through open() is added here so stop() can close them, even when an
     * assertion fails midway.
     */
    private val controllers = mutableListOf<ActivityController<*>>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend = startLocalBackend()
        backend.countries = COUNTRY
        ExtApplication.billingRepository.subscriptionSaveUpdate(Subscription())
        val dao = ExtApplication.dataBaseApp.profileDao()
        // With no profiles stored, MainActivity is expected to show the empty-profile expert
        // button the test clicks.
        runBlocking { dao.getList().forEach { dao.delete(it) } }
        ExtApplication.repository.saveAppointmentEntry(null)
        readyHeadsetAtMaxVolume()
        // CAMERA and INTERNET are granted for the call the expert screen places first.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.INTERNET)
        // The ringback tone (R.raw.beep) is a media file the player shadow must know.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    @After
    fun stop() {
        controllers.forEach { it.close() }
        // TokBoxManager keeps its session and event across tests, so both are reset before the
        // looper is drained and the backend stopped.
        TokBoxManager.closeSession()
        TokBoxManager.eventCommand.value = TokBoxManager.TokBoxEvent.NONE
        ExtApplication.repository.saveAppointmentEntry(null)
        shadowOf(Looper.getMainLooper()).idle()
        backend.stop()
    }

    /**
     * Returns the fragment the NavHostFragment shows now, which tells which step of the flow is on
     * screen.
     */
    private fun shown(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /**
     * setup() runs create, start and resume; the controller is recorded before the activity is
     * returned.
     */
    private fun <T : android.app.Activity> open(controller: ActivityController<T>): T = controller.setup().also { controllers += it }.get()

    /** The shown, clickable cells of the grids (free days or free times). */
    private fun free(activity: FragmentActivity, vararg grids: Int) = grids.asSequence()
        .flatMap { activity.findViewById<ViewGroup>(it).children }
        .map { it as TextView }.filter { it.visibility == View.VISIBLE && it.isClickable }

    /**
     * Waits for the newest dialog to be a showing AlertDialog, checks its message against the
     * given string resource, then presses the positive button.
     */
    private fun confirmDialog(message: Int) {
        val dialog = awaitMain { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }!!
        assertEquals(app.getString(message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun bookingAFreeTimeFromTheHearingAidTabSetsRemindersAndCancellingClearsThem() {
        val main = open(Robolectric.buildActivity(MainActivity::class.java))
        val expertButton = main.findViewById<View>(R.id.btn_hearing_test_profile_empty_expert)
        awaitMain { expertButton.takeIf { it.visibility == View.VISIBLE } }!!.performClick()
        // nextStartedActivity gives null once the queue is empty, which ends the sequence; if no
        // ExpertTestActivity intent was queued, first throws NoSuchElementException.
        val started = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == ExpertTestActivity::class.java.name }
        val expert = open(Robolectric.buildActivity(ExpertTestActivity::class.java, started))

        // Nobody is online: the call ends in the offer to book an appointment.
        expert.findViewById<View>(R.id.btn_call_chat).performClick()
        confirmDialog(R.string.ad_message_expert_no_available_doctor)
        // awaitMain returns null after 10 s and !! then fails the test; each wait below works the
        // same way.
        awaitMain { shown(expert) as? ExpertScheduleFragment }!!
        val vm = ViewModelProvider(expert)[ExpertScheduleViewModel::class.java]
        // The day grids are searched only after the view model's free-day map has loaded.
        awaitMain { vm.workAllDays.value }!!
        // The second free day, a day after today: the grid lists each time once per audiologist,
        // so today's free afternoon can lie past the cells it has.
        awaitMain { free(expert, R.id.gl_month_1, R.id.gl_month_2).elementAtOrNull(1) }!!.performClick()
        awaitMain { shown(expert) as? ExpertWorkTimeFragment }!!
        val time = awaitMain { free(expert, R.id.gl_work_time).firstOrNull() }!!
        // The slot pairs the selected day with the cell's time text; that day's list in the map
        // must hold that time paired with false.
        val slot = vm.daySelected to time.text.toString()
        assertTrue(vm.workAllDays.value!![slot.first]!!.contains(slot.second to false))
        time.performClick()
        awaitMain { shown(expert) as? ExpertAppointmentFragment }!!
        expert.findViewById<View>(R.id.btn_ok).performClick()
        awaitMain { shown(expert) as? ExpertAppointmentCurrentFragment }!!

        // The entry the backend booked is stored for the chosen local time.
        val entry = ExtApplication.repository.loadAppointmentEntry()!!
        assertEquals("NEW", entry.status)
        // Converting the booked start back to a day and time string must give the same pair, so
        // the entry is stored for the chosen local time.
        assertEquals(slot, createStringDate(createCalendar(entry.start)))
        assertEquals(vm.dateFullSelected, expert.findViewById<TextView>(R.id.tv_date).text.toString())

        // Reminders 24 h, 1 h, 15 min and 15 s ahead, those still in the future.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val startMs = createCalendar(entry.start).timeInMillis
        // The offsets are 24 h, 1 h, 15 min and 15 s in milliseconds. If the start were 2 h away,
        // only the last three would be expected; comparing sets ignores order and duplicates.
        val expected = listOf(86_400_000L, 3_600_000L, 900_000L, 15_000L).map { startMs - it }
            .filter { it > System.currentTimeMillis() }
        assertEquals(expected.toSet(), alarms.scheduledAlarms.map { it.triggerAtMs }.toSet())
        // Firing the 15 s reminder should post notification 1313, titled with the 15-second
        // message.
        val last = alarms.scheduledAlarms.first { it.triggerAtMs == startMs - 15_000 }
        alarms.fireAlarm(last)
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1313)
        assertEquals(app.getString(R.string.doctor_appointment_message_left_15s),
            notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())

        // Cancelling asks for confirmation. Afterwards the flow returns to the alone-test
        // fragment, the stored entry is gone and no alarm remains.
        expert.findViewById<View>(R.id.tv_cancel).performClick()
        confirmDialog(R.string.ad_message_expert_appointment_cancel)
        awaitMain { shown(expert) as? ExpertTestAloneFragment }!!
        assertNull(ExtApplication.repository.loadAppointmentEntry())
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
