package com.evnovio.dectonecaller.models.firebase

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import com.evnovio.dectonecaller.models.firebase.data.Chat
import com.evnovio.dectonecaller.models.firebase.data.Message
import com.evnovio.dectonecaller.models.firebase.data.User
import com.evnovio.dectonecaller.utils.MyLog
import com.evnovio.dectonecaller.utils.decode
import com.evnovio.dectonecaller.utils.encode
import kotlinx.coroutines.tasks.await
import java.util.UUID

object FirebaseManager {
    /**
     * Log and logs tags
     */
    private const val LOG_SHOW = true
    /**
     * Connection logs stay off even when LOG_SHOW is on.
     */
    private const val LOG_SHOW_CONNECTION = false
    internal val LOG_TAG = FirebaseManager::class.java.simpleName

    /**
     * My authorization instance(used for control only authorized users)
     */
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()

    /**
     * My cloud database. It uses for sync chats lists and users
     */
    private val firestore = Firebase.firestore

    /**
     * My realtime database. It uses for control user's online status and for outgoing messages
     */
    private val database = Firebase.database

    /**
     * My storage. It uses for sending images in chats
     */
    private val storage = Firebase.storage

    /**
     * Firebase cloud messenger token. Saved in the user's tokens collection
     */
    private var fbToken: String? = null

    /**
     * Identifiers for cloud database's collections and documents
     */
    private const val USERS = "Users"
    private const val TOKENS = "Tokens"
    private const val CHATS = "Chats"
    private const val MESSAGES = "Messages"

    /**
     * Max count messages what we load one time
     */
    private const val LIMIT_LOADED = 50L

    /**
     * MutableLiveData chats list.
     * Subscribed to cloud database chats collection.
     * Used for updates on the Chats screen
     */
    val chatsList = MutableLiveData<List<Chat>>()

    /**
     * My uid. Used for identify user and create cloud database documents and collections
     */
    val myUid: String?
        get() = auth.currentUser?.uid

    /**
     * My phone number. Used when user have authorized and add him to cloud database as new user
     */
    val myPhoneNumber: String?
        get() = auth.currentUser?.phoneNumber

    /**
     * Getter for check if user is authorized currently
     */
    fun isLogged(): Boolean {
        return auth.currentUser != null
    }

    init {
        // Runs on first access to the object. If nobody is signed in yet, updateAfterRegistration
        // starts the listeners later.
        if (myUid != null) {
            init()
        }
    }

    private fun init() {
        setConnectionListener()
        setChatListener()
    }

    /**
     * This function execute then new user have created
     */
    suspend fun updateAfterRegistration() {
        MyLog.begin(LOG_TAG, "updateAfterRegistration()", LOG_SHOW)
        val uid = myUid
        val phoneNumber = myPhoneNumber

        if (uid == null || phoneNumber == null) {
            MyLog.d(LOG_TAG, "uid = $uid", LOG_SHOW)
            MyLog.d(LOG_TAG, "phoneNumber = $phoneNumber", LOG_SHOW)
            MyLog.end(LOG_TAG, "updateAfterRegistration()", LOG_SHOW)
            return
        }

        // add the user to the cloud database
        if (!createNewUser(uid, phoneNumber)) {
            MyLog.end(LOG_TAG, "updateAfterRegistration()", LOG_SHOW)
            return
        }

        val token = getFirebaseToken()
        if (token == null) {
            MyLog.end(LOG_TAG, "updateAfterRegistration()", LOG_SHOW)
            return
        }
        // The result is ignored, so the listeners start even when the token was not saved.
        addToken(uid, token)

        // The listeners build their paths from myUid, so they start only after sign-in and the
        // user document are in place.
        init()

        MyLog.end(LOG_TAG, "updateAfterRegistration()", LOG_SHOW)
    }

