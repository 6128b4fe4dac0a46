/*
 * Offers tagged logging calls at five levels plus begin and end markers, each taking a show flag;
 * createSchedule passes its own LOG_SHOW switch.
 */
package com.evnovio.dectonecaller.utils

// Logging is disabled: every method is a no-op
object MyLog {
    fun v(tag: String, string: String, show: Boolean) {
    }
    fun d(tag: String, string: String, show: Boolean) {
    }
    fun i(tag: String, string: String, show: Boolean) {
    }
    fun w(tag: String, string: String, show: Boolean) {
    }
    fun e(tag: String, string: String, show: Boolean) {
    }
    fun begin(tag: String, string: String, show: Boolean) {
    }
    fun end(tag: String, string: String, show: Boolean) {
    }
}
