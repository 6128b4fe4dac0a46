/*
 * Checks that an audiologist message reaches a user who has never written. A local backend starts
 * and the app activates; the backend then posts a reply to this install's UUID before the chat
 * opens. The test polls the chat adapter until that text appears with sender 1.
 */
package com.evnovio.dectonecaller.gui.activities.new_chat.viewmodel

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.new_chat.ui.NewChatActivity
import com.evnovio.dectonecaller.gui.activities.new_chat.ui.NewChatAdapter
import com.evnovio.dectonecaller.server.Server
import com.evnovio.dectonecaller.utils.getAppUUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewChatViewModelTest {

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = startLocalBackend()
        runBlocking { Server.activateApp(null, null, null) }
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Test
    fun audiologistMessageToAUserWhoNeverWroteIsFetchedWithNoStoredCursor() {
        // The reply exists before the activity is built, so the chat opens with no message of its
        // own to fetch after.
        backend.replyFromAudiologist(getAppUUID()!!, "Your hearing test results are ready")
        val activity = Robolectric.buildActivity(NewChatActivity::class.java).setup().get()
        // Same polling scheme as the other chat test: idle the main looper, check, sleep 50 ms,
        // and give up after 15 seconds.
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val shown = (activity.findViewById<RecyclerView>(R.id.rv_new_chat)!!.adapter as NewChatAdapter).messageList
            // Matching sender 1 as well as the text keeps a user-sent copy of the same text from
            // passing.
            if (shown.any { it.content == "Your hearing test results are ready" && it.sender == 1 }) return
            Thread.sleep(50)
        }
        throw AssertionError("the audiologist's first message was not fetched and shown")
    }
}
