package com.evnovio.dectonecaller.gui.activities.hearingTest.math;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Test stand-in for the device's output: Robolectric's AudioTrack shadow plus the native output
 * sample rate (48 kHz) that the tone generators size their tracks by.
 */
@Implements(AudioTrack.class)
public class ShadowToneAudioTrack extends ShadowAudioTrack {
    @Implementation
    protected static int native_get_output_sample_rate(int streamType) {
        return 48000;
    }
}
