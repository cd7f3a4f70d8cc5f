/*
 * Converts between dp, sp and pixels using the system display metrics, reads screen size and
 * status bar height, and sizes views to a design aspect ratio. It also probes for a screen cutout
 * through vendor hooks that it looks up by reflection. Every method is static and keeps no state.
 * The reflective probes catch any Throwable and fall back to "no cutout" or a {0, 0} size, so they
 * do not throw on devices without the hook.
 */
package com.module.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;

import java.lang.reflect.Method;

public class DimenUtils {
    public static final int DEFAULT_GAP = 8;


    public enum EScreenDensity {
        XXHDPI, XHDPI, HDPI, MDPI
    }

    public static float dpToPx(float dp) {
        // Resources.getSystem() gives system-wide metrics, not the app's; at density 3.0, 10dp
        // becomes 30px.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return dp * scale;
    }

    public static float pxToDp(float px) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return px / scale;
    }

    public static float pxToSp(float px) {
        // scaledDensity includes the user's font scale: at density 2 with font scale 1.15 it is
        // 2.3, so 23px becomes 10sp.
        float scale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return px / scale;
    }

    public static float spToPx(float sp){
        float scale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    public static int dpToPxRounded(float dp) {
        // Adding 0.5 before truncating rounds half up for non-negative values (2.25px + 0.5 = 2.75
        // gives 2), but a negative value rounds toward zero (-2.25 + 0.5 = -1.75 gives -1).
        return (int) (dpToPx(dp) + 0.5f);
    }

    public static int pxToDpRounded(float px) {
        return (int) (pxToDp(px) + 0.5f);
    }

    public static EScreenDensity getScreenDensity(Context context) {
        int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        // The buckets are 160 and below MDPI, 161 to 240 HDPI, 241 to 399 XHDPI and 400 and above
        // XXHDPI; for example 320 gives XHDPI and 420 gives XXHDPI.
        if (densityDpi <= 160) {
            return EScreenDensity.MDPI;
        } else if (densityDpi <= 240) {
            return EScreenDensity.HDPI;
        } else if (densityDpi < 400) {
            return EScreenDensity.XHDPI;
        }
        return EScreenDensity.XXHDPI;
    }

    public static final int NOTCH_FEATURE_FLAG = 0x00000020;

    /**
     * 获取华为刘海具体信息
     */
    public static int[] getNotchSize(Context context) {
        // This is returned when the class or method is missing, when the call fails or when the
        // result is not an int array; otherwise the hook's array is returned as is.
        int[] ret = {0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            return (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            return ret;
        }
    }

    public static int getScreenHeightDp() {
        return pxToDpRounded(getScreenHeightPx());
    }

    public static int getScreenWidthDp() {
        return pxToDpRounded(getScreenWidthPx());
    }

    public static int getScreenHeightPx() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthPx() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when no such resource exists, so the height then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 华为刘海屏适配
     */
    public static boolean hasHuaweiNotch(Context context) {
        boolean hasNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The hook is static, so the receiver argument is ignored; a null result fails on
            // unboxing, is caught, and leaves false.
            hasNotch = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            // 非华为设备，视为无刘海
        }
        return hasNotch;
    }

    /**
     * oppo刘海屏适配
     */
    public static boolean hasOppoNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 通过 android.util.FtFeature 判断刘海屏
     */
    public static boolean hasFtFeatureNotch(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            return (boolean) get.invoke(ftFeature, NOTCH_FEATURE_FLAG);
        } catch (Throwable e) {
            // 不支持该特性，视为无刘海
        }
        return false;
    }

    public static boolean isForceBlackEnabled(Context context) {
        // The global setting defaults to 0 when it is absent, and only exactly 1 counts as
        // enabled.
        return Settings.Global.getInt(context.getContentResolver(),
                "force_black", 0) == 1;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int dp2px(float dp) {
        return dpToPxRounded(dp);
    }

    public static int getScreenWidth(Context context) {
        // This uses the context's resources rather than the system metrics that getScreenWidthPx
        // reads, so the two can differ.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void setHeight(android.view.View view, int height) {
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        // The view must already have layout params, otherwise this throws NullPointerException.
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Sizes the view to the screen width less marginDp, at the design's width:height ratio;
     * answers the height set.
     */
    public static int scaleHeight(Context context, android.view.View view, int designWidth, int designHeight, int marginDp) {
        int width = getScreenWidth(context) - dp2px(marginDp);
        // Integer math multiplies before dividing and truncates: a 1080px screen at density 2 with
        // a 16dp margin gives width 1048, and a 750x300 design gives 314400 / 750 = 419; a
        // designWidth of 0 throws ArithmeticException.
        int height = width * designHeight / designWidth;
        setHeight(view, height);
        return height;
    }

    public static void setViewSize(Context context, android.view.View view, int designWidth, int designHeight, int marginDp) {
        int width = getScreenWidth(context) - dp2px(marginDp);
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        // This uses the same ratio as scaleHeight but also sets the width, and it has the same
        // precondition on layout params.
        params.height = width * designHeight / designWidth;
        view.setLayoutParams(params);
    }
}
