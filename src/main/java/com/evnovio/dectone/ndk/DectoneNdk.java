/*
 * Drives the native Petralex engine through the Petralex2Bridge singleton: it configures and
 * starts native audio streams on demand, pushes profile and settings values into them, and routes
 * input and output either natively or through AudioSystem. startProfile prepares the engine if
 * needed, fills the shared PetralexOptions, switches the effect on, then publishes true to the
 * active-profile LiveData; stopProfile switches off and publishes false. The mIsPrepared flag
 * links init, release and startProfile so streams are configured once until released. configure
 * and process form a separate standalone path that hands mono 256-sample buffers straight to the
 * native processor.
 */
package com.evnovio.dectone.ndk;

import android.content.Context;
import android.media.AudioManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evnovio.dectone.Dectone;
import com.evnovio.dectone.media.interfaces.IDectoneEffect;
import com.evnovio.dectone.media.interfaces.IDectoneProcessor;
import com.evnovio.dectone.models.audio.AudioSettings;
import com.evnovio.dectone.models.audio.AudioSystem;
import com.evnovio.dectone.models.devices.DeviceManager;
import com.evnovio.dectone.models.profile.Profile;
import com.evnovio.dectone.models.profile.ProfileManager;
import com.evnovio.dectone.models.profile.ProfileSettings;
import com.evnovio.petralex.Petralex2Bridge;
import com.evnovio.petralex.PetralexOptions;

import java.io.File;

class DectoneNdk implements IDectoneEffect, IDectoneProcessor {

    /**
     * Created eagerly when the class loads; getInstance always returns this object, so all state
     * below is shared by every caller.
     */
    private static DectoneNdk sDectoneNdk = new DectoneNdk();
    private Petralex2Bridge mPetralexImpl;
    private static final int DEFAULT_SAMPLE_RATE = 44100;
    private static final int DEFAULT_OUT_FRAMES_PER_BUFFER = 512;
    /**
     * Written with setValue in startProfile, which LiveData only allows on the main thread, and
     * with postValue in stopProfile, which may be called from any thread.
     */
    private MutableLiveData<Boolean> mFlagActiveProfile = new MutableLiveData<>();
    /**
     * Holds a clone of the profile given to the first startProfile; only stopProfile clears it, so
     * a later startProfile without a stop keeps this clone.
     */
    private Profile mCurrentProfile;
    /**
     * Filled together with mFramesPerBuffer by updateStreamDefaults just before native
     * configuration.
     */
    private int mSampleRate;
    private int mFramesPerBuffer;
    /**
     * True only after native configuration and stream start both succeeded.
     */
    private boolean mIsPrepared = false;
    /**
     * startProfile writes every option into this object, so updatePetralexOpts must have supplied
     * one before the first startProfile.
     */
    private PetralexOptions mPetralexOpts;

    private DectoneNdk() {
        mPetralexImpl = Petralex2Bridge.INSTANCE;
    }

    static  DectoneNdk getInstance() { return sDectoneNdk; }

    boolean init() {
        return prepareIfNeeded();
    }

    /**
     * Returns true when the engine is still prepared afterwards, so false means it was released or
     * was never prepared.
     */
    boolean release() {
        if (isPrepared()) {
            // A successful native release clears the flag; if the native release fails the engine
            // counts as still prepared.
            mIsPrepared = !mPetralexImpl.nativeRelease();
            routeIoDevicesToDefault();
        }
        return isPrepared();
    }

    boolean isPrepared() { return mIsPrepared; }

    @Override
    public boolean startProfile(Profile profile) {
        // Configures and starts native streams on the first call after construction or release;
        // later calls leave them running.
        prepareIfNeeded();

        resetPetralex(profile);

        // Routing and the active flag change only when the native side reports the effect switched
        // on.
        if (mPetralexImpl.nativeSetPetralexOn(true)) {
            routeIoDevices();
            mFlagActiveProfile.setValue(true);
            return true;
        }

        return false;
    }

    @Override
    public boolean startProfile(String profileUuid) {
        return startProfile(ProfileManager.getInstance().getProfileByUuid(profileUuid));
    }