    /**
     * Send message to cloud database.
     * Function add user's message to firebase chats messages subcollection
     * and create buddy's message in his message's subcollection
     */
    suspend fun sendMessage(messageStr: String?, chat: Chat?, buddyName: String?): Boolean {
        val myUid = myUid
        val myPhoneNumber = myPhoneNumber
        val buddyUid = chat?.targetid
        val chatUid = chat?.id

        // Seconds since the epoch as a Double, so 1500000000250 ms becomes 1500000000.25. Readers
        // cast "created" and "lastmessage_date" to Double, and loadHistory pages on this value, so
        // it must stay a Double.
        val created = System.currentTimeMillis() * 1.0 / 1000
        val uid = UUID.randomUUID().toString()
        val encodedMessage = encode(messageStr!!)

        val docMyChat = firestore.document("Users/$myUid/Chats/$chatUid")
        val docBuddyChat = firestore.document("Users/$buddyUid/Chats/$chatUid")
        // Both copies use the same message id, so the two subcollections stay keyed alike.
        val docMyMessage = firestore.document("Users/$myUid/Chats/$chatUid/Messages/$uid")
        val docBuddyMessage = firestore.document("Users/$buddyUid/Chats/$chatUid/Messages/$uid")

        val messageMap = mapOf(
            "content" to encodedMessage,
            "created" to created,
            "id" to uid,
            "senderid" to myUid,
            "sendernumber" to myPhoneNumber
        )

        val myChatMap = mapOf(
            "lastmessage_content" to encodedMessage,
            "lastmessage_date" to created,
            "targetname" to buddyName
        )
        val buddyChatMap = mapOf(
            "lastmessage_content" to encodedMessage,
            "lastmessage_count" to FieldValue.increment(1L),
            "lastmessage_date" to created
        )

        /*RealTime database - other*/
        val docRef = database.getReference("messages/$uid")
        val message = mapOf(
            "source_id" to myUid,
            "targets_id" to listOf(chat?.targetid),
            "chat_id" to chatUid,
            "content" to messageStr
        )
        docRef.setValue(message)
        /*end*/

        return try {
            // The four writes commit together or not at all. update() needs both chat documents to
            // exist already, as createNewChat leaves them, so a missing chat fails the whole batch
            // and returns false.
            firestore.runBatch {
                it.update(
                    docMyChat,
                    myChatMap
                ) // update in my data collection field lastmessage in chat
                it.update(
                    docBuddyChat,
                    buddyChatMap
                ) // update in buddy data collection field lastmessage in chat

                it.set(docMyMessage, messageMap) // save my message to my cloud database
                it.set(docBuddyMessage, messageMap) // save my message to buddy cloud database
            }.await()
            MyLog.d(LOG_TAG, "sendMessage() -> Success", LOG_SHOW)
            true
        } catch (e: Exception) {
            MyLog.d(LOG_TAG, "sendMessage() -> Failure ${e.message}", LOG_SHOW)
            false
        }
    }

    /**
     * Update counter to zero of unread messages in chat
     */
    fun zeroMessageCounter(chat: Chat) {
        val myUid = myUid
        val chatUid = chat.id

        val docMyChat = firestore.document("Users/$myUid/Chats/$chatUid")

        // This is not awaited, and it fails if the chat document does not exist.
        docMyChat.update("lastmessage_count", 0)
    }

    /**
     * Subscribe to cloud database's collection.
     * Collection - messages by chat identifier
     * @return Return created listener
     */
    fun setMessagesListener(
        chatUid: String,
        messagesList: MutableLiveData<List<Message>>
    ): ListenerRegistration {
        val myUid = myUid
        val ref = firestore.collection("Users/$myUid/Chats/$chatUid/Messages")
            .orderBy("created", Query.Direction.DESCENDING).limit(LIMIT_LOADED)

        // Each snapshot replaces the whole list with the newest 50 messages. Every document must
        // hold these five fields with these types, because the casts throw otherwise. Callbacks
        // run on the main thread, which the LiveData value setter requires.
        val listener = ref.addSnapshotListener { value, error ->
            if (error != null) {
                MyLog.d(LOG_TAG, "setMessagesListener() -> Error ${error.message} ", LOG_SHOW)
                return@addSnapshotListener
            }
            val list = mutableListOf<Message>()
            value?.documents?.forEach {
                val content = decode(it["content"] as String)
                val created = it["created"] as Double
                val uid = it["id"] as String
                val senderUid = it["senderid"] as String
                val senderNumber = it["sendernumber"] as String
                val imageUrl = getImageUrl(content)
                list.add(Message(content, created, uid, senderUid, senderNumber, imageUrl))
            }
            MyLog.d(
                LOG_TAG,
                "setMessagesListener() -> Success (get messages list) ",
                LOG_SHOW
            )
            messagesList.value = list
        }
        // The caller owns the registration and must remove it to stop updates.
        return listener
    }

