/*
 * Lazily created, process-wide processor that forwards mono blocks of 256 samples, together with
 * an options object, to a native library. In Java, configure() checks only the channel count and
 * process() only the block length; everything else is left to native code. The public native
 * methods reach the library directly, without these checks.
 */
package com.evnovio.petralex;

public class PetralexFCProcessorNdk implements IPetralexProcessor {

    private static volatile PetralexFCProcessorNdk INSTANCE;

    public static PetralexFCProcessorNdk getInstance() {
        if (INSTANCE == null) {
            synchronized (PetralexFCProcessorNdk.class) {
                // The second null check inside the lock stops two threads from both creating an
                // instance, and the volatile field makes the finished instance visible to other
                // threads.
                if (INSTANCE == null) {
                    INSTANCE = new PetralexFCProcessorNdk();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public boolean configure(int sampleRate, int channels) {
        if (channels != 1) throw new IllegalStateException("SampleRate " + sampleRate + ", channels " + channels);
        return nativeConfigureProcessor(sampleRate, channels);
    }

    @Override
    public short[] process(short[] in_short, PetralexOptions options) {
        if (in_short.length != 256) throw new IllegalStateException("Buffer must be 256");
        return nativeProcess(in_short, options);
    }

    /**
     * Natives
     */
    private native boolean nativeConfigureProcessor(int sampleRate, int channels);

    private native short[] nativeProcess(short[] in, PetralexOptions options);

    public native void nativeSetPetralexOptions(PetralexOptions options);

    public native void nativeProfileUpdated();

    public native boolean nativeIsDynamicThreshold();

    public native boolean nativeIsTinnitus();

    public native boolean nativeIsFCon();

    public native int nativeGetTinnitusFrequency();

    static {
        System.loadLibrary("PETRALEX_FC_PROCESSOR");
    }


}
