/*
 * Lazily created singleton with the same Java checks as PetralexFCProcessorNdk: mono only and
 * blocks of exactly 256 samples. It hands configuration, processing and the profile-change notice
 * to Petralex2Bridge.INSTANCE, and profileUpdated() forwards with no checks.
 */
package com.evnovio.petralex;

public class PetralexProcessorNdk implements IPetralexProcessor {

    /**
     * The bridge object is captured when the instance is built, and since there is only one
     * instance, only one bridge is ever used.
     */
    private Petralex2Bridge mPetralexImpl = Petralex2Bridge.INSTANCE;
    private static volatile PetralexProcessorNdk INSTANCE;

    public static PetralexProcessorNdk getInstance() {
        if (INSTANCE == null) {
            synchronized (PetralexProcessorNdk.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PetralexProcessorNdk();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public boolean configure(int sampleRate, int channels) {
        if (channels != 1)
            throw new IllegalStateException("SampleRate " + sampleRate + ", channels " + channels);
        return mPetralexImpl.nativeConfigureStandalonePetralex(sampleRate, channels);
    }

    @Override
    public short[] process(short[] in, PetralexOptions options) {
        if (in.length != 256) throw new IllegalStateException("Buffer must be 256");
        return mPetralexImpl.nativePetralexProcess(in, options);
    }

    public void profileUpdated() {
        mPetralexImpl.nativeProfileUpdated();
    }
}
