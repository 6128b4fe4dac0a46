/*
 * Decides whether the stored subscription must be confirmed by the server, and turns server
 * replies into Subscription objects. validateSub compares the local state with the Google Play
 * purchase and, in most cases that call for action, calls confirmSubFromServer, which sends the
 * product ID and token to Server.activateApp. getSubFromServer asks Server.checkAppUid instead.
 * Both pass the reply body through createSubscriptionFromServer and return null when the reply or
 * its body is null. All entry points are suspend functions and need a coroutine.
 */
package com.evnovio.dectonecaller.models.billing

import com.android.billingclient.api.Purchase
import com.evnovio.dectonecaller.server.Server
import com.evnovio.dectonecaller.server.ServerResponse
import com.evnovio.dectonecaller.server.SubscriptionFromServer
import com.evnovio.dectonecaller.utils.MyLog

private val LOG_TAG = "BillingStaticFunctions"
private const val LOG_SHOW = true

suspend fun validateSub(subCurrent: Subscription, subFromGoogle: Purchase?): Subscription? {
    MyLog.d(LOG_TAG, "validateSub", LOG_SHOW)
    MyLog.d(LOG_TAG, "sub local = $subCurrent", LOG_SHOW)
    MyLog.d(LOG_TAG, "sub from google = $subFromGoogle", LOG_SHOW)

    // Local OK with no Google purchase: the stored product is re-confirmed without a token, but
    // only while its ID is still one of the products sold.
    if (subCurrent.state == Subscription.State.OK && subFromGoogle == null) {
        if (BillingSettings.listSubsFromMarket.contains(subCurrent.id!!)) {
            MyLog.d(LOG_TAG, "Local = OK, Google = null", LOG_SHOW)
            return confirmSubFromServer(subCurrent.id!!, null)
        }
    }

    if (subCurrent.state == Subscription.State.OK && subFromGoogle != null
        && subFromGoogle.orderId != subCurrent.orderID) {
        // данные с гугла являются более приоритетными
        // ordersId не совпадают, значит была новая покупка и нужно отправить чек на сервер
        MyLog.d(LOG_TAG, "Local = OK, Google = OK, ordersId not equal", LOG_SHOW)
        // Only the first product of the purchase is sent to the server.
        if (subFromGoogle.products.isNotEmpty()) {
            return confirmSubFromServer(subFromGoogle.products[0], subFromGoogle.purchaseToken)
        }
    } else if (subCurrent.state != Subscription.State.OK && subFromGoogle != null) {
        MyLog.d(LOG_TAG, "Local != OK, Google = OK", LOG_SHOW)
        // подписка не активна и есть данные с гугла. Просто активируем с сервера
        if (subFromGoogle.products.isNotEmpty()) {
            return confirmSubFromServer(subFromGoogle.products[0], subFromGoogle.purchaseToken)
        }
    } else {
        // Also reached for a local OK whose order ID matches Google's, or whose ID is not in the
        // product list.
        MyLog.d(LOG_TAG, "Local != OK, Google = null -> Ничего не делаем", LOG_SHOW)
    }
    // A null result means no change, including a purchase with an empty product list.
    return null
}

suspend fun confirmSubFromServer(productID: String, token: String?): Subscription? {
    MyLog.d(LOG_TAG, "confirmSubFromServer id = $productID", LOG_SHOW)

    // A null Response or a null body ends the call with null instead of a Subscription.
    val response = Server.activateApp(null, productID, token)?.body() ?: return null
    return createSubscriptionFromServer(response)
}

suspend fun getSubFromServer(): Subscription? {
    MyLog.d(LOG_TAG, "getSubFromServer", LOG_SHOW)

    val response = Server.checkAppUid()?.body() ?: return null
    return createSubscriptionFromServer(response)
}

/**
 * A reply without a subscription yields a default Subscription, not null.
 */
private fun createSubscriptionFromServer(serverResponse: ServerResponse): Subscription {
    val subscription = Subscription()
    val serverSub: SubscriptionFromServer = serverResponse.subscription ?: return subscription

    subscription.id = serverSub.productId
    // Keeps only the part before the first "..". For example, "A..5" becomes "A".
    subscription.orderID = serverSub.orderId?.split("..")?.get(0)
    // Server dates are in seconds and are scaled to milliseconds.
    subscription.realExpireTime = serverSub.expiresDate * 1000
    subscription.code = serverResponse.code

    val currentTime = System.currentTimeMillis()
    // разница между локальным временем и временем сервера
    val diff = currentTime - 1000 * serverSub.currentDate
    subscription.currentTime = currentTime
    // Shifts expiry onto the device clock. For example, server currentDate 1,000 s, expiresDate
    // 4,000 s and local time 1,002,000 ms give diff 2,000 and expireTime 4,002,000, which
    // loadSubFromSP later compares with local time.
    subscription.expireTime = 1000 * serverSub.expiresDate + diff

    subscription.state = if (serverSub.isActive) Subscription.State.OK else Subscription.State.NONE

    return subscription
}
