// Stand-in for the AppMetrica client (the analytics service can't be had here): events reported
// after activation are written to the log instead of being sent.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class YandexMetrica {
    private static final String TAG = "YandexMetrica";
    private static YandexMetricaConfig config;

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        YandexMetrica.config = config;
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportEvent(String eventName) {
        reportEvent(eventName, null);
    }

    public static void reportEvent(String eventName, String jsonValue) {
        if (config != null) Log.i(TAG, eventName + (jsonValue == null ? "" : " " + jsonValue));
    }
}
