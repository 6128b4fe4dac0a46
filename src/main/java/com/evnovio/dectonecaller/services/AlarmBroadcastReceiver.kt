/*
 * Shows a reminder notification when a broadcast carries a nonzero "key" extra, using that key to
 * choose the title from a fixed map of four codes. Tapping the notification opens MainActivity.
 * The channel is created on every receive, just before posting, and the fixed notification id
 * means a newer reminder replaces one still showing.
 */
package com.evnovio.dectonecaller.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.utils.MyLog

@Suppress("PrivatePropertyName")
class AlarmBroadcastReceiver : BroadcastReceiver() {

    /**
     * Maps reminder codes to localized texts read from the application context. It is built
     * lazily, on first lookup. Any key other than 200, 300, 400 or 500 returns null, so the
     * notification is posted with no title.
     */
    val messages by lazy { hashMapOf<Int, String>(
        200 to ExtApplication.context.getString(R.string.doctor_appointment_message_left_1d),
        300 to ExtApplication.context.getString(R.string.doctor_appointment_message_left_1h),
        400 to ExtApplication.context.getString(R.string.doctor_appointment_message_left_15m),
        500 to ExtApplication.context.getString(R.string.doctor_appointment_message_left_15s)
    ) }

    companion object {
        private const val LOG_SHOW = true
        private val LOG_TAG = AlarmBroadcastReceiver::class.java.simpleName
    }


    override fun onReceive(context: Context, intent: Intent?) {
        MyLog.d(LOG_TAG, "AlarmBroadcastReceiver onReceive", LOG_SHOW)
        // A null intent gives null and a missing extra gives 0; both skip the notification
        // entirely.
        val key = intent?.getIntExtra("key", 0)
        if (key != null && key != 0) {

            // NOTIFICATION
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // FLAG_CANCEL_CURRENT cancels any earlier pending intent for request code 0 before
            // making this one.
            val pendingIntent = PendingIntent.getActivity(
                context,
                0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val compatBuilder = NotificationCompat.Builder(context, "channel_id_alarm")
                .setSmallIcon(R.drawable.svg_push_icon)
                .setContentTitle(messages[key])
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)

            val mNotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val name: CharSequence = "alarm"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel("channel_id_alarm", name, importance)
            // On Android 8 and later a notification posts only to an existing channel, so this
            // must run before notify; repeating it with the same id does not make a second
            // channel.
            mNotificationManager.createNotificationChannel(mChannel)
            mNotificationManager.notify(1313, compatBuilder.build())
        }
    }
}
