/*
 * Keeps one shared set of hearing-profile and audio settings, each held in a MutableLiveData so
 * screens and other listeners are told of changes, and writes most of them to the default
 * SharedPreferences. The single instance is built when the class is first loaded; its constructor
 * reads every stored value, or a default, and publishes it at once. Compression and denoiser each
 * keep a chosen value for the user interface plus a separate value that is passed on, and this
 * passed-on value is worked out from an on/off or auto flag. Setters update the LiveData first and
 * then persist with apply(), which writes to disk in the background. Observer methods register
 * listeners either for a lifecycle owner or for good.
 */
package com.evnovio.dectone.models.profile;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evnovio.dectone.Dectone;

public class ProfileSettings {
    private static final String TAG = "ProfileSettings";
    private static final boolean SHOW_LOG = true;
    private SharedPreferences mSP;
    /**
     * Every observable setting is created empty in the constructor and given a value there, so the
     * getters below never unbox a null.
     */
    private MutableLiveData<Integer> mFormulaType;
    private MutableLiveData<Integer> mCompressionType;
    private MutableLiveData<Double> mBass;
    private MutableLiveData<Double> mTreb;
    private MutableLiveData<Double> mBalance;
    private MutableLiveData<Boolean> mAFS;
    private MutableLiveData<Integer> mDenoiser;
    private MutableLiveData<Double> mOutputGain;
    private MutableLiveData<Boolean> mOVS;
    private MutableLiveData<Boolean> mRS;
    private MutableLiveData<Boolean> mAdvancedTest;

    private MutableLiveData<Boolean> mTinnitusMask;
    private MutableLiveData<Boolean> mFreqComp;
    private MutableLiveData<Boolean> mDynamicTreshods;
    private MutableLiveData<Integer> mTinnitusFreq;

    /**
     * These fields hold the user's chosen compression and denoiser values, even when the matching
     * auto or on flag means a different value is being passed on in mCompressionType or mDenoiser.
     */
    private int mCompressionTypeGUI;
    private boolean mCompressionTypeAutoGUI;
    private int mDenoiserValueGUI;
    private boolean mDenoiserFlagGUI;
    private String mUuidLastProfile;
    /**
     * This flag is never written to preferences, so it falls back to false each time the process
     * starts.
     */
    private boolean mIsMicHeadset = false;

    /**
     * LiveData.setValue must run on the main thread, so the first call to getInstance, which
     * triggers this constructor through the static field, has to come from the main thread.
     * Dectone.getAppContext() also needs to be ready by then.
     */
    private ProfileSettings() {
        mFormulaType = new MutableLiveData<>();
        mCompressionType = new MutableLiveData<>();
        mBass = new MutableLiveData<>();
        mTreb = new MutableLiveData<>();
        mBalance = new MutableLiveData<>();
        mAFS = new MutableLiveData<>();
        mDenoiser = new MutableLiveData<>();
        mOutputGain = new MutableLiveData<>();
        mOVS = new MutableLiveData<>();
        mRS = new MutableLiveData<>();
        mAdvancedTest = new MutableLiveData<>();

        mTinnitusMask=new MutableLiveData<>();
        mFreqComp=new MutableLiveData<>();
        mDynamicTreshods=new MutableLiveData<>();
        mTinnitusFreq=new MutableLiveData<>();

        mSP = PreferenceManager.getDefaultSharedPreferences(Dectone.getAppContext());
        mUuidLastProfile = mSP.getString("Shared Preference Uuid Last Profile", "");

        mFormulaType.setValue(mSP.getInt("Shared Preference Formula Type", 4));

        // For example, a stored type of 2 with auto set to true passes on 4, while
        // getCompressionTypeGUI still returns 2.
        mCompressionTypeGUI = mSP.getInt("Shared Preference Compression Type", 2);
        mCompressionTypeAutoGUI = mSP.getBoolean("Shared Preference Compression Auto", false);
        // Auto compression is passed on as type 4 regardless of the chosen type
        int compressionValue = mCompressionTypeAutoGUI ? 4 : mCompressionTypeGUI;
        mCompressionType.setValue(compressionValue);

        mAFS.setValue(mSP.getBoolean("Shared Preference AFS", true));
        mOVS.setValue(mSP.getBoolean("Shared Preference Own Voice", false));
        mRS.setValue(mSP.getBoolean("Shared Preference RS", false));

        mBass.setValue((double) mSP.getFloat("Shared Preference Bass", 0.0f));
        mTreb.setValue((double) mSP.getFloat("Shared Preference Treb", 0.0f));
        mBalance.setValue((double) mSP.getFloat("Shared Preference Balance", 0.0f));

        // The stored denoiser level is kept even while the flag is off. With level 3 and the flag
        // false, 0 is passed on; turning the flag on passes 3 on again.
        mDenoiserValueGUI = mSP.getInt("Shared Preference Denoiser Value", 3);
        mDenoiserFlagGUI = mSP.getBoolean("Shared Preference Denoiser Flag", false);
        int denoiserValue = mDenoiserFlagGUI ? mDenoiserValueGUI : 0;
        mDenoiser.setValue(denoiserValue);

        mOutputGain.setValue((double) mSP.getFloat("Shared Preference Output Gain", 0.5f));

        mAdvancedTest.setValue(mSP.getBoolean("Shared Preference Advanced Test", true));

        mTinnitusMask.setValue(mSP.getBoolean("Shared Preference Tinnitus Mask", false));
        mFreqComp.setValue(mSP.getBoolean("Shared Preference Freq Comp", false));
        mDynamicTreshods.setValue(mSP.getBoolean("Shared Preference Dynamic Tresholds", false));
        mTinnitusFreq.setValue(mSP.getInt("Shared Preference Tinnitus Freq", 0));
    }