    /**
     * Function load more messages by chat identifier.
     * Return list of messages
     */
    suspend fun loadHistory(chatUid: String?, firstMessage: Message?): List<Message> {
        // With no chat or no oldest message there is nothing to page from, so an empty list is
        // returned.
        if (chatUid == null || firstMessage == null) return listOf()

        val myUid = myUid

        val list = mutableListOf<Message>()
        try {
            val snapshot =
                firestore.collection("Users/$myUid/Chats/$chatUid/Messages")
                    .orderBy("created", Query.Direction.DESCENDING)
                    .startAfter(firstMessage.created).limit(LIMIT_LOADED).get().await()

            snapshot?.documents?.forEach {
                val content = decode(it["content"] as String)
                val created = it["created"] as Double
                val uid = it["id"] as String
                val senderUid = it["senderid"] as String
                val senderNumber = it["sendernumber"] as String
                val imageUrl = getImageUrl(content)
                list.add(Message(content, created, uid, senderUid, senderNumber, imageUrl))
            }
        } catch (e: Exception) {
            // the messages loaded so far are returned
        }
        return list
    }

    /**
     * Get url for image message from message's content
     */
    private fun getImageUrl(content: String): String? {
        val url = Uri.parse(content)
        // Uri.lastPathSegment comes back percent-decoded, so a storage object path whose slashes
        // were sent as %2F arrives as one segment, such as "images/jpg/3f2a…". Splitting it must
        // give exactly "images", "jpg" and one name, which is the layout uploadImageToStorage
        // writes. Anything else, plain text included, is not treated as an image.
        val segments = url.lastPathSegment?.split("/")
        if (segments?.size != 3) return null
        if (segments[0] != "images" || segments[1] != "jpg") return null

        return content
    }

    /**
     * Finds the uid of the user registered with the given phone number.
     * Returns null if no such user exists or the request failed
     */
    suspend fun getBuddyUid(phoneNumber: String?): String? {
        return try {
            val query =
                firestore.collection("Users").whereEqualTo("number", phoneNumber).get().await()
            query?.let {
                if (it.documents.size != 0) {
                    // Only the first matching user is used. Its "id" field holds the uid.
                    val uid = it.documents[0]["id"] as String
                    MyLog.d(LOG_TAG, "getBuddyUid() -> $uid", LOG_SHOW)
                    uid
                } else {
                    MyLog.d(LOG_TAG, "getBuddyUid() -> not found", LOG_SHOW)
                    null
                }
            }
        } catch (e: Exception) {
            MyLog.d(LOG_TAG, "getBuddyUid() -> ${e.message}", LOG_SHOW)
            null
        }
    }

