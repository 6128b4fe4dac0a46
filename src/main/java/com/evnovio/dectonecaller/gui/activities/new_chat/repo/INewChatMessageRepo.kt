/*
 * Contract for chat message storage: observe all messages, insert one, and fetch the unsent ones.
 */
package com.evnovio.dectonecaller.gui.activities.new_chat.repo

import androidx.lifecycle.LiveData

interface INewChatMessageRepo {
    fun getMessages(): LiveData<List<NewChatMessage>>
    suspend fun insertMessageInLocalDB(message: NewChatMessage)
    suspend fun getUnsentMessages(): List<NewChatMessage>
}
