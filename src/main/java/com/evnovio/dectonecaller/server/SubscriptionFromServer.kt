package com.evnovio.dectonecaller.server

class SubscriptionFromServer {

    /**
     * Times are epoch seconds on the server's clock; currentDate is the server's "now".
     */
    var productId: String? = null
    var orderId: String? = null
    var expiresDate: Long = 0
    var currentDate: Long = 0
    var isActive: Boolean = false

    override fun toString(): String {
        return """
            
            ======== SubscriptionFromServer ======== 
            productId   = $productId
            orderId     = $orderId
            expiresDate = $expiresDate
            currentDate = $currentDate
            isActive    = $isActive
            """.trimIndent()
    }
}
