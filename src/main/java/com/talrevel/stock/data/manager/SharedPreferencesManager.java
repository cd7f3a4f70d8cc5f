/*
 * Wraps one private preferences file, stock_settings, with string and int reads and writes.
 * saveString, saveInt, a, b and the skin-mode pair all delegate to putString, putInt, getString or
 * getInt, and every write goes through apply, so it is asynchronous.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置存取（一个 SharedPreferences 文件）
 */
public class SharedPreferencesManager {
    private static final String PREF_NAME = "stock_settings";
    private static final String SKIN_MODE = "skin_mode";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, not null, so an absent key cannot be told apart
        // from a stored empty string.
        return prefs(context).getString(key, "");
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0.
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void saveInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void a(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static int a(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static String b(Context context, String key) {
        return getString(context, key);
    }

    public static void b(Context context, String key, int value) {
        putInt(context, key, value);
    }

    /** 0 日间，1 夜间 */
    public static void setSkinMode(Context context, int mode) {
        // Skin mode is an ordinary int under skin_mode. It is read back with 0 as the default, so
        // a fresh install reports mode 0.
        putInt(context, SKIN_MODE, mode);
    }

    public static int getSkinMode(Context context) {
        return getInt(context, SKIN_MODE, 0);
    }
}
