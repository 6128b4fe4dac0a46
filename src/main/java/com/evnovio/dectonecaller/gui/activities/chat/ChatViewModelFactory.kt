/*
 * Builds a ChatViewModel from the chat JSON string given to the constructor; asking for any other
 * view model class makes create throw IllegalArgumentException.
 */
package com.evnovio.dectonecaller.gui.activities.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ChatViewModelFactory(private val chatJson: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ChatViewModel::class.java)) {
            return ChatViewModel(chatJson) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
