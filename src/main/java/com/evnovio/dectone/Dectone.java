/*
 * Keeps one static application Context, stored by init and returned to the audio code that needs
 * system services.
 */
package com.evnovio.dectone;

import android.content.Context;

public class Dectone {
    private static Context sAppContext;

    private Dectone() {
    }

    public static void init(Context appContext) {
        sAppContext = appContext;
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
