/*
 * Runs a chat screen on top of NewChatViewModel. When the view is created, it asks the view model
 * for unread server messages and re-sends every stored unsent message. It then binds a
 * RecyclerView to a NewChatAdapter and handles the send and close buttons. The observed message
 * list drives the adapter, and an empty list instead stores a greeting message.
 */
package com.evnovio.dectonecaller.gui.activities.new_chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.new_chat.repo.NewChatMessage
import com.evnovio.dectonecaller.gui.activities.new_chat.viewmodel.NewChatViewModel
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.utils.getStringFromLocalDate
import java.time.LocalDate

class NewChatFragment : ExtFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_new_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(this)[NewChatViewModel::class.java]
        viewModel.getUnreadMessagesFromServer()
        // Re-send messages that were stored locally but never reached the server
        lifecycleScope.launchWhenCreated {
            val unsentMessageList = viewModel.getUnsentMessagesFromDB()
            for (message in unsentMessageList) {
                viewModel.sendMessageFromNewChat(message)
            }
        }
        val adapter = NewChatAdapter()
        val manager = LinearLayoutManager(requireContext())
        // Stacking from the end keeps the list anchored to the bottom, so the latest messages stay
        // in view.
        manager.stackFromEnd = true
        requireView().findViewById<RecyclerView>(R.id.rv_new_chat).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.rv_new_chat).adapter = adapter
        requireView().findViewById<ImageView>(R.id.iv_send_message).setOnClickListener {
            // Blank or whitespace-only input is ignored. Text that passes this check is sent
            // untrimmed.
            if (requireView().findViewById<EditText>(R.id.et_new_chat_message).text.toString().trim()
                    .isEmpty()
            ) {
                return@setOnClickListener
            }
            lifecycleScope.launchWhenCreated {
                // These arguments differ from the greeting message only in the third and fifth
                // positions, which are 0 and false here against 1 and true for the greeting.
                val message = NewChatMessage(
                    0,
                    requireView().findViewById<EditText>(R.id.et_new_chat_message).text.toString(),
                    0,
                    getStringFromLocalDate(LocalDate.now()),
                    false)
                viewModel.sendMessageFromNewChat(message)
                // The field is cleared only after the send call, so the message has already copied
                // the text.
                requireView().findViewById<EditText>(R.id.et_new_chat_message).text.clear()
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_toolbar_close).setOnClickListener {
            // If the fragment is no longer attached, activity is null and the click does nothing.
            activity?.finish()
        }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. A null or
        // empty list never reaches the adapter, so the adapter keeps its previous list.
        viewModel.messages.observe(viewLifecycleOwner) { messageList ->
            if (messageList.isNullOrEmpty()){
                // Seed an empty chat with the greeting message
                lifecycleScope.launchWhenCreated {
                    val message = NewChatMessage(
                        0,
                        getString(R.string.new_chat_first_message),
                        1,
                        getStringFromLocalDate(LocalDate.now()),
                        true)
                    viewModel.insertMessageInDB(message)
                }
            } else {
                adapter.messageList = messageList
            }
        }
    }

}
