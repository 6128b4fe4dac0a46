/*
 * Empty-state screen for the call list. On attach it applies the light theme, then it wires three
 * controls: the toolbar call icon and the start-call text both go through newCall to the contacts
 * screen, and the tell-a-friend text hands the activity to sendInvite.
 */
package com.evnovio.dectonecaller.gui.activities.main.calls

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

class CallsEmptyFragment: ExtFragment() {

    /**
     * The cast requires an ExtActivity host and throws for any other.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as ExtActivity).setThemeLight()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_calls_empty, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.iv_toolbar_call).setOnClickListener {
            newCall()
        }
        requireView().findViewById<TextView>(R.id.tv_start_call).setOnClickListener {
            newCall()
        }
        requireView().findViewById<TextView>(R.id.tv_tell_friend).setOnClickListener {
            sendInvite(requireActivity())
        }
    }

    /**
     * The toolbar icon and the start text both come here, so the contact screen always gets the
     * same WHO_INIT value.
     */
    private fun newCall() {
        val bundle = Bundle()
        // Both the key and the value are constants of ContactsActivity, and the navigation action
        // carries this bundle to that destination.
        bundle.putInt(ContactsActivity.WHO_INIT, ContactsActivity.FROM_CALL)
        findNavController().navigate(R.id.action_callsEmptyFragment_to_contactActivity, bundle)
    }

}
