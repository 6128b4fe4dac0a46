/*
 * Handles a broadcast by logging its action, then declining through the shared ExtApplication
 * caller only when that action equals CallerService.ACTION_DECLINE.
 */
package com.evnovio.dectonecaller.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.utils.MyLog

/**
 * Receives the decline button of the incoming call notification and declines the ringing call.
 */
class CallerServiceBroadcastReceiver : BroadcastReceiver() {

    companion object {
        private const val LOG_SHOW = true
        private val LOG_TAG = CallerServiceBroadcastReceiver::class.java.simpleName
    }

    override fun onReceive(context: Context, intent: Intent?) {
        MyLog.d(LOG_TAG, "CallerServiceBroadcastReceiver onReceive ${intent?.action}", LOG_SHOW)
        // A null intent gives a null action, which never equals the constant, so such a broadcast
        // is only logged.
        if (intent?.action == CallerService.ACTION_DECLINE) {
            ExtApplication.dectoneCaller.decline()
        }
    }
}
