/*
 * Keeps a call alive in the foreground. On creation it switches audio to in-call mode, takes a
 * proximity wake lock where supported, and subscribes to SIP action codes. Each start command
 * reads the current SIP state. An incoming call gets a notification with ringtone, accept and
 * decline. Outgoing and in-talk calls get the talking notification and CallActivity, and any other
 * state stops the service. Action codes then stop the ringback beep or ringtone, switch
 * notifications, or end the call by saving a CallInfo row before stopSelf. onDestroy undoes each
 * setup step.
 */
package com.evnovio.dectonecaller.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.IBinder
import android.os.PowerManager

import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer

import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.call.CallActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.dataBase.callInfo.CallInfo
import com.evnovio.dectonecaller.ndk.CallBox
import com.evnovio.dectonecaller.utils.MyLog

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CallerService : Service() {

    private val dectoneCaller = ExtApplication.dectoneCaller
    private val audioSystem = ExtApplication.audioSystem
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Looping ringback beep, started only for outgoing calls and stopped on answer or call end. It
     * is released in onDestroy and cannot be started again after that, so each service instance
     * plays it at most through one call.
     */
    private val playBeep: MediaPlayer =
        MediaPlayer.create(ExtApplication.context, R.raw.beep).apply {
            isLooping = true
        }
    /**
     * The device's default ringtone; it may be null, so every use goes through a safe call.
     */
    private val ringtone: Ringtone? = RingtoneManager.getRingtone(
        ExtApplication.context,
        RingtoneManager.getActualDefaultRingtoneUri(
            ExtApplication.context,
            RingtoneManager.TYPE_RINGTONE
        )
    )

    companion object {
        private const val LOG_SHOW = true
        // Action set on the decline button's broadcast intent sent to
        // CallerServiceBroadcastReceiver.
        const val ACTION_DECLINE = "Action Decline"
        private val LOG_TAG = CallerService::class.java.simpleName
    }

    override fun onCreate() {
        super.onCreate()
        MyLog.d(LOG_TAG, "CallerService onCreate", LOG_SHOW)
        audioSystem.isModeInCall = true
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // A proximity lock turns the screen off while the phone is held to the ear; on devices
        // without that level wakeLock stays null and the screen is left alone.
        wakeLock = if (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            powerManager.newWakeLock(
                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                "$LOG_TAG:WAKE"
            )
        } else null
        wakeLock?.let{
            // Acquired with no timeout, so it stays held until onDestroy releases it.
            if(!it.isHeld) it.acquire()
        }
        // observeForever is used because a Service is not a lifecycle owner; the observer stays
        // registered until the removeObserver call in onDestroy.
        dectoneCaller.actionFromSip.observeForever(observerActionFromSip)

    }


    override fun onDestroy() {
        super.onDestroy()
        if(wakeLock?.isHeld == true) wakeLock?.release()
        ringtone?.stop()
        dectoneCaller.actionFromSip.removeObserver(observerActionFromSip)
        playBeep.release()

        // Resets speaker, mute and call mode so audio does not stay in call state after the
        // service ends.
        audioSystem.isSpeakerPhone = false
        audioSystem.isMicrophoneMute = false
        audioSystem.isModeInCall = false
        MyLog.d(LOG_TAG, "CallerService onDestroy", LOG_SHOW)
    }


    /**
     * START_NOT_STICKY means the system does not recreate the service after killing it. A repeated
     * start re-reads the state, so a start arriving after the call has ended falls to the else
     * branch and stops the service.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val stateSip = dectoneCaller.stateSip
        MyLog.d(LOG_TAG, "CallerService onStartCommand $stateSip", LOG_SHOW)
        when (stateSip) {
            CallBox.StateSip.STATE_INCOMING_CALL -> sendIncomingNotification()
            CallBox.StateSip.STATE_OUTGOING_CALL -> {
                playBeep.start()
                sendTalkingNotification()
                // NEW_TASK is needed to start an activity from a service; CLEAR_TASK starts
                // CallActivity in a fresh task, removing activities already in it.
                val callingIntent = Intent(this, CallActivity::class.java)
                callingIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                startActivity(callingIntent)
            }
            CallBox.StateSip.STATE_IN_TALK -> {
                sendTalkingNotification()
                val callingIntent = Intent(this, CallActivity::class.java)
                callingIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                startActivity(callingIntent)
            }
            else -> stopSelf()
        }
        return START_NOT_STICKY
    }


    override fun onBind(intent: Intent?): IBinder? = null


    // Action codes delivered by the SIP layer
    private val observerActionFromSip = Observer<Int> { action ->
        when (action) {
            CallBox.ACTION_ON_INCOMING_CALL -> {
                MyLog.d(LOG_TAG, "ACTION_ON_INCOMING_CALL", LOG_SHOW)
            }
            CallBox.ACTION_ON_CALLING -> {
                MyLog.d(LOG_TAG, "ACTION_ON_CALLING", LOG_SHOW)
            }
            // The beep is only ringback, so it stops as soon as the other side answers.
            CallBox.ACTION_ON_ANSWERED -> {
                playBeep.stop()
                MyLog.d(LOG_TAG, "ACTION_ON_ANSWERED", LOG_SHOW)
            }
            // DISCONNECTED and OUTGOING_DECLINE both end the call, and each writes a call-log entry
            // before stopping.
            CallBox.ACTION_ON_DISCONNECTED -> {
                MyLog.d(LOG_TAG, "ACTION_ON_DISCONNECTED", LOG_SHOW)
                stopService()
            }
            // Accepting silences the ringtone and swaps the incoming notification, with its
            // buttons, for the talking one under the same foreground id.
            CallBox.ACTION_ON_ACCEPT -> {
                MyLog.d(LOG_TAG, "ACTION_ON_ACCEPT", LOG_SHOW)
                ringtone?.stop()
                sendTalkingNotification()
            }
            CallBox.ACTION_ON_OUTGOING_DECLINE -> {
                MyLog.d(LOG_TAG, "ACTION_ON_OUTGOING_DECLINE", LOG_SHOW)
                stopService()
            }
            CallBox.ACTION_ON_NONE -> {
                MyLog.d(LOG_TAG, "ACTION_ON_NONE", LOG_SHOW)
            }

        }

    }

    /**
     * Ends the call by logging it. currentDurationTalk.value and contactLocalBuddy must both be
     * non-null here, or the !! throws. For example an outgoing call with a duration value of 42
     * gives a CallInfo with type OUTGOING, duration 42L and the current time as date.
     */
    private fun stopService() {
        playBeep.stop()
        val durationTalkInt = dectoneCaller.currentDurationTalk.value!!
        val typeCallInt = dectoneCaller.typeCall
        // Only TYPE_CALL_INCOMING and TYPE_CALL_OUTGOING map to incoming and outgoing. Every other
        // code is logged as missed.
        val typeCall = when (typeCallInt) {
            CallBox.TYPE_CALL_INCOMING -> CallInfo.CallType.INCOMING
            CallBox.TYPE_CALL_OUTGOING -> CallInfo.CallType.OUTGOING
            else -> CallInfo.CallType.MISSED
        }

        val callInfo = CallInfo(
            date =System.currentTimeMillis(),
            phone = dectoneCaller.contactLocalBuddy!!.phoneNumber,
            duration = durationTalkInt.toLong(),
            type = typeCall)

        // The database insert runs off the main thread, and stopSelf comes after it, so the
        // service stays alive until the row has been written.
        GlobalScope.launch {
            ExtApplication.dataBaseApp.callInfoDao().insert(callInfo)
            stopSelf()
        }



    }

    /**
     * Plays the ringtone itself and marks the notification silent, so the phone does not sound
     * twice. The full-screen intent lets CallActivity appear over the lock screen.
     */
    private fun sendIncomingNotification() {
        MyLog.d(LOG_TAG, "CallerService sendIncomingNotification", LOG_SHOW)
        ringtone?.play()

        val callingIntent = Intent(this, CallActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            callingIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val declineIntent = Intent(
            this,
            CallerServiceBroadcastReceiver::class.java
        ).setAction(ACTION_DECLINE)
        val declinePendingIntent = PendingIntent.getBroadcast(
            this,
            0,
            declineIntent,
            0
        )

        // The action string makes this intent differ from callingIntent, so the two PendingIntents
        // stay separate even though both use request code 0.
        val acceptIntent =
            Intent(this, CallActivity::class.java).apply {
                action = "accept incoming"
            }
        val acceptPendingIntent = PendingIntent.getActivity(
            this,
            0,
            acceptIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val contactInfoBuddy = dectoneCaller.contactLocalBuddy!!

        val builder = NotificationCompat.Builder(this, "channel_id_incoming_call")
            .setSmallIcon(R.drawable.svg_call)
            .setContentTitle(contactInfoBuddy.name)
            .setContentText(contactInfoBuddy.phoneNumber)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setOngoing(true)
            .setStyle(NotificationCompat.BigTextStyle())
            .setNotificationSilent()
            .setFullScreenIntent(pendingIntent, true)
            .setContentIntent(pendingIntent)
            .addAction(
                R.drawable.svg_call_red,
                getString(R.string.service_button_decline),
                declinePendingIntent
            )
            .addAction(
                R.drawable.svg_call_green,
                getString(R.string.service_button_accept),
                acceptPendingIntent
            )

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val name = "incoming call"
        val importance = NotificationManager.IMPORTANCE_HIGH
        val chan = NotificationChannel("channel_id_incoming_call", name, importance)
        notificationManager.createNotificationChannel(chan)
        // Id 1212 is shared with the talking notification, so either call replaces the other
        // instead of adding a second notification.
        startForeground(1212, builder.build())

    }

    /**
     * Low-importance notification for an active call, with no action buttons; tapping it reopens
     * CallActivity.
     */
    private fun sendTalkingNotification() {
        MyLog.d(LOG_TAG, "CallerService sendTalkingNotification", LOG_SHOW)

        val callingIntent = Intent(this, CallActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            callingIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val contactInfoBuddy = dectoneCaller.contactLocalBuddy!!

        val builder = NotificationCompat.Builder(this, "channel_id_talking")
            .setSmallIcon(R.drawable.svg_call)
            .setContentTitle(contactInfoBuddy.name)
            .setContentText(contactInfoBuddy.phoneNumber)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setContentIntent(pendingIntent)

        val name = "in talking"
        val importance = NotificationManager.IMPORTANCE_LOW
        val chan = NotificationChannel("channel_id_talking", name, importance)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(chan)
        // Calling startForeground again with the same id updates the current foreground
        // notification in place.
        startForeground(1212, builder.build())

    }
}
