/*
 * Reads resources and screen metrics through the application instance from MyApplication and
 * converts sizes between dp, sp and px. Most conversions multiply or divide by density or
 * scaledDensity and add 0.5 before truncating, which rounds to the nearest whole value; sp2px
 * truncates without that step. Screen width and height come from a fresh query of the default
 * display on each call.
 */
package com.zentalia.futures.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.talrevel.stock.MyApplication;

public class UIUtils {

    /**
     * Every helper below resolves resources through this application context, not a caller's.
     */
    private static Context getContext() {
        return MyApplication.getInstance();
    }

    /**
     * 获取Resources
     */
    private static Resources getResources() {
        return getContext().getResources();
    }

    /**
     * 获取颜色
     */
    public static int getColor(int colorId) {
        // Uses the theme-less lookup on the application resources.
        return getResources().getColor(colorId);
    }

    /**
     * 获取颜色
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static int getColor(int colorId, Resources.Theme theme) {
        return getResources().getColor(colorId, theme);
    }

    /**
     * Convert a color representation <code>'argb'</code> string to an int value.
     *
     * @param argb The ARGB string.
     * @throws IllegalArgumentException if the format of <code>argb</code> is invalid.
     */
    public static int getColor(String argb) {
        return Color.parseColor(argb);
    }

    /**
     * 获取drawable
     */
    public static Drawable getDrawable(int drawableId) {
        return getResources().getDrawable(drawableId);
    }

    /**
     * 获取字符串
     */
    public static String getString(int stringId) {
        return getResources().getString(stringId);
    }

    public static String[] getStringArray(int arrayRes) {
        return getResources().getStringArray(arrayRes);
    }

    /**
     * At density 1.5, 3dp gives 4.5 + 0.5 = 5.0, so 5px.
     */
    public static int dp2px(float dp) {
        //1：获取到手机的像素密度---------等于1   1.5  2.0  3.0  4.0   n
        float density = getResources().getDisplayMetrics().density;
        //2：转化工具
        return (int) (dp * density + 0.5f);
    }


    /**
     * px转dp
     */
    public static int px2dp(float px) {
        //1：获取到手机的像素密度---------等于1   1.5  2.0  3.0  4.0   n
        float density = getResources().getDisplayMetrics().density;
        //2：转化工具
        return (int) (px / density + 0.5f);
    }

    /**
     * sp转px
     */
    public static int sp2px(float sp) {
        //参数1：apply转换类型。如果是SP就传（TypedValue.COMPLEX_UNIT_SP)。如果是像素就传(TypedValue.COMPLEX_UNIT_PX)。其他同，看源码
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * dp转sp
     */
    public static int dp2sp(float spValue) {
        // fontScale holds density and densityDpi holds scaledDensity, so the result is spValue *
        // density / scaledDensity: with density 2 and scaledDensity 2.6, 16 gives about 12.3 +
        // 0.5, truncated to 12.
        final float fontScale = getResources().getDisplayMetrics().density;
        final float densityDpi = getResources().getDisplayMetrics().scaledDensity;

        return (int) (spValue * fontScale / densityDpi + 0.5);
    }

    /**
     * px转sp
     *
     * **/
    public static int px2sp(float pxValue) {
        // At scaledDensity 3, 42px gives 14 + 0.5, truncated to 14.
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * If the window service is missing, the DisplayMetrics is returned without being filled in.
     */
    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
        }
        return dm;
    }

    /**
     * Reads the application context's resource metrics instead of querying the default display.
     */
    public static DisplayMetrics getOutMetrics(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics();
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕参数：宽x高
     */
    public static String getScreenSize() {
        // Each getter queries the display anew, so width and height come from two separate
        // queries; a typical result looks like "1080x2340".
        return String.valueOf(getScreenWidth()) + "x" + getScreenHeight();
    }


}
