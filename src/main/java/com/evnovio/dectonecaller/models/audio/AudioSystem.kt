/*
 * Wraps AudioManager for call audio: speakerphone, microphone mute, in-call mode and the
 * music-stream volume. Volume is kept as a 0..1 fraction in LiveData, seeded in init and updated
 * by a receiver for the system volume-changed broadcast. The volume setter writes straight to
 * AudioManager, and observers see the change only when that broadcast arrives. Entering in-call
 * mode saves the previous mode so that leaving it can restore it.
 */
package com.evnovio.dectonecaller.models.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Context.AUDIO_SERVICE
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.media.AudioManager
import android.media.AudioManager.STREAM_MUSIC
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import com.evnovio.dectonecaller.gui.extended.ExtApplication

object AudioSystem {

    private val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(ExtApplication.context)
    private val audioManager: AudioManager
    /**
     * Mode restored when isModeInCall is set to false; it starts as the mode at init.
     */
    private var oldMode: Int
    private val mCurrentVolume: MutableLiveData<Double>

    init {
        audioManager = ExtApplication.context.getSystemService(AUDIO_SERVICE) as AudioManager
        oldMode = audioManager.mode
        mCurrentVolume = MutableLiveData<Double>().apply {
            value = audioManager.getStreamVolume(STREAM_MUSIC) * 1.0/audioManager.getStreamMaxVolume(STREAM_MUSIC)
        }
        val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The default of 1 differs from STREAM_MUSIC, so an intent without a stream type
                // is ignored.
                if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 1) == STREAM_MUSIC) {
                    val volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0)
                    // For example, step 9 of a 15-step maximum gives 0.6.
                    mCurrentVolume.value = volume * 1.0/volumeMax
                }
            }
        }
        // Registered on the application context inside init, so the receiver stays active as long
        // as the process runs.
        ExtApplication.context.registerReceiver(broadcastReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
    }


    val volumeMax: Int
        get() {
            val maxCount = audioManager.getStreamMaxVolume(STREAM_MUSIC).let {
                // Falls back to 15 when the maximum is not positive, which keeps the division in
                // the receiver and the multiplication in the setter meaningful.
                if (it <= 0) 15
                else it
            }
            return maxCount
        }

    var isSpeakerPhone: Boolean
        get() = audioManager.isSpeakerphoneOn
        set(value) {
            audioManager.isSpeakerphoneOn = value

        }

    var isMicrophoneMute: Boolean
        get() = audioManager.isMicrophoneMute
        set(value) {
            audioManager.isMicrophoneMute = value
        }

    var isModeInCall: Boolean
        get() = audioManager.mode == AudioManager.MODE_IN_CALL
        set(value) {
            // Calls should alternate true and false, because a second true would save MODE_IN_CALL
            // as the mode to restore.
            if (value) {
                oldMode = audioManager.mode
                audioManager.mode = AudioManager.MODE_IN_CALL
            } else {
                audioManager.mode = oldMode
            }

        }

    var volume: Double
        get() = mCurrentVolume.value!!
        set(value) {
            // The fraction is truncated to a step, so 0.5 with 15 steps sets step 7. The flag 0
            // requests no system UI.
            audioManager.setStreamVolume(STREAM_MUSIC, (value*volumeMax).toInt(), 0)
        }

    fun setVolumeObserver(owner: LifecycleOwner?, observer: Observer<Double>) {
        // With a null owner the observer is kept forever and must be released through
        // removeObserver.
        owner?.let { mCurrentVolume.observe(it, observer) }?: mCurrentVolume.observeForever(observer)
    }
    fun removeObserver(observer: Observer<Double>) {
        mCurrentVolume.removeObserver(observer)
    }
}
