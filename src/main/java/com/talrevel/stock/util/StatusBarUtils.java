/*
 * Forwards to StatusBarUtil under other names. Day maps to dark status bar icons and night to
 * light ones, and setPaddingTop uses the activity as the context for the bar height.
 */
package com.talrevel.stock.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 状态栏：同 {@link StatusBarUtil}
 */
public class StatusBarUtils {
    public static void setStatusBarHeight(View view, Context context) { StatusBarUtil.setStatusBarHeight(view, context); }
    public static void applyDayStatusBar(Activity activity) { StatusBarUtil.setDayStatusBar(activity); }
    public static void applyNightStatusBar(Activity activity) { StatusBarUtil.setNightStatusBar(activity); }
    public static void setColor(Activity activity, int color, int alpha) { StatusBarUtil.setStatusBarColor(activity, color); }
    public static void setPaddingTop(Activity activity, View view) { StatusBarUtil.setStatusBarPadding(view, activity); }
    public static void setTranslucent(Activity activity, View view) { StatusBarUtil.setTranslucent(activity, view); }
}
