/*
 * Keeps the app's current subscription in a LiveData that is filled once from shared preferences
 * on first use and replaced each time a subscription is saved. Saving writes it as JSON under a
 * fixed preference key and then publishes it. Loading reads the same key, falls back to a new
 * Subscription when nothing is stored, and re-checks an OK state against the device clock. The
 * object also holds the latest Google Play purchase and a LiveData map of product details for
 * other code to set.
 */
package com.evnovio.dectonecaller.models.billing

import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.utils.MyLog

object BillingRepository {
    private val LOG_TAG = BillingRepository::class.java.simpleName
    private const val LOG_SHOW = true

    val subCurrent: MutableLiveData<Subscription> = MutableLiveData<Subscription>()

    /**
     * Volatile so a purchase written on one thread is seen by readers on another.
     */
    @Volatile
    var subFromGoogle: Purchase? = null

    val skuDetailsOfAllSubs: MutableLiveData<Map<String, ExtSkuDetails>> = MutableLiveData<Map<String, ExtSkuDetails>>()


    /**
     * Runs on first access to the object, so subCurrent already has a value before any observer
     * reads it.
     */
    init {
        subCurrent.value = loadSubFromSP()
    }

    fun subscriptionSaveUpdate(subscription: Subscription) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(ExtApplication.context)
        val stringValueToSave = Gson().toJson(subscription, Subscription::class.java)
        // apply() writes to disk in the background. subCurrent is updated at once, and as a
        // LiveData setValue it must be called on the main thread.
        prefs.edit().putString("SP Subscription Local", stringValueToSave).apply()
        subCurrent.value = subscription
    }

    private fun loadSubFromSP(): Subscription {
        val prefs = PreferenceManager.getDefaultSharedPreferences(ExtApplication.context)
        val jsonValue: String? = prefs.getString("SP Subscription Local", null)
        // Gson returns null for a null input string, so a missing key leads to the default
        // Subscription below.
        var subscription: Subscription? = Gson().fromJson(jsonValue, Subscription::class.java)

        if (subscription == null)
            subscription = Subscription()

        MyLog.d(LOG_TAG, "loadSubFromSP subscription = " + subscription.state.name, LOG_SHOW)

        // если подписка активна по данным из SP, продолжаем проверки
        // если текущее время меньше чем subscription.currentTime -> subscription.state = State.NEED_SYNC
        // если текущее время больше чем subscription.expireTime -> subscription.state = State.NONE
        if (subscription.state == Subscription.State.OK) {
            val currentTime = System.currentTimeMillis()

            // A saved time later than now means the clock moved back. For example, saved 1,000,000
            // and now 900,000 gives NEED_SYNC, and the stored times stay unchanged.
            if (currentTime < subscription.currentTime) {
                subscription.state = Subscription.State.NEED_SYNC
            } else {
                // For example, expireTime 500 and now 1,000 drops the state to NONE.
                if (subscription.expireTime < currentTime) {
                    subscription.state = Subscription.State.NONE
                }

                // в любом из двух случаев выставляем время после проверки
                subscription.currentTime = currentTime
            }
        }

        MyLog.d(LOG_TAG, "loadSubFromSP subscription = " + subscription.state.name, LOG_SHOW)
        return subscription
    }
}
