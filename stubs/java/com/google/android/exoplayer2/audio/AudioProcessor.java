// Stand-in for ExoPlayer 2's audio processor: one step of the chain a RenderersFactory supplies.
// Works on interleaved 16-bit PCM; the sample rate passes through unchanged.
package com.google.android.exoplayer2.audio;

public interface AudioProcessor {
    /**
     * Called before the first buffer of a stream (again after every seek).
     * @return the channel count of the output
     */
    int configure(int sampleRate, int channelCount);

    /** @return the processed samples; may be empty while the processor gathers a whole block */
    short[] process(short[] input);
}
