/*
 * Mutable holder that Gson fills from responses. Absent fields stay at 0 for id and null for the
 * rest. toString prints every field in a multi-line block. The nested Code enum is separate from
 * the code string.
 */
package com.evnovio.dectonecaller.server

class ServerResponse {

    var id: Long = 0
    var code: String? = null
    var psw: String? = null
    var subscription: SubscriptionFromServer? = null

    override fun toString(): String {
        return """
            
            ======== ServerResponse ======== 
            id           = $id
            code         = $code
            psw          = $psw
            subscription = $subscription
            """.trimIndent()
    }

    enum class Code {
        SUCCESS, NO_ID, ERROR
    }
}
