/*
 * Reads a system property by reflection on the hidden SystemProperties class.
 */
package com.talrevel.stock.data.manager;

import java.lang.reflect.Method;

/**
 * 设备信息
 */
public class DeviceInfo {

    /** MIUI 大版本号（ro.miui.ui.version.name 形如 "V12"），不是 MIUI 返回 -1 */
    public static int getMiuiVersion() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            String name = (String) get.invoke(null, "ro.miui.ui.version.name");
            // Example: "V12" gives 12. A value without the "V" prefix, a non-numeric rest such as
            // "V12.5", or any reflection failure ends at -1.
            if (name != null && name.startsWith("V")) {
                return Integer.parseInt(name.substring(1));
            }
        } catch (Exception ignored) {
        }
        return -1;
    }
}
