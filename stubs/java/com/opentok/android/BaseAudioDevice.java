// Stand-in for the OpenTok BaseAudioDevice (com.opentok.android): an app's audio driver. Session
// starts its capturer while something is published and its renderer while something is subscribed.
// The audio bus carries 16-bit samples: with no network here, what the capturer writes is what the
// renderer reads (at most one second is kept).
package com.opentok.android;

import java.nio.ByteBuffer;

public abstract class BaseAudioDevice {
    public static class AudioSettings {
        private final int sampleRate;
        private final int numChannels;

        public AudioSettings(int sampleRate, int numChannels) {
            this.sampleRate = sampleRate;
            this.numChannels = numChannels;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public int getNumChannels() {
            return numChannels;
        }
    }

    public class AudioBus {
        private byte[] ring = new byte[0];
        private int start;
        private int size;

        public synchronized void writeCaptureData(ByteBuffer data, int numberOfSamples) {
            AudioSettings settings = getCaptureSettings();
            int frame = 2 * settings.getNumChannels();
            if (ring.length != settings.getSampleRate() * frame) {
                ring = new byte[settings.getSampleRate() * frame];
                start = size = 0;
            }
            int bytes = Math.min(numberOfSamples * frame, data.remaining());
            for (int i = 0; i < bytes; i++) {
                ring[(start + size) % ring.length] = data.get(data.position() + i);
                if (size < ring.length) size++;
                else start = (start + 1) % ring.length;
            }
        }

        /** Fills up to numberOfSamples samples; gives how many there were. */
        public synchronized int readRenderData(ByteBuffer data, int numberOfSamples) {
            int frame = 2 * getRenderSettings().getNumChannels();
            int bytes = Math.min(Math.min(numberOfSamples * frame, size - size % frame), data.remaining());
            for (int i = 0; i < bytes; i++) data.put(data.position() + i, ring[(start + i) % ring.length]);
            if (bytes > 0) {
                start = (start + bytes) % ring.length;
                size -= bytes;
            }
            return bytes / frame;
        }
    }

    private final AudioBus audioBus = new AudioBus();

    public AudioBus getAudioBus() {
        return audioBus;
    }

    public abstract boolean initCapturer();

    public abstract boolean startCapturer();

    public abstract boolean stopCapturer();

    public abstract boolean destroyCapturer();

    public abstract boolean initRenderer();

    public abstract boolean startRenderer();

    public abstract boolean stopRenderer();

    public abstract boolean destroyRenderer();

    public abstract int getEstimatedCaptureDelay();

    public abstract int getEstimatedRenderDelay();

    public abstract AudioSettings getCaptureSettings();

    public abstract AudioSettings getRenderSettings();

    public abstract void onPause();

    public abstract void onResume();
}
