// Stand-in for ExoPlayer 2's MediaSource: what a player is prepared with, either one media item
// (ExtractorMediaSource) or a playlist of them (ConcatenatingMediaSource).
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
