/*
 * Sends messages typed in the new chat to the server and pulls back replies, saving both to a
 * local database through NewChatMessageRepo and exposing them to the UI as LiveData. A cursor id
 * kept in the default shared preferences under "SP New Chat Message ID" links the two paths. A
 * successful send sets the cursor only if none is stored yet. Each fetched reply from sender 1
 * then moves the cursor forward. Every outgoing message is stored locally whether or not the send
 * worked, and its isSent flag records the outcome.
 */
package com.evnovio.dectonecaller.gui.activities.new_chat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.evnovio.dectonecaller.gui.activities.new_chat.repo.NewChatMessage
import com.evnovio.dectonecaller.gui.activities.new_chat.repo.NewChatMessageRepo
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.firebase.FirebaseManager
import com.evnovio.dectonecaller.server.Server
import com.evnovio.dectonecaller.utils.COUNTRY
import com.evnovio.dectonecaller.utils.getStringFromLocalDate
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewChatViewModel : ViewModel() {

    private val server = Server

    private val repo = NewChatMessageRepo()
    private val sp = PreferenceManager.getDefaultSharedPreferences(ExtApplication.context)

    /**
     * Taken from the repo once, when the ViewModel is built.
     */
    val messages: LiveData<List<NewChatMessage>> = repo.getMessages()

    /**
     * The whole exchange runs on Dispatchers.IO. It returns true only when the server response and
     * its body are both non-null; a null response or a null body counts as failure.
     */
    suspend fun sendMessageFromNewChat(message: NewChatMessage): Boolean {
        var success = false
        withContext(Dispatchers.IO) {
            // If no Firebase token is available, the request is still sent, with "no" in place of
            // the token.
            val firebaseToken = FirebaseManager.getFirebaseToken() ?: "no"
            val response = server.sendMessageFromNewChat(
                message = message.content,
                firebaseToken = firebaseToken,
                country = COUNTRY
            )
            val result = response?.body()
            if (result != null)  {
                success = true
                // When no cursor is stored yet, the server's id becomes the cursor that
                // getUnreadMessagesFromServer sends to fetch newer messages; the local copy keeps
                // the caller's id.
                if (sp.getLong("SP New Chat Message ID", 0L) == 0L) {
                    sp.edit().putLong("SP New Chat Message ID", result.id).apply()
                }
                // The stored copy keeps the caller's id, content, sender and date; only isSent
                // changes.
                val newMessage = NewChatMessage(
                    id = message.id,
                    content = message.content,
                    sender = message.sender,
                    date = message.date,
                    isSent = true
                )
                repo.insertMessageInLocalDB(newMessage)
            } else {
                success = false
                // The message is stored even when the send fails, with isSent false.
                val newMessage = NewChatMessage(
                    id = message.id,
                    content = message.content,
                    sender = message.sender,
                    date = message.date,
                    isSent = false
                )
                repo.insertMessageInLocalDB(newMessage)
            }
        }
        return success
    }

    /**
     * Runs in viewModelScope, so the fetch is cancelled when the ViewModel is cleared. The result
     * reaches the UI only through the database and the messages LiveData.
     */
    fun getUnreadMessagesFromServer() {
        viewModelScope.launch {
            val lastMessageId = sp.getLong("SP New Chat Message ID", 0L)

            val response = server.getUnreadMessages(lastMessageId)
            val result = response?.body()
            // A null response, a null body or an empty list leaves both the database and the
            // cursor unchanged.
            if (result.isNullOrEmpty()) return@launch

            // From a stored id the reply starts with that message itself; with none, nothing is skipped.
            for (i in (if (lastMessageId == 0L) 0 else 1) until result.size) {
                // Only messages from sender 1 are stored. Others are skipped and do not move the
                // cursor. For example, with cursor 10 and reply ids 10, 11 (sender 0) and 12
                // (sender 1), id 10 is skipped, 11 is ignored, and 12 is stored, which sets the
                // cursor to 12.
                if (result[i].sender == 1) {
                    val newChatMessage = NewChatMessage(
                        content = result[i].content,
                        sender = 1,
                        date = getStringFromLocalDate(LocalDate.now()),
                        isSent = true
                    )
                    insertMessageInDB(newChatMessage)
                    // The cursor is written after each insert, so if the loop stops partway, the
                    // cursor stays at the last stored reply.
                    sp.edit().putLong("SP New Chat Message ID", result[i].id.toLong()).apply()
                }
            }
        }
    }

    /**
     * The read is moved to Dispatchers.IO.
     */
    suspend fun getUnsentMessagesFromDB(): List<NewChatMessage> {
        return withContext(Dispatchers.IO) {
            repo.getUnsentMessages()
        }
    }

    /**
     * Unlike getUnsentMessagesFromDB, this does not switch dispatcher; it runs on the caller's
     * context.
     */
    suspend fun insertMessageInDB(message: NewChatMessage) {
        repo.insertMessageInLocalDB(message)
    }

}
