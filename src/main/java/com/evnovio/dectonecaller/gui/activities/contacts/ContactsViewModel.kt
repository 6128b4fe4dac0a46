/*
 * Gives the contacts screens the app-wide contact lists and finds an existing chat for a phone
 * number. It also passes call requests to the app's caller. Its state is only references taken
 * from ExtApplication.
 */
package com.evnovio.dectonecaller.gui.activities.contacts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.contacts.ContactLocal
import com.evnovio.dectonecaller.models.firebase.data.Chat

class ContactsViewModel : ViewModel() {

    private val firebaseManager = ExtApplication.firebaseManager
    private val dectoneCaller = ExtApplication.dectoneCaller

    /**
     * These are the manager's own LiveData objects, so its updates reach every observer.
     */
    val contactsList: MutableLiveData<List<ContactLocal>> =
        ExtApplication.contactsManager.contactsList

    val contactsListChat: MutableLiveData<List<ContactLocal>> = ExtApplication.contactsManager.contactsListChat

    /**
     * Scans the current chat list value in order. It returns the last chat whose target number
     * matches, or null if the list is unset or nothing matches.
     */
    fun getChatByPhoneNumber(phoneNumber: String): Chat? {
        var retValue: Chat? = null
        firebaseManager.chatsList.value?.apply {
            forEach { chat: Chat ->
                if (chat.targetnumber == phoneNumber) {
                    retValue = chat
                }
            }
        }
        return retValue
    }

    fun makeCall(contactLocal: ContactLocal) {
        dectoneCaller.makeCall(contactLocal)
    }
}
