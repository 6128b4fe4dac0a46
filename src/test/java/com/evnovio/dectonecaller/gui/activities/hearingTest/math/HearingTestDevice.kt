package com.evnovio.dectonecaller.gui.activities.hearingTest.math

import android.Manifest
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Puts the test device in the state the hearing tests ask for: RECORD_AUDIO granted, a headset
 * plugged in (DeviceManager.isPluggedDevice) and the music stream at maximum, announced by the
 * volume broadcast that AudioSystem listens to.
 */
fun readyHeadsetAtMaxVolume() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    val audioSystem = ExtApplication.audioSystem
    audioSystem.volume = 1.0
    app.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION")
        .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC)
        .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", audioSystem.volumeMax))
    shadowOf(Looper.getMainLooper()).idle()
    ExtApplication.deviceManager.isPluggedDevice.value = true
}

/** Idles the main looper until [value] gives non-null, for work done on background threads. */
fun <T> awaitMain(timeoutMs: Long = 10_000, value: () -> T?): T? {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        if (System.currentTimeMillis() > end) return null
        Thread.sleep(20)
    }
}