    /**
     * Eager static initialisation makes the first class access build the instance, with the
     * threading and context needs noted on the constructor.
     */
    private static ProfileSettings sProfileSettings = new ProfileSettings();

    public static ProfileSettings getInstance() {
        return sProfileSettings;
    }

    public String getUuidLastProfile() {
        return mUuidLastProfile;
    }

    /**
     * Only the string is stored; this class does not check it against any existing profile.
     */
    public void setUuidLastProfile(String uuidLastProfile) {
        this.mUuidLastProfile = uuidLastProfile;
        mSP.edit().putString("Shared Preference Uuid Last Profile", uuidLastProfile).apply();
    }

    public int getFormulaType() {
        return mFormulaType.getValue();
    }

    public void setFormulaType(int formulaType) {
        mFormulaType.setValue(formulaType);
        mSP.edit().putInt("Shared Preference Formula Type", formulaType).apply();
    }

    /**
     * With a null owner the observer goes to observeForever and is never removed by a lifecycle
     * event. With an owner it is removed when the owner is destroyed and gets updates only while
     * the owner is started or resumed. Either way it first receives the current value once it
     * becomes active.
     */
    public void setFormulaTypeObserver(@Nullable LifecycleOwner lifecycleOwner, @NonNull Observer<Integer> observer) {
        if (lifecycleOwner == null) mFormulaType.observeForever(observer);
        else mFormulaType.observe(lifecycleOwner, observer);
    }

    public int getCompressionTypeGUI() {
        return mCompressionTypeGUI;
    }

    /**
     * This is the value derived from the auto flag, 4 when auto is on, as opposed to the GUI value
     * above.
     */
    public int getCompressionTypeNDK() {
        return mCompressionType.getValue();
    }

    /**
     * Both the GUI copy and the passed-on value are set, so compression observers hear of the new
     * type straight away.
     */
    public void setCompressionType(int compressionType) {
        mCompressionTypeGUI = compressionType;
        mCompressionType.setValue(compressionType);
        mSP.edit().putInt("Shared Preference Compression Type", compressionType).apply();
    }

    public boolean getCompressionAuto() {
        return mCompressionTypeAutoGUI;
    }

    /**
     * Turning auto off restores the last chosen type. With a chosen type of 1, auto on passes 4
     * and auto off passes 1 again, while the stored chosen type stays unchanged.
     */
    public void setCompressionAuto(boolean compressionAuto) {
        mCompressionTypeAutoGUI = compressionAuto;
        if (compressionAuto) mCompressionType.setValue(4);
        else mCompressionType.setValue(mCompressionTypeGUI);
        mSP.edit().putBoolean("Shared Preference Compression Auto", compressionAuto).apply();
    }

    public void setCompressionTypeObserver(@Nullable LifecycleOwner lifecycleOwner, @NonNull Observer<Integer> observer) {
        if (lifecycleOwner == null) mCompressionType.observeForever(observer);
        else mCompressionType.observe(lifecycleOwner, observer);
    }

    public double getBass() {
        return mBass.getValue();
    }

