/*
 * Follows a lesson day from the end of its last sound into TestSoundActivity, whose intent carries
 * four sound paths from the day's folder. Every MediaPlayer the test activity creates is captured
 * through ShadowMediaPlayer's create listener. The source of the newest player tells which sound
 * Listen played. The picture at that index is then expected to be judged right and its neighbour
 * wrong.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.lessons_old.fragments.ListDaysFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TestSoundActivityTest {
    @get:Rule val app = LessonsApp()

    @Test
    fun theEndOfADaysLastSoundOpensTheSoundTestWhichJudgesThePictureChosenForTheSoundHeard() {
        headset(true)
        val a = app.openLessons(loaded = setOf(1), progress = mapOf(1 to 58)) // resumes at the last sound
        playDay(a, 0)
        assertEquals(59, model(a).currentSoundIndex.value)
        // On the last sound the next button is hidden.
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.btn_next_sound).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)) // the sound ends, the playlist wraps
        assertEquals(ListDaysFragment::class.java, shown(a))
        assertEquals(1, model(a).currentDayIndex)
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(TestSoundActivity::class.java.name, intent.component?.className)
        val sounds = intent.getStringArrayListExtra("sound_path")!!
        assertEquals(4, sounds.toSet().size)
        assertTrue(sounds.all { it.startsWith(day(1).dataSource!!) && it.endsWith(".mp3") })

        val players = mutableListOf<ShadowMediaPlayer>()
        // Registered before the activity starts, so its players are captured from the first one
        // on.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val test = app.start(TestSoundActivity::class.java, intent)
        val pictures = listOf(R.id.iv_tl, R.id.iv_tr, R.id.iv_bl, R.id.iv_br).map { test.findViewById<ImageView>(it) }
        pictures[0].performClick()
        click(test, R.id.btn_check)
        // A tap before anything is heard leaves the picture unselected at alpha 0.6, and check
        // opens no dialog.
        assertEquals(0.6f, pictures[0].alpha) // nothing heard yet: no choice, nothing to check
        assertNull(ShadowDialog.getLatestDialog())

        click(test, R.id.btn_listen)
        // Compared as DataSource rather than as strings, since that is the form the shadow keeps
        // its source in.
        val heard = sounds.indexOfFirst { DataSource.toDataSource(it) == players.last().dataSource }
        assertTrue(heard >= 0)
        fun check(picture: Int): String {
            pictures[picture].performClick()
            assertEquals(1f, pictures[picture].alpha)
            click(test, R.id.btn_check)
            return (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(R.id.alertTitle)!!.text.toString()
        }
        // Picture i stands for sound i here. (heard + 1) % 4 is always another picture; for
        // example, heard 3 gives picture 0.
        assertEquals(test.getString(R.string.ad_lessons_test_sound_bad), check((heard + 1) % 4))
        // Dismissed so that getLatestDialog next returns the dialog of the second check.
        ShadowDialog.getLatestDialog().dismiss()
        assertEquals(test.getString(R.string.ad_lessons_test_sound_good), check(heard))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The positive button of the right answer's dialog finishes the activity.
        assertTrue(test.isFinishing)
    }
}
