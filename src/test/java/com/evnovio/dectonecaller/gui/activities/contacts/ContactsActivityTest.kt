/*
 * Runs the contacts screen under Robolectric against a local backend and a fake contacts provider.
 * It checks three things: only address-book entries registered with the backend are listed, search
 * narrows that list, and tapping an entry opens a chat. start() must run before the activity is
 * built, because it starts the backend, grants READ_CONTACTS and mounts the provider under the
 * real contacts authority. The test registers two of the three numbers over HTTP, refreshes
 * ContactsManager, then reads the list by binding adapter rows itself.
 */
package com.evnovio.dectonecaller.gui.activities.contacts

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.chat.ChatKitActivity
import com.evnovio.dectonecaller.models.contacts.ContactsManager
import com.evnovio.dectonecaller.models.firebase.data.Chat
import com.evnovio.dectonecaller.server.Server
import com.evnovio.dectonecaller.utils.SERVER_URL
import com.google.gson.Gson
import com.squareup.picasso.PicassoProvider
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
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ContactsActivityTest {

    /** The phone's address book, as the contacts provider gives its phone rows. */
    class PhoneBook : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query gets the same three rows, whatever its URI, projection, selection or order;
         * row 1's number is never registered, so the list is expected to leave it out.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER)).apply {
                addRow(arrayOf("1", "Carl Young", "+12025550199"))
                addRow(arrayOf("2", "Boris", "8 (900) 123-45-67"))
                addRow(arrayOf("3", "Anna Smith", "+1 202 555-0111"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = startLocalBackend()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Mounting PhoneBook under ContactsContract.AUTHORITY makes contact queries through the
        // content resolver reach it.
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        // The app's start creates the providers its manifest declares; Picasso takes its context there.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun stop() {
        backend.stop()
        // The app process ends here: ContactsManager's contacts go with it (empty loads again).
        ContactsManager.contactsList.value = listOf()
        // Besides the two lists, the private contactsMap is cleared through reflection; renaming
        // that field or making it something other than a HashMap makes this teardown throw.
        ContactsManager.contactsListChat.value = listOf()
        (ContactsManager.javaClass.getDeclaredField("contactsMap").apply { isAccessible = true }
            .get(ContactsManager) as HashMap<*, *>).clear()
    }

    /** Another phone registered with the backend under this number. */
    private fun registerOtherUser(phone: String) {
        // Posts a form-encoded body to the backend's registration path, and trimEnd('/') keeps a
        // trailing slash in SERVER_URL from doubling. For "+79001234567" the body is
        // uid=other79001234567&phone=%2B79001234567, so each number gets its own uid.
        val http = URL(SERVER_URL.trimEnd('/') + "/v1/users/reg").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.outputStream.use { it.write("uid=other${phone.filter { it.isDigit() }}&phone=${Uri.encode(phone)}".toByteArray()) }
        // Reading responseCode sends the request; any answer but 200 fails the test here, before
        // the screen is opened.
        assertEquals(200, http.responseCode)
    }

    /**
     * Polls for up to 10 s. Each round runs the main looper's pending tasks, checks done, then
     * sleeps 50 ms so background work can progress; on timeout it throws an AssertionError naming
     * what was awaited.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The contact rows (the invite header left out), each bound as the list would. */
    private fun rows(list: RecyclerView) = (1 until list.adapter!!.itemCount).map { i ->
        list.adapter!!.createViewHolder(list, 1).also { list.adapter!!.bindViewHolder(it, i) }.itemView
    }

    /**
     * Rows are bound fresh on each call, starting from adapter position 1, so the names reflect
     * the adapter's current data, for example after a search filter.
     */
    private fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.tv_name).text.toString() }

    @Test
    fun contactsOfTheAppAreListedSearchedAndOneStartsAChat() {
        // The app is activated before the other users register, and the contacts refresh runs only
        // after both registrations, so the backend knows those numbers when the list is built.
        runBlocking { Server.activateApp(null, null, null) }
        registerOtherUser("+79001234567")
        registerOtherUser("+12025550111")
        runBlocking { ContactsManager.updateContactsList() }

        val intent = Intent(RuntimeEnvironment.getApplication(), ContactsActivity::class.java)
            .putExtra(ContactsActivity.WHO_INIT, ContactsActivity.FROM_CHAT)
        // setup() drives the activity through create, start and resume; FROM_CHAT under WHO_INIT
        // is the entry from which the later click is expected to open ChatKitActivity.
        val activity = Robolectric.buildActivity(ContactsActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_contacts)
        // Only the contacts that use the app, by name, their numbers in canonical form.
        waitFor("contacts listed") { list.adapter != null }
        // Provider rows 3 and 2 are expected in the reverse of their provider order, with row 1
        // absent. Row 2's stored "8 (900) 123-45-67" must show as "+79001234567", the form it was
        // registered under.
        assertEquals(listOf("Anna Smith", "Boris"), names(list))
        assertEquals("+79001234567", rows(list)[1].findViewById<TextView>(R.id.tv_phone_number).text.toString())

        // The leading space and upper case in " BOR" check that the filter trims the query and
        // ignores case; with submit false, only the query-text change drives the filter.
        activity.findViewById<SearchView>(R.id.sv_contacts).setQuery(" BOR", false)
        waitFor("search applied") { names(list) == listOf("Boris") }

        // After filtering, index 0 is the only contact row. The click should start ChatKitActivity
        // with a Chat carrying the canonical number and name, and finish this screen.
        rows(list)[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ChatKitActivity::class.java.name, started.component!!.className)
        assertEquals(Chat(targetnumber = "+79001234567", targetname = "Boris"),
            Gson().fromJson(started.getStringExtra(ChatKitActivity.KEY_CHAT), Chat::class.java))
        assertTrue(activity.isFinishing)
    }
}
