/*
 * Keeps a foreground service alive while an audio profile is active, showing a low-importance
 * notification with the current profile's name and image. onCreate subscribes to two streams: the
 * active-profile flag, which stops the service once it turns false, and SIP action codes, which
 * stop the profile. Each start command rebuilds the notification and calls startForeground, and
 * onDestroy unsubscribes both observers.
 */
package com.evnovio.dectonecaller.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Observer
import com.evnovio.dectone.ndk.MediaManager
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.utils.MyLog
import com.evnovio.dectonecaller.utils.getImageProfileEnable

class PetralexService : Service() {

    companion object {
        private val LOG_TAG = PetralexService::class.java.simpleName
        private const val LOG_SHOW = true
    }

    private val dectoneEffect = MediaManager.getDectoneEffect()
    private val dectoneCaller = ExtApplication.getDectoneCaller()
    private val audioEffects = ExtApplication.getAudioEffectsManager()

    override fun onCreate() {
        super.onCreate()
        MyLog.d(LOG_TAG, "PetralexService onCreate", LOG_SHOW)
        dectoneEffect.setObserverActiveProfile(null, observerProfileActive)
        // observeForever is not bound to a lifecycle, so this registration lasts until the
        // matching removeObserver in onDestroy.
        dectoneCaller.getActionFromSip().observeForever(observerActionFromSip)
    }

    override fun onDestroy() {
        super.onDestroy()
        dectoneEffect.removeObserverActiveProfile(observerProfileActive)
        dectoneCaller.getActionFromSip().removeObserver(observerActionFromSip)
        MyLog.d(LOG_TAG, "PetralexService onDestroy", LOG_SHOW)
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        MyLog.d(LOG_TAG, "PetralexService onStartCommand", LOG_SHOW)
        sendPetralexNotification()
        // If the system kills the service, it is not recreated on its own.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun sendPetralexNotification() {
        MyLog.d(LOG_TAG, "PetralexService sendPetralexNotification", LOG_SHOW)
        // A current profile must be set before the service is started; a null value throws here.
        val profileCurrent = ExtApplication.getAudioEffectsManager().profileCurrent!!
        val intent = Intent(this, MainActivity::class.java)
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 before a new
        // one is made.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val channelId = "channel_id_petralex"
        val builder =
            NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.svg_push_icon) //when status bar view
                .setContentIntent(pendingIntent)

        var drawableId = getImageProfileEnable(profileCurrent.imageId)
        //big notification icon
        ResourcesCompat.getDrawable(resources, drawableId, null)
            ?.let { mDrawableLarge ->
                builder.setLargeIcon(mDrawableLarge.toBitmap())
            }

        builder.setContentTitle(profileCurrent.name)

        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel =
            NotificationChannel(
                channelId,
                "petralex",
                NotificationManager.IMPORTANCE_LOW
            )
        // Creating a channel that already exists with this id changes nothing, so calling this on
        // every start command is harmless.
        nm.createNotificationChannel(notificationChannel)

        // Using the same id every time means a repeated start command replaces the shown
        // notification instead of adding one.
        startForeground(1313, builder.build())
    }

    /**
     * Only a false value acts; stopSelf leads to onDestroy, which removes both observers.
     */
    private val observerProfileActive = Observer<Boolean> { profileActive ->
        MyLog.d(LOG_TAG, "PetralexService observerProfileActive $profileActive", LOG_SHOW)
        if (!profileActive) {
            //this stopSelf will call onDestroy()
            stopSelf()
        }
    }

    /**
     * Codes 2 to 6 stop the profile; -1, 0 and any other value are ignored.
     */
    private val observerActionFromSip = Observer<Int> {
        when (it) {
            //not used
            -1, 0 -> {}
            //used
            6, 2, 3, 4, 5 -> stopProfile()
        }
    }

    private fun stopProfile() {
        MyLog.d(LOG_TAG, "PetralexService stopProfile", LOG_SHOW)
        dectoneEffect.stopProfile()
    }
}
