/*
 * Writes debug-level Android logs only after setDebug(true); the static flag starts off.
 */
package com.melrelix.hbsecuritycomponent.authentication.xutils.c;

import android.util.Log;

/**
 * Component log, written only in debug mode.
 */
public final class LogUtils {

    private static boolean sDebug = false;

    private LogUtils() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void log(String tag, String message) {
        if (sDebug) {
            // String.valueOf makes a null message log as "null".
            Log.d(tag, String.valueOf(message));
        }
    }
}
