// Stand-in for ExoPlayer 2's ExoPlayerFactory (the 2.10/2.11 API): builds the MediaPlayer-backed
// SimpleExoPlayer of this stand-in.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {}

    /** A player that plays the sound as it is. */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer(context, null);
    }

    /** A player whose sound goes through the factory's audio processors. */
    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
                                                    DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer(context, renderersFactory);
    }
}
