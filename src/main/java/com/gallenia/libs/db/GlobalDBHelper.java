/*
 * Wraps one private SharedPreferences file chosen by name, with typed getters that take a default
 * and setters that commit each value on its own.
 */
package com.gallenia.libs.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named key-value store of the app (one preferences file per name).
 */
public class GlobalDBHelper {

    private final SharedPreferences mPrefs;

    public GlobalDBHelper(Context context, String name) {
        // Helpers created with the same name share one file, so their keys are shared too.
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        // Returns defaultValue when the key is absent; reading a key stored with another type
        // throws ClassCastException.
        return mPrefs.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        // apply() updates memory at once, so a following get sees the value, while the write to
        // disk happens in the background without reporting errors.
        mPrefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mPrefs.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return mPrefs.getLong(key, defaultValue);
    }

    public void setLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }
}
