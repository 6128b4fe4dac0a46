package com.evnovio.dectonecaller.gui.activities.new_chat.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface NewChatMessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: NewChatMessage)

    @Query("SELECT * from new_chat_table")
    fun getAllMessage(): LiveData<List<NewChatMessage>>

    /** Messages stored with isSent false (column isRead), the ones the server never took. */
    @Query("SELECT * from new_chat_table WHERE isRead = 0")
    fun getUnsentMessages(): List<NewChatMessage>
}
