/*
 * Keeps one on/off setting in a private shared-preferences file under the key "enabled". It reads
 * as off when it was never set.
 */
package com.talrevel.stock.chatroom.window;

import android.content.Context;

/** 直播悬浮窗的开关（设置页“悬浮窗”），保存在偏好里；关闭时收起正在显示的悬浮窗。 */
public class FloatWindow {
    private static final String PREF_NAME = "float_window";

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("enabled", false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        // apply writes to disk in the background, but isEnabled sees the new value at once.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
    }

    /** 这一版没有显示中的悬浮窗，只关掉开关。 */
    public static void close(Context context) {
        setEnabled(context, false);
    }
}