    /**
     * Create new chat in cloud database.
     * Function add new chat document and first message in subcollections of the each participants
     */
    suspend fun createNewChat(
        message: String?,
        buddyName: String?,
        buddyPhoneNumber: String?,
        buddyUid: String?,
        chatUid: String?
    ): Boolean {
        val myUid = myUid
        val myPhoneNumber = myPhoneNumber

        val created = System.currentTimeMillis() * 1.0 / 1000
        val uid = UUID.randomUUID().toString()
        val messageStr = encode(message!!)

        // объект моего чата для отправки его в бд
        val newMyChat =
            Chat(true, false, chatUid, messageStr, 0, created, buddyUid, buddyName, buddyPhoneNumber)
        // объект чата бадди для отправки его в его бд
        val newBuddyChat =
            Chat(false, false, chatUid, messageStr, 1, created, myUid, null, myPhoneNumber)

        val messageMap = mapOf(
            "content" to messageStr,
            "created" to created,
            "id" to uid,
            "senderid" to myUid,
            "sendernumber" to myPhoneNumber
        )

        // ссылки на добавление чата в мою бд
        val docMyChat = firestore.document("Users/$myUid/Chats/$chatUid")
        // обратная ссылка на добавление чата в бд бадди
        val backDocBuddyChat = firestore.document("Users/$buddyUid/Chats/$chatUid")
        // ссылки на добавление сообщений в нашу бд и бд бадди
        val docMyMessage = firestore.document("Users/$myUid/Chats/$chatUid/Messages/$uid")
        val docBuddyMessage = firestore.document("Users/$buddyUid/Chats/$chatUid/Messages/$uid")

        return try {
            firestore.runBatch {
                // set() overwrites any chat already stored under chatUid for either user.
                it.set(docMyChat, newMyChat) // create my chat
                it.set(backDocBuddyChat, newBuddyChat) // create buddy chat
                it.set(docMyMessage, messageMap) //create my message
                it.set(docBuddyMessage, messageMap) //create buddy message
            }.await()

            MyLog.d(LOG_TAG, "createNewChat() -> Success", LOG_SHOW)
            true
        } catch (e: Exception) {
            MyLog.d(LOG_TAG, "createNewChat() -> Failure ${e.message}", LOG_SHOW)
            false
        }
    }

    /**
     * User opened new chat
     */
    suspend fun acceptChat(chat: Chat?, buddyName: String?): Boolean {
        val myUid = myUid
        val chatUid = chat?.id
        val docMyChat = firestore.document("Users/$myUid/Chats/$chatUid")

        // Accepting activates the chat, stores the chosen name and clears the unread count in a
        // single write.
        val map = mapOf(
            "active" to true,
            "targetname" to buddyName,
            "lastmessage_count" to 0
        )

        return try {
            docMyChat.update(map).await()
            MyLog.d(LOG_TAG, "acceptChat() -> Success", LOG_SHOW)
            true
        } catch (e: Exception) {
            MyLog.d(LOG_TAG, "acceptChat() -> Failure ${e.message}", LOG_SHOW)
            false
        }
    }

    /**
     * User added to cloud database
     */
    private suspend fun createNewUser(uid: String, phoneNumber: String?): Boolean {
        // set() overwrites any existing document for this uid.
        val user = User(uid, true, System.currentTimeMillis(), phoneNumber)
        return try {
            firestore.collection(USERS).document(uid).set(user).await()
            MyLog.d(LOG_TAG, "createNewUser() -> Success", LOG_SHOW)
            true
        } catch (e: Exception) {
            MyLog.d(LOG_TAG, "createNewUser() -> Failure ${e.message}", LOG_SHOW)
            false
        }
    }

    /**
     * Added token to cloud database
     */
    private suspend fun addToken(uid: String?, token: String): Boolean {
        return try {
            val map = HashMap<String, String>()
            // The token is the document id and the body is empty, so the document only marks that
            // the token exists. Adding the same token twice leaves a single document.
            firestore.collection("$USERS/$uid/$TOKENS").document(token).set(map).await()
            MyLog.d(LOG_TAG, "addToken() -> Success", LOG_SHOW)
            true
        } catch (e: Exception) {
            MyLog.d(LOG_TAG, "addToken() -> Failure ${e.message}", LOG_SHOW)
            false
        }
    }

