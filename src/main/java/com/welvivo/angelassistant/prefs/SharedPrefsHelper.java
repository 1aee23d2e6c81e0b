package com.welvivo.angelassistant.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in a named preferences file, e.g. whether the privacy protocol was accepted
 * (PrefKeys.PROTOCOL_SHOW_KEY in PREFS_NAME).
 */
public class SharedPrefsHelper {

    /** The app's settings file. */
    public static final String PREFS_NAME = "anhuiapp_settings";

    private final Context context;
    private SharedPreferences prefs;

    private SharedPrefsHelper(Context context) {
        this.context = context;
    }

    public static SharedPrefsHelper getInstance(Context context) {
        return new SharedPrefsHelper(context.getApplicationContext());
    }

    /** Reads and writes go to the preferences file with that name from now on. */
    public SharedPrefsHelper selectPrefs(String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return this;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }
}
