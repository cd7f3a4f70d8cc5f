package com.bramevan.library.utils;

import android.provider.Settings;

import com.bramevan.library.BaseApplication;

import java.util.UUID;

/**
 * Device id when the telephony id is unusable: the Android id, or a random id kept for the process
 * when no context is set.
 */
public class DeviceIdUtils {
    private static String deviceId;

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            if (BaseApplication.getContext() != null) {
                deviceId = Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
        }
        return deviceId;
    }
}
