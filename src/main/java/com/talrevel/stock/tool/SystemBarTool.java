/*
 * Switches an activity's status bar to light mode through StatusBarUtil.setLightMode, adding
 * nothing of its own.
 */
package com.talrevel.stock.tool;

import android.app.Activity;

import com.talrevel.stock.util.StatusBarUtil;

/**
 * 状态栏：同 {@link StatusBarUtil}
 */
public class SystemBarTool {
    public static void setLightMode(Activity activity) { StatusBarUtil.setLightMode(activity); }
}
