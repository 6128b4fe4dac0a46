/*
 * Stores one hearing profile: per-ear arrays, per-ear Dectone arrays with a flag saying whether
 * they are set, which ears were tested, an id, a name, an image number, a creation time in seconds
 * and a device name. Instances come from createDefault(), the three preset factories, clone() or a
 * Parcel. writeToParcel() and the Parcel constructor must keep the same field order. compareTo()
 * sorts newest first, and addDectoneValues() replaces the Dectone arrays for the tested ears.
 */
package com.evnovio.petralex;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.UUID;

public class Profile implements Parcelable, Comparable<Profile> {

    public static final String NAME_HEADSET = "HeadSet Name";
    public static final String NAME_BLUETOOTH = "Bluetooth Name";

    private double[] left;
    private double[] right;
    private double[] leftDectone;
    private double[] rightDectone;
    private TestedEars testedEars;
    private boolean flagDectone;
    /**
     * UUID for profile
     */
    private String uuid;
    /**
     * Name for hearing profile
     */
    private String name;
    private int imageNumber;
    private long dateCreate;
    private String deviceName;

    /**
     * Reads must follow writeToParcel field for field. testedEars is written and read last.
     */
    protected Profile(Parcel in) {
        left = in.createDoubleArray();
        right = in.createDoubleArray();
        leftDectone = in.createDoubleArray();
        rightDectone = in.createDoubleArray();
        flagDectone = in.readByte() != 0;
        uuid = in.readString();
        name = in.readString();
        imageNumber = in.readInt();
        dateCreate = in.readLong();
        deviceName = in.readString();
        int testedEarsIndex = in.readInt();
        // A stored -1 restores null; any other value is used as an enum ordinal, so reordering
        // TestedEars changes what earlier parcels decode to.
        testedEars = testedEarsIndex < 0 ? null : TestedEars.values()[testedEarsIndex];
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDoubleArray(left);
        dest.writeDoubleArray(right);
        dest.writeDoubleArray(leftDectone);
        dest.writeDoubleArray(rightDectone);
        dest.writeByte((byte) (flagDectone ? 1 : 0));
        dest.writeString(uuid);
        dest.writeString(name);
        dest.writeInt(imageNumber);
        dest.writeLong(dateCreate);
        dest.writeString(deviceName);
        // -1 stands for a null testedEars, since null has no ordinal.
        dest.writeInt(testedEars == null ? -1 : testedEars.ordinal());
    }

    private Profile() {
    }

    /**
     * left and right are stored as passed, not copied. When isDectone is false the Dectone arrays
     * stay null. When it is true, a null Dectone array is replaced by zeros of the matching
     * hearing array's length, so left and right must then be non-null. An empty name becomes
     * Custom, and every call draws a new random UUID and stamps the current time.
     */
    public static Profile createDefault(double[] left, double[] right, double[] leftDec, double[] rightDec, boolean isDectone, String name) {
        Profile profile = new Profile();
        profile.left = left;
        profile.right = right;
        if (isDectone) {
            leftDec = leftDec == null ? new double[left.length] : leftDec;
            rightDec = rightDec == null ? new double[right.length] : rightDec;
            profile.leftDectone = leftDec;
            profile.rightDectone = rightDec;
        }
        profile.testedEars = TestedEars.BOTH;
        profile.flagDectone = isDectone;
        profile.uuid = UUID.randomUUID().toString();
        profile.name = name.isEmpty() ? "Custom" : name;
        profile.imageNumber = 0;
        // Milliseconds divided by 1000 with truncation, so 5999 ms gives 5 s.
        profile.dateCreate = System.currentTimeMillis() / 1000;
        profile.deviceName = NAME_HEADSET;
        return profile;
    }

    public static Profile getDefaultProfile35() {
        Profile profile = new Profile();
        // Both ears get the same eight values, and the Dectone arrays are zero-filled to that
        // length with the flag set.
        profile.left = new double[]{-43.2, -55.8, -59.1, -71.2, -69.4, -70.1, -65.1, -72.2};
        profile.right = new double[]{-43.2, -55.8, -59.1, -71.2, -69.4, -70.1, -65.1, -72.2};
        profile.leftDectone = new double[profile.left.length];
        profile.rightDectone = new double[profile.right.length];
        profile.testedEars = TestedEars.BOTH;
        profile.flagDectone = true;
        profile.uuid = UUID.randomUUID().toString();
        profile.name = "35-";
        profile.imageNumber = 0;
        profile.dateCreate = System.currentTimeMillis() / 1000;
        profile.deviceName = NAME_HEADSET;
        return profile;
    }

