// Stand-in for the OpenTok AudioDeviceManager (com.opentok.android): the process's audio device.
package com.opentok.android;

public class AudioDeviceManager {
    private static BaseAudioDevice device;

    public static BaseAudioDevice getAudioDevice() {
        return device;
    }

    public static void setAudioDevice(BaseAudioDevice audioDevice) {
        device = audioDevice;
    }
}
