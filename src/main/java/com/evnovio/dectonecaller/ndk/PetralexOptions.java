/*
 * Holds the parameters for the Petralex effect: four per-frequency arrays for the left and right
 * ears, plus scalar tone, compression, gain and switch settings. createWithDefaults is the only
 * way to build one, and it sizes every array to APIKt.getFrequencies().length. setProfile later
 * swaps in a profile's arrays. Bounded setters pass their range and the value to
 * APIKt.checkBoundsOrThrowError before storing, while boolean setters store what they are given.
 * CallerBridge keeps one instance and hands it whole to nativeSetDectoneOptions in
 * updatePetralexOpts, so edits made here reach the effect only after that call.
 */
package com.evnovio.dectonecaller.ndk;

import com.evnovio.dectonecaller.models.audioEffects.AudioEffectsManager;
import com.evnovio.dectonecaller.models.dataBase.profile.Profile;
import com.evnovio.dectonecaller.utils.APIKt;

import java.util.Arrays;
import java.util.Objects;

public class PetralexOptions {
    /**
     * Per-frequency arrays that start as zeros with one slot per entry of APIKt.getFrequencies().
     * The HT pair comes from the profile's left and right values, and the EQ pair from its left
     * and right Dectone values.
     */
    private double[] HT_L;
    private double[] HT_R;
    private double[] EQ_L;
    private double[] EQ_R;

    /**
     * Kept between -1 and 1 by setBass; the default is 0.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private double mBass;

    @SuppressWarnings("FieldCanBeLocal")
    private double mTreb;

    /**
     * Kept between 0 and 4 by setCompression; the default is 4.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private @AudioEffectsManager.CompressionType
    int mCompression;

    /**
     * Kept between 1 and 6 by setFormula; the default is 1.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private int mFormula;

    @SuppressWarnings("FieldCanBeLocal")
    private double mNoiseReduction;

    @SuppressWarnings("FieldCanBeLocal")
    private double mOutputGain;

    @SuppressWarnings("FieldCanBeLocal")
    private double mBalance;

    /**
     * Encoded as 0, 1 or 2 by setTestedEars; the default is 2.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private int mTestedEars;

    @SuppressWarnings("FieldCanBeLocal")
    private boolean mMicType;

    /**
     * Kept between 0 and 1 by setSysVolume, with a default of 0.8; it is the one scalar left out
     * of equals and hashCode.
     */
    @SuppressWarnings({"FieldCanBeLocal", "MismatchedReadAndWriteOfArray"})
    private double mSysVolume;

    @SuppressWarnings("FieldCanBeLocal")
    private boolean mAfc;

    @SuppressWarnings("FieldCanBeLocal")
    private boolean mOvs;

    @SuppressWarnings("FieldCanBeLocal")
    private boolean mRs;

    /**
     * Private so that every instance comes from createWithDefaults with its arrays allocated; a
     * bare instance would hold null arrays.
     */
    private PetralexOptions() {
    }

    /**
     * @return a {@link PetralexOptions} with default values:
     * <ul>
     *    <li><code>mBass = 0.0</code></li>
     *    <li><code>mTreb = 0.0</code></li>
     *    <li><code>mCompression = 4</code></li>
     *    <li><code>mFormula = 1</code></li>
     *    <li><code>mNoiseReduction = 0.0</code></li>
     *    <li><code>mAfc = false</code></li>
     *    <li><code>mOutputGain = 0.5</code></li>
     *    <li><code>mBalance = 0.0</code></li>
     *    <li><code>mTestedEars = 2</code> (binaural)</li>
     *    <li><code>mOvs = false</code></li>
     *    <li><code>mMicType = true</code></li>
     *    <li><code>mRs = false</code></li>
     *    <li><code>mSysVolume = 0.8</code></li>
     * </ul>
     */
    public static PetralexOptions createWithDefaults() {
        PetralexOptions options = new PetralexOptions();
        // The array length follows the frequency table, so a table of, say, 10 entries gives four
        // arrays of 10 zeros.
        int len = APIKt.getFrequencies().length;
        options.HT_L = new double[len];
        options.HT_R = new double[len];
        options.EQ_L = new double[len];
        options.EQ_R = new double[len];
        options.mBass = 0.0;
        options.mTreb = 0.0;
        options.mCompression = 4;
        options.mFormula = 1;
        options.mNoiseReduction = 0.0;
        options.mAfc = false;
        options.mOutputGain = 0.5;
        options.mBalance = 0.0;
        options.mTestedEars = 2;
        options.mOvs = false;
        options.mMicType = true;
        options.mRs = false;
        options.mSysVolume = 0.8;

        return options;
    }

    /**
     * Takes the profile's arrays by reference, without copying. Any null array becomes a fresh
     * zero array of frequency length, so none of the four fields ends up null here. A null profile
     * throws NullPointerException on the first getter call.
     */
    public void setProfile(Profile profile) {
        HT_L = checkNonNull(profile.getLeft());
        HT_R = checkNonNull(profile.getRight());
        EQ_L = checkNonNull(profile.getLeftDectone());
        EQ_R = checkNonNull(profile.getRightDectone());
    }

    private double[] checkNonNull(double[] profile) {
        return profile == null ? new double[APIKt.getFrequencies().length] : profile;
    }

