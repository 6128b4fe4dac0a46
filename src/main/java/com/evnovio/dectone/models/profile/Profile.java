/*
 * Holds one hearing profile: per-ear threshold arrays with one value per entry of
 * Utils.FREQUENCIES, optional Dectone arrays for the same ears, and metadata (uuid, name, icon,
 * creation time in seconds, device name). Instances come only from the static factories, the
 * Parcel constructor or clone(), because the no-arg constructor is private. Which ear arrays are
 * set follows testedEars: an untested ear's arrays stay null, and the Dectone arrays are filled
 * only when flagDectone is true. Profiles sort newest first, and clone() hands out deep copies of
 * the arrays.
 */
package com.evnovio.dectone.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovio.dectone.models.devices.DeviceManager;
import com.evnovio.dectone.utils.Utils;

import java.util.UUID;

public class Profile implements Parcelable, Comparable<Profile> {

    private static final boolean SHOW_LOG = false;

    private static final String TAG = Profile.class.getSimpleName();

    /**
     * Stored as deviceName and matched by ProfileManager's device filters, so these exact strings
     * are also what gets written to and read back from profile files.
     */
    public static final String NAME_HEADSET = "HeadSet Name";
    public static final String NAME_BLUETOOTH = "Bluetooth Name";
    public static final String NAME_PARTNER = "Partner Name";

    public enum TestedEars {ONLY_LEFT, ONLY_RIGHT, BOTH}

    /**
     * Threshold arrays per ear; null for an ear that was not tested.
     */
    private double[] left;
    private double[] right;
    /**
     * Filled only after addDectoneValues succeeds or when a loaded file carried a third column;
     * otherwise null.
     */
    private double[] leftDectone;
    private double[] rightDectone;
    private TestedEars testedEars;
    private boolean flagDectone;

    private String uuid;
    private String name;
    private int imageNumber;
    private long dateCreate;
    private String deviceName;

    private Profile() {
    }

    /**
     * Validates and deep-copies the model's arrays first, so an invalid model throws
     * IllegalArgumentException before any other field is set. The profile gets a fresh random
     * uuid, creation time in whole seconds since the epoch, and no Dectone data.
     */
    public static Profile createNewProfile(ModelNew model) {
        Profile profile = new Profile();
        profile.validateLowLimits(model);

        profile.testedEars = model.testedEars;
        profile.flagDectone = false;
        profile.uuid = UUID.randomUUID().toString();
        profile.name = model.name;
        profile.imageNumber = model.imageNumber;
        profile.dateCreate = System.currentTimeMillis() / 1000L;

        // device codes as reported by DeviceManager
        switch (DeviceManager.getInstance().getCurrentDevice()) {
            case 1:
            case 2:
                profile.deviceName = NAME_HEADSET;
                break;
            case 4:
            case 8:
                profile.deviceName = NAME_BLUETOOTH;
                break;
        }

        return profile;
    }

    /**
     * Stores every argument as given, with no validation and no copying of the arrays, so the
     * caller must not modify them afterwards.
     */
    public static Profile createNewProfile(double[] left, double[] right,
                                           double[] leftDectone, double[] rightDectone,
                                           TestedEars testedEars, boolean flagDectone,
                                           String uuid, String name, int imageNumber,
                                           long dateCreate, String deviceName) {
        Profile profile = new Profile();
        profile.left = left;
        profile.right = right;
        profile.leftDectone = leftDectone;
        profile.rightDectone = rightDectone;
        profile.testedEars = testedEars;
        profile.flagDectone = flagDectone;
        profile.uuid = uuid;
        profile.name = name;
        profile.imageNumber = imageNumber;
        profile.dateCreate = dateCreate;
        profile.deviceName = deviceName;
        return profile;
    }

    /**
     * Rebuilds a profile from a parsed file model and returns null for a null model or a null
     * testedEars. Only the arrays of the tested ears are copied, and Dectone arrays only when the
     * loader saw a three-column line. The model preallocates every array, so these clones have
     * arrays to copy.
     */
    static Profile createLoadedProfile(Profile.ModelLoaded loadedModel) {
        if (loadedModel == null)
            return null;

        Profile profile = new Profile();
        profile.testedEars = loadedModel.testedEars;
        profile.flagDectone = loadedModel.flagDectone;
        if (loadedModel.testedEars == TestedEars.BOTH) {
            profile.left = loadedModel.left.clone();
            profile.right = loadedModel.right.clone();
            if (loadedModel.flagDectone) {
                profile.leftDectone = loadedModel.leftDectone.clone();
                profile.rightDectone = loadedModel.rightDectone.clone();
            }
        } else if (loadedModel.testedEars == TestedEars.ONLY_LEFT) {
            profile.left = loadedModel.left.clone();
            if (loadedModel.flagDectone) {
                profile.leftDectone = loadedModel.leftDectone.clone();
            }
        } else if (loadedModel.testedEars == TestedEars.ONLY_RIGHT) {
            profile.right = loadedModel.right.clone();
            if (loadedModel.flagDectone) {
                profile.rightDectone = loadedModel.rightDectone.clone();
            }
        } else
            return null;

        profile.name = loadedModel.name;
        profile.uuid = loadedModel.uuid;
        profile.imageNumber = loadedModel.imageNumber;
        profile.dateCreate = loadedModel.dateCreate;
        profile.deviceName = loadedModel.deviceName;

        return profile;
    }

