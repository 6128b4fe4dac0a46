// Stand-in for ExoPlayer 2's RenderersFactory: here it only supplies the audio processing chain.
// A player built with one decodes each source's audio itself and plays it processed (see
// ProcessedAudioOutput); a player built without one lets MediaPlayer play the sound as it is.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.audio.AudioProcessor;

public interface RenderersFactory {
    /** Processors the decoded 16-bit PCM runs through, in order, before it is played. */
    AudioProcessor[] createAudioProcessors();
}
