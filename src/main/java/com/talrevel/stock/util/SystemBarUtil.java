/*
 * Forwards to StatusBarUtil for the status bar height in pixels, 0 when unknown.
 */
package com.talrevel.stock.util;

import android.content.Context;

/**
 * 状态栏高度：同 {@link StatusBarUtil}
 */
public class SystemBarUtil {
    public static int getStatusBarHeight(Context context) { return StatusBarUtil.getStatusBarHeight(context); }
}
