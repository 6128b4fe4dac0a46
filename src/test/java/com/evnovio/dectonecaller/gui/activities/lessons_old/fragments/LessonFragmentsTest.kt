/*
 * Drives the lesson fragments inside LessonsActivity: the ViewPager of day pages, the detail list,
 * the profile choosers, sound and video playback, and the settings menu. All of them share the
 * activity's SharedViewModel and its audioEffects. Each test seeds stored days, progress and the
 * profile through LessonsApp.openLessons, then clicks views and reads which fragment the container
 * shows. A day unlocks only when the one before is complete, a profile is needed before a day
 * opens, and a headset before its sounds play.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.fragments

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager.widget.ViewPager
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.lessons_old.*
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.LessonsRepository
import com.evnovio.dectonecaller.gui.activities.lessons_old.viewPager.VideoCourseSettings
import com.evnovio.dectonecaller.gui.customViews.CircularSeekBar
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LessonFragmentsTest {
    @get:Rule val app = LessonsApp()

    @Test
    fun theCourseListsTheStoredDaysLocksADayUntilThePreviousIsCompleteAndDetailsTheDayShown() {
        // Day 1 (60 sounds) is complete, day 2 (75 sounds) is at sound 37 of 0..74.
        val a = app.openLessons(loaded = setOf(1, 2), progress = mapOf(1 to 59, 2 to 37))
        // The list is the first fragment shown.
        assertEquals(ListDaysFragment::class.java, shown(a))
        val pager = a.findViewById<ViewPager>(R.id.view_pager_days)
        assertEquals(12, pager.adapter!!.count) // nine sound days, three videos
        // String resources are looked up by name at run time, so the test follows the strings
        // file.
        assertEquals(string(a, "d01_title"), text(a, R.id.tv_day_title, page(a, 0)))
        // Two steps move the pager from page 0 to page 2, day 3, which is locked because day 2 is
        // incomplete.
        click(a, R.id.btn_next_day)
        click(a, R.id.btn_next_day)
        assertEquals(a.getString(R.string.tv_day_not_complete), text(a, R.id.tv_progress, page(a, 2)))
        // A locked day hides its play button, and its progress view shows the lock text instead.
        assertEquals(View.INVISIBLE, page(a, 2).findViewById<View>(R.id.btn_play_day).visibility)

        click(a, R.id.btn_prev_day)
        assertEquals(string(a, "d02_title"), text(a, R.id.tv_day_title, page(a, 1)))
        assertEquals(a.getString(R.string.tv_day_detailed), text(a, R.id.tv_detailed))
        // The detail list replaces the day list in the container, and btn_close brings the list
        // back.
        click(a, R.id.tv_detailed)
        val sounds = a.findViewById<ListView>(R.id.lv_sounds).adapter
        assertEquals(75, sounds.count)
        // Entries are numbered from 1 even though sounds are indexed from 0, and day 2's list
        // carries on where day 1's ended.
        assertEquals("1. " + string(a, "l01_s05"), sounds.getItem(0)) // day 2 starts with step 5
        click(a, R.id.btn_close)
        assertEquals(ListDaysFragment::class.java, shown(a))

        // Day 2 is unlocked because day 1 at 59 is complete.
        click(a, R.id.btn_play_day, page(a, 1))
        assertEquals(ChooseProfileFragment::class.java, shown(a))
        assertEquals(50, a.findViewById<ProgressBar>(R.id.progress_day).progress) // 37 of 74 steps
    }

    @Test
    fun theTappedProfilePlaysTheDayWithAHeadsetAndOnlyWarnsWithoutOne() {
        // Unplugged, so tapping a profile must be refused.
        headset(false)
        val a = app.openLessons(loaded = setOf(1))
        click(a, R.id.btn_play_day, page(a, 0))
        // The chooser shows the day's description before any profile is tapped.
        assertEquals(string(a, "d01_description"), text(a, R.id.tv_day_description))
        tapProfile(a)
        val warning = ShadowDialog.getLatestDialog()!!
        assertEquals(a.getString(R.string.ad_missing_headset), warning.findViewById<TextView>(android.R.id.message).text.toString())
        // The warning leaves the chooser in place, and nothing plays.
        assertEquals(ChooseProfileFragment::class.java, shown(a))
        warning.dismiss()

        headset(true)
        tapProfile(a)
        assertEquals(PlaySoundsFragment::class.java, shown(a))
        // "Mine" is the profile openLessons inserts.
        assertEquals("Mine", model(a).chosenProfile!!.name)
    }

    @Test
    fun withoutASavedProfileADayDoesNotOpen() {
        val a = app.openLessons(loaded = setOf(1), profile = false)
        click(a, R.id.btn_play_day, page(a, 0))
        // The toast alone answers the tap, and the list stays.
        assertEquals(a.getString(R.string.toast_no_save_profiles), ShadowToast.getTextOfLatestToast())
        assertEquals(ListDaysFragment::class.java, shown(a))
    }

    @Test
    fun nextAndPreviousStepThroughTheDaysSoundsAndTheControlsSwitchPlaybackAndEffects() {
        headset(true)
        val a = app.openLessons(loaded = setOf(1))
        playDay(a, 0)
        assertEquals(PlaySoundsFragment::class.java, shown(a))
        assertEquals(string(a, "l01_s01"), text(a, R.id.tv_sound_title))
        click(a, R.id.btn_next_sound)
        assertEquals(string(a, "l01_s02"), text(a, R.id.tv_sound_title))
        // The furthest sound is stored off the main thread, so the test polls Room.
        await("progress stored") { day(1).progress == 1 }
        click(a, R.id.btn_prev_sound)
        assertEquals(string(a, "l01_s01"), text(a, R.id.tv_sound_title))

        val playing = a.findViewById<ToggleButton>(R.id.tbtn_play_pause)
        // Playback starts as soon as the day opens, and the toggle mirrors isPlayPause in both
        // directions.
        assertTrue(playing.isChecked && model(a).isPlayPause)
        playing.performClick()
        assertFalse(playing.isChecked || model(a).isPlayPause)
        playing.performClick()
        assertTrue(playing.isChecked && model(a).isPlayPause)

        val effects = model(a).audioEffects
        val denoiser = effects.isDenoiserFlag
        click(a, R.id.iv_denoiser)
        assertEquals(!denoiser, effects.isDenoiserFlag)
        // Super boost switches the formula to 6, and a second tap returns it to 4.
        click(a, R.id.iv_super_boost)
        assertEquals(6, effects.formulaNDK)
        click(a, R.id.iv_super_boost)
        assertEquals(4, effects.formulaNDK)
        val dial = a.findViewById<CircularSeekBar>(R.id.csb_mic)
        // Laid out by hand, 400 wide and 220 high, so the touch has bounds to map to a value.
        dial.layout(0, 0, 400, 220)
        // x 200 is the middle of the 400 px width, and y 0 is the top edge.
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200f, 0f, 0)) // straight up: half
        assertEquals(0.5, effects.outputGainNDK, 0.01)
        assertEquals(1, day(1).progress) // stepping back keeps the furthest sound
    }

    @Test
    fun theSettingsMenuSwitchesTheLessonsEffectsAndHomeReturnsToTheDay() {
        // No headset is set, since the day is only opened to its chooser and not played.
        val a = app.openLessons(loaded = setOf(1))
        click(a, R.id.btn_play_day, page(a, 0))
        click(a, R.id.rbtn_menu_settings)
        assertEquals(SettingsLessonsFragment::class.java, shown(a))
        fun switch(id: Int) = a.findViewById<SwitchCompat>(id)
        val effects = model(a).audioEffects
        assertTrue(switch(R.id.switch_petralex).isChecked) // the lessons play with formula 4
        switch(R.id.switch_pogo).performClick()
        // Pogo replaces formula 4 with 3 and clears the Petralex switch, so only one of the two is
        // on.
        assertEquals(3, effects.formulaNDK)
        assertFalse(switch(R.id.switch_petralex).isChecked)
        switch(R.id.switch_pogo).performClick()
        assertTrue(switch(R.id.switch_pogo).isChecked) // one formula always stays on
        val noise = effects.isDenoiserFlag
        switch(R.id.switch_noise_suppression).performClick()
        assertEquals(!noise, effects.isDenoiserFlag)
        // The noise seek bar follows the switch and is enabled only while the denoiser is on.
        assertEquals(!noise, a.findViewById<View>(R.id.sb_noise_suppression).isEnabled)
        click(a, R.id.btn_close)
        // Close returns to the chooser the settings were opened from and re-checks the home menu
        // button.
        assertEquals(ChooseProfileFragment::class.java, shown(a))
        assertTrue(a.findViewById<RadioButton>(R.id.rbtn_menu_home).isChecked)
    }

    @Test
    fun theFinishedCourseOpensTheFirstVideoWhichPlaysTheRecordedFileToItsEndAndOpensTheNextVideo() {
        // The video recorded for the first video page (page 9), with what the thumbnail reads of it.
        val video = LessonsRepository.getFileNameForVideo(10)
        // Sixteen zero bytes give the file a size; what is read from it comes from the metadata
        // registered below.
        File(video).writeBytes(ByteArray(16))
        mapOf(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "320", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "240",
            MediaMetadataRetriever.METADATA_KEY_DURATION to "10000").forEach { (k, v) -> ShadowMediaMetadataRetriever.addMetadata(video, k, v) }
        // The frame is registered at 5 000 000 µs, which is 5 s, midway through the 10 s duration.
        ShadowMediaMetadataRetriever.addFrame(video, 5_000_000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888))
        val a = app.openLessons(loaded = (1..9).toSet(), progress = mapOf(9 to 85)) // the last day is complete
        // Page 9 is the first video day, open because day 9 at 85 is complete.
        a.findViewById<ViewPager>(R.id.view_pager_days).currentItem = 9
        idle()
        assertEquals(string(a, "d101_title"), text(a, R.id.tv_day_title, page(a, 9)))
        click(a, R.id.btn_play_day, page(a, 9))
        assertEquals(ChooseVideoProfileFragment::class.java, shown(a))

        tapProfile(a)
        assertEquals(PlayVideoFragment::class.java, shown(a))
        assertNotNull(a.findViewById<PlayerView>(R.id.player_view).player)
        assertEquals(string(a, "vl01_s01"), text(a, R.id.text_hint))
        // The next video day already reports as available while this one is open.
        assertTrue(VideoCourseSettings.getInstance().isVideoDayAvailable(2))
        click(a, R.id.tbtn_play_pause)
        assertTrue(model(a).isPlayPause)
        // 11 s of virtual time passes the 10 s video, and its end returns to the video chooser.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(ChooseVideoProfileFragment::class.java, shown(a))
    }

    @Test
    fun aRecordedVideoWhoseFrameCannotBeReadStillOpensTheVideoDay() {
        // A recorded file for the first video page (page 9) with nothing the thumbnail can read.
        File(LessonsRepository.getFileNameForVideo(10)).writeBytes(ByteArray(16))
        // No metadata or frame is registered for the file this time.
        val a = app.openLessons(loaded = (1..9).toSet(), progress = mapOf(9 to 85))
        a.findViewById<ViewPager>(R.id.view_pager_days).currentItem = 9
        idle()
        click(a, R.id.btn_play_day, page(a, 9))
        // An unreadable frame must not keep the video day from opening.
        assertEquals(ChooseVideoProfileFragment::class.java, shown(a))
    }

    @Test
    fun dayPagesRestoredAfterRotationKeepTheirDayAndPlayIt() {
        val a = app.openLessons(loaded = (1..9).toSet(), progress = mapOf(9 to 85))
        a.findViewById<ViewPager>(R.id.view_pager_days).currentItem = 8 // the last sound day, the first video beside it
        idle()
        click(a, R.id.tv_detailed) // the list and its pages stay on the back stack
        // b is a new activity; a is destroyed and is not used after this.
        val b = app.recreate(a)
        // Back pops the detail list, so the list and its pages come from restored state, not from
        // a fresh setup.
        b.onBackPressed()
        idle()
        // The restored page 9 still carries the first video day rather than being rebound to
        // another day.
        assertEquals(string(b, "d101_title"), text(b, R.id.tv_day_title, page(b, 9)))
        click(b, R.id.btn_play_day, page(b, 8))
        // Page 8 still plays day 9 through the sound-day chooser.
        assertEquals(ChooseProfileFragment::class.java, shown(b))
    }
}
