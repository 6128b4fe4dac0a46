/*
 * Drives the app's review prompt under Robolectric against a local backend. Each test sets the
 * remote review mode, opens the main screen, switches to the services tab and taps its recorder
 * row, then runs the ReviewActivity that the tap starts. The backend hands out numbered review
 * texts, and the tests check which text it gives next after one is approved or left unanswered.
 * start saves an empty Subscription before each test. stop sets the mode back to 0 before the
 * backend stops, so the next test in this JVM begins with no review prompt.
 */
package com.evnovio.dectonecaller.gui.activities.review

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.awaitMain
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.billing.Subscription
import com.evnovio.dectonecaller.server.Server
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mad.bottommenuview.BottomMenuView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReviewTest {
    /**
     * Started fresh for each test and stopped in stop; the review texts and the Server calls go to
     * it.
     */
    private lateinit var backend: BackendServer
    /**
     * A getter, so each use asks FirebaseRemoteConfig.getInstance() again instead of holding one
     * instance.
     */
    private val config get() = FirebaseRemoteConfig.getInstance()

    @Before
    fun start() {
        backend = startLocalBackend()
        // Saves a default Subscription before each test, so the services tab and its rows start
        // from the same billing state.
        ExtApplication.billingRepository.subscriptionSaveUpdate(Subscription())
    }

    @After
    fun stop() {
        // Cleared before the backend stops, so a later test in this JVM does not start with a
        // review mode still set.
        reviewMode(0)
        backend.stop()
    }

    /**
     * Stands in for the remote config server: the review mode the app reads. The defaults the app
     * set at its start may land later, so they are set until they hold.
     */
    private fun reviewMode(mode: Long) = repeat(5) {
        // Each of the five rounds sets the default again, so a late default written by the app's
        // own start gets overwritten.
        config.setDefaultsAsync(mapOf("AppReviewMode" to mode))
        // takeIf gives null until getLong reads back the wanted mode; the !! fails the test if
        // awaitMain ends without that value.
        awaitMain { config.getLong("AppReviewMode").takeIf { it == mode } }!!
        Thread.sleep(100)
    }

    /** The services tab's recorder row, which asks for a review first while a review mode is set. */
    private fun reviewFromServices(): ActivityController<ReviewActivity> {
        // setup() takes the activity through create, start and resume; the 600 ms of looper time
        // then lets posts delayed at start run.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // Selects the services tab; the idle() after it lets the switch finish before any of its
        // views are read.
        main.findViewById<BottomMenuView>(R.id.bottom_menu).setPosition(4)
        shadowOf(Looper.getMainLooper()).idle()
        // The prompt must be visible before the tap, so a failure points at the review mode and
        // not at the click.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.layout_review).visibility)
        main.findViewById<View>(R.id.layout_recorder).performClick()
        // Drains started intents one by one until ReviewActivity's; generateSequence ends at null,
        // so first() throws if no such intent was started.
        val started = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == ReviewActivity::class.java.name }
        // The intent MainActivity sent is reused, so the review screen gets the same extras it
        // would get in the app.
        return Robolectric.buildActivity(ReviewActivity::class.java, started).setup()
    }

    @Test
    fun reviewTextFromTheServerIsCopiedAndItsApprovalSentBack() {
        // In this test, mode 3 makes the screen show a review text fetched from the server.
        reviewMode(3)
        val activity = reviewFromServices().get()
        // The ?. chain covers a view that is not inflated yet; empty text counts as not loaded and
        // the wait goes on.
        val text = awaitMain {
            activity.findViewById<TextView>(R.id.tv_review)?.text?.toString()?.takeIf { it.isNotEmpty() }
        }!!
        assertTrue(text.startsWith("Review text 1"))
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
        // The shown text must also be the first item of the primary clip, word for word.
        assertEquals(text, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Asks for another text; the wait ends once tv_review differs from the first one.
        activity.findViewById<View>(R.id.btn_create_new).performClick()
        val other = awaitMain { activity.findViewById<TextView>(R.id.tv_review).text.toString().takeIf { it != text } }!!
        assertTrue(other.startsWith("Review text 2"))

        // Leaving a review must finish the screen and start an activity in the store's package.
        activity.findViewById<View>(R.id.btn_leave_review).performClick()
        awaitMain { activity.takeIf { it.isFinishing } }!!
        val store = shadowOf(activity).nextStartedActivity
        assertEquals("com.android.vending", store.`package`)
        // Approved, the second text is not handed out again: the next free one after it is.
        assertEquals(3, runBlocking { Server.getReviewFromServer() }!!.id)
    }

    @Test
    fun aReviewTextLeftWithoutAnAnswerIsHandedBackWhenTheScreenIsDestroyed() {
        // Same opening as the approval test: mode 3 and the first text on screen.
        reviewMode(3)
        val screen = reviewFromServices()
        val text = awaitMain {
            screen.get().findViewById<TextView>(R.id.tv_review)?.text?.toString()?.takeIf { it.isNotEmpty() }
        }!!
        assertTrue(text.startsWith("Review text 1"))
        // Walks the lifecycle down as the system would, so the screen's destroy handling runs and
        // gives the text back.
        screen.pause().stop().destroy()
        // Texts 2 and 3 are handed out first; text 1 comes round again once it is free.
        assertEquals(1, awaitMain { runBlocking { Server.getReviewFromServer() }?.id?.takeIf { it == 1 } })
    }

    @Test
    fun upToThreeStarsPrepareAMailAndMoreOpenTheStore() {
        // In this test, mode 2 makes the screen offer star ratings instead of a text.
        reviewMode(2)
        // Checks both sides of the boundary: a 3-star tap must prepare a mail and a 4-star tap
        // must open the store.
        for ((star, rate) in listOf(R.id.iv_start_3 to 3, R.id.iv_start_4 to 4)) {
            // Asked again: a tapped star clears the flag that offers the review.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SP_RA_NEED", true).commit()
            // A fresh main screen and review screen for each star, since the previous tap finished
            // its activity.
            val activity = reviewFromServices().get()
            activity.findViewById<View>(star).performClick()
            // 300 ms of looper time lets a delayed finish and the next start run before they are
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            assertTrue(activity.isFinishing)
            val started = shadowOf(activity).nextStartedActivity
            if (rate > 3) assertEquals("com.android.vending", started.`package`)
            else {
                // For 3 stars, the started intent is a chooser that wraps the mail intent.
                assertEquals(Intent.ACTION_CHOOSER, started.action)
                val mail = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                // The mail body starts with the rating, "rate = 3" here.
                assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("rate = 3"))
            }
        }
    }
}
