/*
 * Tracks which external audio output is attached (wired, USB or Bluetooth A2DP) and whether an
 * input of the same type exists. An AudioDeviceCallback registered in init passes added devices to
 * updateCurrentDevice and removed ones to removeCurrentDevice. Both update currentDeviceOut and
 * then publish the plugged state through isPluggedDevice. The product name of an A2DP sink is kept
 * in deviceName for the isArtone check. deviceInfoIn and isMicOnDeviceExist are recomputed on each
 * read from the current output and the built-in mic found in init.
 */
package com.evnovio.dectonecaller.models.audio

import android.content.Context.AUDIO_SERVICE
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioDeviceInfo.TYPE_AUX_LINE
import android.media.AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
import android.media.AudioDeviceInfo.TYPE_BLUETOOTH_SCO
import android.media.AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
import android.media.AudioDeviceInfo.TYPE_BUILTIN_MIC
import android.media.AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
import android.media.AudioDeviceInfo.TYPE_BUILTIN_SPEAKER_SAFE
import android.media.AudioDeviceInfo.TYPE_BUS
import android.media.AudioDeviceInfo.TYPE_DOCK
import android.media.AudioDeviceInfo.TYPE_FM
import android.media.AudioDeviceInfo.TYPE_FM_TUNER
import android.media.AudioDeviceInfo.TYPE_HDMI
import android.media.AudioDeviceInfo.TYPE_HDMI_ARC
import android.media.AudioDeviceInfo.TYPE_HEARING_AID
import android.media.AudioDeviceInfo.TYPE_IP
import android.media.AudioDeviceInfo.TYPE_LINE_ANALOG
import android.media.AudioDeviceInfo.TYPE_LINE_DIGITAL
import android.media.AudioDeviceInfo.TYPE_TELEPHONY
import android.media.AudioDeviceInfo.TYPE_TV_TUNER
import android.media.AudioDeviceInfo.TYPE_UNKNOWN
import android.media.AudioDeviceInfo.TYPE_USB_ACCESSORY
import android.media.AudioDeviceInfo.TYPE_USB_DEVICE
import android.media.AudioDeviceInfo.TYPE_USB_HEADSET
import android.media.AudioDeviceInfo.TYPE_WIRED_HEADPHONES
import android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET
import android.media.AudioManager
import android.media.AudioManager.GET_DEVICES_INPUTS
import android.media.AudioManager.GET_DEVICES_OUTPUTS
import androidx.lifecycle.MutableLiveData
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.utils.MyLog

object DeviceManager {
    private const val LOG_SHOW = true
    private const val LOG_TAG = "DeviceManager"
    /**
     * Compared exactly against the productName of an A2DP sink.
     */
    private const val artoneName = "Artone 3 MAX"

    private val audioManager: AudioManager
    private var currentDeviceOut: AudioDeviceInfo? = null
    /**
     * Set only if init finds a built-in mic; reading deviceInfoIn while an output is present
     * requires it to be initialized.
     */
    lateinit var builtInMic: AudioDeviceInfo
        private set

    /**
     * Holds no value until a device callback reports an accepted output or a removal.
     */
    val isPluggedDevice = MutableLiveData<Boolean>()
    private var deviceName = ""


    /**
     * An empty deviceName never matches, so this is false until an A2DP sink has been seen.
     */
    val isArtone get() = deviceName == artoneName

