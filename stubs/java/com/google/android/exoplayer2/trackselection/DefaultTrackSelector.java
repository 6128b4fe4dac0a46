// Stand-in for ExoPlayer 2's DefaultTrackSelector: MediaPlayer picks the default audio and video
// track of a source itself, so this only stands where the code builds a player.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector() {}
}