    @Override
    public boolean stopProfile() {

        // Cleared first, so the next startProfile clones its new profile even if switching off
        // fails.
        mCurrentProfile = null;

        // A false result from the native off-switch is what triggers default routing, clearing OVS
        // in ProfileSettings and publishing false.
        if (!mPetralexImpl.nativeSetPetralexOn(false)) {
            routeIoDevicesToDefault();
            ProfileSettings.getInstance().setOVS(false);
            mFlagActiveProfile.postValue(false);
            return true;
        }

        return false;
    }

    @Override
    public boolean changeMic(boolean needToChangeMicInput) {
        boolean res = false;
        if (isPrepared()) {
            // routeIoDevices returns true when the system did the routing; only when the native
            // side can choose devices are its streams restarted, so the result is true only after
            // a successful native restart.
            if (!routeIoDevices()) {
                DeviceManager deviceManager = DeviceManager.getInstance();
                // Headset record device when the headset mic is selected, otherwise the built-in
                // mic, the same choice configureNativeAndStart makes.
                int recordDeviceId = ProfileSettings.getInstance().isMicHeadset() ?
                        deviceManager.getRecordDeviceID() :
                        deviceManager.getBuiltInMicID();


                res = mPetralexImpl.nativeRestartStreams(recordDeviceId,
                        deviceManager.getPlayDeviceID());
            }
        }
        return res;
    }

    @Override
    public boolean changeMic(int recordDeviceId, int playDeviceID) {
        return mPetralexImpl.nativeRestartStreams(recordDeviceId, playDeviceID);
    }

    @Override
    public PetralexOptions getPetralexOpts() { return mPetralexOpts; }

    @Override
    public boolean isEffectApplied() {
        return mPetralexImpl.nativePetralexIsOn();
    }

    @Override
    public void updatePetralexOpts(PetralexOptions opts) {
        mPetralexOpts = opts;
        if (isPrepared())
            mPetralexImpl.nativeSetPetralexOptions(opts);
    }

    @Override
    public Profile getCurrentProfile() { return mCurrentProfile; }

    //--------------------------------------------------------

    @Override
    public void setObserverActiveProfile(LifecycleOwner owner, Observer<Boolean> observer) {
        // A null owner registers a permanent observer that stays until removeObserverActiveProfile
        // is called with the same observer.
        if (owner == null) {
            mFlagActiveProfile.observeForever(observer);
        } else {
            mFlagActiveProfile.observe(owner, observer);
        }
    }

    @Override
    public void removeObserverActiveProfile(Observer<Boolean> observer) {
        mFlagActiveProfile.removeObserver(observer);
    }


    //------------------------------------------------
    private void routeIoDevicesToDefault() {
        AudioSystem.routeDefault();
    }

    private boolean routeIoDevices() {
        // True means the native side cannot pick devices itself, so routing falls to the system.
        boolean isRouted = !mPetralexImpl.nativeCanChooseIODevices();

        if (isRouted) {
            // native side can't choose devices, so route the headset through the system
            AudioSystem.routeAudioWiredHeadSet(!ProfileSettings.getInstance().isMicHeadset() ? 1 : 0);
        }

        return isRouted;
    }

    private boolean prepareIfNeeded() {
        if (!isPrepared())
            mIsPrepared = configureNativeAndStart();
        return isPrepared();
    }

    private boolean configureNativeAndStart() {
        // Must run first because it sets mSampleRate and mFramesPerBuffer, which
        // nativeConfigureWith receives below.
        updateStreamDefaults();

        DeviceManager deviceManager = DeviceManager.getInstance();
        AudioSettings audioSettings = AudioSettings.getInstance();
        int apiToUse = audioSettings.getApi();

        // A current device value of 4 overrides the API chosen in AudioSettings with API 1.
        if (deviceManager.getCurrentDevice() == 4) {
            apiToUse = 1;
        }

        int recordDeviceId = ProfileSettings.getInstance().isMicHeadset() ?
                deviceManager.getRecordDeviceID() :
                deviceManager.getBuiltInMicID();
        int playDeviceId = deviceManager.getPlayDeviceID();

        // The files directory is created if absent so the output file path passed to native
        // configuration lies in an existing folder.
        File dir = new File(Dectone.getAppContext().getFilesDir().getPath());
        if (!dir.exists())
            dir.mkdir();
        File outputFile = new File(dir, "dumpPath.aac");

        // Streams start only after configuration succeeds; failure of either leaves the engine
        // unprepared.
        if (mPetralexImpl.nativeConfigureWith(apiToUse, mSampleRate, mFramesPerBuffer,
                recordDeviceId, playDeviceId, outputFile.getPath())) {
            return mPetralexImpl.nativeStartStreams();
        }

        return false;
    }

