/*
 * Models one application record with its version, numeric status codes, note and timestamps as a
 * Gson-mapped data class.
 */
package com.evnovio.dectonecaller.server.audiologist

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only the last two fields carry annotations: the JSON key "ab-test" contains a hyphen and cannot
 * be a Kotlin name, and both fields are var with default 0.
 */
data class ApplicationCheck (
    val id: Int,
    val name: String,
    val version: String,
    val status: Int,
    val content_status: Int,
    val content_test: Int,
    val update_status: Int,
    val note: String,
    val created_at: String,
    val updated_at: String,
    @Expose @SerializedName("ab-test")
    var abTest: Int = 0,
    @Expose @SerializedName("premium_show_flag")
    var premiumShowFlag: Int = 0

)
