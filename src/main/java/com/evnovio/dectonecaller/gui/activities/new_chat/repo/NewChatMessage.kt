/*
 * Room entity for one chat message row; isSent is stored under the column name isRead, so SQL
 * queries must filter on isRead.
 */
package com.evnovio.dectonecaller.gui.activities.new_chat.repo

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "new_chat_table")
data class NewChatMessage(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val content: String,
    val sender: Int,
    val date: String,
    @ColumnInfo(name = "isRead") val isSent: Boolean
)
