/*
 * Loads the device's phone contacts and keeps those whose canonical numbers come back from
 * Server.checkPhones. The kept contacts are published through two LiveData lists and a lookup map.
 * updateContactsList fills contactsMap, and only after that do the lookup methods return real
 * names instead of placeholders. contactsListChat holds only the matched contacts. contactsList
 * and contactsMap also include a fixed echo contact.
 */
package com.evnovio.dectonecaller.models.contacts

import android.content.ContentUris
import android.net.Uri
import android.provider.ContactsContract
import androidx.lifecycle.MutableLiveData
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.server.Server

object ContactsManager {
    val contactsListChat = MutableLiveData<List<ContactLocal>>()
    val contactsList = MutableLiveData<List<ContactLocal>>()
    private val contactsMap = HashMap<String, ContactLocal>()

    fun getNameByPhoneNumber(phoneNumber:String):String{
        return getContactByPhoneNumber(phoneNumber).name
    }

    fun getContactByPhoneNumber(phoneNumber: String): ContactLocal {
        // Keys are canonical numbers, so callers must pass the canonical form. A miss returns a
        // placeholder whose name is the number itself and whose photo URI is empty.
        val contact = contactsMap[phoneNumber] ?: ContactLocal(phoneNumber,phoneNumber,"")
        return contact
    }

    suspend fun updateContactsList(){
        // The list is set only after a non-empty server reply, so an earlier empty reply lets a
        // later call try again.
        if (!contactsList.value.isNullOrEmpty()) return

        val contMap = HashMap<String, ContactLocal>()
        val stringBuilder = StringBuilder()
        val cur = ExtApplication.context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            null, null, null, null)

        cur.use {cursor->
            if (cursor != null) {
                // If several rows share a canonical number, the first row's name and photo URI are
                // kept.
                while (cursor.moveToNext()) {
                    if (!stringBuilder.isBlank()) {
                        stringBuilder.append(",")
                    }
                    val contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))
                    val name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                    val number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    // The photo URI points at the photo directory under this contact's id in
                    // Contacts.CONTENT_URI.
                    val contactUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactId.toLong()),
                        ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)

                    val changedNumber = canonicalPhoneNumber(number)

                    if(!contMap.containsKey(changedNumber)){
                        contMap[changedNumber] = ContactLocal(name,changedNumber,contactUri.toString())
                        stringBuilder.append(changedNumber)
                    }
                }

            }
        }
        val contactList = ArrayList<ContactLocal>()
        val fetchRes = Server.checkPhones(stringBuilder.toString())?.body()
        val echoContact = ContactLocal(ExtApplication.context.getString(R.string.contacts_echo),
            "*9196","")
        // On an empty or missing reply, only the echo contact is registered, and both LiveData
        // lists stay unchanged.
        if (fetchRes.isNullOrEmpty()){
            contactsMap[echoContact.phoneNumber] = echoContact
            return
        }

        for (number in fetchRes){
            // Returned numbers that match no local contact are skipped.
            val contact = contMap[number]?: continue
            contactList.add(contact)
            contactsMap[contact.phoneNumber] = contact
        }

        // Setting LiveData.value must happen on the main thread, so this suspend function must run
        // there.
        contactsListChat.value = contactList.sortedBy { it.name }

        contactsMap[echoContact.phoneNumber] = echoContact
        contactList.add(echoContact)
        // The echo contact is added before sorting, so it is ordered by name with the rest.
        if(contactList.size > 1) contactList.sortBy { it.name }
        contactsList.value = contactList
    }

    // Replaces a leading 8 with +7 and strips brackets, whitespace and dashes
    private fun canonicalPhoneNumber(number: String): String {
        // Expects a non-empty number, because first() throws on an empty string. For example, "8
        // (912) 345-67-89" becomes "+7 (912) 345-67-89" and then "+79123456789".
        val num = if(number.first() == '8') number.replaceFirst("8","+7") else number
        val res = num.filter { it != '(' && it != ')' && !it.isWhitespace() && it != '-' }
        return res
    }



}
