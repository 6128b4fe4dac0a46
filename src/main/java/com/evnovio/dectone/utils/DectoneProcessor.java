/*
 * Turns 256-sample mono buffers into 512-sample interleaved stereo by passing them to the
 * IDectoneProcessor from MediaManager. configure must run before process so the processor is set
 * up for mono input at the given rate, and setProfile must run before active processing because
 * the options are rebuilt from the profile each call. A single PetralexOptions object is reused
 * and refreshed from ProfileSettings and AudioSettings on every buffer. When inactive, the input
 * is copied to both channels without processing.
 */
package com.evnovio.dectone.utils;

import com.evnovio.dectone.media.interfaces.IDectoneProcessor;
import com.evnovio.dectone.models.audio.AudioSettings;
import com.evnovio.dectone.models.profile.Profile;
import com.evnovio.dectone.models.profile.ProfileSettings;
import com.evnovio.dectone.ndk.MediaManager;
import com.evnovio.dectone.ndk.Util;
import com.evnovio.petralex.PetralexOptions;

import java.util.Objects;

public class DectoneProcessor {

    private static final int FRAMES_COUNT = 256;
    private static final int CHANNELS = 1;
    private static final int STEREO_SAMPLES_COUNT = FRAMES_COUNT * 2;

    private PcmFormat mFormat;
    private IDectoneProcessor mProcessor;
    private Profile mProfile;
    private boolean mIsActive = true;
    private ProfileSettings mSettings;
    /**
     * Reused for every buffer, so each call overwrites the previous call's values.
     */
    private final PetralexOptions mOptions = PetralexOptions.createWithDefaults(); // reuse object

    public DectoneProcessor() {
        this.mProcessor = MediaManager.INSTANCE.getDectoneProcessor();
        mSettings = ProfileSettings.getInstance();
    }

    public void setProfile(Profile profile) {
        //note: don't need check profile == null - if passed null, will be exception
        mProfile = profile;
    }

    public short[] process(short[] buffer) {
        if (buffer.length != FRAMES_COUNT)
            throw new IllegalArgumentException();

        // The active path requires a non-null result of exactly 512 samples; anything else throws.
        if (mIsActive) {
            short[] result = internalProcess(buffer);

            Objects.requireNonNull(result);
            if (result.length != 2 * FRAMES_COUNT) {
                throw new IllegalStateException(
                        "Assume stereo with " + STEREO_SAMPLES_COUNT + " samples but passed " + result.length);
            }
            return result;
        } else {
            // duplicate mono channel to stereo channel
            short[] stereo = new short[STEREO_SAMPLES_COUNT];
            // Each mono sample fills both slots of its frame, e.g. input sample 1 goes to indexes
            // 2 and 3.
            for (int i = 0; i < FRAMES_COUNT; i++) {
                stereo[2 * i] = buffer[i];
                stereo[2 * i + 1] = buffer[i];
            }
            return stereo;
        }
    }

    /**
    @return Format
    */
    public PcmFormat configure(final PcmFormat pcmFormat) {
        // Output is always stereo at the input rate; the PcmFormat constructor rejects unsupported
        // rates before the processor is configured.
        this.mFormat = new PcmFormat(pcmFormat.sampleRate, 2); // stereo output
        this.mProcessor = MediaManager.INSTANCE.getDectoneProcessor();
        this.mProcessor.configure(mFormat.sampleRate, CHANNELS);
        return mFormat;
    }

    public PcmFormat getFormat() { return mFormat; }

    public void reset() {
    }

    public void setActive(boolean active) { this.mIsActive = active; }

    private short[] internalProcess(short[] buffer) {
        return mProcessor.process(buffer, updatedOptions());
    }

    private PetralexOptions updatedOptions() {
        // Throws if setProfile was never called.
        Objects.requireNonNull(mProfile);
        mOptions.setProfile(mProfile.getLeft(), mProfile.getRight(),
                mProfile.getLeftDectone(), mProfile.getRightDectone());

        mOptions.setBass(mSettings.getBass());
        mOptions.setTreb(mSettings.getTreb());
        // Denoiser level scaled by a quarter, e.g. 4 becomes 1.0.
        mOptions.setNoiseReduction(mSettings.getDenoiserNDK() * 0.25);
        mOptions.setCompression(mSettings.getCompressionTypeNDK());
        mOptions.setFormula(mSettings.getFormulaType());
        mOptions.setAfc(mSettings.getAFS());
        mOptions.setOutputGain(mSettings.getOutputGain());
        mOptions.setBalance(mSettings.getBalance());
        mOptions.setTestedEars(Util.earIntFrom(mProfile.getTestEar()));
        mOptions.setSysVolume(volumeCurrent());

        return mOptions;
    }

    private double volumeCurrent() {
        AudioSettings audio = AudioSettings.getInstance();
        double max = audio.getVolumeMax();
        // Volume as a fraction of the maximum, e.g. 9 of 15 gives 0.6.
        return audio.getVolumeCurrent() / max;
    }
}