    /**
     * Preset profiles with fixed values that are identical for both ears. Each call creates a new
     * random uuid and timestamp, so repeated calls yield distinct profiles.
     */
    public static Profile getDefaultProfile35() {
        Profile profile = new Profile();
        profile.left = new double[] {-43.2, -55.8, -59.1, -71.2, -69.4, -70.1, -65.1, -72.2};
        profile.right = new double[] {-43.2, -55.8, -59.1, -71.2, -69.4, -70.1, -65.1, -72.2};
        profile.testedEars = TestedEars.BOTH;
        profile.flagDectone = false;
        profile.uuid = UUID.randomUUID().toString();
        profile.name = "35-";
        profile.imageNumber = 0;
        profile.dateCreate = System.currentTimeMillis()/1000L;
        profile.deviceName = NAME_HEADSET;

        return profile;
    }

    public static Profile getDefaultProfile35_54() {
        Profile profile = new Profile();
        profile.left = new double[] {-40.1, -53.8, -59.0, -68.9, -66.3, -67.9, -59.3, -57.6};
        profile.right = new double[] {-40.1, -53.8, -59.0, -68.9, -66.3, -67.9, -59.3, -57.6};
        profile.testedEars = TestedEars.BOTH;
        profile.flagDectone = false;
        profile.uuid = UUID.randomUUID().toString();
        profile.name = "35-55";
        profile.imageNumber = 1;
        profile.dateCreate = System.currentTimeMillis() / 1000L;
        profile.deviceName = NAME_HEADSET;

        return profile;
    }

    public static Profile getDefaultProfile55() {
        Profile profile = new Profile();
        profile.left = new double[] {-30.2, -42.9, -45.4, -55.2, -49.1, -50.6, -32.3, -34.7};
        profile.right = new double[] {-30.2, -42.9, -45.4, -55.2, -49.1, -50.6, -32.3, -34.7};
        profile.testedEars = TestedEars.BOTH;
        profile.flagDectone = false;
        profile.uuid = UUID.randomUUID().toString();
        profile.name = "55+";
        profile.imageNumber = 2;
        profile.dateCreate = System.currentTimeMillis() / 1000L;
        profile.deviceName = NAME_HEADSET;

        return profile;
    }

    /**
     * Accepts an ear's array only when it is non-null and has exactly one entry per frequency; the
     * untested ear is set to null explicitly. A null testedEars makes the switch throw
     * NullPointerException rather than reach the default branch.
     */
    private void validateLowLimits(ModelNew model) {
        boolean flag = true;

        switch (model.testedEars) {
            case BOTH:
                if (model.left != null && model.left.length == Utils.FREQUENCIES.length &&
                        model.right != null && model.right.length == Utils.FREQUENCIES.length) {
                    left = model.left.clone();
                    right = model.right.clone();
                } else
                    flag = false;
                break;
            case ONLY_LEFT:
                if (model.left != null && model.left.length == Utils.FREQUENCIES.length) {
                    left = model.left.clone();
                    right = null;
                } else
                    flag = false;
                break;
            case ONLY_RIGHT:
                if (model.right != null && model.right.length == Utils.FREQUENCIES.length) {
                    left = null;
                    right = model.right.clone();
                } else
                    flag = false;
                break;
            default:
                flag = false;
                break;
        }

        if (!flag)
            throw new IllegalArgumentException("Filed to create Low Limits arrays");
    }

    /**
     * Getters return the internal arrays directly; ProfileManager shields its stored profiles by
     * handing out clones.
     */
    public double[] getLeft() {
        return left;
    }

    public double[] getRight() {
        return right;
    }

    public double[] getLeftDectone() {
        return leftDectone;
    }

    public double[] getRightDectone() {
        return rightDectone;
    }

    public TestedEars getTestEar() {
        return testedEars;
    }

