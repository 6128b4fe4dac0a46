/*
 * Keeps every saved profile in memory, keyed by uuid, as a process-wide singleton, and mirrors
 * each one to a text file named after its uuid in the application storage directory. The instance
 * is built when the class is initialised, and its constructor loads all existing profile files, so
 * the first getInstance call performs disk reads. Callers receive clones, never the stored
 * objects, and a LiveData counter is set to 0 on every add or remove so observers can refresh
 * their lists. Profile names must be non-empty and unique across profiles with different uuids.
 */
package com.evnovio.dectone.models.profile;

import androidx.annotation.IntDef;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evnovio.dectone.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ProfileManager {

    private static final boolean SHOW_LOG = false;

    private static final String TAG = ProfileManager.class.getSimpleName();

    /**
     * Built eagerly when the class initialises; LiveData.setValue in the constructor requires that
     * to happen on the main thread.
     */
    private static ProfileManager sProfileManager = new ProfileManager();

    /**
     * Holds the only stored instances; every public read returns a clone so callers cannot change
     * stored state.
     */
    private HashMap<String, Profile> mProfilesHashMap;

    /**
     * The value itself carries no meaning; each setValue(0) call is the change signal.
     */
    private MutableLiveData<Integer> mUpdateList;

    private ProfileManager() {
        this.mProfilesHashMap = new HashMap<>();
        this.mUpdateList = new MutableLiveData<>();
        mUpdateList.setValue(0);

        loadAllProfiles();
    }

    public static ProfileManager getInstance() {
        return sProfileManager;
    }

    /**
     * Adding with an existing uuid replaces that profile and overwrites its file, and the name
     * check ignores the profile's own uuid so renaming works. A clone is stored so later edits by
     * the caller don't leak in. Observers are notified before the disk write, and a write failure
     * returns false while the in-memory entry stays.
     */
    public boolean putProfile(Profile profile) {
        if (!checkValidName(profile))
            throw new IllegalArgumentException("Profile with same name");

        mProfilesHashMap.put(profile.getUuid(), profile.clone());
        mUpdateList.setValue(0);

        try {
            saveProfileToDisk(profile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns a clone, so changes take effect only after putProfile.
     */
    public Profile getProfileByUuid(String profileUuid) {
        return mProfilesHashMap.get(profileUuid).clone();
    }

    /**
     * The entry is dropped from memory and observers are notified in every case. The return value
     * is true only when the file existed and was deleted.
     */
    public boolean removeProfile(String profileUuid) {
        mProfilesHashMap.remove(profileUuid);
        mUpdateList.setValue(0);

        File file = new File(Utils.getApplicationStorage() + "/" + profileUuid + ".ag.txt");
        return file.exists() && file.delete();
    }

    /**
     * Returns clones sorted newest first by Profile.compareTo.
     */
    public List<Profile> getProfilesList() {
        List<Profile> list = new ArrayList<>();
        for (Profile profile : mProfilesHashMap.values())
            list.add(profile.clone());

        Collections.sort(list);

        return list;
    }

    @IntDef(value = {FILTER_PROFILES_ALL, FILTER_PROFILES_ONLY_BLUETOOTH, FILTER_PROFILES_ONLY_HEADSET})
    public @interface FilterProfiles {}
    public static final int FILTER_PROFILES_ALL = 0;
    public static final int FILTER_PROFILES_ONLY_BLUETOOTH = 1;
    public static final int FILTER_PROFILES_ONLY_HEADSET = 2;

    /**
     * Bluetooth and headset filters match deviceName against the Profile name constants exactly;
     * FILTER_PROFILES_ALL keeps everything. The result is sorted newest first.
     */
    public List<Profile> getProfilesList(@FilterProfiles int filter) {
        List<Profile> list = new ArrayList<>();

        for (Profile profile : mProfilesHashMap.values()) {
            if (filter == FILTER_PROFILES_ONLY_BLUETOOTH &&
                    profile.getDeviceName().equals(Profile.NAME_BLUETOOTH)) {
                list.add(profile.clone());
            } else if (filter == FILTER_PROFILES_ONLY_HEADSET &&
                    profile.getDeviceName().equals(Profile.NAME_HEADSET)) {
                list.add(profile.clone());
            } else if (filter == FILTER_PROFILES_ALL) {
                list.add(profile.clone());
            }
        }
        Collections.sort(list);
        return list;
    }

    public boolean isProfilesEmpty() {
        return mProfilesHashMap.isEmpty();
    }

    public boolean isProfilesLimit() {
        return mProfilesHashMap.size() >= 2;
    }

    /**
     * With a null owner the observer is registered forever and stays until removeUpdateObserver;
     * with an owner, LiveData drops it when the lifecycle is destroyed.
     */
    public void setUpdateObserver(LifecycleOwner lifecycle, Observer<Integer> updateObserver) {
        if (lifecycle == null)
            mUpdateList.observeForever(updateObserver);
        else
            mUpdateList.observe(lifecycle, updateObserver);
    }

    public void removeUpdateObserver(Observer<Integer> updateObserver) {
        mUpdateList.removeObserver(updateObserver);
    }

    /**
     * Tries "Profile1", "Profile2", and so on, keeping the first free name. For example, when
     * Profile1 and Profile2 are taken by other uuids, the profile ends up named Profile3. Its own
     * uuid is skipped, so a name it already holds counts as free.
     */
    public void generateValidNameToProfile(Profile profile) {
        int count = 1;
        profile.setName("Profile" + count);

        while (!checkValidName(profile)) {
            count++;
            profile.setName("Profile" + count);
        }
    }

    public boolean checkValidName(Profile profile) {
        //check by name
        if (profile.getName() == null || profile.getName().length() == 0)
            return false;

        // Comparison is exact and case-sensitive.
        for (Profile p : mProfilesHashMap.values()) {
            if (!p.getUuid().equals(profile.getUuid())) {
                if (p.getName().equals(profile.getName()))
                    return false;
            }
        }

        return true;
    }

    /**
     * Writes the "L" marker and then one line per frequency, "freq=threshold" or
     * "freq=threshold=dectone" when Dectone data exists. The "R" marker follows with the same
     * layout, then "S" and five metadata lines. The section of an untested ear has only its
     * marker. A frequency of 1000 with a threshold of -43.2 is written as
     * "1000.000000=-43.200000".
     */
    private void saveProfileToDisk(Profile profile) throws IOException, NullPointerException {
        Objects.requireNonNull(profile, "profile = null");

        PrintWriter writer = new PrintWriter(Utils.getApplicationStorage()
                + "/" + profile.getUuid() + ".ag.txt", "UTF-8");

        String leftMark = "L";
        String rightMark = "R";
        String metaMark = "S";

        //left
        writer.println(leftMark);
        if (profile.getTestEar() != Profile.TestedEars.ONLY_RIGHT) {
            for (int i = 0; i < Utils.FREQUENCIES.length; i++) {
                if (profile.getFlagDectone()) {
                    // String.format uses the default locale, which can produce comma decimal
                    // separators; replacing commas keeps the file parseable by Double.parseDouble.
                    String str = String.format("%.06f=%.06f=%.06f",
                            Utils.FREQUENCIES[i], profile.getLeft()[i], profile.getLeftDectone()[i])
                            .replace(",", ".");
                    writer.println(str);
                } else {
                    String str = String.format("%.06f=%.06f",
                            Utils.FREQUENCIES[i], profile.getLeft()[i])
                            .replace(",", ".");
                    writer.println(str);
                }
            }
        }

        //right
        writer.println(rightMark);
        if (profile.getTestEar() != Profile.TestedEars.ONLY_LEFT) {
            for (int i = 0; i < Utils.FREQUENCIES.length; i++) {
                if (profile.getFlagDectone()) {
                    String str = String.format("%.06f=%.06f=%.06f",
                            Utils.FREQUENCIES[i], profile.getRight()[i], profile.getRightDectone()[i])
                            .replace(",", ".");
                    writer.println(str);
                } else {
                    String str = String.format("%.06f=%.06f",
                            Utils.FREQUENCIES[i], profile.getRight()[i])
                            .replace(",", ".");
                    writer.println(str);
                }
            }
        }

        //metadata
        writer.println(metaMark);
        writer.println(profile.getUuid());
        writer.println(profile.getName());
        writer.println(profile.getImageNumber());
        writer.println(profile.getDateCreate());
        writer.println(profile.getDeviceName());

        // PrintWriter swallows write errors, so checkError after close is the only way a failed
        // write is detected.
        writer.close();
        if (writer.checkError())
            throw new IOException("Failed to write profile file");
    }

    /**
     * Parses the format written by saveProfileToDisk. Any parse or index error, such as a
     * non-numeric value or more rows than frequencies, discards the whole file and returns null.
     */
    private Profile loadProfileFromDisk(File filePath) throws IOException {
        Profile.ModelLoaded model = new Profile.ModelLoaded();

        BufferedReader br = new BufferedReader(new FileReader(filePath));
        String line;
        int indexLeft = 0;
        int indexRight = 0;
        // Counts metadata lines from 1 in the order uuid, name, image number, creation time,
        // device name; lines after the fifth are ignored.
        int indexMeta = 1;
        // stage: 1 = left values, 2 = right values, 3 = metadata
        int stage = 1;

        while ((line = br.readLine()) != null) {
            if (line.equals("L")) {
                stage = 1;
                continue;
            } else if (line.equals("R")) {
                stage = 2;
                continue;
            } else if (line.equals("S")) {
                stage = 3;
                continue;
            }

            try {
                switch (stage) {
                    case 1:
                        String[] rowLeft = line.split("=");
                        // Replaces the Unicode minus sign (U+2212) with an ASCII hyphen so
                        // Double.parseDouble accepts the value.
                        model.left[indexLeft] = Double.parseDouble(rowLeft[1].replaceAll("\u2212", "-"));
                        if (rowLeft.length == 3) {
                            model.leftDectone[indexLeft] = Double.parseDouble(rowLeft[2].replaceAll("\u2212", "-"));
                            model.flagDectone = true;
                        }
                        indexLeft++;
                        break;

                    case 2:
                        String[] rowRight = line.split("=");
                        model.right[indexRight] = Double.parseDouble(rowRight[1].replaceAll("\u2212", "-"));
                        if (rowRight.length == 3) {
                            model.rightDectone[indexRight] = Double.parseDouble(rowRight[2].replaceAll("\u2212", "-"));
                            model.flagDectone = true;
                        }
                        indexRight++;
                        break;

                    case 3:
                        if (indexMeta == 1) {
                            model.uuid = line;
                        } else if (indexMeta == 2) {
                            model.name = line;
                        } else if (indexMeta == 3) {
                            model.imageNumber = Integer.valueOf(line);
                        } else if (indexMeta == 4) {
                            model.dateCreate = Long.valueOf(line);
                        } else if (indexMeta == 5) {
                            model.deviceName = String.valueOf(line);
                        }
                        indexMeta++;
                        break;
                }
            } catch (Exception e) {
                model = null;
                break;
            }
        }

        br.close();

        if (model == null)
            return null;

        // The tested ears are inferred from which sections held exactly one row per frequency; a
        // file where neither does yields null. For example, 8 left rows and 0 right rows with 8
        // frequencies give ONLY_LEFT.
        if (indexLeft == Utils.FREQUENCIES.length && indexRight == Utils.FREQUENCIES.length)
            model.testedEars = Profile.TestedEars.BOTH;
        else if (indexLeft == Utils.FREQUENCIES.length)
            model.testedEars = Profile.TestedEars.ONLY_LEFT;
        else if (indexRight == Utils.FREQUENCIES.length)
            model.testedEars = Profile.TestedEars.ONLY_RIGHT;
        else
            model = null;

        return Profile.createLoadedProfile(model);
    }

    /**
     * listFiles returns null when the storage path is not a readable directory, and then no
     * profiles are loaded. Files that are unreadable or fail to parse are skipped without stopping
     * the scan.
     */
    private void loadAllProfiles() {
        File path = new File(Utils.getApplicationStorage());
        File[] files = path.listFiles();

        if (files == null)
            return;

        for (File file : files) {
            if (file.isDirectory())
                continue;

            if (file.getName().endsWith(".ag.txt")) {
                try {
                    Profile profile = loadProfileFromDisk(file);
                    // The parsed profile is fresh and not shared, so it is stored without cloning.
                    if (profile != null)
                        mProfilesHashMap.put(profile.getUuid(), profile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
