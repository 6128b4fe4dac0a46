/*
 * Drives ChatKitActivity under Robolectric between two signed-in phones, checking that texts and
 * picked pictures sent from the chat screen reach the buddy's chat list, storage and message list.
 * Each test first signs in and registers bob so that his chats listener fills
 * FirebaseManager.chatsList. It then switches the sign-in to ann to open the chat and write, and
 * switches back to bob to read. The main looper is idled after each step so that posted callbacks
 * run, and endProcess empties the shared singletons so no test sees another test's data.
 */
package com.evnovio.dectonecaller.gui.activities.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.models.firebase.FirebaseManager
import com.evnovio.dectonecaller.models.firebase.data.Chat
import com.evnovio.dectonecaller.models.firebase.data.Message
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.squareup.picasso.PicassoProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChatKitActivityTest {

    /**
     * Each number is both a sign-in identity and a chat's targetnumber, so a test changes sides by
     * signing in as the other number.
     */
    private val ann = "+12025550171"
    private val bob = "+12025550172"

    @Before
    fun startProcess() {
        // The app's start creates the providers its manifest declares; Picasso takes its context there.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun endProcess() {
        // The app process ends here: its sign-in, the Firebase stand-ins' stores and listeners
        // and FirebaseManager's chats list do not outlive it.
        FirebaseAuth.getInstance().signOut()
        // The fields are reached by name through reflection, so if one is renamed in the store
        // class, getDeclaredField throws NoSuchFieldException here.
        clearFields(FirebaseFirestore.getInstance(), "docs", "watches")
        clearFields(FirebaseDatabase.getInstance(), "root", "watches", "onDisconnect")
        // chatsList lives as long as the process, so without this reset the next test's single()
        // would fail on a leftover chat.
        FirebaseManager.chatsList.value = null
    }

    /**
     * Holds the store's own monitor while clearing. Each named field must be a MutableMap or else
     * a MutableList; any other type fails the cast with ClassCastException.
     */
    private fun clearFields(store: Any, vararg names: String) = synchronized(store) {
        names.forEach { name ->
            val field = store.javaClass.getDeclaredField(name).apply { isAccessible = true }
            (field.get(store) as? MutableMap<*, *>)?.clear() ?: (field.get(store) as MutableList<*>).clear()
        }
    }

    /**
     * Advances the paused main looper's clock by 100 ms and runs every task due by then, including
     * posts delayed by less than that.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Signs in through the sign-in stand-in with the code it "sent" to the phone. */
    private fun signIn(phone: String) {
        // Only onCodeSent sets this; if that callback does not run, the !! below throws
        // NullPointerException.
        var verificationId: String? = null
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 60, TimeUnit.SECONDS, null,
            object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                override fun onVerificationCompleted(credential: PhoneAuthCredential) {}
                override fun onVerificationFailed(exception: FirebaseException) {}
                override fun onCodeSent(id: String, token: PhoneAuthProvider.ForceResendingToken) {
                    verificationId = id
                }
            })
        // Idling runs the verification callbacks posted to the main looper before verificationId
        // is read.
        idle()
        // Pairs the id with the code last issued. Signing in replaces whoever was signed in
        // before, which is how the tests switch phones.
        FirebaseAuth.getInstance().signInWithCredential(
            PhoneAuthProvider.getCredential(verificationId!!, PhoneAuthProvider.getLastSentCode()))
    }

    private fun openChat(chat: Chat): ActivityController<ChatKitActivity> {
        // The chat is passed as Gson JSON under KEY_CHAT, so the activity receives only the fields
        // Gson serializes.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatKitActivity::class.java)
            .putExtra(ChatKitActivity.KEY_CHAT, Gson().toJson(chat))
        // setup() moves the activity through create, start, postCreate, resume and visible; idle
        // then delivers the first results of the listeners it started.
        return Robolectric.buildActivity(ChatKitActivity::class.java, intent).setup().also { idle() }
    }

    /** The texts of the rows the chat's message list holds, each row bound as the list would. */
    private fun shownTexts(activity: ChatKitActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.chatKit_messagesList)
        val adapter = list.adapter!!
        // Binds each position into a fresh holder instead of reading the RecyclerView's children,
        // so rows count even without a layout pass. For example, two messages give two holders,
        // and their texts are appended in position order.
        return (0 until adapter.itemCount).flatMap { i ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(i))
            adapter.bindViewHolder(holder, i)
            texts(holder.itemView)
        }
    }

    /**
     * Depth-first walk. EditText and Button are TextViews too, so their text is included, while
     * other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    private fun send(activity: ChatKitActivity, text: String) {
        activity.findViewById<EditText>(R.id.et_message).setText(text)
        // The click sends the EditText's current text, so setText must come first; idle then lets
        // the write's callbacks finish.
        activity.findViewById<View>(R.id.iv_chat_send).performClick()
        idle()
    }

    /** A 7×5 picture saved as [name], picked in the chat through its photo button. */
    private fun pickPhoto(activity: ChatKitActivity, name: String): File {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, name)
        // The blank 7×5 bitmap's width of 7 is what the test later looks for to tell this picture
        // apart from a placeholder.
        photo.outputStream().use { Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        activity.findViewById<View>(R.id.iv_chat_photo).performClick()
        // If the photo button starts no activity for result, nextStartedActivityForResult is null
        // and reading .intent throws.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        // Delivers RESULT_OK with the file's Uri to the activity's result handler for the request
        // it just made.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        return photo
    }

    /** The bytes the storage stand-in holds at a download url. */
    private fun stored(url: String) =
        RuntimeEnvironment.getApplication().contentResolver.openInputStream(Uri.parse(url))!!.use { it.readBytes() }

    /** Bob's phone: registered (his user document, his push token), which starts his chats listener. */
    private fun registerBob() {
        signIn(bob)
        // runBlocking keeps the test thread waiting until the suspend call returns.
        runBlocking { FirebaseManager.updateAfterRegistration() }
    }

    @Test
    fun textSentFromTheChatScreenReachesTheBuddyWithAnUnreadMarkAndIsReadThere() {
        registerBob()
        // Ann's phone: she picks Bob from her contacts and writes to him.
        signIn(ann)
        val annChat = openChat(Chat(targetnumber = bob, targetname = "Bob"))
        send(annChat.get(), "Hello Bob")
        send(annChat.get(), "Are you there?")
        // containsAll ignores order and any further texts the bound rows carry.
        assertTrue(shownTexts(annChat.get()).containsAll(listOf("Hello Bob", "Are you there?")))

        // single() fails if bob's list holds no chat or more than one.
        val atBob = FirebaseManager.chatsList.value!!.single()
        assertEquals("Are you there?", atBob.lastmessage_content)
        // Two sends give a count of 2, and active stays false until the receiver opens the chat.
        assertEquals(2L, atBob.lastmessage_count)
        assertEquals(ann, atBob.targetnumber)
        assertEquals(false, atBob.active)
        annChat.pause().stop().destroy()

        // Bob opens the new chat: it is accepted, Ann's messages are shown and the mark is cleared.
        signIn(bob)
        val bobChat = openChat(atBob)
        assertTrue(shownTexts(bobChat.get()).containsAll(listOf("Hello Bob", "Are you there?")))
        // Opening the chat as bob resets the unread count to 0 and sets active to true.
        val read = FirebaseManager.chatsList.value!!.single()
        assertEquals(0L, read.lastmessage_count)
        assertEquals(true, read.active)
    }

    @Test
    fun pickedImageIsStoredAndReachesTheBuddyAsAnImageMessage() {
        registerBob()
        signIn(ann)
        val annChat = openChat(Chat(targetnumber = bob, targetname = "Bob"))
        send(annChat.get(), "Look at this")
        val photo = pickPhoto(annChat.get(), "photo.jpg")
        val end = System.currentTimeMillis() + 10_000
        // The upload finishes asynchronously. The loop polls for up to 10 s, sleeping 20 ms
        // between polls, until the last message is no longer the text.
        while (FirebaseManager.chatsList.value?.single()?.lastmessage_content == "Look at this" && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }

        // For an image message, lastmessage_content holds the download url.
        val url = FirebaseManager.chatsList.value!!.single().lastmessage_content!!
        // Byte equality shows the file was stored unchanged.
        assertArrayEquals(photo.readBytes(), stored(url))
        // Ann's chat shows the picture itself, not its placeholder (Picasso reads a file's orientation through ExifInterface).
        val list = annChat.get().findViewById<RecyclerView>(R.id.chatKit_messagesList)
        val shown = { list.allViews.any { ((it as? ImageView)?.drawable as? BitmapDrawable)?.bitmap?.width == 7 } }
        // This deadline runs 10 s past the first one.
        while (!shown() && System.currentTimeMillis() < end + 10_000) { idle(); Thread.sleep(20) }
        assertTrue(shown())
        // Bob's messages listener gives it as an image with that url.
        signIn(bob)
        val messages = MutableLiveData<List<Message>>()
        // The listener is removed right after one idle, which is enough for its first snapshot to
        // arrive.
        FirebaseManager.setMessagesListener(FirebaseManager.chatsList.value!!.single().id!!, messages).also { idle() }.remove()
        // The image at index 0 and the earlier text at index 1 show that the list comes newest
        // first.
        assertEquals(url, messages.value!![0].imageUrl)
        assertEquals(null, messages.value!![1].imageUrl)
    }

    @Test
    fun imageAsTheFirstMessageCreatesTheChatAndReachesTheBuddy() {
        registerBob()
        signIn(ann)
        val annChat = openChat(Chat(targetnumber = bob, targetname = "Bob"))
        val photo = pickPhoto(annChat.get(), "first.jpg")
        val end = System.currentTimeMillis() + 10_000
        // With no prior text, only the image send can create the chat, so the loop waits for
        // chatsList to gain an entry.
        while (FirebaseManager.chatsList.value.isNullOrEmpty() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }

        val atBob = FirebaseManager.chatsList.value!!.single()
        assertEquals(ann, atBob.targetnumber)
        // The first message alone carries the picture's url, and the stored bytes match the picked
        // file.
        assertArrayEquals(photo.readBytes(), stored(atBob.lastmessage_content!!))
    }
}
