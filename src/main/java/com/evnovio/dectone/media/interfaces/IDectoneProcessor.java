/*
 * Methods marked for native callers: configure receives the stream's sample rate and channel
 * count, and process returns a transformed 16-bit sample buffer using the given effect options.
 */
package com.evnovio.dectone.media.interfaces;

import com.evnovio.petralex.PetralexOptions;

public interface IDectoneProcessor {
    @UsedByNative
    public void configure(int sampleRate, int numChannels);

    @UsedByNative
    public short[] process(short[] buffer, PetralexOptions effectOpts);
}