    /**
     * Subscribe to cloud database's collection.
     * Collection - chats by user identifier
     * @return Return created listener
     */
    private fun setChatListener(): ListenerRegistration {
        val myUid = myUid
        val ref = firestore.collection("Users/$myUid/Chats")
            .orderBy("lastmessage_date", Query.Direction.DESCENDING)

        val listener = ref.addSnapshotListener { value, error ->
            if (error != null) {
                MyLog.d(LOG_TAG, "setChatListener() -> Error ${error.message} ", LOG_SHOW)
                return@addSnapshotListener
            }
            MyLog.d(LOG_TAG, "setChatListener() -> Success $value", LOG_SHOW)
            val list = mutableListOf<Chat>()
            value?.documents?.forEach {
                val lastMessageContent = it["lastmessage_content"] as String
                val active = it["active"] as Boolean
                val hidden = it["hidden"] as Boolean
                val uid = it["id"] as String
                val lastMessageStr = decode(lastMessageContent)
                // Firestore returns whole numbers as Long and the date as Double, so the casts
                // follow how sendMessage and createNewChat write these fields.
                val messageCounter = it["lastmessage_count"] as Long
                val createdLastMessage = it["lastmessage_date"] as Double
                val targetUid = it["targetid"] as String
                // targetname stays null until acceptChat sets it on the receiving side.
                val targetName = it["targetname"] as String?
                val targetNumber = it["targetnumber"] as String
                list.add(
                    Chat(
                        active,
                        hidden,
                        uid,
                        lastMessageStr,
                        messageCounter,
                        createdLastMessage,
                        targetUid,
                        targetName,
                        targetNumber
                    )
                )
            }
            chatsList.value = list
        }
        return listener
    }

    /**
     * Returns the cached Firebase token or requests it once
     */
    suspend fun getFirebaseToken(): String? {
        // Once a token is cached it is returned without a request. A failed request leaves fbToken
        // null, so the next call tries again.
        if (fbToken != null) {
            MyLog.d(LOG_TAG, "getFirebaseToken() -> already done", LOG_SHOW)
            return fbToken
        }

        return try {
            fbToken = FirebaseInstanceId.getInstance().instanceId.await().token
            MyLog.d(LOG_TAG, "getFirebaseToken() -> Getting the token successfully", LOG_SHOW)
            fbToken
        } catch (e: Exception) {
            MyLog.d(LOG_TAG, "getFirebaseToken() -> ${e.message}", LOG_SHOW)
            null
        }
    }

    /**
     * We use database collection RealTime for control connection
     */
    private fun setConnectionListener() {
        val uid = myUid
        val myConnectionsRef = database.getReference("users/$uid/connections")
        val lastOnlineRef = database.getReference("/users/$uid/lastonline")
        val connectedRef = database.getReference(".info/connected")
        // .info/connected turns true on every reconnect. The onDisconnect handlers are registered
        // again each time because the server drops them once they have fired. push() gives each
        // connection its own child, so two open sessions show as two entries, and each one removes
        // itself on disconnect.
        connectedRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val connected = snapshot.getValue() as Boolean
                if (connected) {
                    // The server fills in the time when the connection drops, so lastonline does
                    // not depend on the device clock.
                    lastOnlineRef.onDisconnect().setValue(ServerValue.TIMESTAMP)
                    val con = myConnectionsRef.push()
                    con.setValue(true)
                    con.onDisconnect().removeValue()
                }
                MyLog.d(LOG_TAG, "setConnectionListener() -> $connected", LOG_SHOW_CONNECTION)
            }

            override fun onCancelled(error: DatabaseError) {
                MyLog.d(
                    LOG_TAG,
                    "setConnectionListener() -> Listener was cancelled at .info/connected ${error.message}",
                    LOG_SHOW_CONNECTION
                )
            }
        })
    }

    /**
     * Upload images to cloud database's storage
     */
    suspend fun uploadImageToStorage(uri: Uri?): Uri? {
        val uid = UUID.randomUUID().toString()
        val ref = storage.reference.child("images/jpg/$uid")
        var imageUrl: Uri? = null
        try {
            // A null uri throws here and is caught, so the result is null. It is also null if the
            // upload or the URL lookup fails.
            ref.putFile(uri!!).await()
            // This download URL is what ends up as message content, where getImageUrl recognises
            // it.
            imageUrl = ref.downloadUrl.await()
            MyLog.d(LOG_TAG, "saveImageToStorage() -> Success", LOG_SHOW)
        } catch (e: Exception) {
            MyLog.d(LOG_TAG, "saveImageToStorage() -> ${e.message}", LOG_SHOW)
        }
        return imageUrl
    }
}
