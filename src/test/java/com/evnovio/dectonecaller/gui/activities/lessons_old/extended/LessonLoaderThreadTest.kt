/*
 * Exercises LessonsRepository's lesson download. A play tap on a day without files fetches the
 * lesson archive from the local backend, shows progress on the day page, unpacks it into
 * lessons/01 and records the folder on the days it serves. Failures, whether a lesson the server
 * lacks or a stopped server, must reach LessonsRepositoryResult.onError and leave Room untouched.
 * unZip is checked on its own with a hand-built archive.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.extended

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.lessons_old.*
import com.evnovio.dectonecaller.gui.activities.lessons_old.fragments.ChooseProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LessonLoaderThreadTest {
    @get:Rule val app = LessonsApp()

    @Test
    fun aDayNotLoadedIsFetchedFromTheLessonsServerWithItsProgressShownAndItsFilesStored() {
        // No day has files, so the play tap starts a download instead of opening the profile
        // chooser.
        val a = app.openLessons()
        val play = page(a, 0).findViewById<View>(R.id.btn_play_day)
        val percent = page(a, 0).findViewById<TextView>(R.id.tv_progress)
        play.performClick()
        // isLoading is set at once, before the loader's first post.
        assertTrue(model(a).isLoading)
        assertEquals(View.INVISIBLE, play.visibility)
        // The loader's thread posts its progress; the main looper shows it message by message.
        val seen = mutableListOf(percent.text.toString())
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 15_000
        while (play.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            // runOneTask, unlike idle, stops after each message, so every percentage can be read
            // before the next one replaces it.
            if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
            // Only changes are recorded, so repeats of one value count once.
            if (percent.visibility == View.VISIBLE && seen.last() != percent.text.toString()) seen += percent.text.toString()
        }
        // The seen list doubles as the failure message. More than three values shows progress was
        // posted in steps, not just at the start and the end.
        assertTrue(seen.toString(), seen.first() == "0%" && seen.size > 3 && seen.last() == "100%")
        assertFalse(model(a).isLoading)

        // Lesson 1 serves days 1 to 3; its archive is unpacked into lessons/01 and then deleted.
        val folder = day(1).dataSource!!
        assertTrue(folder, folder.endsWith("lessons" + File.separator + "01" + File.separator))
        assertEquals(folder, day(3).dataSource)
        assertNull(day(4).dataSource)
        assertTrue(File(folder + "step_60.mp3").length() > 0 && File(folder + "step_60.png").length() > 0)
        assertFalse(File(folder + "tempLesson.zip").exists())
        // The day list is re-read after the load, so availability can lag the stored folder.
        await("day 1 read again") { model(a).listDays.value!![0].isAvailable }
        click(a, R.id.btn_play_day, page(a, 0))
        // A day with files opens the profile chooser rather than downloading again.
        assertEquals(ChooseProfileFragment::class.java, shown(a))
    }

    @Test
    fun aLessonFileTheServerLacksOrAServerOutOfReachEndsTheLoadWithTheServerErrorAndStoresNothing() {
        val a = app.openLessons()
        // Past the ninth day there is no lesson: its archive is missing on the server.
        val results = LinkedBlockingQueue<Int>()
        LessonsRepository.loadLesson(10, object : LessonsRepository.LessonsRepositoryResult {
            // Success also ends the poll below, recording 0.
            override fun onSuccess() { results.add(0) }
            override fun onProgress(progress: Int) {}
            override fun onError(code: Int) { results.add(code) }
        })
        // poll returns null after 15 s without a callback, which fails the assertion as well.
        assertEquals(LessonsRepository.ERROR_SERVER_TROUBLE, results.poll(15, TimeUnit.SECONDS))

        // The stopped server stands for one out of reach. The rule's after then has nothing left
        // to stop, since stopBackend nulled it.
        app.stopBackend()
        val play = page(a, 0).findViewById<View>(R.id.btn_play_day)
        play.performClick()
        await("load ended") { play.visibility == View.VISIBLE }
        assertEquals(a.getString(R.string.toast_loading_filed_server), ShadowToast.getTextOfLatestToast())
        assertFalse(model(a).isLoading)
        // Day 1's folder stays unset after the failed load.
        assertNull(day(1).dataSource)
    }

    @Test
    fun aLessonArchiveWithFoldersIsUnpackedWithItsFolders() {
        // Cleared first, so files from an earlier download cannot pass the size checks.
        val dir = File(LessonsRepository.getLessonsPath(), "01").apply { deleteRecursively(); mkdirs() }
        val zip = File(dir, "tempLesson.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            out.putNextEntry(ZipEntry("img/")); out.closeEntry()
            out.putNextEntry(ZipEntry("img/step_01.png")); out.write(byteArrayOf(1, 2, 3)); out.closeEntry()
            // sounds/ has no directory entry of its own, so unZip must create a file's parent
            // folders itself.
            out.putNextEntry(ZipEntry("sounds/step_01.mp3")); out.write(byteArrayOf(4, 5)); out.closeEntry()
        }
        assertTrue(LessonsRepository.unZip(zip, dir))
        // The sizes match the 3 and 2 bytes written, so the contents are copied, not just the
        // names.
        assertEquals(3L, File(dir, "img/step_01.png").length())
        assertEquals(2L, File(dir, "sounds/step_01.mp3").length())
    }
}
