/*
 * Hosts the chat screen: it inflates the layout and creates the activity-scoped ChatViewModel
 * through ChatViewModelFactory with the chat name from the launching intent, so its fragments can
 * share that instance.
 */
package com.evnovio.dectonecaller.gui.activities.chat

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtActivity

class ChatKitActivity : ExtActivity() {
    private lateinit var viewModel: ChatViewModel

    companion object {
        const val KEY_CHAT = "class_chat"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_kit)
        // This throws if the intent has no extras or no string under KEY_CHAT.
        val chatName = intent.extras!!.getString(KEY_CHAT)!!
        viewModel = ViewModelProvider(
                this,
                ChatViewModelFactory(chatName)).get(ChatViewModel::class.java)
    }
}
