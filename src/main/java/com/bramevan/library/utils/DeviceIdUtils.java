package com.bramevan.library.utils;

import java.util.UUID;

/**
 * Device id used when the telephony id is unusable: a random id, kept for the process.
 */
public class DeviceIdUtils {
    private static String deviceId;

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }
}
