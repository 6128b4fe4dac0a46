/*
 * Manages Google Play subscription billing: it connects a BillingClient, loads subscription
 * product details into a LiveData map keyed by product id, launches purchase flows and
 * acknowledges purchases that complete. startConnection must run first because it is the only
 * place billingClient is assigned, and makePurchase can only launch a flow for products that
 * querySkuDetails has already put into productDetailsOfAllSubs. Purchase results come back through
 * onPurchasesUpdated, which this class receives because it registers itself as the client's
 * listener. Outcomes go to observers through the two event LiveData fields, each set to its result
 * and then reset to NONE.
 */
package com.evnovio.dectonecaller.models.billing

import android.app.Activity
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.evnovio.dectonecaller.utils.MyLog

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BillingSystem : PurchasesUpdatedListener {
    /**
     * Assigned only in startConnection, so calling any other method that uses it before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Supplies the product list sent to the store and the display title for each product id.
     */
    private val billingSettings = BillingSettings

    /**
     * Stays null until the first querySkuDetails finishes; after that it holds one entry per
     * returned productId, or an empty map when the query fails or returns nothing.
     */
    val productDetailsOfAllSubs = MutableLiveData<Map<String, ExtSkuDetails>>()

    /**
     * Receives SUCCESS with the purchase or ERROR with null, and each of these is followed by a
     * NONE value.
     */
    val makePurchaseFinishEvent = MutableLiveData<BillingPurchaseResult>()

    /**
     * Receives SUCCESS or ERROR after each setup attempt made through startConnection, followed by
     * NONE.
     */
    val startConnectionFinishEvent = MutableLiveData<BillingResultCode>()

    companion object {
        private val LOG_TAG = BillingSystem::class.java.simpleName
        private val LOG_SHOW = true
    }

    //---------------------------------------------------------------
    // start connection
    //---------------------------------------------------------------
    fun startConnection(context: Context) {
        MyLog.d(LOG_TAG, "startConnection", LOG_SHOW)

        // Building a new client on each call replaces any earlier client, and registering this
        // class as the listener sends purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    GlobalScope.launch (Dispatchers.Main) {
                        MyLog.d(
                            LOG_TAG,
                            "startConnection -> BillingResponseCode.OK",
                            LOG_SHOW
                        )
                        // Product details are loaded and posted before SUCCESS is posted, because
                        // querySkuDetails suspends until its store callback has posted the map.
                        querySkuDetails()

                        startConnectionFinishEvent.postValue(BillingResultCode.SUCCESS)
                        startConnectionFinishEvent.postValue(BillingResultCode.NONE)
                    }
                } else {
                    MyLog.d(
                        LOG_TAG,
                        "startConnection -> BillingResponseCode != OK",
                        LOG_SHOW
                    )
                    startConnectionFinishEvent.postValue(BillingResultCode.ERROR)
                    startConnectionFinishEvent.postValue(BillingResultCode.NONE)
                }
            }

            // A disconnection is only logged here; reconnecting happens in reConnectToBilling when
            // onPurchasesUpdated reports SERVICE_DISCONNECTED.
            override fun onBillingServiceDisconnected() {
                MyLog.d(
                    LOG_TAG,
                    "startConnection -> onBillingServiceDisconnected",
                    LOG_SHOW
                )
            }
        })
    }
    //---------------------------------------------------------------
    // end connection
    //---------------------------------------------------------------
    fun endConnection() {
        MyLog.d(LOG_TAG, "endConnection", LOG_SHOW)
        billingClient.endConnection()
    }

    //---------------------------------------------------------------
    // make purchase
    //---------------------------------------------------------------
    suspend fun makePurchase(activity: Activity, purchaseID: String) {
        MyLog.d(LOG_TAG, "makePurchase skuDetails = $purchaseID", LOG_SHOW)

        // Fetches the user's current subscription, if any, so the new purchase can replace it.
        val purchase = queryPurchasesAsync()

        // Uses the first offer of the cached product; if the id is not cached or the product has
        // no offer, nothing is launched and no event is emitted.
        val sku = productDetailsOfAllSubs.value?.get(purchaseID)?.original
        val offerToken = sku?.subscriptionOfferDetails?.firstOrNull()?.offerToken

        if (sku != null && offerToken != null) {
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(sku)
                    .setOfferToken(offerToken)
                    .build()
            )

            // An existing subscription is replaced by the new one
            val billingParams  = if (purchase != null) {
                // When a subscription already exists, its token is passed with CHARGE_FULL_PRICE
                // so the new plan replaces it and is charged in full.
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(purchase.purchaseToken)
                    .setSubscriptionReplacementMode(
                        BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
                    .build()
            } else {
                null
            }

            val builder = BillingFlowParams.newBuilder()
            if (billingParams != null) {
                builder.setSubscriptionUpdateParams(billingParams)
            }
            builder.setProductDetailsParamsList(productDetailsParamsList)
            val flowParams = builder.build()

            // The outcome does not come back from this call; it arrives later in
            // onPurchasesUpdated.
            billingClient.launchBillingFlow(activity, flowParams)
        }
    }

    //---------------------------------------------------------------
    // queryPurchases
    //---------------------------------------------------------------
    suspend fun queryPurchasesAsync(): Purchase? {
        MyLog.d(LOG_TAG, "queryPurchasesAsync PI", LOG_SHOW)

        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        return billingClient.queryPurchasesSuspend(params)
    }

    /**
     * Member extension, so inside the body this is the BillingClient. It returns only the first
     * purchase in the list, and returns null both on an error response and on an empty list.
     */
    suspend fun BillingClient.queryPurchasesSuspend(
        params: QueryPurchasesParams
    ): Purchase? {
        return suspendCoroutine { cont ->
            this.queryPurchasesAsync(params) { billingResult: BillingResult, purchases: MutableList<Purchase> ->
                if (billingResult.responseCode == BillingResponseCode.OK && purchases.isNotEmpty()) {
                    cont.resume(purchases[0])
                } else {
                    cont.resume(null)
                }
            }
        }
    }

    //---------------------------------------------------------------
    // reConnect
    //---------------------------------------------------------------
    private fun reConnectToBilling() {
        MyLog.d(LOG_TAG, "reConnectToBilling PI", LOG_SHOW)

        // Starts a new connection only when the client is not ready, so calling this on a live
        // connection does nothing.
        if (!billingClient.isReady) {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        // The BillingClient is ready, reload the product details
                        GlobalScope.launch {
                            querySkuDetails()
                        }
                    }
                }

                override fun onBillingServiceDisconnected() {
                }
            })
        }
    }

    //---------------------------------------------------------------
    // get SkuDetails
    //---------------------------------------------------------------
    suspend fun querySkuDetails() {
        // Every branch of the callback resumes exactly once, so callers always continue, whether
        // or not the query succeeded.
        suspendCoroutine<Unit> { cont ->
            MyLog.d(LOG_TAG, "querySkuDetails PI", LOG_SHOW)

            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(billingSettings.listProductsFromMarket)
                .build()
            // querying product details
            billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    if (productDetailsList.isEmpty()) {
                        productDetailsOfAllSubs.postValue(emptyMap())
                        MyLog.d(LOG_TAG, "querySkuDetails PI - list is empty", LOG_SHOW)
                    } else {
                        val tmpMap = HashMap<String, ExtSkuDetails>()

                        productDetailsList.forEach {
                            // Takes the first pricing phase with a non-zero amount in the first
                            // offer, so a free trial is skipped. For phases [0 micros, 4990000
                            // micros] it uses the second phase's formattedPrice. If no phase is
                            // found the price is an empty string.
                            val price = it.subscriptionOfferDetails
                                ?.firstOrNull()
                                ?.pricingPhases
                                ?.pricingPhaseList
                                ?.firstOrNull { it.priceAmountMicros > 0 }?.formattedPrice ?: ""

                            // Keyed by productId, so if the same id appears twice the later entry
                            // replaces the earlier one.
                            tmpMap[it.productId] =
                                ExtSkuDetails(
                                    id = it.productId,
                                    price = price,
                                    title = billingSettings.getTitleByID(it.productId),
                                    description = it.description,
                                    original = it
                                )
                        }

                        MyLog.d(LOG_TAG, "querySkuDetails PI - count ${tmpMap.size}", LOG_SHOW)

                        // postValue is used because the store callback is not guaranteed to run on
                        // the main thread.
                        productDetailsOfAllSubs.postValue(tmpMap)
                    }

                    cont.resume(Unit)
                } else {
                    MyLog.d(
                        LOG_TAG,
                        "querySkuDetails PI - BillingResponseCode is not OK",
                        LOG_SHOW
                    )
                    // Failure clears the map, so makePurchase then finds no products until the
                    // next successful query.
                    productDetailsOfAllSubs.postValue(emptyMap())
                    cont.resume(Unit)
                }
            }
        }
    }


    //---------------------------------------------------------------
    // onPurchasesUpdated
    //---------------------------------------------------------------
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                MyLog.d(LOG_TAG, "onPurchasesUpdated -> OK", LOG_SHOW)

                if (purchases != null) {
                    // Only the first purchase in the list is acknowledged and reported.
                    val purchase = purchases[0]

                    // Runs on Main because acknowledgeSub suspends and the LiveData value setters
                    // below must be called on the main thread.
                    GlobalScope.launch (Dispatchers.Main) {
                        // A pending or unacknowledgeable purchase is reported as ERROR even though
                        // billing returned OK.
                        if (acknowledgeSub(purchase)) {
                            makePurchaseFinishEvent.value = BillingPurchaseResult(BillingResultCode.SUCCESS, purchase)
                            makePurchaseFinishEvent.value = BillingPurchaseResult(BillingResultCode.NONE, null)
                        } else {
                            makePurchaseFinishEvent.value = BillingPurchaseResult(BillingResultCode.ERROR, null)
                            makePurchaseFinishEvent.value = BillingPurchaseResult(BillingResultCode.NONE, null)
                        }
                    }
                } else {
                    MyLog.d(LOG_TAG, "onPurchasesUpdated -> purchases = null", LOG_SHOW)
                    makePurchaseFinishEvent.value = BillingPurchaseResult(BillingResultCode.ERROR, null)
                    makePurchaseFinishEvent.value = BillingPurchaseResult(BillingResultCode.NONE, null)
                }

            }
            BillingResponseCode.SERVICE_DISCONNECTED -> {
                MyLog.d(
                    LOG_TAG,
                    "onPurchasesUpdated -> BillingResponseCode.SERVICE_DISCONNECTED",
                    LOG_SHOW
                )
                // Starts a reconnect but still reports this purchase as failed; the user has to
                // try again after the products reload.
                reConnectToBilling()
                makePurchaseFinishEvent.value = BillingPurchaseResult(BillingResultCode.ERROR, null)
                makePurchaseFinishEvent.value = BillingPurchaseResult(BillingResultCode.NONE, null)
            }
            else -> {
                // Handle any other error codes.
                MyLog.d(LOG_TAG, "onPurchasesUpdated -> ${billingResult.debugMessage}", LOG_SHOW)
                // This branch covers every code other than OK and SERVICE_DISCONNECTED, including
                // a user cancelling the flow.
                makePurchaseFinishEvent.value = BillingPurchaseResult(BillingResultCode.ERROR, null)
                makePurchaseFinishEvent.value = BillingPurchaseResult(BillingResultCode.NONE, null)
            }
        }
    }

    /**
     * Returns false for any state other than PURCHASED, such as PENDING, and true when the
     * purchase is already acknowledged. Otherwise it sends an acknowledgement and returns whether
     * the store answered OK.
     */
    private suspend fun acknowledgeSub(purchase: Purchase): Boolean {
        return if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            MyLog.d(LOG_TAG, "purchaseState = ${purchase.purchaseState}", true)
            false
        } else if (purchase.isAcknowledged) {
            true
        } else {
            suspendCoroutine { cont ->
                val params = AcknowledgePurchaseParams
                    .newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

                billingClient.acknowledgePurchase(params) {
                    MyLog.d(LOG_TAG, "isAcknowledged = ${it.responseCode}", true)
                    cont.resume(it.responseCode == BillingResponseCode.OK)
                }
            }
        }
    }

    /**
     * NONE is the idle value each event returns to after SUCCESS or ERROR, so a stored outcome is
     * not read again as new.
     */
    enum class BillingResultCode {
        NONE,
        SUCCESS,
        ERROR
    }

    /**
     * purchase is set only together with SUCCESS; every ERROR or NONE result carries null.
     */
    data class BillingPurchaseResult(
        val code: BillingResultCode,
        val purchase: Purchase?
    )

}
