/*
 * Holds one appointment's ids, session, two tokens, start and status.
 */
package com.evnovio.dectonecaller.server.audiologist

data class AppointmentCheck(val id: Long, val audiologist: Long, val session: String,
                            val token_user: String, val token_audiologist: String,
                            val start: String, val status: String) {

    /**
     * Leaves out the session and both tokens, printing only id, audiologist, start and status.
     */
    override fun toString(): String {
        return "[id = $id audiologist = $audiologist start = $start status = $status]"
    }
}
