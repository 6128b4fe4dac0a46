/*
 * Chat summary record; every field is nullable with a null default, giving a no-argument
 * constructor for object mapping.
 */
package com.evnovio.dectonecaller.models.firebase.data

data class Chat(
    val active: Boolean? = null,
    val hidden: Boolean? = null,
    val id: String? = null,
    val lastmessage_content: String? = null,
    val lastmessage_count: Long? = null,
    val lastmessage_date: Double? = null,
    val targetid: String? = null,
    val targetname: String? = null,
    val targetnumber: String? = null
)
