package com.melrelix.hbsecuritycomponent.authentication.xutils.c;

import android.content.Context;

/**
 * The device id the component server gave this install (Result.deviceUUID); "" before the first
 * successful fetch.
 */
public final class DeviceIdUtils {

    static final String PREFS = "melrelix_security";
    private static final String KEY_DEVICE_ID = "device_uuid";

    private DeviceIdUtils() {
    }

    public static String getDeviceId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_DEVICE_ID, "");
    }

    public static void setDeviceId(Context context, String deviceId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_DEVICE_ID, deviceId == null ? "" : deviceId).apply();
    }
}
