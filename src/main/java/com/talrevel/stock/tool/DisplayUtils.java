/*
 * Forwards the dp-to-pixel conversion and the screen width lookup to DensityUtil unchanged.
 */
package com.talrevel.stock.tool;

import android.content.Context;

import com.talrevel.stock.util.DensityUtil;

/**
 * dp 换算：同 {@link DensityUtil}
 */
public class DisplayUtils {
    public static int dip2px(Context context, float dp) { return DensityUtil.dip2px(context, dp); }
    public static int getScreenWidth(Context context) { return DensityUtil.getScreenWidth(context); }
}
