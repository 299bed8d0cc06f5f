/*
 * Wraps one private SharedPreferences file, opened by name in the constructor, with string and
 * boolean getters that return the caller's default for absent keys and setters that write through
 * commit, so each value is stored before the setter returns.
 */
package com.evsalia.android.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the app's preference stores: one SharedPreferences file per name.
 */
public class PreferencesManager {
    protected final SharedPreferences sharedPreferences;

    public PreferencesManager(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }
}
