/*
 * Chat message record adapted for ChatKit's IMessage and Image content type. The creation date and
 * sender User are built once in init from created and the sender fields.
 */
package com.evnovio.dectonecaller.models.firebase.data

import com.stfalcon.chatkit.commons.models.IMessage
import com.stfalcon.chatkit.commons.models.IUser
import com.stfalcon.chatkit.commons.models.MessageContentType
import java.util.Calendar
import java.util.Date

data class Message(
    val content: String? = null,
    val created: Double? = null,
    private val id: String? = null,
    val senderid: String? = null,
    val sendernumber: String? = null,
    private val url: String? = null
) : IMessage, MessageContentType.Image {

    private var date: Date
    private val user: User

    override fun getId(): String? = id
    override fun getCreatedAt(): Date = date
    override fun getText(): String? = content
    override fun getUser(): User = user
    override fun getImageUrl(): String? = url

    init {
        // created is a timestamp in seconds
        val calendar = Calendar.getInstance()
        // created holds seconds, so 1700000000.5 becomes 1700000000500 ms; a null created makes !!
        // throw during construction.
        calendar.timeInMillis = (created?.times(1000))?.toLong()!!
        date = calendar.time
        // Every sender gets the same fixed avatar path, and sendernumber is used as the display
        // name.
        user = User(senderid, sendernumber, "drawable/expert_photo")
    }

    class User(private val id: String?, private val name: String?, private val avatar: String?) : IUser {
        override fun getAvatar(): String? = avatar
        override fun getName(): String? = name
        override fun getId(): String? = id
    }
}
