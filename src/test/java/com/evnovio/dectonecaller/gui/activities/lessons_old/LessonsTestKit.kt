/*
 * Sets up the lessons screens for Robolectric tests and holds the steps those tests share.
 * LessonsApp is a JUnit rule: it starts the local backend before each test and tears everything
 * down afterwards. openLessons seeds the lesson-day and profile tables, then reaches
 * LessonsActivity the way a user does, through the services tab of MainActivity. The free
 * functions read Room off the main thread through io, drive the main looper with idle and await,
 * and look up the view model, the shown fragment and the ViewPager's day pages.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.lessons_old.viewPager.VideoCourseSettings
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.mad.bottommenuview.BottomMenuView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread

/** The backend stand-in while a test runs; at its end what the app's process takes with it. */
class LessonsApp : ExternalResource() {
    private var backend: BackendServer? = null
    /**
     * Every controller made by start, kept so that after can tear each one down and recreate can
     * find an activity's controller.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    override fun before() {
        backend = startLocalBackend()
    }

    override fun after() {
        // Newest first, each inside runCatching, so that one failing teardown does not skip the
        // rest or the steps below.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // Clears the static instance field by reflection, so the next test builds
        // VideoCourseSettings afresh instead of inheriting this one's state.
        VideoCourseSettings::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        stopBackend()
    }

    fun stopBackend() {
        backend?.stop()
        // Nulled so that a second call does nothing, as when after runs following a test's own
        // call.
        backend = null
    }

    /**
     * The controller is recorded before setup drives the activity through create, start and
     * resume.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

    /** Re-creates [activity] as a rotation does, fragments restored from saved state. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> recreate(activity: T): T =
        (opened.first { it.get() === activity } as ActivityController<T>).recreate().get()

    /**
     * The days as newly installed, with [progress] by day and files for the days [loaded]; one profile
     * unless not [profile]; media last 10 s. Then Lessons is tapped on the services tab.
     */
    fun openLessons(loaded: Set<Int> = emptySet(), progress: Map<Int, Int> = emptyMap(), profile: Boolean = true): LessonsActivity {
        // Until the table holds all 9 days the update below could leave some unseeded, so it waits
        // for them.
        await("days created") { io { dao.getAllSync().size } == 9 }
        // One folder, filesDir/lessons/01/ with a trailing separator, serves every loaded day, so
        // file names can be appended to it directly.
        val folder = File(ExtApplication.context.filesDir, "lessons/01").apply { mkdirs() }.absolutePath + File.separator
        io { dao.updateListSync(dao.getAllSync().onEach {
            it.dataSource = if (it.numberOfDay in loaded) folder else null
            // Days missing from the map get -1, below the first sound index 0. For example,
            // progress = mapOf(1 to 57) gives day 1 the value 57 and days 2 to 9 the value -1.
            it.progress = progress[it.numberOfDay] ?: -1
        }) }
        val profiles = ExtApplication.dataBaseApp.profileDao()
        runBlocking {
            // Profiles left from earlier are removed, so the chooser shows exactly the one
            // inserted, or none.
            profiles.getList().forEach { profiles.delete(it) }
            if (profile) profiles.insert(Profile(DoubleArray(8) { -30.0 }, DoubleArray(8) { -30.0 }, null, null,
                Profile.TestedEars.BOTH, false, "Mine", 0))
        }
        // Every MediaPlayer source then reports a 10 000 ms duration with no preparation delay,
        // which is why tests idle 11 s to play a sound to its end.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10_000, 0) }

        val main = start(MainActivity::class.java, Intent())
        // Moves the virtual clock past the bottom menu's lock after start, so setPosition is not
        // ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        main.findViewById<BottomMenuView>(R.id.bottom_menu).setPosition(4)
        idle()
        main.findViewById<View>(R.id.layout_lessons).performClick()
        idle()
        // The tap only records an intent, and the activity is started from it explicitly below.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LessonsActivity::class.java.name, intent.component?.className)
        val lessons = start(LessonsActivity::class.java, intent)
        // Both lists arrive asynchronously, so page and profile lookups made before this could
        // find nothing.
        await("days and profiles") { model(lessons).listDays.value?.size == 9 && model(lessons).listProfiles.value != null }
        return lessons
    }
}

val dao get() = ExtApplication.dataBaseApp.lessonDayDao()

/** Room refuses the main thread, which is the test's thread. */
fun <T> io(block: () -> T): T {
    var result: Result<T>? = null
    // join makes the thread's result visible here, and runCatching carries any exception across so
    // that getOrThrow rethrows it in the caller.
    thread { result = runCatching(block) }.join()
    return result!!.getOrThrow()
}

fun day(number: Int) = io { dao.getDaySync(number) }

fun headset(plugged: Boolean) { ExtApplication.deviceManager.isPluggedDevice.value = plugged }

/**
 * Runs what is due on the main looper now without moving its clock; delayed posts stay queued.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Idles the main looper (its clock stays) until [done] holds, while other threads work. */
fun await(what: String, done: () -> Boolean) {
    // A wall-clock limit of 15 s, since the looper's own clock does not move here.
    val end = System.currentTimeMillis() + 15_000
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
        idle()
        Thread.sleep(20)
    }
}

/**
 * ViewModelProvider on the activity returns the activity-scoped instance, the one its fragments
 * share, not a new model.
 */
fun model(activity: LessonsActivity) = ViewModelProvider(activity)[SharedViewModel::class.java]

fun shown(activity: LessonsActivity) = activity.supportFragmentManager.findFragmentById(R.id.container_fragment)?.javaClass

/**
 * Pages are found by the tag FragmentPagerAdapter gives them, "android:switcher:<pager
 * id>:<position>". Only pages the pager has created exist; for any other page the !! throws.
 */
fun page(activity: LessonsActivity, position: Int): View = activity.supportFragmentManager.findFragmentById(R.id.container_fragment)!!
    .childFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager_days}:$position")!!.requireView()

fun click(activity: Activity, id: Int, parent: View? = null) {
    (parent?.findViewById<View>(id) ?: activity.findViewById<View>(id)).performClick()
    idle()
}

/** Taps a day's play button, then the chooser's first profile (rows exist once laid out). */
fun playDay(activity: LessonsActivity, position: Int) {
    click(activity, R.id.btn_play_day, page(activity, position))
    tapProfile(activity)
}

fun tapProfile(activity: LessonsActivity) {
    val rv = activity.findViewById<RecyclerView>(R.id.rv_profiles)
    await("profile row") {
        // Measured and laid out at 1000 by 400 on each poll, since the adapter's rows may only
        // arrive after an earlier pass.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 400)
        rv.findViewHolderForAdapterPosition(0) != null
    }
    rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    idle()
}

fun text(activity: Activity, id: Int, parent: View? = null) =
    (parent?.findViewById<TextView>(id) ?: activity.findViewById<TextView>(id)).text.toString()

fun string(activity: Activity, name: String): String =
    activity.getString(activity.resources.getIdentifier(name, "string", activity.packageName))
