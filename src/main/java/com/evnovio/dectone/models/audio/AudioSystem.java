/*
 * Switches the wired-headset input device on or off by calling the hidden platform class
 * android.media.AudioSystem through reflection. This moves recording between a headset microphone
 * and the phone's own microphone. routeAudioWiredHeadSet takes the state from a caller-chosen mic
 * id, while routeDefault derives it from DeviceManager's current device.
 */
package com.evnovio.dectone.models.audio;

import android.os.Build;
import android.util.Log;

import com.evnovio.dectone.models.devices.DeviceManager;

import java.lang.reflect.Method;

public class AudioSystem {
    public static final int MIC_HEADSET = 0;
    public static final int MIC_TELEPHONE = 1;

    public static void routeAudioWiredHeadSet(int micID){
        // Any id other than MIC_HEADSET or MIC_TELEPHONE does nothing.
        switch (micID){
            case MIC_HEADSET: setDeviceConnectionStateNew("DEVICE_IN_WIRED_HEADSET", 1); break;
            case MIC_TELEPHONE: setDeviceConnectionStateNew("DEVICE_IN_WIRED_HEADSET", 0); break;
        }
    }

    public static void routeDefault(){
        DeviceManager mDeviceManager = DeviceManager.getInstance();
        // Only DEVICE_HEADSET marks the headset input as connected; every other current device,
        // including headphones without a mic, disconnects it.
        if (mDeviceManager.getCurrentDevice() != DeviceManager.DEVICE_HEADSET) setDeviceConnectionStateNew("DEVICE_IN_WIRED_HEADSET", 0);
         else setDeviceConnectionStateNew("DEVICE_IN_WIRED_HEADSET", 1);
    }

    //----------------------------------------------------------------------------------------------
    //  Private
    //----------------------------------------------------------------------------------------------
    private static void setDeviceConnectionStateNew(String deviceTypeName, int state) {
        try {
            Class<?> audioSystem = Class.forName("android.media.AudioSystem");
            // Reads the static device-type constant by name; for a static field, the argument
            // passed to get is ignored.
            int deviceType = (int) audioSystem.getDeclaredField(deviceTypeName).get(int.class);
            // From Android M the platform method takes an extra String argument, so the signature
            // is chosen by SDK level, and empty strings fill the String arguments.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Method m = audioSystem.getMethod("setDeviceConnectionState", Integer.TYPE, Integer.TYPE, String.class, String.class);
                m.invoke(audioSystem, deviceType, state, "", "");
            } else {
                Method m = audioSystem.getMethod("setDeviceConnectionState", Integer.TYPE, Integer.TYPE, String.class);
                m.invoke(audioSystem, deviceType, state, "");
            }
        } catch (Exception e) {
            // Any reflection or platform error is logged and swallowed, so callers get no signal
            // that routing did not happen.
            Log.e("Dectone", "setDeviceConnectionState failed: " + e);
        }
    }
}
