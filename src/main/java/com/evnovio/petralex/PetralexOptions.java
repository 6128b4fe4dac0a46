/*
 * Holds every setting handed to the native processors with each block: four per-ear profile arrays
 * plus scalar levels and on/off switches. Instances come only from createWithDefaults(). The
 * bounded setters check values against inclusive ranges through Utils, which throws a
 * RuntimeException, so an out-of-range value never replaces a stored one. equals() and hashCode()
 * compare only a subset of the fields.
 */
package com.evnovio.petralex;

import java.util.Arrays;
import java.util.Objects;

public class PetralexOptions {

    /**
     * Hearing profile values in db_HL
     */
    private double[] HT_L;
    private double[] HT_R;

    /**
     * Dectone profile values in db_HL
     */
    private double[] EQ_L;
    private double[] EQ_R;

    /**
     * From zero to 1
     */
    private double mSysVolume;

    /**
     * range: -1..1
     */
    private double mBass;

    /**
     * range: -1..1
     */
    private double mTreb;

    /**
     * range: 0..4
     */
    private int mCompression;

    /**
     * range: 1..6
     */
    private int mFormula;

    /**
     * Noise reduction, range 0..1
     */
    private double mNoiseReduction;

    /**
     * range false = off, true = on
     */
    private boolean mAfc;

    /**
     * range 0..1
     */
    private double mOutputGain;

    /**
     * range -1..1
     */
    private double mBalance;

    /**
     * 0|1|2|3
     */
    private int mTestedEars;

    /**
     * Carries no range comment; createWithDefaults() sets it to true and isMic() reads it.
     */
    private boolean mMicType;

    /**
     * range false = off, true = on
     */
    private boolean mOvs;

    /**
     * range false = off, true = on
     */
    private boolean mRs;

    /**
     * range false = off, true = on
     */
    private boolean mIsTinnitus;

    /**
     * range false = off, true = on
     */
    private boolean mIsDynThresOn;

    /**
     * range false = off, true = on
     */
    private boolean mIsComprFreqOn;

    /**
     * Stored as given, since setTinnitusFrequency() applies no bounds check; the default is 3000.
     */
    private int mTinnitusFreq;


    public static PetralexOptions createWithDefaults() {
        PetralexOptions options = new PetralexOptions();

        // Profile arrays start zero-filled with one entry per element of C.FREQUENCIES, so they
        // are never null.
        options.HT_L = new double[C.FREQUENCIES.length];
        options.HT_R = new double[C.FREQUENCIES.length];
        options.EQ_L = new double[C.FREQUENCIES.length];
        options.EQ_R = new double[C.FREQUENCIES.length];
        options.mBass = 0;
        options.mTreb = 0;
        options.mCompression = 4;
        options.mFormula = 1;
        options.mNoiseReduction = 0;
        options.mAfc = false;
        options.mOutputGain = 0.5;
        options.mBalance = 0;
        options.mTestedEars = 2;
        options.mOvs = false;
        options.mMicType = true;
        options.mRs = false;
        options.mSysVolume = 0.8;
        options.mIsTinnitus = false;
        options.mIsDynThresOn = false;
        options.mTinnitusFreq = 3000;
        options.mIsComprFreqOn = false;
        return options;
    }

    /**
     * Null arguments become zero-filled arrays of the C.FREQUENCIES length. Non-null arrays are
     * stored as passed, not copied, so later writes by the caller reach these options, and their
     * lengths are not checked.
     */
    public void setProfile(double[] ht_left, double[] ht_right, double[] eq_left, double[] eq_right) {
        HT_L = checkNonNull(ht_left);
        HT_R = checkNonNull(ht_right);
        EQ_L = checkNonNull(eq_left);
        EQ_R = checkNonNull(eq_right);
    }

    /**
     * Returns the stored array itself, so writing into it changes these options.
     */
    public double[] getHT_L() {
        return HT_L;
    }

    public double[] getHT_R() {
        return HT_R;
    }

    public double[] getEQ_L() {
        return EQ_L;
    }

    public double[] getEQ_R() {
        return EQ_R;
    }

    public void setSysVolume(double mSysVolume) {
        // Bounds are inclusive, so 0 and 1.0 are both accepted.
        Utils.checkBoundsOrThrowError(0, 1.0, mSysVolume);
        this.mSysVolume = mSysVolume;
    }

    public double getSysVolume() {
        return mSysVolume;
    }

    public double getBass() {
        return mBass;
    }

    public void setBass(double bass) {
        Utils.checkBoundsOrThrowError(-1.0, 1.0, bass);
        mBass = bass;
    }

