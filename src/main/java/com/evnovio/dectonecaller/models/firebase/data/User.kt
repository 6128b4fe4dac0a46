/*
 * Plain record of a user's id, number, online flag and last-online time; every field is nullable
 * and defaults to null.
 */
package com.evnovio.dectonecaller.models.firebase.data

data class User(
    val id: String? = null,
    val isonline: Boolean? = null,
    val lastonline: Long? = null,
    val number: String? = null
)
