package com.evnovio.petralex;

/**
 * Processes mono frames with the petralex effect.
 */
public interface IPetralexProcessor {
    /**
     * @return true when the processor accepted the sample rate and channel count
     */
    boolean configure(int sampleRate, int channels);

    short[] process(short[] in, PetralexOptions options);
}