    /**
     * Returns the live array, so writing into it changes these options directly.
     */
    @SuppressWarnings("unused")
    public double[] getHT_L() {
        return HT_L;
    }

    @SuppressWarnings("unused")
    public double[] getHT_R() {
        return HT_R;
    }

    @SuppressWarnings("unused")
    public double[] getEQ_L() {
        return EQ_L;
    }

    @SuppressWarnings("unused")
    public double[] getEQ_R() {
        return EQ_R;
    }

    public void setSysVolume(double volume) {
        // Assignment happens only after the bounds check returns, so the stored volume is set only
        // once the check has passed.
        APIKt.checkBoundsOrThrowError(0, 1, volume);

        mSysVolume = volume;
    }

    public double getSysVolume() {
        return mSysVolume;
    }

    public double getBass() {
        return mBass;
    }

    public void setBass(double bass) {
        APIKt.checkBoundsOrThrowError(-1, 1, bass);

        mBass = bass;
    }

    public double getTreb() {
        return mTreb;
    }

    public void setTreb(double treb) {
        APIKt.checkBoundsOrThrowError(-1, 1, treb);

        mTreb = treb;
    }

    @AudioEffectsManager.CompressionType
    public int getCompression() {
        return mCompression;
    }

    /**
     * The compression type is validated as a plain int in the range 0 to 4.
     */
    public void setCompression(@AudioEffectsManager.CompressionType int compression) {
        APIKt.checkBoundsOrThrowError(0, 4, compression);

        mCompression = compression;
    }

    @SuppressWarnings("unused")
    public int getFormula() {
        return mFormula;
    }

    @SuppressWarnings("unused")
    public void setFormula(int formula) {
        APIKt.checkBoundsOrThrowError(1, 6, formula);

        mFormula = formula;
    }

    public double getNoiseReduction() {
        return mNoiseReduction;
    }

    public void setNoiseReduction(double reduction) {
        APIKt.checkBoundsOrThrowError(0, 1, reduction);

        mNoiseReduction = reduction;
    }

    public double getOutputGain() {
        return mOutputGain;
    }

    public void setOutputGain(double gain) {
        APIKt.checkBoundsOrThrowError(0, 1, gain);

        mOutputGain = gain;
    }

    public double getBalance() {
        return mBalance;
    }

    public void setBalance(double balance) {
        APIKt.checkBoundsOrThrowError(-1, 1, balance);

        mBalance = balance;
    }

    public int getTestedEars() {
        return mTestedEars;
    }

    // 0 - only left, 1 - only right, 2 - binaural
    public void setTestedEars(Profile.TestedEars testedEars) {
        // Any value other than ONLY_LEFT or ONLY_RIGHT, including null, maps to 2; for example,
        // ONLY_RIGHT stores 1.
        mTestedEars = testedEars == Profile.TestedEars.ONLY_LEFT ? 0 :
                testedEars == Profile.TestedEars.ONLY_RIGHT ? 1 :
                        2;
    }

    public boolean isMic() {
        return mMicType;
    }

    /**
     * The flag is stored as given and read back by isMic; it defaults to true.
     */
    public void setMicType(boolean internal) {
        mMicType = internal;
    }

    public boolean isAfc() {
        return mAfc;
    }

    public void setAfc(boolean on) {
        mAfc = on;
    }

    public boolean isOvs() {
        return mOvs;
    }

    public void setOvs(boolean on) {
        mOvs = on;
    }

    public boolean isRs() {
        return mRs;
    }

    public void setRs(boolean on) {
        mRs = on;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PetralexOptions that = (PetralexOptions) o;
        // Compares every scalar except mSysVolume. Double.compare treats NaN as equal to NaN and
        // 0.0 as different from -0.0. Array contents are then compared with Arrays.equals.
        return Double.compare(that.mBass, mBass) == 0 &&
                Double.compare(that.mTreb, mTreb) == 0 &&
                mCompression == that.mCompression &&
                mFormula == that.mFormula &&
                Double.compare(that.mNoiseReduction, mNoiseReduction) == 0 &&
                Double.compare(that.mOutputGain, mOutputGain) == 0 &&
                Double.compare(that.mBalance, mBalance) == 0 &&
                mTestedEars == that.mTestedEars &&
                mMicType == that.mMicType &&
                mAfc == that.mAfc &&
                mOvs == that.mOvs &&
                mRs == that.mRs &&
                Arrays.equals(HT_L, that.HT_L) &&
                Arrays.equals(HT_R, that.HT_R) &&
                Arrays.equals(EQ_L, that.EQ_L) &&
                Arrays.equals(EQ_R, that.EQ_R);
    }

    @Override
    public int hashCode() {
        // Boxes the same twelve scalars that equals compares, leaving out mSysVolume, so equal
        // objects hash alike.
        int result = Objects.hash(mBass, mTreb, mCompression, mFormula, mNoiseReduction, mOutputGain, mBalance, mTestedEars, mMicType, mAfc, mOvs, mRs);
        // Each array is folded in by multiplying by 31 and adding its content hash; a null array
        // adds 0.
        result = 31 * result + Arrays.hashCode(HT_L);
        result = 31 * result + Arrays.hashCode(HT_R);
        result = 31 * result + Arrays.hashCode(EQ_L);
        result = 31 * result + Arrays.hashCode(EQ_R);
        return result;
    }
}
