/*
 * Converts dp and sp to whole pixels and reads the screen width. The overloads without a Context
 * use the system Resources' display density, and the Context overloads use that context's density.
 * Every dp name (dp2px, dipToPx, dpToPx, dp, dip2px) and every int overload ends in toPx. sp uses
 * scaledDensity, so the result follows the user's font size setting.
 */
package com.talrevel.stock.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp / sp 与像素换算、屏幕宽度（无 Context 的重载按系统显示密度计算）
 */
public class DensityUtil {

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    private static int toPx(float dp, float density) {
        // Adding 0.5 before truncating rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px. -10 dp gives -27.5 + 0.5 = -27, which truncates to -27 px.
        return (int) (dp * density + 0.5F);
    }

    public static int dp2px(float dp) {
        return toPx(dp, density());
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dipToPx(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(int dp) {
        return dp2px((float) dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(int dp) {
        return dp2px((float) dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dp(int dp) {
        return dp2px((float) dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(dp, context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int sp(Context context, float sp) {
        // Same rounding with the font scale: 14 sp at scaledDensity 3.0 gives 42.5, which
        // truncates to 42 px.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    public static int sp(Context context, int sp) {
        return sp(context, (float) sp);
    }

    public static int dimenToPx(Context context, int dimenRes) {
        // The framework converts the dimension resource and rounds it to whole pixels.
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getScreenWidth(Context context) {
        // Width of the current display metrics, which changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int b(Context context) {
        return getScreenWidth(context);
    }
}
