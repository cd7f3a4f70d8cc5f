/*
 * Forwards every call to StatusBarUtil under other names and keeps no state: the setup and apply
 * names run the full transparent-plus-skin setup, the translucent names only make the bar
 * transparent, and the light/dark names change the icon colour.
 */
package com.talrevel.stock.util;

import android.app.Activity;
import android.view.View;

/**
 * 状态栏：同 {@link StatusBarUtil}
 */
public class StatusBarHelper {
    public static void setup(Activity activity) { StatusBarUtil.initStatusBar(activity); }
    public static void applyStatusBar(Activity activity) { StatusBarUtil.initStatusBar(activity); }
    public static void applyStatusBarStyle(Activity activity) { StatusBarUtil.initStatusBar(activity); }
    public static void setStatusBarTextMode(Activity activity) { StatusBarUtil.applySkinStatusBar(activity); }
    public static void translucent(Activity activity) { StatusBarUtil.setTransparent(activity); }
    public static void setTranslucent(Activity activity) { StatusBarUtil.setTransparent(activity); }
    public static void setTransparent(Activity activity) { StatusBarUtil.setTransparent(activity); }
    public static void setLight(Activity activity) { StatusBarUtil.setLightMode(activity); }
    public static void setLightStatusBar(Activity activity) { StatusBarUtil.setLightMode(activity); }
    /**
     * Dark icons are what setLightMode gives, for a light background.
     */
    public static void setDarkStatusIcons(Activity activity) { StatusBarUtil.setLightMode(activity); }
    public static void setDark(Activity activity) { StatusBarUtil.setDarkMode(activity); }
    public static void setDarkStatusBar(Activity activity) { StatusBarUtil.setDarkMode(activity); }
    /**
     * Light icons come from setDarkMode, for a dark background.
     */
    public static void setLightStatusIcons(Activity activity) { StatusBarUtil.setDarkMode(activity); }
    public static void setStatusBarColor(Activity activity, int color) { StatusBarUtil.setStatusBarColor(activity, color); }
    /**
     * Adds to the current top padding, so each call grows it again; the null context makes the
     * height come from the view's own context.
     */
    public static void addStatusBarPadding(View view) { StatusBarUtil.setStatusBarPadding(view, null); }
    public static void applyTopPadding(View view) { StatusBarUtil.setStatusBarPadding(view, null); }
    /**
     * Sets the view's height to the bar height rather than adding to it, so repeat calls give the
     * same size.
     */
    public static void adjustStatusBarInset(View view) { StatusBarUtil.setStatusBarHeight(view, null); }
}
