/*
 * Static helpers for reading theme attributes, converting between dp, sp and px, counting digits,
 * setting a background without losing padding, and blending two colors. Each theme lookup resolves
 * an attribute through the context's theme with references followed, then reads the result as a
 * float, raw color data, a color state list, a drawable or a pixel size. The unit conversions read
 * the system display metrics, not those of a given context.
 */
package com.talrevel.base.ui.tabIndicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

public class TabUtils {

    public static boolean isNullOrEmpty(@Nullable CharSequence target) {
        return target == null || target.length() == 0;
    }

    public static float getAttrFloatValue(Context context, int attr) {

        final TypedValue typedValue = new TypedValue();
        // Passing true follows references, so an attribute that points at another resource yields
        // that resource's final value.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.getFloat();
    }

    /**
     * 从属性值（xml 中声明的颜色的 app_color_attrName）中 获取颜色值
     *
     */
    public static int getAttrColor(Context context, int attr) {

        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        // Returns the raw data word, which is the packed ARGB int when the attribute resolves to a
        // plain color.
        return typedValue.data;
    }

    /**
     * 从属性值（xml 中声明的颜色的 app_color_attrName）中 获取 ColorStateList
     *
     */
    public static ColorStateList getAttrColorStateList(Context context, int attr) {

        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);

        // Reads resourceId rather than data, so the attribute must point at a color or
        // color-state-list resource.
        return ContextCompat.getColorStateList(context, typedValue.resourceId);
    }

    /**
     * 从属性值（xml 中声明的颜色的 app_color_attrName）中 获取 Drawable
     *
     */
    public static Drawable getAttrDrawable(Context context, int attr) {

        final TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});
        Drawable drawable = typedArray.getDrawable(0);
        // The pooled TypedArray is recycled only after the drawable has been read from it, and
        // must not be used after this.
        typedArray.recycle();

        return drawable;
    }

    /**
     * 从属性值（xml 中声明的颜色的 app_color_attrName）中 获取 Dimension（px）
     *
     */
    public static int getAttrDimen(Context context, int attr) {

        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);

        // Converts the complex dimension in data to whole pixels using the default display's
        // metrics; a nonzero size never rounds down to zero pixels.
        return TypedValue.complexToDimensionPixelSize(typedValue.data, getDisplayMetrics(context));
    }


    /**
     * 获取数字的位数
     * 0         0位
     * -11       0位
     * 98        2位
     * 233       3位
     * 9999      4位
     * ...
     */
    public static int getNumberDigits(int value) {
        // Zero and negatives give 0; for 233, log10 is about 2.37, plus one is 3.37, and the cast
        // truncates it to 3.
        if (value <= 0) return 0;

        return (int) (Math.log10(value) + 1);
    }

	
	/* 单位转换 */

    /**
     * dp转px
     * 1dp == 1/160 英寸
     */
    public static int dpToPx(int dp) {
        // The cast truncates: at density 1.5, 3dp is 4.5px and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    /**
     * px转dp
     * 1dp == 1/160 英寸
     */
    public static int pxToDp(int px) {
        // Adding 0.5 before the cast rounds to nearest: at density 1.5, 7px is about 4.67dp and
        // returns 5.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp转换成px
     */
    protected static int sp2px(int sp) {
        // Uses the scaled unit, so the user's font scale changes the result; the cast truncates as
        // in dpToPx.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics());
    }

    /**
     * px转换成sp
     */
    protected static int pxToSp(int px) {
        // Divides by scaledDensity, so font scale counts here too; rounds to nearest like pxToDp.
        return (int) (px / Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Goes through the application context's window manager and fills a new DisplayMetrics
        // from the default display on every call.
        WindowManager wm = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }


    /**
     * 给 View 设置背景的同时，保持原有的内边距
     *
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackgroundKeepingPadding(View view, Drawable drawable) {
        // Padding is saved first because setting a background can replace the view's padding with
        // the drawable's own padding.
        int[] padding = new int[]{
                view.getPaddingLeft(),
                view.getPaddingTop(),
                view.getPaddingRight(),
                view.getPaddingBottom()
        };

        // Uses setBackground from API 16 on and the older setBackgroundDrawable below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }

        view.setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    /**
     * 计算过度渐变时的颜色值（颜色过度）
     *
     * @param offset 表示从起始颜色 startValue 到最终颜色 endValue 怎样顺序变化，0 为 startValue 颜色值，1 为 endValue 颜色值。
     */
    public static int computeColor(@ColorInt int startValue, @ColorInt int endValue, float offset) {

        // Clamps offset to 0..1, so 1.5 acts as 1 and -0.2 as 0.
        offset = Math.max(Math.min(offset, 1f), 0f);

        int startAlpha = Color.alpha(startValue);
        // Each channel moves by its difference times offset, then truncates: red going from 0 to
        // 255 at offset 0.5 gives 127.
        int a = (int) ((Color.alpha(endValue) - startAlpha) * offset) + startAlpha;
        int startRed = Color.red(startValue);
        int r = (int) ((Color.red(endValue) - startRed) * offset) + startRed;
        int startGreen = Color.green(startValue);
        int g = (int) ((Color.green(endValue) - startGreen) * offset) + startGreen;
        int startBlue = Color.blue(startValue);
        return Color.argb(a, r, g, (int) ((Color.blue(endValue) - startBlue) * offset) + startBlue);
    }
}
