/*
 * Keeps the sound and vibrate switches and a status int in static fields that mirror the private
 * status preferences file. loadStatus reads all three, and setStatus writes status to both memory
 * and the file. update, updateStatus and record are aliases of setStatus.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地状态：推送提醒的声音 / 震动开关，以及最近一次的操作状态（1 进入主页，3 改动了自选）
 */
public class StatusManager {
    private static final String PREF_NAME = "status";

    /**
     * These start as true so they read as on before loadSettings runs. Missing stored keys also
     * default to true.
     */
    public static boolean soundEnabled = true;
    public static boolean vibrateEnabled = true;
    public static int status;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void loadSettings(Context context) {
        SharedPreferences sp = prefs(context);
        soundEnabled = sp.getBoolean("sound", true);
        vibrateEnabled = sp.getBoolean("vibrate", true);
    }

    /** 启动时读出设置与上次的状态 */
    public static void loadStatus(Context context) {
        loadSettings(context);
        status = prefs(context).getInt("status", 0);
    }

    public static void setStatus(Context context, int newStatus) {
        // The field changes at once, while apply writes the preference asynchronously, so readers
        // of the static field see the new value first.
        status = newStatus;
        prefs(context).edit().putInt("status", newStatus).apply();
    }

    public static void update(Context context, int newStatus) { setStatus(context, newStatus); }
    public static void updateStatus(Context context, int newStatus) { setStatus(context, newStatus); }
    public static void record(Context context, int newStatus) { setStatus(context, newStatus); }
}
