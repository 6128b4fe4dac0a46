// Stand-in for Lingver (com.yariksoffice.lingver), the in-app language switcher: keeps the chosen
// language in the app's preferences and applies it as the default locale and to the configuration
// of the application and of every activity created afterwards.
package com.yariksoffice.lingver;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

public class Lingver {
    private static final String PREFS = "lingver_stand_in";
    private static final String KEY_LANGUAGE = "language";
    private static Lingver instance;

    private final Application application;
    private final SharedPreferences prefs;
    private Locale locale;

    private Lingver(Application application, Locale defaultLocale) {
        this.application = application;
        this.prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_LANGUAGE, null);
        this.locale = saved != null ? Locale.forLanguageTag(saved) : defaultLocale;
    }

    public static Lingver init(Application application, Locale defaultLocale) {
        Lingver lingver = new Lingver(application, defaultLocale);
        lingver.apply(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                lingver.apply(activity);
            }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        // A system language change would reset the app's configuration: put the chosen one back.
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @SuppressWarnings("deprecation")
            @Override public void onConfigurationChanged(Configuration newConfig) {
                if (!lingver.locale.equals(newConfig.locale)) lingver.apply(application);
            }
            @Override public void onLowMemory() { }
        });
        instance = lingver;
        return lingver;
    }

    public static Lingver getInstance() {
        if (instance == null) throw new IllegalStateException("Lingver.init has not been called");
        return instance;
    }

    public Locale getLocale() {
        return locale;
    }

    /** Language as a tag such as "en", "ru" or "pt-BR". */
    public void setLocale(Context context, String language) {
        // The string is parsed as a language tag, with '_' read as '-'; Lingver itself builds
        // Locale(language, country, variant) and takes country and variant as separate arguments.
        locale = Locale.forLanguageTag(language.replace('_', '-'));
        prefs.edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
        apply(context);
        apply(application);
    }

    @SuppressWarnings("deprecation")
    private void apply(Context context) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
