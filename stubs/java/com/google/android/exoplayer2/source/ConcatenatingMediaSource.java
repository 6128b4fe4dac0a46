// Stand-in for ExoPlayer 2's ConcatenatingMediaSource: a playlist, played in the order the sources
// were added; each one is a window of the player (currentWindowIndex).
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConcatenatingMediaSource implements MediaSource {
    private final List<MediaSource> sources = new ArrayList<>();

    public ConcatenatingMediaSource() {}

    public void addMediaSource(MediaSource source) {
        sources.add(source);
    }

    public List<MediaSource> getMediaSources() {
        return Collections.unmodifiableList(sources);
    }
}
