/*
 * Mutable record of a subscription's product ID, order ID, code, state and three millisecond
 * timestamps, with a multi-line text dump for logging.
 */
package com.evnovio.dectonecaller.models.billing

import java.util.Date

class Subscription {
    var id: String? = null
    var orderID: String? = null
    var expireTime: Long = 0
    var code: String? = null
    var state = State.NONE
    var realExpireTime: Long = 0
    var currentTime: Long = 0

    override fun toString(): String {

        // Each timestamp is rendered through java.util.Date, so an unset value of 0 prints as the
        // epoch.
        return ("============  Subscription  =================== \n" +
                "Status           = " + state.name
                + "\nCode             = " + code
                + "\nProduct ID       = " + id
                + "\nOrder ID         = " + orderID
                + "\nCurrent time     = " + Date().also { it.setTime(currentTime) }
                + "\nExpire time      = " + Date().also { it.setTime(expireTime) }
                + "\nReal Expire Time = " + Date().also { it.setTime(realExpireTime) }
                )
    }

    /**
     * NONE is the state every new instance starts with.
     */
    enum class State {
        OK, NONE, NEED_SYNC
    }

}
