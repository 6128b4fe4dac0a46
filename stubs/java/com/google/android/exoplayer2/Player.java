// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, the 2.10/2.11 API the lessons call):
// the player's constants and its listener. Playback runs on android.media.MediaPlayer, see
// SimpleExoPlayer.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
    int REPEAT_MODE_ALL = 2;

    /** The playlist moved on by itself when a source ended. */
    int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    /** The position jumped because of a seek (seekToDefaultPosition, next, previous). */
    int DISCONTINUITY_REASON_SEEK = 1;

    /** Called on the main thread; every method is optional. */
    interface EventListener {
        default void onPositionDiscontinuity(int reason) {}

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

        default void onVideoSizeChanged(int width, int height) {}

        default void onRenderedFirstFrame() {}
    }
}
