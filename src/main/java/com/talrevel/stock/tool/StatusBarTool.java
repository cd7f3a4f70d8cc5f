/*
 * Sets up an activity's status bar by passing it straight to StatusBarUtil.initStatusBar.
 */
package com.talrevel.stock.tool;

import android.app.Activity;

import com.talrevel.stock.util.StatusBarUtil;

/**
 * 状态栏：同 {@link StatusBarUtil}
 */
public class StatusBarTool {
    public static void setup(Activity activity) { StatusBarUtil.initStatusBar(activity); }
}
