/*
 * Plays lesson days through the activity-scoped SharedViewModel. The tests check how reaching a
 * day's last sound, by the next button or by playback ending, stores the day's progress in Room,
 * marks it complete, unlocks the following day and opens the sound test. Each test seeds days and
 * progress through openLessons and plugs in a headset, so that a tapped profile starts playback.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old

import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.lessons_old.fragments.ListDaysFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SharedViewModelTest {
    @get:Rule val app = LessonsApp()

    @Test
    fun reachingTheLastSoundCompletesTheDayInRoomUnlocksTheNextDayAndACompleteDayStartsOver() {
        headset(true)
        // Day 1 has 60 sounds, 0..59, so progress 57 resumes at 58 and one next reaches 59, the
        // last.
        val a = app.openLessons(loaded = setOf(1, 2), progress = mapOf(1 to 57))
        playDay(a, 0)
        assertEquals(58, model(a).currentSoundIndex.value) // resumes after the furthest sound
        click(a, R.id.btn_next_sound)
        await("day 1 complete") { day(1).progress == 59 && model(a).listDays.value!![0].isCompleteDay() }

        click(a, R.id.btn_close)
        assertEquals(ListDaysFragment::class.java, shown(a))
        // Day 2 has files and day 1 is now complete, so its page shows the play button and hides
        // the lock text.
        click(a, R.id.btn_next_day)
        assertEquals(View.VISIBLE, page(a, 1).findViewById<View>(R.id.btn_play_day).visibility)
        assertEquals(View.INVISIBLE, page(a, 1).findViewById<View>(R.id.tv_progress).visibility)

        click(a, R.id.btn_prev_day)
        // Playing a complete day again starts at its first sound, while its stored progress stays
        // 59.
        playDay(a, 0)
        assertEquals(0, model(a).currentSoundIndex.value)
        assertEquals(string(a, "l01_s01"), text(a, R.id.tv_sound_title))
        assertEquals(59, day(1).progress)
    }

    @Test
    fun playingTheLastDayToItsEndEndsTheCourseOnItWithTheSoundTest() {
        headset(true)
        // Day 8 at 85 leaves day 9 unlocked. Day 9 at 83 resumes at 84, and one next reaches 85,
        // its last sound.
        val a = app.openLessons(loaded = (1..9).toSet(), progress = mapOf(8 to 85, 9 to 83))
        val pager = a.findViewById<ViewPager>(R.id.view_pager_days)
        // Moving the pager first makes it create page 8, which page() needs.
        pager.currentItem = 8
        idle()
        playDay(a, 8)
        click(a, R.id.btn_next_sound) // day 9's last sound, which plays to its end
        // 11 s of virtual time passes the 10 s media duration set in openLessons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        await("day 9 complete") { day(9).progress == 85 && model(a).listDays.value!![8].isCompleteDay() }
        assertEquals(ListDaysFragment::class.java, shown(a))
        // The list comes back on the day just finished rather than on another page.
        assertEquals(8, pager.currentItem)
        assertEquals(TestSoundActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    @Test
    fun nextOnTheDaysLastSoundEndsTheDay() {
        headset(true)
        // 58 resumes on 59, day 1's last sound, so next has no further sound to go to.
        val a = app.openLessons(loaded = setOf(1), progress = mapOf(1 to 58))
        playDay(a, 0)
        assertEquals(59, model(a).currentSoundIndex.value)
        click(a, R.id.btn_next_sound) // wraps to the first sound: the day ends and its player is released
        assertEquals(ListDaysFragment::class.java, shown(a))
        assertEquals(TestSoundActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    @Test
    fun aDayResumedOnItsLastSoundAndPlayedToItsEndIsCompleteAndUnlocksTheNextDay() {
        headset(true)
        val a = app.openLessons(loaded = setOf(1, 2), progress = mapOf(1 to 58))
        playDay(a, 0)
        assertEquals(59, model(a).currentSoundIndex.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)) // the last sound plays to its end
        // Progress 59 is stored without any next tap: playback ending alone completes the day.
        await("day 1 complete") { day(1).progress == 59 && model(a).listDays.value!![0].isCompleteDay() }
        assertEquals(ListDaysFragment::class.java, shown(a))
        assertEquals(View.VISIBLE, page(a, 1).findViewById<View>(R.id.btn_play_day).visibility)
        assertEquals(View.INVISIBLE, page(a, 1).findViewById<View>(R.id.tv_progress).visibility)
    }
}
