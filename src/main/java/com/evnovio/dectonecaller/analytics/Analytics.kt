/*
 * Singleton that turns on the inherited AppMetrica audiologist events and logs one hang-up error
 * event to Firebase.
 */
package com.evnovio.dectonecaller.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.evnovio.dectonecaller.gui.extended.ExtApplication

object Analytics : IAnalyticsYandex {

    override val isAppMetrica: Boolean
        get() = true

    /**
     * Looked up again on every access, using the application context.
     */
    private val firebaseAnalytics
        get() = FirebaseAnalytics.getInstance(ExtApplication.context)

    fun onErrorWhenHangUpCaller() {
        firebaseAnalytics.logEvent("ERROR_WHEN_CALLER_HANG_UP", null)
    }
}