    public double getTreb() {
        return mTreb;
    }

    public void setTreb(double treb) {
        Utils.checkBoundsOrThrowError(-1.0, 1.0, treb);
        mTreb = treb;
    }

    public int getCompression() {
        return mCompression;
    }

    public void setCompression(int compression) {
        // The int is checked as a double against inclusive bounds, so 0 and 4 are accepted while 5
        // throws.
        Utils.checkBoundsOrThrowError(0.0, 4.0, compression);
        mCompression = compression;
    }

    public int getFormula() {
        return mFormula;
    }

    public void setFormula(int formula) {
        Utils.checkBoundsOrThrowError(1.0, 6.0, formula);
        mFormula = formula;
    }

    public double getNoiseReduction() {
        return mNoiseReduction;
    }

    public void setNoiseReduction(double noiseReduction) {
        Utils.checkBoundsOrThrowError(0, 1.0, noiseReduction);
        mNoiseReduction = noiseReduction;
    }

    public double getOutputGain() {
        return mOutputGain;
    }

    public void setOutputGain(double outputGain) {
        Utils.checkBoundsOrThrowError(0, 1.0, outputGain);
        mOutputGain = outputGain;
    }

    public double getBalance() {
        return mBalance;
    }

    public void setBalance(double balance) {
        Utils.checkBoundsOrThrowError(-1.0, 1.0, balance);
        mBalance = balance;
    }

    /**
     * @param testedEar should be 0|1|2|3
     */
    public void setTestedEars(int testedEar) {
        // Unlike the other bounded setters, this one throws IllegalArgumentException rather than
        // the RuntimeException from Utils.
        if (testedEar < 0 || testedEar > 3)
            throw new IllegalArgumentException("Tested ear must be 0|1|2|3");
        mTestedEars = testedEar;
    }

    public int getTestedEars() {
        return mTestedEars;
    }

    public void setMicType(boolean mMicType) {
        this.mMicType = mMicType;
    }

    public boolean isMic() {
        return mMicType;
    }

    public void setAfc(boolean afc) {
        this.mAfc = afc;
    }

    public boolean isAfc() {
        return mAfc;
    }

    public void setOvs(boolean ovs) {
        this.mOvs = ovs;
    }

    public boolean isOvs() {
        return mOvs;
    }

    public void setRs(boolean rs) {
        this.mRs = rs;
    }

    public boolean isRs() {
        return mRs;
    }

    public boolean isTinnitus() {
        return mIsTinnitus;
    }

    public void setTinnitus(boolean mTinnitus) {
        this.mIsTinnitus = mTinnitus;
    }

    public boolean isDynamicThreshold() {
        return mIsDynThresOn;
    }

    public void setDynamicThreshold(boolean mDynamicThreshold) {
        this.mIsDynThresOn = mDynamicThreshold;
    }

    public boolean isCompressionFrequency() {
        return mIsComprFreqOn;
    }

    public void setCompressionFreq(boolean mIsCompressionFreq) {
        this.mIsComprFreqOn = mIsCompressionFreq;
    }

    public void setTinnitusFrequency(int mTinnitusFreq) {
        this.mTinnitusFreq = mTinnitusFreq;
    }

    public int getTinnitusFreq() {
        return mTinnitusFreq;
    }

    private PetralexOptions() {
    }

    private double[] checkNonNull(double[] val) {
        // Lets setProfile keep the rule that the profile arrays are never null.
        return val == null ? new double[C.FREQUENCIES.length] : val;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PetralexOptions that = (PetralexOptions) o;
        // mSysVolume, mIsTinnitus, mIsDynThresOn, mIsComprFreqOn and mTinnitusFreq take no part,
        // so two options that differ only in those compare equal. Doubles go through
        // Double.compare, so NaN equals NaN and 0.0 differs from -0.0; arrays compare by content.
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
        // Hashes exactly the fields that equals() compares, so equal options always share a hash
        // code. Array contents are folded in after the scalars, each step multiplying the running
        // value by 31.
        int result = Objects.hash(mBass, mTreb, mCompression, mFormula, mNoiseReduction, mOutputGain, mBalance, mTestedEars, mMicType, mAfc, mOvs, mRs);
        result = 31 * result + Arrays.hashCode(HT_L);
        result = 31 * result + Arrays.hashCode(HT_R);
        result = 31 * result + Arrays.hashCode(EQ_L);
        result = 31 * result + Arrays.hashCode(EQ_R);
        return result;
    }
}
