/*
 * Maps a profile's tested-ears value to the native integer: only-left 0, only-right 1, anything
 * else, including null, 2.
 */
package com.evnovio.dectone.ndk;

import com.evnovio.dectone.models.profile.Profile;

public class Util {

    public static int earIntFrom(Profile.TestedEars testedEars) {
        return testedEars == Profile.TestedEars.ONLY_LEFT ?
                0 : (testedEars == Profile.TestedEars.ONLY_RIGHT ? 1 : 2);
    }
}