    /**
     * The bounds are inclusive: 1.0 and -1.0 are accepted, while 1.01 throws before anything is
     * stored or published.
     */
    public void setBass(double bass) {
        if (bass > 1 || bass < -1) throw new IllegalArgumentException();
        mBass.setValue(bass);
        // The value is stored as a float, so precision is lost on reload. A value of 0.1 comes
        // back after restart as about 0.10000000149, while the in-memory value stays exactly 0.1
        // until then.
        mSP.edit().putFloat("Shared Preference Bass", (float) bass).apply();
    }

    public void setBassObserver(@Nullable LifecycleOwner lifecycleOwner, @NonNull Observer<Double> observer) {
        if (lifecycleOwner == null) mBass.observeForever(observer);
        else mBass.observe(lifecycleOwner, observer);
    }

    public double getTreb() {
        return mTreb.getValue();
    }

    public void setTreb(double treb) {
        if (treb > 1 || treb < -1) throw new IllegalArgumentException();
        mTreb.setValue(treb);
        mSP.edit().putFloat("Shared Preference Treb", (float) treb).apply();
    }

    public void setTrebObserver(@Nullable LifecycleOwner lifecycleOwner, @NonNull Observer<Double> observer) {
        if (lifecycleOwner == null) mTreb.observeForever(observer);
        else mTreb.observe(lifecycleOwner, observer);
    }

    public double getBalance() {
        return mBalance.getValue();
    }

    public void setBalance(double balance) {
        if (balance > 1 || balance < -1) throw new IllegalArgumentException();
        mBalance.setValue(balance);
        mSP.edit().putFloat("Shared Preference Balance", (float) balance).apply();
    }

    public void setBalanceObserver(@Nullable LifecycleOwner lifecycleOwner, @NonNull Observer<Double> observer) {
        if (lifecycleOwner == null) mBalance.observeForever(observer);
        else mBalance.observe(lifecycleOwner, observer);
    }

    public boolean getAFS() {
        return mAFS.getValue();
    }

    public void setAFS(boolean afs) {
        mAFS.setValue(afs);
        mSP.edit().putBoolean("Shared Preference AFS", afs).apply();
    }

    public void setAFSObserver(@Nullable LifecycleOwner lifecycleOwner, @NonNull Observer<Boolean> observer) {
        if (lifecycleOwner == null) mAFS.observeForever(observer);
        else mAFS.observe(lifecycleOwner, observer);
    }

    public int getDenoiserGUI() {
        return mDenoiserValueGUI;
    }

    /**
     * Returns 0 whenever the denoiser flag is off, otherwise the chosen level.
     */
    public int getDenoiserNDK() {
        return mDenoiser.getValue();
    }

    /**
     * The level is also saved as the GUI value, so a later setDenoiserFlag(true) restores it.
     */
    public void setDenoiser(int denoiser) {
        mDenoiser.setValue(denoiser);
        mDenoiserValueGUI = denoiser;
        mSP.edit().putInt("Shared Preference Denoiser Value", denoiser).apply();
    }

    public boolean getDenoiserFlagGUI() {
        return mDenoiserFlagGUI;
    }

    /**
     * Turning the flag off publishes 0 but leaves mDenoiserValueGUI alone, so turning it back on
     * publishes the earlier level.
     */
    public void setDenoiserFlag(boolean isOn) {
        mDenoiserFlagGUI = isOn;
        if (!isOn) mDenoiser.setValue(0);
        else mDenoiser.setValue(mDenoiserValueGUI);
        mSP.edit().putBoolean("Shared Preference Denoiser Flag", isOn).apply();
    }

    public void setDenoiserObserver(@Nullable LifecycleOwner lifecycleOwner,
                                    @NonNull Observer<Integer> observer) {
        if (lifecycleOwner == null) mDenoiser.observeForever(observer);
        else mDenoiser.observe(lifecycleOwner, observer);
    }

    public double getOutputGain() {
        return mOutputGain.getValue();
    }

    /**
     * There is no range check here, unlike bass, treble and balance. The argument is returned
     * unchanged, and the startup default is 0.5.
     */
    public double setOutputGain(double gain) {

        mOutputGain.setValue(gain);
        mSP.edit().putFloat("Shared Preference Output Gain", (float) gain).apply();
        return gain;
    }

    public void setOutputGainObserver(@Nullable LifecycleOwner lifecycleOwner,
                                      @NonNull Observer<Double> observer) {
        if (lifecycleOwner == null) mOutputGain.observeForever(observer);
        else mOutputGain.observe(lifecycleOwner, observer);
    }

