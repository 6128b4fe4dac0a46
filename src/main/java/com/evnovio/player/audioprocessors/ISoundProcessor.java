package com.evnovio.player.audioprocessors;

import com.evnovio.player.Format;

/**
 * Step of the player's audio chain.
 */
public interface ISoundProcessor {
    short[] process(short[] data, Format mediaFormat);

    /**
     * @return the format the processor works with from now on
     */
    Format configure(Format mediaFormat);

    Format getFormat();
}
