/*
 * Forwards the status bar height, the navigation bar height and whether the navigation bar shows
 * to the same-named StatusBarUtil methods.
 */
package com.talrevel.stock.util;

import android.app.Activity;
import android.content.Context;

/**
 * 状态栏 / 导航栏尺寸：同 {@link StatusBarUtil}
 */
public class ScreenUtil {
    public static int getStatusBarHeight(Context context) { return StatusBarUtil.getStatusBarHeight(context); }
    public static int getNavigationBarHeight(Context context) { return StatusBarUtil.getNavigationBarHeight(context); }
    public static boolean isNavigationBarShow(Activity activity) { return StatusBarUtil.isNavigationBarShow(activity); }
}
