package com.evnovio.dectonecaller

import android.Manifest
import android.app.Activity
import android.app.KeyguardManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.os.Bundle
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.startLocalBackend
import com.evnovio.dectone.ndk.MediaManager
import com.evnovio.dectonecaller.gui.activities.chat.ChatKitActivity
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.ShadowToneAudioTrack
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.readyHeadsetAtMaxVolume
import com.evnovio.dectonecaller.gui.activities.lessons_old.SharedViewModel
import com.evnovio.dectonecaller.gui.activities.lessons_old.dao
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.LessonsRepository
import com.evnovio.dectonecaller.gui.activities.lessons_old.io
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.activities.purchases.expert.PurchaseExpertActivity
import com.evnovio.dectonecaller.gui.activities.review.ReviewActivity
import com.evnovio.dectonecaller.gui.activities.splash.SplashActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.contacts.ContactLocal
import com.evnovio.dectonecaller.models.firebase.data.Chat
import com.evnovio.dectonecaller.models.firebase.data.User
import com.evnovio.dectonecaller.ndk.CallBox
import com.evnovio.dectonecaller.ndk.RecordsRepo
import com.evnovio.dectonecaller.services.CallerService
import com.evnovio.dectonecaller.utils.SIP_DOMAIN
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.mad.bottommenuview.BottomMenuView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/**
 * The app's start command (see README): runs the launcher on the Robolectric host with the backend
 * stand-in, follows the screens it opens, visits the five tabs, then the screens each tab opens,
 * and prints each screen it reaches with a PNG screenshot under target/screens. A screen that fails
 * to open is reported and the walk goes on; the run fails at the end if any did.
 * Run with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [ShadowToneAudioTrack::class], qualifiers = "w411dp-h891dp")
class StartApp {

    private val screens = File("target/screens").apply { mkdirs() }
    private var shot = 0
    private val failed = mutableListOf<String>()
    private val services = mutableListOf<ServiceController<CallerService>>()
    private val bob = "+12025550178"

    @Test
    fun run() {
        val backend = startLocalBackend()
        try {
            // A phone has a SIM before the app starts (the application is made lazily, on the next line);
            // its country is one where the backend stand-in offers the audiologist.
            shadowOf(Shadow.newInstanceOf(TelephonyManager::class.java)).setSimCountryIso("us")
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS)
            // Robolectric's media player prepares only media it is told of: every sound the app
            // opens gets a second's length, as a device would decode it.
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
            // The splash screen holds every frame until the app moves on, so it is never drawn here.
            var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).create().start().resume().get()
            show(activity)
            while (activity !is MainActivity) {
                val next = waitForNext(activity) ?: Intent(activity, MainActivity::class.java)
                activity = open(next)
                activity.findViewById<View>(R.id.btn_continue)?.let { it.performClick(); it.performClick() }
            }
            val main = activity
            for (tab in 0..4) tab(main, tab)
            // Without a subscription the hearing-aid tab offers the audiologist, in the countries the backend serves.
            step("expert test") { expertTest(main) }
            // From here the user has a headset at full volume, and after the hearing test a subscription
            // (set as a test does: billing never grants it).
            readyHeadsetAtMaxVolume()
            hearingAid(main)
            settings(main)
            services(main)
            callsAndChats(main)
            calls(main)
            step("chat") { chat(main) }
            step("language") { follow(main) { tab(main, 4, shoot = false); click(main, R.id.layout_language) } }
            // Opened by MainActivity on the audiologist's DOCTOR_GOTO_PREMIUM. Its list scrolls itself
            // every 100 ms for as long as the app runs; frames here advance the clock, so the looper
            // would never be idle: the Choreographer waits for the clock from now on, and this comes last.
            ShadowChoreographer.setPaused(true)
            step("expert purchase") { open(Intent(main, PurchaseExpertActivity::class.java)) }
        } finally {
            if (CallBox.stateSip != CallBox.StateSip.STATE_IDLE) CallBox.hangUp()
            settle()
            services.forEach { it.destroy() }
            MediaManager.getDectoneEffect().stopProfile()
            FirebaseAuth.getInstance().signOut()
            if (sharedCaller().isInitialized) sharedCaller().release()
            settle()
            backend.stop()
        }
        if (failed.isNotEmpty()) throw AssertionError("screens that failed to open: $failed")
    }

    /** The hearing test from the empty tab (answered "heard" to the end and saved), then the profile run. */
    private fun hearingAid(main: MainActivity) = step("hearing aid") {
        tab(main, 2, shoot = false)
        val test = follow(main) { click(main, R.id.btn_hearing_test_profile_empty) } as FragmentActivity
        var presses = 0
        while (nav(test).currentDestination?.id != R.id.saveProfileFragment && presses++ < 200)
            test.findViewById<View>(R.id.btn_hear).performClick()
        settle()
        shoot(test, "hearingTest-save")
        test.findViewById<EditText>(R.id.et_profile_name).setText("My ears")
        click(test, R.id.btn_save)
        shoot(test, "hearingTest-result")
        test.finish()
        // Unpaid, with a profile saved and none running, the tab offers the promo when the backend
        // puts the app in A/B group 1.
        step("promo") {
            tab(main, 2, shoot = false)
            Thread.sleep(500)    // the tab's check asks the backend stand-in
            settle()
            if (main.findViewById<View>(R.id.btn_promo).isShown) follow(main) { click(main, R.id.btn_promo) }
            else println("promo: not offered (A/B group 0)")
        }
        pay()
        val list = main.findViewById<RecyclerView>(R.id.rv_profiles)
        await { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        shoot(main, "hearingAid-running")
    }

    private fun settings(main: MainActivity) {
        tab(main, 3, shoot = false)
        step("profiles") { click(main, R.id.layout_add_profile); shoot(main) }
        step("dectone test") { follow(main) { click(main, R.id.layout_dectone_test) } }
        step("low limits") { click(main, R.id.layout_low_limits); shoot(main); back(main); back(main) }
        step("edit profile") { click(main, R.id.iv_photo); shoot(main); back(main) }
        step("tinnitus test") { follow(main) { click(main, R.id.cl_tinnitus_mask) } }
    }

    private fun services(main: MainActivity) {
        tab(main, 4, shoot = false)
        step("subscription control") { click(main, R.id.layout_subscription); shoot(main); back(main) }
        // The expert services screen is the tab's start while an audiologist session is open.
        step("services expert") { navigate(main, R.id.servicesExpertFragment); back(main) }
        step("records") { follow(main) { click(main, R.id.layout_recorder) } }
        step("lessons") { lessons(follow(main, { it.findViewById<View>(R.id.btn_play_day) != null }) { click(main, R.id.layout_lessons) }) }
        // Opened by the recorder entry while the review is due.
        step("review") { open(Intent(main, ReviewActivity::class.java)) }
    }

    /** The expert test from the hearing-aid tab's audiologist button, the audiologist's new chat and schedule. */
    private fun expertTest(main: MainActivity) {
        tab(main, 2, shoot = false)
        val audiologist = main.findViewById<View>(R.id.btn_hearing_test_profile_empty_expert)
        await { audiologist.isShown }
        if (!audiologist.isShown) throw AssertionError("no audiologist button")
        shoot(main, "hearingAid-audiologist")
        val expert = follow(main) { audiologist.performClick() }
        // The new chat shows once its greeting is stored in Room.
        follow(expert, { it.findViewById<RecyclerView>(R.id.rv_new_chat).adapter!!.itemCount > 0 }) {
            navigate(expert, R.id.action_expertTestAloneFragment_to_newChatActivity, shoot = false)
        }
        navigate(expert, R.id.action_expertTestAloneFragment_to_expertScheduleFragment)
        book(expert)
    }

    /** The course list, a day loaded from the backend stand-in, its profile choice and sounds page. */
    private fun lessons(lessons: Activity) {
        val play = lessons.findViewById<View>(R.id.btn_play_day)
        play.performClick()
        settle()
        // The day is available once Room hands the updated days to the screen.
        val days = ViewModelProvider(lessons as FragmentActivity)[SharedViewModel::class.java].listDays
        await { days.value?.get(0)?.isAvailable == true }
        shoot(lessons, "lessons-day-loaded")
        play.performClick()
        settle()
        shoot(lessons, "lessons-choose-profile")
        tapProfile(lessons)
        shoot(lessons, "lessons-sounds")
        // Each sound lasts a second here: the day plays to its end, which opens the sound test.
        val sound = open((0 until 60).firstNotNullOfOrNull {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            generateSequence { shadowOf(lessons).nextStartedActivity }.firstOrNull { it.component!!.className.endsWith(".TestSoundActivity") }
        } ?: throw AssertionError("no sound test"))
        click(sound, R.id.btn_listen)
        shoot(sound, "soundTest-listening")
        sound.finish()
        // The list's Details opens the day shown; its close returns to the list.
        click(lessons, R.id.tv_detailed)
        shoot(lessons, "lessons-detailed-day")
        click(lessons, R.id.btn_close)
        // The course finished (all days loaded, the last complete) with the first video recorded.
        val folder = File(lessons.filesDir, "lessons/01").apply { mkdirs() }.path + "/"
        io { dao.updateListSync(dao.getAllSync().onEach { it.dataSource = it.dataSource ?: folder; if (it.numberOfDay == 9) it.progress = 85 }) }
        val video = LessonsRepository.getFileNameForVideo(10).also { File(it).writeBytes(ByteArray(16)) }
        // What the media framework reads of a 320x240 video of 10 s.
        mapOf(METADATA_KEY_VIDEO_WIDTH to "320", METADATA_KEY_VIDEO_HEIGHT to "240", METADATA_KEY_DURATION to "10000")
            .forEach { (k, v) -> ShadowMediaMetadataRetriever.addMetadata(video, k, v) }
        ShadowMediaMetadataRetriever.addFrame(video, 5_000_000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(10_000, 0))
        settle()
        lessons.findViewById<ViewPager>(R.id.view_pager_days).currentItem = 9
        settle()
        (lessons as FragmentActivity).supportFragmentManager.findFragmentById(R.id.container_fragment)!!.childFragmentManager
            .findFragmentByTag("android:switcher:${R.id.view_pager_days}:9")!!.requireView().findViewById<View>(R.id.btn_play_day).performClick()
        settle()
        tapProfile(lessons)
        click(lessons, R.id.tbtn_play_pause)
        shoot(lessons, "lessons-video-playing")
    }

    private fun tapProfile(activity: Activity) {
        val list = activity.findViewById<RecyclerView>(R.id.rv_profiles)
        await { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
    }

    /**
     * The second free day of the schedule (a day after today, whose free times all fit the grid), its
     * first free time booked, then cancelled (its reminders with it).
     */
    private fun book(expert: Activity) {
        fun free(vararg grids: Int) = grids.asSequence().flatMap { expert.findViewById<ViewGroup>(it)?.children ?: emptySequence() }
            .filter { it.visibility == View.VISIBLE && it.isClickable }
        await { free(R.id.gl_month_1, R.id.gl_month_2).count() > 1 }
        shoot(expert, "schedule-free-days")
        free(R.id.gl_month_1, R.id.gl_month_2).elementAt(1).performClick()
        await { free(R.id.gl_work_time).any() }
        shoot(expert)
        free(R.id.gl_work_time).first().performClick()
        settle()
        shoot(expert)
        click(expert, R.id.btn_ok)
        await { current(expert)?.javaClass?.simpleName == "ExpertAppointmentCurrentFragment" }
        shoot(expert, "schedule-booked")
        click(expert, R.id.tv_cancel)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /** The calls tab's registration screen, registration by phone, then the calls, chats and contacts. */
    private fun callsAndChats(main: MainActivity) = step("calls and chats") {
        tab(main, 0)
        main.findViewById<EditText>(R.id.et_phone_number).setText("2025550143")
        click(main, R.id.tv_toolbar_phone_done)
        ShadowDialog.getLatestDialog()!!.findViewById<TextView>(R.id.tv_ad_ok).performClick()
        settle()
        val code = PhoneAuthProvider.getLastSentCode()
        listOf(R.id.et_verification_code_1, R.id.et_verification_code_2, R.id.et_verification_code_3,
            R.id.et_verification_code_4, R.id.et_verification_code_5, R.id.et_verification_code_6)
            .forEachIndexed { i, id -> main.findViewById<EditText>(id).setText(code.substring(i, i + 1)) }
        await { current(main)?.javaClass?.simpleName == "CallsEmptyFragment" && sharedCaller().isInitialized }
        shoot(main)
        tab(main, 1)
        follow(main) { click(main, R.id.iv_toolbar_chat) }
    }

    /**
     * A call out as the app's call buttons make it, answered, recorded, hung up; a call in (the caller stand-in rings
     * one's own number) on a locked phone, answered, hung up. Then the calls list, buddy info, and the recording.
     */
    private fun calls(main: MainActivity) = step("calls") {
        val keyguard = shadowOf(main.getSystemService(KeyguardManager::class.java)).apply { setKeyguardLocked(true) }
        CallBox.makeCall(ContactLocal("Bob", bob, ""))
        val out = open(shadowOf(callService()).nextStartedActivity)
        sharedCaller().answer("sip:$bob@$SIP_DOMAIN")    // the far end answers
        settle()
        click(out, R.id.iv_recorder)
        Thread.sleep(1100)    // a second of talk, recorded by the stand-in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))    // the talk timer ticks
        shoot(out, "call-out-recording")
        click(out, R.id.iv_hang_up)
        await { out.isFinishing }
        CallBox.makeCall(ContactLocal("Me", FirebaseAuth.getInstance().currentUser!!.phoneNumber!!, ""))
        val incoming = open(shadowOf(shadowOf(callService()).lastForegroundNotification.fullScreenIntent).savedIntent)
        click(incoming, R.id.iv_accept)
        shoot(incoming, "call-in-answered")
        click(incoming, R.id.iv_hang_up)
        await { incoming.isFinishing }
        keyguard.setKeyguardLocked(false)

        tab(main, 0, shoot = false)
        await { current(main)?.javaClass?.simpleName == "CallsExistFragment" }
        shoot(main, "calls-list")
        main.findViewById<RecyclerView>(R.id.rv_calls).findViewHolderForAdapterPosition(1)!!.itemView.performClick()    // row 0 is the date
        settle()
        shoot(main)
        click(main, R.id.tv_edit)
        shoot(main, "buddyInfo-edit")
        back(main)
        // The media framework reads the recording's length from its 16 kHz mono WAV (each answered call has a file).
        val record = File(RecordsRepo.INSTANCE.recordsDirPath).listFiles()!!.maxByOrNull { it.length() }!!
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(record.path), METADATA_KEY_DURATION, "${(record.length() - 44) / 32}")
        val records = follow(main) { tab(main, 4, shoot = false); click(main, R.id.layout_recorder) }
        val row = records.findViewById<RecyclerView>(R.id.rv_records).findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.iv_play_pause).performClick()
        settle()
        shoot(records, "records-playing")
        row.findViewById<View>(R.id.iv_file_upload).performClick()
        println("share: ${shadowOf(records).nextStartedActivity}")
        row.findViewById<View>(R.id.iv_delete).performClick()
        settle()
        shoot(records, "records-deleted")
    }

    /** The service CallBox starts for a call, run as the system would. */
    private fun callService(): CallerService {
        var intent: Intent? = null
        await { intent = intent ?: generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .firstOrNull { it.component?.className == CallerService::class.java.name }; intent != null }
        return Robolectric.buildService(CallerService::class.java, intent).create().startCommand(0, 1).also { services += it }.get()
    }

    /** A chat with another user, opened as a contact opens it, a message sent. */
    private fun chat(main: MainActivity) {
        // Bob registered on his phone: his user document, as FirebaseManager.createNewUser writes it.
        FirebaseFirestore.getInstance().collection("Users").document("bob").set(User("bob", true, System.currentTimeMillis(), bob))
        val chat = open(Intent(main, ChatKitActivity::class.java)
            .putExtra(ChatKitActivity.KEY_CHAT, Gson().toJson(Chat(targetnumber = bob, targetname = "Bob"))))
        chat.findViewById<EditText>(R.id.et_message).setText("Hello Bob")
        click(chat, R.id.iv_chat_send)
        await { chat.findViewById<RecyclerView>(R.id.chatKit_messagesList).adapter!!.itemCount > 0 }
        shoot(chat, "chat-sent")
    }

    /** Runs [block] as one step of the walk: a failure is printed and kept, and the walk goes on. */
    private fun step(name: String, block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            println("FAILED $name: $e")
            e.printStackTrace(System.out)
            failed += name
        }
    }

    private fun pay() {
        setPaid()
        settle()
    }

    /** Selects a tab as a tap on the bottom menu does. */
    private fun tab(main: MainActivity, position: Int, shoot: Boolean = true) {
        main.findViewById<BottomMenuView>(R.id.bottom_menu).setPosition(position)
        settle()
        if (shoot) shoot(main, "tab$position")
    }

    /** Opens an activity from its intent as the system does, and shoots it once [ready]. */
    private fun open(intent: Intent, ready: (Activity) -> Boolean = { true }): Activity {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        settle()
        await { ready(activity) }
        show(activity)
        return activity
    }

    /** Does [action] on [from] and opens the activity it starts. */
    private fun follow(from: Activity, ready: (Activity) -> Boolean = { true }, action: () -> Unit): Activity {
        action()
        return open(shadowOf(from).nextStartedActivity ?: throw AssertionError("no activity started"), ready)
    }

    private fun nav(activity: Activity): NavController =
        ((activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    private fun current(activity: Activity): Fragment? =
        ((activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)
            ?.childFragmentManager?.primaryNavigationFragment

    /** Navigates the activity's NavController as the code does, and shoots the screen reached. */
    private fun navigate(activity: Activity, id: Int, args: Bundle? = null, shoot: Boolean = true) {
        nav(activity).navigate(id, args)
        settle()
        if (shoot) shoot(activity)
    }

    private fun back(activity: Activity) {
        nav(activity).popBackStack()
        settle()
    }

    /** Clicks a view of the screen shown (the current fragment's, else the activity's). */
    private fun click(activity: Activity, id: Int) {
        val root = current(activity)?.view ?: activity.window.decorView
        (root.findViewById<View>(id) ?: throw AssertionError("no view ${activity.resources.getResourceEntryName(id)}")).performClick()
        settle()
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            settle()
            Thread.sleep(50)
        }
    }


    private fun waitForNext(activity: Activity): Intent? {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            settle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            if (activity.isFinishing) return null
            Thread.sleep(100)
        }
        return null
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    private fun show(activity: Activity) = shoot(activity, activity.javaClass.simpleName)

    private fun shoot(activity: Activity, name: String = current(activity)?.javaClass?.simpleName ?: activity.javaClass.simpleName) {
        println("screen: $name")
        val root = activity.window.decorView
        if (root.width == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(screens, "%02d-%s.png".format(++shot, name)).outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
