// Stand-in for ExoPlayer 2's PlayerView: shows the video of a SimpleExoPlayer of this stand-in on a
// SurfaceView, sized to the video by an AspectRatioFrameLayout, with a shutter (covering the
// surface until the first frame is drawn) and a buffering indicator. It has no built-in controls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    public static final int SHOW_BUFFERING_NEVER = 0;
    public static final int SHOW_BUFFERING_ALWAYS = 2;

    private final AspectRatioFrameLayout contentFrame;
    private final SurfaceView surfaceView;
    private final View shutterView;
    private final ProgressBar bufferingView;
    private SimpleExoPlayer player;
    private int showBuffering = SHOW_BUFFERING_NEVER;

    private final Player.EventListener listener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateBuffering();
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            contentFrame.setAspectRatio(height == 0 ? 0 : (float) width / height);
        }

        @Override
        public void onRenderedFirstFrame() {
            shutterView.setVisibility(INVISIBLE);
        }
    };

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentFrame = new AspectRatioFrameLayout(context);
        addView(contentFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView = new SurfaceView(context);
        contentFrame.addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shutterView = new View(context);
        shutterView.setBackgroundColor(Color.BLACK);
        contentFrame.addView(shutterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bufferingView = new ProgressBar(context);
        bufferingView.setIndeterminate(true);
        bufferingView.setVisibility(GONE);
        addView(bufferingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Accepts only this SimpleExoPlayer, while ExoPlayer's PlayerView takes any Player.
     */
    public void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) return;
        if (this.player != null) {
            this.player.removeListener(listener);
            this.player.setVideoSurfaceHolder(null);
        }
        this.player = player;
        shutterView.setVisibility(VISIBLE);
        if (player != null) {
            player.setVideoSurfaceHolder(surfaceView.getHolder());
            player.addListener(listener);
        }
        updateBuffering();
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public void setShowBuffering(int showBuffering) {
        this.showBuffering = showBuffering;
        updateBuffering();
    }

    public void setShutterBackgroundColor(int color) {
        shutterView.setBackgroundColor(color);
    }

    /** This view has no built-in controls, so turning them off leaves it as it is. */
    public void setUseController(boolean useController) {
    }

    private void updateBuffering() {
        // Only SHOW_BUFFERING_ALWAYS shows the indicator. ExoPlayer's SHOW_BUFFERING_WHEN_PLAYING
        // (1) shows it while buffering with playWhenReady set, but here that value hides it like
        // SHOW_BUFFERING_NEVER.
        boolean buffering = showBuffering == SHOW_BUFFERING_ALWAYS && player != null
                && player.getPlaybackState() == Player.STATE_BUFFERING;
        bufferingView.setVisibility(buffering ? VISIBLE : GONE);
    }
}