    private boolean resetPetralex(Profile profile) {
        // The profile is cloned so later edits to the caller's object do not change the options
        // sent here.
        if (mCurrentProfile == null)
            mCurrentProfile = profile.clone();

        // set profile params
        ProfileSettings settings = ProfileSettings.getInstance();
        PetralexOptions opt = mPetralexOpts;

        opt.setProfile(mCurrentProfile.getLeft(), mCurrentProfile.getRight(),
                mCurrentProfile.getLeftDectone(), mCurrentProfile.getRightDectone());
        opt.setBass(settings.getBass());
        opt.setTreb(settings.getTreb());
        opt.setCompression(settings.getCompressionTypeNDK());
        opt.setFormula(settings.getFormulaType());
        // The denoiser level is scaled by a quarter, e.g. a level of 2 is sent as 0.5.
        opt.setNoiseReduction(settings.getDenoiserNDK() * 0.25);
        opt.setAfc(settings.getAFS());
        opt.setOutputGain(settings.getOutputGain());
        opt.setBalance(settings.getBalance());
        opt.setTestedEars(Util.earIntFrom(mCurrentProfile.getTestEar()));
        opt.setOvs(settings.getOVS());
        opt.setRs(settings.getRS());
        // True when the built-in mic is selected, matching the device choice used for routing.
        opt.setMicType(!settings.isMicHeadset());

        AudioSettings audioSettings = AudioSettings.getInstance();
        double maxVol = audioSettings.getVolumeMax();
        double curVol = audioSettings.getVolumeCurrent();

        // Volume is sent as a fraction of the maximum, e.g. 6 of 15 gives 0.4.
        opt.setSysVolume(curVol / maxVol);
        return mPetralexImpl.nativeSetPetralexOptions(opt);
    }

    /**
     * Reads the native output sample rate and frames per buffer from the AudioManager
     * and caches them for configuring the native streams; falls back to defaults
     * when they are unavailable.
     */
    private void updateStreamDefaults() {

        AudioManager myAudioMgr = (AudioManager) Dectone.getAppContext().getSystemService(
                Context.AUDIO_SERVICE);

        if (myAudioMgr != null) {
            // getProperty can return null; Integer.parseInt then throws NumberFormatException, so
            // a missing or non-numeric value falls back to 44100 Hz and 512 frames.
            String nativeParam = myAudioMgr.getProperty(
                    AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);

            try {
                mSampleRate = Integer.parseInt(nativeParam);
            } catch (NumberFormatException e) {
                mSampleRate = DEFAULT_SAMPLE_RATE;
            }
            nativeParam = myAudioMgr.getProperty(
                    AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);

            try {
                mFramesPerBuffer = Integer.parseInt(nativeParam);
            } catch (NumberFormatException e) {
                mFramesPerBuffer = DEFAULT_OUT_FRAMES_PER_BUFFER;
            }
        } else{
            mSampleRate = DEFAULT_SAMPLE_RATE;
            mFramesPerBuffer = DEFAULT_OUT_FRAMES_PER_BUFFER;
        }
    }

    /**
     * restarts the audio engine
     * @return true, if audio engine restarted successfully
     */
    private boolean restartEngine() {
        // release returns false once the engine is no longer prepared, so init runs only after a
        // successful release and its outcome is the result.
        return !release() && init();
    }

    @Override
    public void configure(int sampleRate, int channels) {
        // Only mono is accepted; any other channel count throws before the native side is
        // configured.
        if (channels != 1)
            throw new IllegalStateException(
                    "SampleRate " + sampleRate + ", channels " + channels);
        mPetralexImpl.nativeConfigureStandalonePetralex(sampleRate, channels);
    }

    @Override
    public short[] process(short[] monoBuffer, PetralexOptions opts) {
        // The native processor takes exactly 256 samples; any other length throws.
        if (monoBuffer.length != 256)
            throw new IllegalStateException("Buffer must be 256");

        return mPetralexImpl.nativePetralexProcess(monoBuffer, opts);
    }
}
