/*
 * Bundles an audiologist's status, current chat, schedules and date.
 */
package com.evnovio.dectonecaller.server.audiologist

/**
 * The array fields make the generated equals compare them by reference.
 */
data class AudiologistCheck(val id: Long, val status: Boolean, val currentChat: AppointmentCheck?,
                            val workSchedule: Array<AudiologistWorkSchedule>, val chatSchedule: Array<String>, val currentDate: String) {
}
