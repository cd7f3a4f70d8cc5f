/*
 * Tells whether the context's current configuration is in night mode.
 */
package com.talrevel.stock.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 主题：当前是否夜间模式（系统 / 应用的 uiMode）。
 */
public class ThemeUtil {

    public static boolean isNightMode(Context context) {
        // The mask keeps only the night bits, so an undefined mode counts as not night.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
