/*
 * Shows the screen used when there are no chats yet. Its start-chat text and toolbar icon both
 * open the contact picker through the navigation graph, and the tell-a-friend text hands the host
 * activity to sendInvite. The host must be an ExtActivity, because onAttach casts to it to switch
 * the light theme on.
 */
package com.evnovio.dectonecaller.gui.activities.main.chats

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.contacts.ContactsActivity
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.utils.sendInvite

class ChatsEmptyFragment : ExtFragment() {
    /**
     * The cast throws ClassCastException under any other activity type. The theme is set here,
     * before onCreateView inflates the layout.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as ExtActivity).setThemeLight()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chats_empty, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_start_chat).setOnClickListener {
            newChat()
        }

        requireView().findViewById<TextView>(R.id.tv_tell_friend).setOnClickListener {
            sendInvite(requireActivity())
        }

        requireView().findViewById<ImageView>(R.id.iv_toolbar_chat).setOnClickListener {
            newChat()
        }
    }

    /**
     * Both the start-chat text and the toolbar icon open the contact screen through here. They
     * pass the same WHO_INIT value as the chats list screen.
     */
    private fun newChat(){
        val bundle = Bundle().apply {
            putInt(ContactsActivity.WHO_INIT, ContactsActivity.FROM_CHAT)
        }
        findNavController().navigate(R.id.action_chatsEmptyFragment_to_contactActivity, bundle)
    }
}
