package com.evnovio.dectonecaller.gui.activities.new_chat.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface NewChatMessageDao {
    @Insert
    suspend fun insertMessage(message: NewChatMessage)

    @Query("SELECT * from new_chat_table")
    fun getAllMessage(): LiveData<List<NewChatMessage>>

    /**
     * Rows are picked by sender alone, so every message with sender 1 is returned.
     */
    @Query("SELECT * from new_chat_table WHERE sender = 1")
    fun getUnsentMessages(): List<NewChatMessage>
}
