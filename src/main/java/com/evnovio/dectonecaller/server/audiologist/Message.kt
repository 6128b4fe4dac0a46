/*
 * Models one chat message with its content, creation time, id and sender.
 */
package com.evnovio.dectonecaller.server.audiologist

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Message(
    @Expose @SerializedName("content") val content: String,
    @Expose @SerializedName("created_at") val created_at: String,
    @Expose @SerializedName("id") val id: Int,
    @Expose @SerializedName("sender") val sender: Int
)
