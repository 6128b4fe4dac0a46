/*
 * Implements the chat message repository by forwarding each call directly to the Room DAO, with no
 * caching, mapping or network step.
 */
package com.evnovio.dectonecaller.gui.activities.new_chat.repo

import androidx.lifecycle.LiveData
import com.evnovio.dectonecaller.gui.extended.ExtApplication

public class NewChatMessageRepo : INewChatMessageRepo {
    /**
     * Resolved when the repo is constructed, so the application's database must be ready before
     * any instance is created.
     */
    private val dao: NewChatMessageDao = ExtApplication.dataBaseApp.newChatMessageDao()

    override fun getMessages(): LiveData<List<NewChatMessage>> {
        return this.dao.getAllMessage()
    }

    override suspend fun getUnsentMessages(): List<NewChatMessage> {
        return this.dao.getUnsentMessages()
    }

    override suspend fun insertMessageInLocalDB(message: NewChatMessage) {
        this.dao.insertMessage(message)
    }
}
