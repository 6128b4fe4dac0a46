// Stand-in for ExoPlayer 2's SimpleExoPlayer (the 2.10/2.11 API the lessons call), playing through
// android.media.MediaPlayer: one MediaPlayer per window of the playlist, on the main thread, with
// repeat modes, seeking to a window and play/pause. MediaPlayer is the clock (position, duration,
// end of a window). With a RenderersFactory the MediaPlayer is muted and ProcessedAudioOutput plays
// the window's sound through the factory's audio processors, started again at the MediaPlayer's
// position after every pause and seek. Listeners are called on the main thread.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private static final String TAG = "SimpleExoPlayer";
    /** Duration while none is known. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final ProcessedAudioOutput audioOutput;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ExtractorMediaSource> playlist = new ArrayList<>();

    private int windowIndex;
    private int repeatMode = REPEAT_MODE_OFF;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private MediaPlayer mediaPlayer;
    private boolean mediaPrepared;
    private SurfaceHolder surfaceHolder;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) mediaPlayer.setDisplay(null);
        }
    };

    SimpleExoPlayer(Context context, RenderersFactory renderersFactory) {
        this.context = context.getApplicationContext();
        AudioProcessor[] processors = renderersFactory == null ? null : renderersFactory.createAudioProcessors();
        audioOutput = processors == null ? null : new ProcessedAudioOutput(processors);
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /** Plays the source: one window, or one per source of a ConcatenatingMediaSource. */
    public void prepare(MediaSource mediaSource) {
        playlist.clear();
        flatten(mediaSource, playlist);
        windowIndex = 0;
        openWindow();
    }

    public void seekToDefaultPosition(int windowIndex) {
        // Any index outside the playlist throws IndexOutOfBoundsException here, and so does every
        // index while the playlist is empty; ExoPlayer throws IllegalSeekPositionException
        // instead, and does not throw at all for an empty timeline.
        if (windowIndex < 0 || windowIndex >= playlist.size()) throw new IndexOutOfBoundsException("window " + windowIndex);
        this.windowIndex = windowIndex;
        openWindow();
        notifyDiscontinuity(DISCONTINUITY_REASON_SEEK);
    }

    public void next() {
        int next = followingWindow(1);
        if (next != -1) seekToDefaultPosition(next);
    }

    /** Goes to the previous window, or to the start of this one when there is none. */
    public void previous() {
        int previous = followingWindow(-1);
        if (previous != -1) {
            seekToDefaultPosition(previous);
        } else if (mediaPrepared) {
            mediaPlayer.seekTo(0);
            restartAudio();
            notifyDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        // Unlike ExoPlayer, which calls onRepeatModeChanged on each listener, this stores the mode
        // without telling any listener.
        this.repeatMode = repeatMode;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        if (mediaPrepared && playbackState == STATE_READY) {
            if (playWhenReady) mediaPlayer.start();
            else mediaPlayer.pause();
            restartAudio();
        }
        notifyState();
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /** In milliseconds from the start of the current window. */
    public long getCurrentPosition() {
        return mediaPrepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** In milliseconds; TIME_UNSET (a negative value) while the window is not prepared. */
    public long getDuration() {
        int duration = mediaPrepared ? mediaPlayer.getDuration() : -1;
        return duration > 0 ? duration : TIME_UNSET;
    }

    /** Stops playing; prepare is needed to play again. */
    public void stop() {
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
        setVideoSurfaceHolder(null);
        if (audioOutput != null) audioOutput.stop();
    }

    /** The surface the video is drawn on (PlayerView); null takes it away. */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        if (surfaceHolder != null) surfaceHolder.removeCallback(surfaceCallback);
        surfaceHolder = holder;
        if (holder != null) holder.addCallback(surfaceCallback);
        if (mediaPlayer != null) mediaPlayer.setDisplay(validHolder());
    }

    private SurfaceHolder validHolder() {
        return surfaceHolder != null && surfaceHolder.getSurface() != null
                && surfaceHolder.getSurface().isValid() ? surfaceHolder : null;
    }

    private static void flatten(MediaSource source, List<ExtractorMediaSource> into) {
        if (source instanceof ConcatenatingMediaSource) {
            for (MediaSource child : ((ConcatenatingMediaSource) source).getMediaSources()) flatten(child, into);
        } else {
            // Any source that is neither a ConcatenatingMediaSource nor an ExtractorMediaSource
            // throws ClassCastException here, while ExoPlayer's ConcatenatingMediaSource accepts
            // any MediaSource.
            into.add((ExtractorMediaSource) source);
        }
    }

    /** The window step away (1 or -1) under the repeat mode, or -1 when there is none. */
    private int followingWindow(int step) {
        int size = playlist.size();
        if (size == 0) return -1;
        int index = windowIndex + step;
        if (index >= 0 && index < size) return index;
        return repeatMode == REPEAT_MODE_ALL ? (index + size) % size : -1;
    }

    private void openWindow() {
        releaseMediaPlayer();
        if (playlist.isEmpty()) {
            setState(STATE_ENDED);
            return;
        }
        ExtractorMediaSource source = playlist.get(windowIndex);
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        if (audioOutput != null) player.setVolume(0f, 0f);
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) return;
            mediaPrepared = true;
            if (playWhenReady) mp.start();
            setState(STATE_READY);
            restartAudio();
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer) onWindowEnded();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Log.w(TAG, "cannot play " + source.getUri() + ": " + what + "/" + extra);
            // An error is only logged before the player goes idle; ExoPlayer would also pass an
            // ExoPlaybackException to each listener's onPlayerError.
            if (mp == mediaPlayer) stop();
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (EventListener listener : listeners) listener.onVideoSizeChanged(width, height);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                for (EventListener listener : listeners) listener.onRenderedFirstFrame();
            }
            return false;
        });
        setState(STATE_BUFFERING);
        try {
            source.open(player);
            player.setDisplay(validHolder());
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + source.getUri(), e);
            // A source that cannot be opened ends the same way, and no error reaches the
            // listeners.
            stop();
        }
    }

    private void onWindowEnded() {
        int next = repeatMode == REPEAT_MODE_ONE ? windowIndex : followingWindow(1);
        if (next == -1) {
            if (audioOutput != null) audioOutput.stop();
            setState(STATE_ENDED);
            return;
        }
        windowIndex = next;
        openWindow();
        notifyDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
    }

    /** Plays the processed sound from the MediaPlayer's position while it plays. */
    private void restartAudio() {
        if (audioOutput == null) return;
        audioOutput.stop();
        if (mediaPrepared && playWhenReady && playbackState == STATE_READY) {
            audioOutput.start(playlist.get(windowIndex), mediaPlayer.getCurrentPosition());
        }
    }

    private void releaseMediaPlayer() {
        if (audioOutput != null) audioOutput.stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPrepared = false;
    }

    private void setState(int state) {
        if (playbackState == state) return;
        playbackState = state;
        notifyState();
    }

    private void notifyState() {
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    private void notifyDiscontinuity(int reason) {
        for (EventListener listener : listeners) listener.onPositionDiscontinuity(reason);
    }
}
