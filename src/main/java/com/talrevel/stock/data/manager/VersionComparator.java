/*
 * Compares dotted version strings number by number and stores two small marks in the private
 * "version" preferences: the app version last saved and whether the shortcut was made. isNewer
 * gives the same answer as isNewerVersion.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 版本号比较（"1.2.10" 按段比较数字），以及记下上次运行的版本和桌面快捷方式是否已建
 */
public class VersionComparator {
    private static final String PREF_NAME = "version";

    /** latest 比 current 新 */
    public static boolean isNewerVersion(String current, String latest) {
        // A null on either side means "not newer".
        if (current == null || latest == null) {
            return false;
        }
        String[] a = current.trim().split("\\.");
        String[] b = latest.trim().split("\\.");
        // A missing segment counts as 0. So "1.2" against "1.2.1" reaches i = 2 with x = 0 and y =
        // 1, and returns true. "1.10" against "1.9" stops at 10 against 9 and returns false.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return y > x;
            }
        }
        // Equal in every segment, as with "1.0" and "1", is not newer.
        return false;
    }

    /**
     * Every non-digit is dropped first, so "3b" reads as 3. A segment with no digits, or one too
     * large for int, throws and counts as 0.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isNewer(String current, String latest) {
        return isNewerVersion(current, latest);
    }

    public static boolean isVersionChanged(String previous, String current) {
        // A null previous version always counts as changed.
        return previous == null || !previous.equals(current);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getSavedVersion(Context context) {
        return prefs(context).getString("version", "");
    }

    public static void saveVersion(Context context) {
        // apply() writes in the background, and the stored value is ScreenSize.appVersion at call
        // time.
        prefs(context).edit().putString("version", ScreenSize.appVersion).apply();
    }

    public static String getShortcutState(Context context) {
        return prefs(context).getString("shortcut", "");
    }

    public static void saveShortcutState(Context context) {
        // After this call getShortcutState returns "1"; before any call it returns "".
        prefs(context).edit().putString("shortcut", "1").apply();
    }
}
