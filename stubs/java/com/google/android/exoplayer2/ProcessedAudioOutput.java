// Part of the ExoPlayer 2 stand-in (see SimpleExoPlayer): the audio renderer of a player built with
// a RenderersFactory. On its own thread it decodes the first audio track of a source from a given
// position (MediaExtractor + MediaCodec), runs the 16-bit PCM through the audio processors and
// writes the result to an AudioTrack, until the track ends or stop() is called.
package com.google.android.exoplayer2;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class ProcessedAudioOutput {
    private static final String TAG = "ProcessedAudioOutput";
    private static final long TIMEOUT_US = 10_000;

    private final AudioProcessor[] processors;
    private Worker worker;

    ProcessedAudioOutput(AudioProcessor[] processors) {
        this.processors = processors;
    }

    void start(ExtractorMediaSource source, long positionMs) {
        stop();
        worker = new Worker(source, positionMs * 1000);
        worker.start();
    }

    void stop() {
        if (worker == null) return;
        worker.cancel();
        worker = null;
    }

    private final class Worker extends Thread {
        private final ExtractorMediaSource source;
        private final long startUs;
        private volatile boolean cancelled;
        private volatile AudioTrack track;

        Worker(ExtractorMediaSource source, long startUs) {
            super(TAG);
            this.source = source;
            this.startUs = startUs;
        }

        void cancel() {
            cancelled = true;
            AudioTrack t = track;
            if (t != null) {
                // Frees a blocked write at once.
                t.pause();
                t.flush();
            }
        }

        @Override
        public void run() {
            MediaExtractor extractor = new MediaExtractor();
            MediaCodec codec = null;
            try {
                source.open(extractor);
                MediaFormat format = null;
                for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                    MediaFormat f = extractor.getTrackFormat(i);
                    String mime = f.getString(MediaFormat.KEY_MIME);
                    if (mime != null && mime.startsWith("audio/")) {
                        extractor.selectTrack(i);
                        format = f;
                    }
                }
                if (format == null) return;
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                codec.configure(format, null, null, 0);
                codec.start();
                decode(extractor, codec);
            } catch (Exception e) {
                // A failure to open or decode the sound is only logged here. ExoPlayer instead
                // reports playback errors to its listeners' onPlayerError and moves the player to
                // its idle state.
                Log.w(TAG, "cannot play the sound of " + source.getUri(), e);
            } finally {
                if (codec != null) codec.release();
                extractor.release();
                AudioTrack t = track;
                track = null;
                if (t != null) t.release();
            }
        }

        private void decode(MediaExtractor extractor, MediaCodec codec) {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (!cancelled) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat f = codec.getOutputFormat();
                    openTrack(f.getInteger(MediaFormat.KEY_SAMPLE_RATE), f.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                } else if (out >= 0) {
                    if (track != null && info.size > 0 && info.presentationTimeUs >= startUs) {
                        ByteBuffer buffer = codec.getOutputBuffer(out);
                        buffer.position(info.offset).limit(info.offset + info.size);
                        short[] pcm = new short[info.size / 2];
                        buffer.order(ByteOrder.nativeOrder()).asShortBuffer().get(pcm);
                        for (AudioProcessor processor : processors) pcm = processor.process(pcm);
                        if (!cancelled) track.write(pcm, 0, pcm.length);
                    }
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
                }
            }
        }

        private void openTrack(int sampleRate, int channels) {
            for (AudioProcessor processor : processors) channels = processor.configure(sampleRate, channels);
            int mask = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            int minSize = AudioTrack.getMinBufferSize(sampleRate, mask, AudioFormat.ENCODING_PCM_16BIT);
            AudioTrack old = track;
            if (old != null) old.release();
            AudioTrack t = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(sampleRate)
                            .setChannelMask(mask)
                            .build())
                    .setBufferSizeInBytes(Math.max(minSize, 4096) * 2)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
            track = t;
            if (!cancelled) t.play();
        }
    }
}