    public boolean getOVS() {
        return mOVS.getValue();
    }

    /**
     * postValue hands the update to the main thread, so this may be called from any thread. getOVS
     * returns the old value until that dispatch has run. Nothing is written to preferences here,
     * so the Own Voice value read at startup is not changed by this call.
     */
    public void setOVS(final boolean ovs) {
            mOVS.postValue(ovs);
    }

    public void setOVSObserver(@Nullable LifecycleOwner lifecycleOwner,
                               @NonNull Observer<Boolean> observer) {
        if (lifecycleOwner == null) mOVS.observeForever(observer);
        else mOVS.observe(lifecycleOwner, observer);
    }

    public boolean getRS() {
        return mRS.getValue();
    }

    public void setRS(boolean rs) {
        mRS.setValue(rs);
        mSP.edit().putBoolean("Shared Preference RS", rs).apply();
    }

    public void setRSObserver(@Nullable LifecycleOwner lifecycleOwner,
                              @NonNull Observer<Boolean> observer) {
        if (lifecycleOwner == null) mRS.observeForever(observer);
        else mRS.observe(lifecycleOwner, observer);
    }

    public boolean getTinnitusMask() {
        return mTinnitusMask.getValue();
    }

    public void setTinnitusMask(boolean tm) {
        mTinnitusMask.setValue(tm);
        mSP.edit().putBoolean("Shared Preference Tinnitus Mask", tm).apply();
    }

    public void setTinnitusMaskObserver(@Nullable LifecycleOwner lifecycleOwner,
                                        @NonNull Observer<Boolean> observer) {
        if (lifecycleOwner == null) mTinnitusMask.observeForever(observer);
        else mTinnitusMask.observe(lifecycleOwner, observer);
    }

    /**
     * Any int is accepted as is, and 0 is the startup default when nothing is stored.
     */
    public void setTinnitusFreq(int tinnitus) {
        mTinnitusFreq.setValue(tinnitus);
        mSP.edit().putInt("Shared Preference Tinnitus Freq", tinnitus).apply();
    }
    public int getTinnitusFreq() {
        return mTinnitusFreq.getValue();
    }
    public void setTinnitusFreqObserver(@Nullable LifecycleOwner lifecycleOwner,
                                        @NonNull Observer<Integer> observer) {
        if (lifecycleOwner == null) mTinnitusFreq.observeForever(observer);
        else mTinnitusFreq.observe(lifecycleOwner, observer);
    }

    public boolean getFreqComp() {
        return mFreqComp.getValue();
    }

    public void setFreqComp(boolean freqComp) {
        mFreqComp.setValue(freqComp);
        mSP.edit().putBoolean("Shared Preference Freq Comp", freqComp).apply();
    }

    public void setFreqCompObserver(@Nullable LifecycleOwner lifecycleOwner,
                                    @NonNull Observer<Boolean> observer) {
        if (lifecycleOwner == null) mFreqComp.observeForever(observer);
        else mFreqComp.observe(lifecycleOwner, observer);
    }

    public boolean getDynamicThresholds() {
        return mDynamicTreshods.getValue();
    }

    /**
     * The preference key is spelled to match the one read in the constructor, so a change to
     * either must keep the other the same.
     */
    public void setDynamicTresholds(boolean value) {
        mDynamicTreshods.setValue(value);
        mSP.edit().putBoolean("Shared Preference Dynamic Tresholds", value).apply();
    }

    public void setDynamicThresholdsObserver(@Nullable LifecycleOwner lifecycleOwner,
                                             @NonNull Observer<Boolean> observer) {
        if (lifecycleOwner == null) mDynamicTreshods.observeForever(observer);
        else mDynamicTreshods.observe(lifecycleOwner, observer);
    }

    public boolean isMicHeadset() {
        return mIsMicHeadset;
    }

    /**
     * Unlike the other setters, this one is neither observable nor persisted.
     */
    public void setMicIsHeadset(boolean isHeadset) {
        mIsMicHeadset = isHeadset;
    }

    public boolean getAdvancedTest() {
        return mAdvancedTest.getValue();
    }

    /**
     * The startup default is true when no value has been stored.
     */
    public void setAdvancedTest(boolean value) {
        mAdvancedTest.setValue(value);
        mSP.edit().putBoolean("Shared Preference Advanced Test", value).apply();
    }
}
