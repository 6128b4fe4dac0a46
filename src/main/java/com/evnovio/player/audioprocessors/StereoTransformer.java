/*
 * Turns mono 16-bit samples into stereo through a native routine; configure stores the format that
 * getFormat returns, while process ignores its format argument.
 */
package com.evnovio.player.audioprocessors;

import com.evnovio.player.Format;

/***
 * Класс для повышения кол-ва каналов с моно до стерео.
 */
public class StereoTransformer implements ISoundProcessor {

    private Format mMediaFormat;

    public StereoTransformer() {
        super();
        // The native library must be loaded before doubleChannel can be called, so each
        // construction loads it.
        System.loadLibrary("player");
    }

    @Override
    public short[] process(short[] data, Format mediaFormat) {
        return doubleChannel(data);
    }

    @Override
    public Format configure(Format mediaFormat) {
        mMediaFormat = mediaFormat;
        return mMediaFormat;
    }

    @Override
    public Format getFormat() {
        return mMediaFormat;
    }

    private native short[] doubleChannel(short[] input);
}
