/*
 * Holds string keys used elsewhere to store and look up values: remote-setting names, a bundle
 * key, preference keys, a folder name and a file extension. Only the string values matter at
 * lookup, and several differ from their constant names.
 */
package com.evnovio.dectone.utils;

public class Consts {
    /**
     * The three values here differ from their constant names, so lookups depend on the string, not
     * the identifier.
     */
    public static final String FIREBASE_SHOW_RATE = "AppShowRate";
    public static final String FIREBASE_SHOW_REVIEW = "AppReviewMode";
    public static final String FIREBASE_SHOW_CLOSE = "AppMultiplyShow";
    public static final String BUNDLE_TINNITUS_TESTED = "Bundle Tinnitus Tested";

    //  Shared Preference keys (SP_*)
    public static final String SP_FIRST_RUN_APP = "Shared Preference First Run App";
    public static final String SP_ADVANCED_TEST = "Shared Preference Advanced Test";
    /**
     * The key is spelled as shown; stored values are found only under this exact string.
     */
    public static final String SP_DYNAMIC_TRESHOLDS = "Shared Preference Dynamic Tresholds";
    public static final String SP_OWN_VOICE = "Shared Preference Own Voice";
    public static final String SP_FREQ_COMP = "Shared Preference Freq Comp";
    /**
     * Unlike the spaced keys around it, this key uses a lowercase underscore form.
     */
    public static final String SP_TINNITUS_DONE = "sp_tinnitus_done";
    public static final String SP_TINNITUS_MASK = "Shared Preference Tinnitus Mask";
    public static final String SP_TINNITUS_FREQ = "Shared Preference Tinnitus Freq";

    public static final String SP_BANNER_OPTIONS = "Shared Banner Options";

    //Rating App
    public static final String SP_RATE_APP_SHOWN_COUNT = "SP_RA_COUNT_SHOWN";
    public static final String SP_RATE_APP_LAST_SHOW_TIME = "SP_RA_LAST_SHOWN";
    public static final String SP_RATE_APP_NEED_TO_RATE = "SP_RA_NEED";

    // SharedPrefs for profile
    public static final String SP_BASS = "Shared Preference Bass";
    public static final String SP_TREB = "Shared Preference Treb";
    public static final String SP_DENOISER_FLAG = "Shared Preference Denoiser Flag";
    public static final String SP_DENOISER_VALUE = "Shared Preference Denoiser Value";
    public static final String SP_FORMULA_TYPE = "Shared Preference Formula Type";
    public static final String SP_COMPRESSION_TYPE = "Shared Preference Compression Type";
    public static final String SP_COMPRESSION_AUTO = "Shared Preference Compression Auto";
    public static final String SP_AFS = "Shared Preference AFS";
    public static final String SP_RS = "Shared Preference RS";
    public static final String SP_OUTPUT_GAIN = "Shared Preference Output Gain";
    public static final String SP_BALANCE = "Shared Preference Balance";

    public static final String SP_LANGUAGE = "Shared Preference Language";
    public static final String SP_UUID_LAST_PROFILE = "Shared Preference Uuid Last Profile";


    /**
     * Used by Utils.getApplicationStorage as the name passed to getDir.
     */
    public static final String APP_FOLDER = "dectone";

    public static final String AG_EXT = ".ag.txt";
}