    public boolean getFlagDectone() {
        return flagDectone;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public int getImageNumber() {
        return imageNumber;
    }

    public long getDateCreate() {
        return dateCreate;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes imageNumber, which getImageNumber returns and the profile file stores.
     */
    public void setIconNumber(int iconNumber) {
        this.imageNumber = iconNumber;
    }

    /**
     * Validates against the ears recorded in testedEars, so Dectone arrays are stored only for
     * tested ears and the array for an untested ear is ignored. On failure flagDectone is set to
     * false before the exception, even if earlier Dectone data exists, and any arrays stored
     * before stay in place.
     */
    public void addDectoneValues(double[] leftDectone, double[] rightDectone) {
        boolean flag = true;

        switch (testedEars) {
            case BOTH:
                if (leftDectone != null && leftDectone.length == Utils.FREQUENCIES.length &&
                        rightDectone != null && rightDectone.length == Utils.FREQUENCIES.length) {
                    this.leftDectone = leftDectone.clone();
                    this.rightDectone = rightDectone.clone();
                } else
                    flag = false;
                break;
            case ONLY_LEFT:
                if (leftDectone != null && leftDectone.length == Utils.FREQUENCIES.length) {
                    this.leftDectone = leftDectone.clone();
                } else
                    flag = false;
                break;
            case ONLY_RIGHT:
                if (rightDectone != null && rightDectone.length == Utils.FREQUENCIES.length) {
                    this.rightDectone = rightDectone.clone();
                } else
                    flag = false;
                break;
        }

        this.flagDectone = flag;
        if (!flag)
            throw new IllegalArgumentException("Filed to create Dectone arrays");
    }

    /**
     * Orders by descending dateCreate, so a sorted list puts the newest profile first: a profile
     * created at 200 compared with one at 100 returns -1. Equal timestamps compare as 0.
     */
    @Override
    public int compareTo(Profile profile) {
        if (this.dateCreate > profile.dateCreate)
            return -1;
        else if (this.dateCreate < profile.dateCreate)
            return 1;
        else
            return 0;
    }

    /**
     * Deep-copies all four arrays, keeping null as null. The strings are shared, which is harmless
     * because Strings are immutable.
     */
    @Override
    public Profile clone() {
        Profile profile = new Profile();

        profile.left = this.left != null ? this.left.clone() : null;
        profile.right = this.right != null ? this.right.clone() : null;
        profile.leftDectone = this.leftDectone != null ? this.leftDectone.clone() : null;
        profile.rightDectone = this.rightDectone != null ? this.rightDectone.clone() : null;
        profile.testedEars = this.testedEars;
        profile.flagDectone = this.flagDectone;
        profile.uuid = this.uuid;
        profile.name = this.name;
        profile.imageNumber = this.imageNumber;
        profile.dateCreate = this.dateCreate;
        profile.deviceName = this.deviceName;

        return profile;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one must be
     * mirrored in the other. Null arrays come back as null from createDoubleArray.
     */
    protected Profile(Parcel in) {
        left = in.createDoubleArray();
        right = in.createDoubleArray();
        leftDectone = in.createDoubleArray();
        rightDectone = in.createDoubleArray();
        int testedEarsIndex = in.readInt();
        // An index of -1 marks a null testedEars, as written by writeToParcel.
        testedEars = testedEarsIndex < 0 ? null : TestedEars.values()[testedEarsIndex];
        flagDectone = in.readByte() != 0;
        uuid = in.readString();
        name = in.readString();
        imageNumber = in.readInt();
        dateCreate = in.readLong();
        deviceName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDoubleArray(left);
        dest.writeDoubleArray(right);
        dest.writeDoubleArray(leftDectone);
        dest.writeDoubleArray(rightDectone);
        dest.writeInt(testedEars == null ? -1 : testedEars.ordinal());
        dest.writeByte((byte) (flagDectone ? 1 : 0));
        dest.writeString(uuid);
        dest.writeString(name);
        dest.writeInt(imageNumber);
        dest.writeLong(dateCreate);
        dest.writeString(deviceName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    /**
     * Input for createNewProfile. The constructor preallocates both arrays at the required length,
     * so callers fill entries in place and only null or replace the array of an untested ear.
     */
    public static class ModelNew {
        public double[] left;
        public double[] right;
        public String name;
        public int imageNumber;
        public TestedEars testedEars;

        public ModelNew() {
            this.left = new double[Utils.FREQUENCIES.length];
            this.right = new double[Utils.FREQUENCIES.length];
        }
    }

    /**
     * Target of the file parser. The Dectone arrays are preallocated so parsed values can be
     * written by index, and flagDectone flips to true on the first three-column line.
     */
    static class ModelLoaded extends ModelNew {
        double[] leftDectone;
        double[] rightDectone;
        boolean flagDectone;
        long dateCreate;
        String uuid;
        String deviceName;

        ModelLoaded() {
            this.leftDectone = new double[Utils.FREQUENCIES.length];
            this.rightDectone = new double[Utils.FREQUENCIES.length];
            this.flagDectone = false;
        }
    }
}