    public static Profile getDefaultProfile35_54() {
        Profile profile = new Profile();
        profile.left = new double[]{-40.1, -53.8, -59.0, -68.9, -66.3, -67.9, -59.3, -57.6};
        profile.right = new double[]{-40.1, -53.8, -59.0, -68.9, -66.3, -67.9, -59.3, -57.6};
        profile.leftDectone = new double[profile.left.length];
        profile.rightDectone = new double[profile.right.length];
        profile.testedEars = TestedEars.BOTH;
        profile.flagDectone = true;
        profile.uuid = UUID.randomUUID().toString();
        profile.name = "35-55";
        // The three presets use image numbers 0, 1 and 2 in that order.
        profile.imageNumber = 1;
        profile.dateCreate = System.currentTimeMillis() / 1000;
        profile.deviceName = NAME_HEADSET;
        return profile;
    }

    public static Profile getDefaultProfile55() {
        Profile profile = new Profile();
        profile.left = new double[]{-30.2, -42.9, -45.4, -55.2, -49.1, -50.6, -32.3, -34.7};
        profile.right = new double[]{-30.2, -42.9, -45.4, -55.2, -49.1, -50.6, -32.3, -34.7};
        profile.leftDectone = new double[profile.left.length];
        profile.rightDectone = new double[profile.right.length];
        profile.testedEars = TestedEars.BOTH;
        profile.flagDectone = true;
        profile.uuid = UUID.randomUUID().toString();
        profile.name = "55+";
        profile.imageNumber = 2;
        profile.dateCreate = System.currentTimeMillis() / 1000;
        profile.deviceName = NAME_HEADSET;
        return profile;
    }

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

    public void setIconNumber(int iconNumber) {

        imageNumber = iconNumber;
    }

    public void addDectoneValues(double[] leftDEC, double[] rightDEC) {

        // Cleared first so that rejected input leaves the flag false when the exception below is
        // thrown. Accepted arrays must have exactly the C.FREQUENCIES length and are cloned, so
        // later changes to the caller's arrays do not reach this profile.
        flagDectone = false;

        // testedEars must be non-null here, because a switch on null throws NullPointerException.
        // For ONLY_LEFT or ONLY_RIGHT only that ear's array is replaced and the other argument is
        // ignored. BOTH needs both arrays to be valid, or neither is stored.
        switch (testedEars) {
            case ONLY_LEFT:
                if ((leftDEC != null) && (leftDEC.length == C.FREQUENCIES.length)) {
                    this.leftDectone = leftDEC.clone();
                    flagDectone = true;
                }
                break;
            case ONLY_RIGHT:
                if ((rightDEC != null) && (rightDEC.length == C.FREQUENCIES.length)) {
                    this.rightDectone = rightDEC.clone();
                    flagDectone = true;
                }
                break;
            case BOTH:
                if (((leftDEC != null) && (leftDEC.length == C.FREQUENCIES.length)) && ((rightDEC != null) && (rightDEC.length == C.FREQUENCIES.length))) {
                    this.leftDectone = leftDEC.clone();
                    this.rightDectone = rightDEC.clone();
                    flagDectone = true;
                }
                break;
        }

        if (!flagDectone) throw new IllegalArgumentException("Filed to create Dectone arrays");
    }

    @Override
    public int compareTo(Profile profile) {
        // The arguments are swapped so that newer profiles sort first. If this profile was created
        // at 200 and the other at 100, Long.compare(100, 200) gives -1, so this one sorts before.
        return Long.compare(profile.dateCreate, this.dateCreate);
    }

    @Override
    public Profile clone() {
        // Arrays are deep-copied while strings and the enum are shared; the uuid is kept, so the
        // clone carries the same id.
        Profile clone = new Profile();
        clone.left = this.left != null ? this.left.clone() : null;
        clone.right = this.right != null ? this.right.clone() : null;
        clone.leftDectone = this.leftDectone != null ? this.leftDectone.clone() : null;
        clone.rightDectone = this.rightDectone != null ? this.rightDectone.clone() : null;
        clone.testedEars = this.testedEars;
        clone.flagDectone = this.flagDectone;
        clone.uuid = this.uuid;
        clone.name = this.name;
        clone.imageNumber = this.imageNumber;
        clone.dateCreate = this.dateCreate;
        clone.deviceName = this.deviceName;

        return clone;
    }

    @Override
    public String toString() {
        return "Profile{" +
                "left=" + Arrays.toString(left) +
                ", right=" + Arrays.toString(right) +
                ", leftDectone=" + Arrays.toString(leftDectone) +
                ", rightDectone=" + Arrays.toString(rightDectone) +
                ", testedEars=" + testedEars +
                ", flagDectone=" + flagDectone +
                ", uuid='" + uuid + '\'' +
                ", name='" + name + '\'' +
                ", imageNumber=" + imageNumber +
                ", dateCreate=" + dateCreate +
                ", deviceName='" + deviceName + '\'' +
                '}';
    }

    public enum Type {
        P_35, P_35_55, P_55, CUSTOM
    }

    public enum TestedEars {
        ONLY_LEFT, ONLY_RIGHT, BOTH
    }

}
