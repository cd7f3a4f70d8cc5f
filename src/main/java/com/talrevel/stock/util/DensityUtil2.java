package com.talrevel.stock.util;

import android.content.Context;

/**
 * dp 换算：同 {@link DensityUtil}
 */
public class DensityUtil2 {
    public static int dp(float dp) { return DensityUtil.dp(dp); }
    public static int dp(int dp) { return DensityUtil.dp(dp); }
    public static int dp2px(float dp) { return DensityUtil.dp2px(dp); }
    public static int dp2px(int dp) { return DensityUtil.dp2px(dp); }
    public static int dpToPx(float dp) { return DensityUtil.dpToPx(dp); }
    public static int dpToPx(int dp) { return DensityUtil.dpToPx(dp); }
    public static int dp2px(Context context, float dp) { return DensityUtil.dp2px(context, dp); }
    public static int dp2px(Context context, int dp) { return DensityUtil.dp2px(context, dp); }
    public static int dip2px(Context context, float dp) { return DensityUtil.dip2px(context, dp); }
    public static int dip2px(Context context, int dp) { return DensityUtil.dip2px(context, dp); }
    public static int getScreenWidth(Context context) { return DensityUtil.getScreenWidth(context); }
    public static int screenWidth(Context context) { return DensityUtil.getScreenWidth(context); }
}
