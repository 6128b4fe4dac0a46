/*
 * Drives the new-chat screen end to end under Robolectric against a local backend that is started
 * before each test and stopped after it. Each test builds the activity, types into the message
 * field and clicks send. It then polls the chat adapter's message list through waitFor, which
 * keeps idling the main looper so that Room and IO-dispatcher results posted back to the main
 * thread can arrive. The server's side is read through Server.getUnreadMessages(0) and filtered to
 * sender 0, the user; sender 1 is the audiologist. A second activity instance stands for reopening
 * the chat, and that is where fetching and resending are checked.
 */
package com.evnovio.dectonecaller.gui.activities.new_chat.ui

import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.new_chat.repo.NewChatMessage
import com.evnovio.dectonecaller.server.Server
import com.evnovio.dectonecaller.utils.getAppUUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewChatActivityTest {

    /**
     * The second test reassigns this when it restarts the backend, so stopBackend stops whichever
     * instance is running at the end.
     */
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        // The backend is started before activation so that the activation call has a server to
        // reach.
        backend = startLocalBackend()
        runBlocking { Server.activateApp(null, null, null) }   // makes the app uid known to the backend
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /** Runs the main looper while Room and the IO dispatcher work, until [done] holds. */
    private fun waitFor(what: String, done: () -> Boolean) {
        // The deadline is 15 seconds of wall time. Each round idles the main looper, checks done,
        // then sleeps 50 ms so background threads can run, which gives roughly 300 rounds at most.
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        // The message names the awaited state, so a failure shows which step of the flow stalled.
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Reads the adapter's backing list, not the laid-out rows, so messages scrolled off screen
     * still count. The cast assumes the RecyclerView's adapter is a NewChatAdapter.
     */
    private fun shown(activity: NewChatActivity): List<NewChatMessage> =
        (activity.findViewById<RecyclerView>(R.id.rv_new_chat).adapter as NewChatAdapter).messageList

    @Test
    fun messageSentReachesBackendAndAudiologistReplyIsStoredAndShown() {
        val first = Robolectric.buildActivity(NewChatActivity::class.java).setup().get()
        // An empty chat is seeded with the greeting, stored in Room and shown.
        waitFor("greeting") { shown(first).isNotEmpty() }
        // The greeting must be item 0 and must equal the new_chat_first_message string resource.
        assertEquals(first.getString(R.string.new_chat_first_message), shown(first)[0].content)

        first.findViewById<EditText>(R.id.et_new_chat_message).setText("I hear a ringing")
        // The send control is an image view, so it is looked up as a plain View.
        first.findViewById<android.view.View>(R.id.iv_send_message).performClick()
        waitFor("sent message stored") { shown(first).any { it.content == "I hear a ringing" } }
        // single also fails if the message was stored twice.
        val sent = shown(first).single { it.content == "I hear a ringing" }
        // The row belongs to the user (sender 0) and is already flagged sent, because the backend
        // was up.
        assertEquals(0, sent.sender)
        assertTrue(sent.isSent)
        // The double !! fails the test on a null response or body. The sender filter keeps only
        // user-sent messages.
        val onServer = runBlocking { Server.getUnreadMessages(0) }!!.body()!!
        assertEquals(listOf("I hear a ringing"), onServer.filter { it.sender == 0 }.map { it.content })

        // The reply is addressed to this install's app UUID, the one activated in startBackend.
        backend.replyFromAudiologist(getAppUUID()!!, "Try the tinnitus test")
        // Opening the chat again fetches what came after the last message and stores it.
        val second = Robolectric.buildActivity(NewChatActivity::class.java).setup().get()
        waitFor("reply shown") { shown(second).any { it.content == "Try the tinnitus test" } }
        assertEquals(1, shown(second).single { it.content == "Try the tinnitus test" }.sender)
        // A count of 1 shows that reopening did not duplicate the locally stored message.
        assertEquals(1, shown(second).count { it.content == "I hear a ringing" })
        // Only messages that never reached the server are sent again, not the audiologist's.
        val resend = System.currentTimeMillis() + 2_000
        while (System.currentTimeMillis() < resend) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val fromUser = runBlocking { Server.getUnreadMessages(0) }!!.body()!!.filter { it.sender == 0 }
        // There is still exactly one user message, so neither the already-sent message nor the
        // reply was posted again.
        assertEquals(listOf("I hear a ringing"), fromUser.map { it.content })
    }

    @Test
    fun messageWrittenWhileTheBackendIsDownIsSentWhenTheChatOpensAgain() {
        // Stopping the backend before the activity is built makes the first send fail, so the row
        // stays unsent.
        backend.stop()
        val first = Robolectric.buildActivity(NewChatActivity::class.java).setup().get()
        first.findViewById<EditText>(R.id.et_new_chat_message).setText("Are you there?")
        first.findViewById<android.view.View>(R.id.iv_send_message).performClick()
        waitFor("unsent message stored") { shown(first).any { it.content == "Are you there?" } }
        assertFalse(shown(first).single { it.content == "Are you there?" }.isSent)

        // A new backend is started and the app is activated on it again, exactly as startBackend
        // does.
        backend = startLocalBackend()
        runBlocking { Server.activateApp(null, null, null) }
        // Opening the chat again sends it, and its stored row is marked sent.
        val second = Robolectric.buildActivity(NewChatActivity::class.java).setup().get()
        // singleOrNull returns null for zero or for two matches, so duplicates keep the wait going
        // until it times out.
        waitFor("message sent") { shown(second).singleOrNull { it.content == "Are you there?" }?.isSent == true }
        val fromUser = runBlocking { Server.getUnreadMessages(0) }!!.body()!!.filter { it.sender == 0 }
        // The server holds exactly one user message, so the resend happened once.
        assertEquals(listOf("Are you there?"), fromUser.map { it.content })
    }
}
