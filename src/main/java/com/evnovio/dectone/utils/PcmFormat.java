/*
 * Immutable pair of sample rate and channel count; the constructor accepts only 1 or 2 channels
 * and 44100 or 48000 Hz. equals and hashCode both use the two fields, so equal formats match in
 * hash-based collections.
 */
package com.evnovio.dectone.utils;

import java.util.Objects;

public class PcmFormat {
    public final int sampleRate;
    public final int channels;

    public PcmFormat(final int sampleRate, final int channels) {
        if (channels != 1 && channels != 2) {
            throw new IllegalArgumentException("Invalid channels " + channels);
        }
        // Any other rate, e.g. 22050, throws IllegalArgumentException.
        if (sampleRate != 44100 && sampleRate != 48000) {
            throw new IllegalArgumentException("Invalid sampleRate " + sampleRate);
        }
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PcmFormat)) return false;
        final PcmFormat other = (PcmFormat) obj;
        return this.sampleRate == other.sampleRate
                && this.channels == other.channels;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.sampleRate, this.channels);
    }
}
