/*
 * Drives one chat screen: it rebuilds a chat from JSON and then takes one of three paths. It
 * accepts an inactive chat, attaches a messages listener to an active one, or waits for the first
 * send to create a new chat. The listener fills messagesList with messages ordered newest first.
 * The observer compares each snapshot with the tracked newest and oldest messages to prepend one
 * item or refill the adapter. Older pages load on scroll from the oldest shown message. Failures
 * surface as integer codes in errorState, and the listener registration is removed in onCleared.
 */
package com.evnovio.dectonecaller.gui.activities.chat

import android.net.Uri
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.ListenerRegistration
import com.google.gson.Gson
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.contacts.ContactLocal
import com.evnovio.dectonecaller.models.contacts.ContactsManager
import com.evnovio.dectonecaller.models.firebase.FirebaseManager
import com.evnovio.dectonecaller.models.firebase.data.Chat
import com.evnovio.dectonecaller.models.firebase.data.Message
import com.evnovio.dectonecaller.utils.MyLog
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.messages.MessagesListAdapter
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatViewModel(chatJson: String) : ViewModel() {

    internal val firebaseManager: FirebaseManager = ExtApplication.firebaseManager
    private val contactsManager: ContactsManager = ExtApplication.contactsManager

    /**
     * Picasso shows the placeholder while an image loads and then fills the chat's image view;
     * success and failure are only logged.
     */
    private val imageLoader = ImageLoader { imageView: ImageView, url: String?, payload: Any? ->
        MyLog.d(LOG_TAG, "ImageLoader -> $url", LOG_SHOW)
        Picasso.get()
            .load(url)
            .placeholder(R.drawable.svg_image_for_load)
            .into(imageView, object : Callback {
                override fun onSuccess() {
                    MyLog.d(LOG_TAG, "ImageLoader -> onSuccess", LOG_SHOW)
                }

                override fun onError(e: Exception?) {
                    MyLog.d(LOG_TAG, "ImageLoader -> onError $e", LOG_SHOW)
                }
            })
    }

    /**
     * This field is replaced in createNewChat. Its id decides whether a send goes to sendMessage
     * or to createNewChat.
     */
    internal var currentChat: Chat = Gson().fromJson(chatJson, Chat::class.java)
    private val messagesList = MutableLiveData<List<Message>>()
    private var listenerRegistration: ListenerRegistration? = null
    /**
     * lastMessage is the newest shown message (index 0); firstMessage is the oldest one and serves
     * as the paging cursor for loadHistory.
     */
    private var lastMessage: Message? = null
    internal var firstMessage: Message? = null

    /**
     * The adapter receives the user's uid so it can tell outgoing messages from incoming ones.
     */
    val adapter = MessagesListAdapter<Message>(firebaseManager.myUid, imageLoader)

    /**
     * Holds ERROR_ACCEPT_CHAT or ERROR_CREATE_CHAT. It is set on the main thread because
     * LiveData.setValue requires that.
     */
    val errorState = MutableLiveData<Int>()

    /**
     * If accepting an inactive chat fails, neither the listener nor init runs. A chat without an
     * id only gets init here; its listener is attached after createNewChat succeeds.
     */
    init {
        if (currentChat.id != null && currentChat.active == false) {
            GlobalScope.launch(Dispatchers.Main) {
                val isAccept = firebaseManager.acceptChat(currentChat, contactsManager.getNameByPhoneNumber(currentChat.targetnumber!!))
                if (!isAccept) {
                    errorState.value = ERROR_ACCEPT_CHAT
                } else {
                    setMessagesListener()
                    init()
                }
            }
        } else if (currentChat.id != null && currentChat.active == true) {
            setMessagesListener()
            init()
        } else {
            init()
        }
    }

    val buddyName: String?
        get() {
            // The contact-book name comes first, then the name stored on the chat, then the bare
            // number.
            return contactBuddy?.name ?: currentChat.targetname ?: currentChat.targetnumber
        }

    private val contactBuddy: ContactLocal?
        get() {
            return contactsManager.getContactByPhoneNumber(currentChat.targetnumber!!)
        }

    private fun init() {

        adapter.setLoadMoreListener { _: Int, _: Int ->
            GlobalScope.launch(Dispatchers.Main) {
                val list = firebaseManager.loadHistory(currentChat.id, firstMessage)
                if (list == null || list.isEmpty()) {
                    MyLog.d(LOG_TAG, "Load History -> empty list", LOG_SHOW)
                    return@launch
                }
                adapter.addToEnd(list, false)
                // The last, oldest element of the page becomes the new cursor; a 20-item page
                // gives index 19, and a single item gives index 0.
                firstMessage = list[if (list.size != 1) list.size - 1 else 0]
                MyLog.d(LOG_TAG, "Load History -> first message = ${firstMessage!!.content}", LOG_SHOW)
            }
        }

        // The newest message comes first in the list, the oldest one last
        messagesList.observeForever { list ->
            when {
                // The first non-empty snapshot fills the empty adapter and sets both markers.
                lastMessage == null && list.isNotEmpty() -> {

                    adapter.addToEnd(list, false)
                    lastMessage = list[0]
                    firstMessage = if (list.size != 1) list[list.size - 1] else list[0]

                    MyLog.d(LOG_TAG, "New List", LOG_SHOW)
                    MyLog.d(LOG_TAG, "last message = ${lastMessage!!.content}", LOG_SHOW)
                    MyLog.d(LOG_TAG, "first message = ${firstMessage!!.content}", LOG_SHOW)
                }
                // If the previous newest message now sits at index 1, exactly one message arrived.
                // For example, [B, A] becomes [C, B, A], so only C is prepended and the list
                // scrolls to it.
                list.size > 1 && list[1].id == lastMessage?.id -> {
                    lastMessage = list[0]
                    adapter.addToStart(list[0], true)

                    MyLog.d(LOG_TAG, "Add new message", LOG_SHOW)
                    MyLog.d(LOG_TAG, "last message = ${lastMessage!!.content}", LOG_SHOW)
                }
                // Any other non-empty change, such as several new messages, edits or removals,
                // clears the adapter and reloads the whole snapshot. An empty snapshot after a
                // filled one matches no branch and leaves the adapter as it was.
                list.isNotEmpty() -> {
                    lastMessage = list[0]
                    firstMessage = if (list.size != 1) list[list.size - 1] else list[0]
                    adapter.clear()
                    adapter.addToEnd(list, false)

                    MyLog.d(LOG_TAG, "Change all list", LOG_SHOW)
                    MyLog.d(LOG_TAG, "last message = ${lastMessage!!.content}", LOG_SHOW)
                    MyLog.d(LOG_TAG, "first message = ${firstMessage!!.content}", LOG_SHOW)
                }
            }

            // The unread counter is reset whenever the newest message was not sent by this user,
            // including when no message has been seen yet.
            if (lastMessage?.senderid != firebaseManager.myUid) {
                firebaseManager.zeroMessageCounter(currentChat)
            }
        }
    }

    private fun setMessagesListener() {
        // The registration is kept so onCleared can remove it; this requires a chat id.
        listenerRegistration = firebaseManager.setMessagesListener(currentChat.id!!, messagesList)
    }

    private suspend fun sendMessage(message: String) {
        firebaseManager.sendMessage(message, currentChat, buddyName)
    }

    /**
     * Both target fields must be set and the target number must resolve to a buddy uid. The chat
     * id is generated locally and passed to the server as chatUid.
     */
    private suspend fun createNewChat(message: String) {

        if (currentChat.targetnumber == null || currentChat.targetname == null) {
            errorState.value = ERROR_CREATE_CHAT
            return
        }
        val uid = firebaseManager.getBuddyUid(currentChat.targetnumber!!)
        if (uid == null) {
            errorState.value = ERROR_CREATE_CHAT
            return
        }

        currentChat = Chat(
            targetnumber = currentChat.targetnumber!!,
            targetname = currentChat.targetname,
            targetid = uid,
            id = UUID.randomUUID().toString()
        )
        val isCreate = firebaseManager.createNewChat(
            message = message,
            buddyName = currentChat.targetname!!,
            buddyPhoneNumber = currentChat.targetnumber!!,
            buddyUid = currentChat.targetid!!,
            chatUid = currentChat.id!!
        )
        if (!isCreate) {
            errorState.value = ERROR_CREATE_CHAT
        } else {
            // The observer already exists because init ran in the constructor for chats without an
            // id.
            setMessagesListener()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // This removes the Firestore listener so that no further snapshots reach messagesList.
        listenerRegistration?.remove()
    }

    fun onSendMessage(message: String) {

        // The Main dispatcher is used because createNewChat may set errorState.value.
        GlobalScope.launch(Dispatchers.Main) {
            if (currentChat.id != null)
                sendMessage(message)
            else
                createNewChat(message)
        }
    }

    fun onSendImageMessage(uri: Uri) {
        MyLog.d(LOG_TAG, "local uri = $uri", LOG_SHOW)
        // The upload runs on IO. A null remote uri drops the message without an error. Sending
        // switches back to Main for the same reason as onSendMessage.
        GlobalScope.launch(Dispatchers.IO) {
            val remoteUri = firebaseManager.uploadImageToStorage(uri)
            MyLog.d(LOG_TAG, "remote uri = $remoteUri", LOG_SHOW)
            if (remoteUri == null) return@launch
            withContext(Dispatchers.Main) {
                if (currentChat.id != null)
                    sendMessage(remoteUri.toString())
                else
                    createNewChat(remoteUri.toString())
            }
        }
    }

    fun makeCall() {
        // A number missing from the contacts is called under the name the chat shows.
        val number = currentChat.targetnumber ?: return
        ExtApplication.dectoneCaller.makeCall(contactBuddy ?: ContactLocal(buddyName ?: number, number, ""))
    }

    companion object {
        private const val LOG_SHOW = true
        internal val LOG_TAG: String = ChatViewModel::class.java.simpleName

        /**
         * These codes are posted to errorState for the screen to react to.
         */
        const val ERROR_ACCEPT_CHAT = 1
        const val ERROR_CREATE_CHAT = 2
    }
}
