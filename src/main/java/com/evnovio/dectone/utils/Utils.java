/*
 * Single-instance enum grouping numeric option constants, the frequency list, an inclusive range
 * check, the app storage folder and a drawable lookup by index. Several constants share values
 * (AUTO and PETRALEX are 4, NAL and SOFT are 1), so a value means something only within its own
 * group.
 */
package com.evnovio.dectone.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.evnovio.dectone.Dectone;

import java.io.File;

public enum Utils {
    INSTANCE;

    public @interface DenoiserValues {};

    public @interface CompressionType{};

    public @interface FormulaType{};

    public static final int DENOISER_0 = 0;
    public static final int DENOISER_1 = 1;

    public static final int DENOISER_2 = 2;
    public static final int DENOISER_3 = 3;
    public static final int DENOISER_4 = 4;

    public static final int AUTO = 4;
    public static final int BOOST = 6;
    public static final int DECTONE = 5;

    public static final int PETRALEX = 4;
    public static final int NAL = 1;
    public static final int SOFT = 1;
    public static final int POGO = 3;
    public static final int HARD = 3;
    public static final int NO = 0;
    public static final int BERGER = 2;
    public static final int NORMAL = 2;

    /**
     * Eight frequencies in ascending order.
     */
    public static final double[] FREQUENCIES = new double[]{125, 250, 500, 1000, 2000, 3000, 4000, 8000};

    /**
     * check if value is bounded if[s,e] and correct
     * else throws RuntimeException
     */
    public static void checkBoundsOrThrowError(double s, double e, double value) {
        // Bounds are inclusive: with s 0 and e 1, 1.0 passes while 1.01 throws with the message
        // "Value out of range [0.0..1.0], value = 1.01".
        if (value < s || value > e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Value out of range [").append(s).append("..").append(e).append("]")
                    .append(", value = ").append(value);
            throw new RuntimeException(sb.toString());
        }
    }

    public static String getApplicationStorage() {
        ContextWrapper cw = new ContextWrapper(Dectone.getAppContext());
        // getDir creates the private directory if it does not exist and returns it.
        File dir = cw.getDir(Consts.APP_FOLDER, Context.MODE_PRIVATE);
        return dir.toString();
    }

    public static int getProfileActivatedImageID(int index) {
        Context appContext = Dectone.getAppContext();
        Resources res = appContext.getResources();
        // Index 3, for example, looks up the drawable named svg_profile_a_3.
        String resourceName = "svg_profile_a_" + index;
        int resId = res.getIdentifier(resourceName, "drawable", appContext.getPackageName());
        // getIdentifier returns 0 when no such drawable exists, which is turned into an exception.
        if (resId == 0) {
            String msg = "No resource drawable found with name " + resourceName;
            throw new IllegalArgumentException(msg);
        } else {
            return resId;
        }
    }
}