    init {
        audioManager = ExtApplication.context.getSystemService(AUDIO_SERVICE) as AudioManager
        audioManager.getDevices(GET_DEVICES_INPUTS).find {
            it.type == AudioDeviceInfo.TYPE_BUILTIN_MIC
        }?.also {
            builtInMic = it
        }
        // A null handler runs the callbacks on the main looper, which the LiveData value setter in
        // updatePlugDevice requires.
        audioManager.registerAudioDeviceCallback(object: AudioDeviceCallback() {
            override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
                MyLog.d(LOG_TAG, "onAudioDevicesAdded", LOG_SHOW)
                updateCurrentDevice(addedDevices)
            }

            override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
                MyLog.d(LOG_TAG, "onAudioDevicesRemoved", LOG_SHOW)
                removeCurrentDevice(removedDevices)
            }
        }, null)
    }


    /**
     * True only when a matching input exists. For a wired-headset output with no headset input,
     * deviceInfoIn falls back to the built-in mic, whose type differs, so the result is false.
     */
    val isMicOnDeviceExist get() = currentDeviceOut != null && currentDeviceOut?.type == deviceInfoIn?.type

    // Input device of the same type as the current output, otherwise the built-in mic
    val deviceInfoIn get() = if (currentDeviceOut == null) null
    else {
        // Queries the input devices on every read and returns the first input whose type equals
        // the output's type.
        builtInMic.let { mic ->
            audioManager.getDevices(GET_DEVICES_INPUTS).find { it.type == currentDeviceOut?.type } ?: mic
        }
    }





    private fun updatePlugDevice() {
        isPluggedDevice.value = currentDeviceOut != null
    }

    private fun removeCurrentDevice(devices: Array<out AudioDeviceInfo>) {
        // Only removals that include an output change state; a removed input alone leaves
        // everything as it was.
        if (devices.find { it.isSink } != null) {
            // Clears the remembered name only when the first removed output is the A2DP device
            // with that name.
            devices.find { it.isSink }?.takeIf { it.type == TYPE_BLUETOOTH_A2DP && it.productName == deviceName }?.also {
                deviceName = ""
            }
            currentDeviceOut = null
            // Rescans all remaining outputs, and the last accepted one in getDevices order wins.
            // If none is accepted, the output stays null and the state becomes unplugged.
            audioManager.getDevices(GET_DEVICES_OUTPUTS).forEach { info ->
                if (isAcceptedDevice(info.type)) {
                    currentDeviceOut = info
                }
            }
            updatePlugDevice()
            MyLog.d(LOG_TAG, "currentOut = ${getDeviceTypeString(currentDeviceOut?.type)}", LOG_SHOW)
        }

    }

    private fun updateCurrentDevice(devices: Array<out AudioDeviceInfo>) {
        // Plug state is published only if this batch contained an accepted output.
        var isNewDeviceOutCatch = false
        devices.forEach { info ->
            if (info.isSink && info.type == TYPE_BLUETOOTH_A2DP) {
                // Every A2DP sink in the batch overwrites the remembered name, so the last one
                // wins.
                deviceName = info.productName.toString()
            }
            if (info.isSink && isAcceptedDevice(info.type)) {
                // A later accepted device in the same batch replaces an earlier one.
                currentDeviceOut = info
                isNewDeviceOutCatch = true
            }
        }
        if (isNewDeviceOutCatch) {
            updatePlugDevice()
            MyLog.d(LOG_TAG, "currentOut = ${getDeviceTypeString(currentDeviceOut?.type)}", LOG_SHOW)
        }
    }


    /**
     * Used only for log text: unlisted types map to "MY_TYPE_UNKNOWN" and null maps to "null".
     */
    private fun getDeviceTypeString(type: Int?): String = when(type) {
        TYPE_UNKNOWN -> "TYPE_UNKNOWN"
        TYPE_BUILTIN_EARPIECE -> "TYPE_BUILTIN_EARPIECE"
        TYPE_BUILTIN_SPEAKER -> "TYPE_BUILTIN_SPEAKER"
        TYPE_BUILTIN_SPEAKER_SAFE -> "TYPE_BUILTIN_SPEAKER_SAFE"
        TYPE_WIRED_HEADSET -> "TYPE_WIRED_HEADSET"
        TYPE_WIRED_HEADPHONES -> "TYPE_WIRED_HEADPHONES"
        TYPE_BLUETOOTH_SCO -> "TYPE_BLUETOOTH_SCO"
        TYPE_BLUETOOTH_A2DP -> "TYPE_BLUETOOTH_A2DP"
        TYPE_HDMI -> "TYPE_HDMI"
        TYPE_DOCK -> "TYPE_DOCK"
        TYPE_USB_ACCESSORY -> "TYPE_USB_ACCESSORY"
        TYPE_USB_DEVICE -> "TYPE_USB_DEVICE"
        TYPE_USB_HEADSET -> "TYPE_USB_HEADSET"

        TYPE_TELEPHONY -> "TYPE_TELEPHONY"
        TYPE_LINE_ANALOG -> "TYPE_LINE_ANALOG"
        TYPE_HDMI_ARC -> "TYPE_HDMI_ARC"
        TYPE_LINE_DIGITAL -> "TYPE_LINE_DIGITAL"
        TYPE_FM -> "TYPE_FM"
        TYPE_AUX_LINE -> "TYPE_AUX_LINE"
        TYPE_IP -> "TYPE_IP"
        TYPE_BUS -> "TYPE_BUS"
        TYPE_HEARING_AID -> "TYPE_HEARING_AID"

        TYPE_BUILTIN_MIC -> "TYPE_BUILTIN_MIC"
        TYPE_FM_TUNER -> "TYPE_FM_TUNER"
        TYPE_TV_TUNER -> "TYPE_TV_TUNER"

        null -> "null"
        else -> "MY_TYPE_UNKNOWN"
    }

    /**
     * The built-in speaker, earpiece and SCO devices are not accepted, so the plugged state
     * reflects only external wired, USB or A2DP outputs.
     */
    private fun isAcceptedDevice(type: Int) = type == TYPE_WIRED_HEADPHONES || type == TYPE_WIRED_HEADSET
            || type == TYPE_USB_DEVICE || type == TYPE_USB_HEADSET || type == TYPE_BLUETOOTH_A2DP


}
