package com.evnovio.petralex;

/**
 * Bridge to the native petralex engine: the live streams (mic to headphones) and the standalone
 * processing of mono frames.
 */
public enum Petralex2Bridge {
    INSTANCE;

    /**
     * @param api 0 = AAudio, 1 = OpenSL ES, 2 = undefined
     */
    public static native boolean nativeConfigureWith(int api, int sampleRate, int framesPerBuffer,
                                                     int recordDeviceId, int playDeviceId, String dumpPath);

    public static native boolean nativeStartStreams();

    public static native boolean nativeRestartStreams(int recordDeviceId, int playDeviceId);

    /**
     * @return true when the engine was released
     */
    public static native boolean nativeRelease();

    /**
     * @return whether the effect is on afterwards
     */
    public static native boolean nativeSetPetralexOn(boolean on);

    public static native boolean nativePetralexIsOn();

    public static native boolean nativeSetPetralexOptions(PetralexOptions options);

    /**
     * @return false when the system has to route the audio devices
     */
    public static native boolean nativeCanChooseIODevices();

    public static native boolean nativeConfigureStandalonePetralex(int sampleRate, int channels);

    /**
     * @return interleaved stereo, two samples for each mono sample
     */
    public static native short[] nativePetralexProcess(short[] mono, PetralexOptions options);

    public static native void nativeProfileUpdated();

    static {
        System.loadLibrary("petralex2");
    }
}
