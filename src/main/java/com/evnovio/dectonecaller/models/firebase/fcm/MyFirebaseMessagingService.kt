/*
 * Receives Firebase data messages and routes each one by the keys it carries, checked in a fixed
 * order. A non-empty "message" comes first: its id goes to shared preferences, a chat notification
 * is posted and the text is stored in the local chat database on an IO coroutine. Otherwise a
 * non-empty "audiologist" posts an appointment notification that opens MainActivity with the
 * session, token and interrupt values. That notification is skipped only when
 * ExtApplication.isTokbox and TokBoxManager.isSession are both true. Failing both keys, a
 * non-empty "caller_number" calls CallBox.safeInit. Messages with an empty data map do nothing
 * beyond logging.
 */
package com.evnovio.dectonecaller.models.firebase.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.activities.new_chat.repo.NewChatMessage
import com.evnovio.dectonecaller.gui.activities.new_chat.ui.NewChatActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.tokbox.TokBoxManager
import com.evnovio.dectonecaller.ndk.CallBox
import com.evnovio.dectonecaller.utils.MyLog
import com.evnovio.dectonecaller.utils.getStringFromLocalDate
import com.evnovio.dectonecaller.utils.removeAlarmForAppointment

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Built from ExtApplication.context when the service object is constructed, not from the
     * service's own context.
     */
    private val sp = PreferenceManager.getDefaultSharedPreferences(ExtApplication.context)

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        MyLog.d(LOG_TAG, "From: ${remoteMessage.from}", LOG_SHOW)

        // Only the keys are logged: the payload carries session tokens
        MyLog.d(LOG_TAG, "Message data payload keys: ${remoteMessage.data.keys}", LOG_SHOW)

        // Push-notification in data massive...
        if (remoteMessage.data.isNotEmpty()) {

            /*--------------------
              Only FOR CALL-APP
            --------------------*/
            val caller = remoteMessage.data["caller_number"]
            /*--------------------
              END - CALL-APP
            --------------------*/

            val audiologist = remoteMessage.data["audiologist"]
            val message = remoteMessage.data["message"] // new message from Admin
            val messageIDvalue = remoteMessage.data["message_id"]  // id of new message from Admin - long

            // A missing or non-numeric id, for example "abc", leaves 0 here, and that 0 is still
            // saved below.
            var messageIDlong = 0L
            try {
                if (messageIDvalue != null) messageIDlong = messageIDvalue.toLong() else {}
            } catch (e: NumberFormatException) { }

            // A payload carrying both "message" and "audiologist" takes only this chat branch; the
            // id is saved before the notification and the database insert.
            if (!message.isNullOrEmpty()) {
                // save Message ID in Preference
                sp.edit().putLong("SP New Chat Message ID", messageIDlong).apply()
                notificationForNewChatShow(message)
                insertMessageInDB(message)
            }
            else {
                if (!audiologist.isNullOrEmpty()) {
                    // Absent session, token or interrupt keys become empty strings, which are
                    // passed on unchanged.
                    val session = remoteMessage.data["session"] ?: ""
                    val token = remoteMessage.data["token"] ?: ""
                    val interrupt = remoteMessage.data["interrupt"] ?: ""
                    if (!ExtApplication.isTokbox) {
                        notificationShow(session, token, interrupt)
                    }
                    else {
                        // The repeated isTokbox check is always true here; the real condition is
                        // that no TokBox session is active.
                        if (ExtApplication.isTokbox && !TokBoxManager.isSession) {
                            notificationShow(session, token, interrupt)
                        }
                    }
                }
                else {
                    // caller_number
                    if (!caller.isNullOrEmpty()) {
                        // The caller number itself is not passed on; only its presence triggers
                        // the call.
                        CallBox.safeInit()
                    }
                }
            }
        }
    }

    /**
     * Called if the FCM registration token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the FCM registration
     * token is initially generated so this is where you would retrieve the token.
     */
    override fun onNewToken(token: String) {
        // Only logs the new token; nothing in this class sends it anywhere.
        MyLog.d(LOG_TAG, "Refreshed token: $token", LOG_SHOW)
    }

    private fun notificationShow(sessionID: String, tokenID: String, interrupt: String) {
        MyLog.d(LOG_TAG, "notificationShow Audiologist", LOG_SHOW)
        // Any pending appointment alarm is cleared before the push is shown.
        removeAlarmForAppointment()

        val intent = Intent(this, MainActivity::class.java).apply {
            putExtra("audiologist", "wait")
            putExtra("sessionId", sessionID)
            putExtra("token", tokenID)
            putExtra("interrupt", interrupt)
            // With CLEAR_TOP, an existing MainActivity in the task is brought forward with the
            // activities above it removed.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        var message = getString(R.string.doctor_appointment_push_message)

        // Only the exact string "1" selects the interrupt text; "" or any other value keeps the
        // default message.
        if (interrupt == "1") message = getString(R.string.doctor_appointment_interrupt_message)
        // FLAG_CANCEL_CURRENT replaces an earlier matching PendingIntent, so tapping always
        // delivers the latest session extras.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )

        val CHANNEL_ID = "channel_id_alarm"
        val builder = NotificationCompat.Builder(this, CHANNEL_ID) // channel id

            .setPriority(NotificationCompat.PRIORITY_HIGH)

            // Category is needed by the system to determine how to treat interruptions from this notification in certain scenarios
            .setCategory(NotificationCompat.CATEGORY_ALARM)

            .setSmallIcon(R.drawable.svg_push_icon)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

            // Text of notification
            .setContentTitle(getString(R.string.doctor_appointment_push_title))
            .setContentText(message)

        // The channel is created on every call; for an ID that already exists, Android leaves its
        // importance as the user set it.
        with(getSystemService(NOTIFICATION_SERVICE) as NotificationManager) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(CHANNEL_ID, "alarm", importance)
            createNotificationChannel(mChannel)
            // Because the ID is fixed at 1313, a new appointment push replaces the previous one
            // instead of stacking.
            notify(1313, builder.build()) // notify ID
        }
    }

    private fun notificationForNewChatShow(message: String) {
        val intent = Intent(this, NewChatActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // Request code 0 is also used for MainActivity, but the different target component keeps
        // the two PendingIntents distinct.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )

        val CHANNEL_ID = "channel_id_new_chat"
        val builder = NotificationCompat.Builder(this, CHANNEL_ID) // channel id

            .setPriority(NotificationCompat.PRIORITY_HIGH)

            // Category is needed by the system to determine how to treat interruptions from this notification in certain scenarios
            .setCategory(NotificationCompat.CATEGORY_ALARM)

            .setSmallIcon(R.drawable.svg_push_icon)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

            // Text of notification
            .setContentTitle(getString(R.string.doctor_message_push_title))
            .setContentText(message)

        with(getSystemService(NOTIFICATION_SERVICE) as NotificationManager) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(CHANNEL_ID, "new_chat", importance)
            createNotificationChannel(mChannel)
            // ID 1314 differs from the appointment ID, so both notifications can be shown at once;
            // a newer chat push replaces the older one.
            notify(1314, builder.build()) // notify ID
        }
    }

    private fun insertMessageInDB(message: String) {
        // The insert runs on a fresh IO scope, off the main thread, and onMessageReceived returns
        // without waiting for it.
        CoroutineScope(Dispatchers.IO).launch {
            val db = ExtApplication.dataBaseApp.newChatMessageDao()
            val oneMessage = NewChatMessage(
                content = message,
                date = getStringFromLocalDate(LocalDate.now()),
                sender = 1,
                isSent = true,
            )
            db.insertMessage(oneMessage)
        }
    }

    companion object {
        private const val LOG_TAG = "MyFirebaseMessagingService"
        private const val LOG_SHOW = true
    }
}
