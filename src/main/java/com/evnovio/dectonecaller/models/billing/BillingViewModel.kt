/*
 * Connects the subscription billing client when created, tracks the purchase flow as a LiveData
 * state, and stores confirmed subscriptions in the application's billing repository. Construction
 * registers three forever-observers on BillingSystem events and then starts the connection, and
 * onCleared removes them and ends the connection, so the two must stay paired. A purchase runs
 * from makePurchase to the purchase-finished observer, which confirms the first product on the
 * server inside a main-thread coroutine and saves the result. Product details from the billing
 * system are copied into the repository, and the per-plan getters read them back with a local
 * fallback.
 */
package com.evnovio.dectonecaller.models.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.billing.BillingSystem.BillingResultCode
import com.evnovio.dectonecaller.utils.MyLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BillingViewModel(application: Application) : AndroidViewModel(application) {


    /**
     * EVENT_PURCHASE_OK is never left set: it is posted and immediately replaced by IDLE, so
     * observers treat it as a one-shot signal.
     */
    enum class BillingState {
        IDLE, CONNECTING, PURCHASING, CONFIRMING, EVENT_PURCHASE_OK
    }

    val state = MutableLiveData<BillingState>()

    internal val billingRepository = ExtApplication.billingRepository
    private val billingSystem = BillingSystem()
    private val billingSettings = BillingSettings

    private val connectionObserver: Observer<BillingResultCode>
    private val makePurchaseObserver: Observer<BillingSystem.BillingPurchaseResult>
    private val skuDetailsObserver: Observer<Map<String, ExtSkuDetails>>

    companion object {
        private val LOG_TAG: String = BillingViewModel::class.java.simpleName
        private const val LOG_SHOW : Boolean = true
    }


    init {

        // ================= on Connection Finish =========================================================
        connectionObserver = Observer {
            // Both SUCCESS and ERROR only log; any result ends the CONNECTING state by returning
            // to IDLE below.
            when (it) {
                BillingResultCode.SUCCESS -> MyLog.d(LOG_TAG, "connection SUCCESS", LOG_SHOW)
                BillingResultCode.ERROR -> MyLog.d(LOG_TAG, "connection ERROR", LOG_SHOW)
                else -> {}
            }
            state.value = BillingState.IDLE

        }

        // ================= on Make Purchase Finish ======================================================
        makePurchaseObserver = Observer {
            MyLog.d(LOG_TAG, "makePurchaseObserver $it", LOG_SHOW)
            // Any non-SUCCESS code skips confirmation and goes straight back to IDLE.
            if (it.code == BillingResultCode.SUCCESS) {

                // Runs on Main because the state.value writes require the main thread, and the
                // server confirmation runs inside this coroutine.
                GlobalScope.launch(Dispatchers.Main) {
                    // start confirming the purchase on the server
                    state.value = BillingState.CONFIRMING
                    val purchase = it.purchase
                    // A purchase with no products yields null, so nothing is saved; otherwise only
                    // the first product ID and the purchase token are sent for confirmation.
                    val sub = if (purchase!!.skus.isEmpty()) null else {
                        var skuID = purchase.skus[0]
                        val token = purchase.purchaseToken
                        val subs = confirmSubFromServer(skuID, token)
                        subs
                    }
                    // The confirmed subscription is saved whatever its state, but only State.OK
                    // raises the purchase event.
                    if (sub != null) {
                        billingRepository.subscriptionSaveUpdate(sub)
                        if (sub.state == Subscription.State.OK) {
                            state.value = BillingState.EVENT_PURCHASE_OK
                            // Because setValue delivers synchronously to active observers, they
                            // see EVENT_PURCHASE_OK before IDLE replaces it.
                            state.value = BillingState.IDLE
                        }
                    }
                    state.value = BillingState.IDLE
                } // GlobalScope.launch

            } // if (it.code == BillingResultCode.SUCCESS)

            else state.value = BillingState.IDLE

        }

        // ================ update Sku details from Google  ===============================================
        skuDetailsObserver = Observer {
            billingRepository.skuDetailsOfAllSubs.value = it
            MyLog.d(LOG_TAG, "skuDetailsObserver = $it", LOG_SHOW)
        }


        // ================= Init Google Billing System ==================================================
        MyLog.d(LOG_TAG, "init", LOG_SHOW)

        // CONNECTING lasts until connectionObserver receives a connection result.
        state.value = BillingState.CONNECTING

        // observeForever ignores lifecycle, so these registrations stay alive until onCleared
        // removes them; they are attached before startConnection so its results reach the
        // observers.
        billingSystem.startConnectionFinishEvent.observeForever(connectionObserver)
        billingSystem.makePurchaseFinishEvent.observeForever(makePurchaseObserver)
        billingSystem.productDetailsOfAllSubs.observeForever(skuDetailsObserver)
        billingSystem.startConnection(application)


    }

    val skuDetailsYear: ExtSkuDetails
        get() = getExtSkuDetails("easytohear_subscription_annual")

    val skuDetailsMonth: ExtSkuDetails
        get() = getExtSkuDetails("easytohear_subscription_one_month")

    val skuDetailsWeek: ExtSkuDetails
        get() = getExtSkuDetails("easytohear_subscription_one_week")

    // Kotlin callers use the getter forms; the JVM names keep them apart from the property getters.
    @JvmName("skuDetailsWeekNow") fun getSkuDetailsWeek() = skuDetailsWeek
    @JvmName("skuDetailsMonthNow") fun getSkuDetailsMonth() = skuDetailsMonth
    @JvmName("skuDetailsYearNow") fun getSkuDetailsYear() = skuDetailsYear


    /**
     * Looks up the id in the repository's details map; if the map is unset or lacks the id, it
     * builds a placeholder from BillingSettings with an empty description and a null original. For
     * example, before any details arrive, skuDetailsWeek returns the default price and title for
     * the one-week ID.
     */
    private fun getExtSkuDetails(id: String): ExtSkuDetails {
        val map = billingRepository.skuDetailsOfAllSubs.value
        var details: ExtSkuDetails? = null
        if (map != null) {
            details = map[id]
        }
        if (details == null) {
            details = ExtSkuDetails(id, billingSettings.getSubPriceDefault(id),
                    billingSettings.getTitleByID(id), "", null)
        }
        return details
    }

    override fun onCleared() {
        MyLog.d(LOG_TAG, "onCleared", LOG_SHOW)
        super.onCleared()
        // Mirrors the init block: forever-observers must be removed by hand, otherwise the billing
        // system keeps referencing this model after it is cleared.
        billingSystem.startConnectionFinishEvent.removeObserver(connectionObserver)
        billingSystem.makePurchaseFinishEvent.removeObserver(makePurchaseObserver)
        billingSystem.productDetailsOfAllSubs.removeObserver(skuDetailsObserver)
        billingSystem.endConnection()
    }

    // ======================================================================================================
    // ==================================== Functions for Subscriptions  ====================================
    // ======================================================================================================

    suspend fun makePurchase(activity: Activity, purchaseID: String) {

        val sub = billingRepository.subCurrent.value
        // The result arrives asynchronously through makePurchaseFinishEvent, where
        // makePurchaseObserver moves the state on.
        state.value = BillingState.PURCHASING
        billingSystem.makePurchase(activity, purchaseID)

        // the purchase result is handled in makePurchaseObserver
    }

    /**
     * Returns early when the server has no subscription; otherwise the server copy is saved first,
     * then checked against the purchases the billing client reports, and the validated copy, if
     * any, overwrites it.
     */
    suspend fun validateSubOnServer() {
        val sub = getSubFromServer()
        if (sub == null) {
            return
        } else {
            billingRepository.subscriptionSaveUpdate(sub)
            val purchase = billingSystem.queryPurchasesAsync()
            val subValidated = validateSub(sub, purchase)

            if (subValidated != null) {
                billingRepository.subscriptionSaveUpdate(subValidated)
            }

        }   // else

    } // method

}   // class
