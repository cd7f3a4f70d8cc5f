/*
 * Static helpers that read values from the current theme, convert between dp, sp and pixels with
 * the system display density, set a view background without losing its padding, and blend two
 * colors. Each theme lookup resolves one attribute into a fresh TypedValue or TypedArray and reads
 * a single field from it. Dimension lookups use the metrics of the default display instead of the
 * system resources. No state is kept between calls.
 */
package app.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public class UiUtils {

    /**
     * resolveRefs is true, so an attribute that points at a color resource yields the final color
     * in data; the attribute must hold a color for the result to be one.
     */
    public static int getThemeColor(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        return typedValue.data;
    }

    /**
     * Uses the system density rather than a Context and truncates the result; at density 2.75, 10
     * dp is 27.5 and returns 27.
     */
    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * The sp unit also applies the user's font scale, so the result follows the system text size
     * setting.
     */
    public static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public static boolean isEmpty(@Nullable CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    /**
     * Negative numbers also give 0. Example: 1000 gives log10 3, plus 1, so 4 digits; 5 gives 1.
     */
    public static int digitCount(int number) {
        if (number <= 0) return 0;   // 防止 log10(0) 的情况
        return (int) (Math.log10(number) + 1);
    }

    /**
     * Reads resourceId rather than data, so the attribute must reference a color or
     * color-state-list resource; an inline color value has no resource id.
     */
    public static ColorStateList getThemeColorStateList(Context context, int attr) {

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);

        return ContextCompat.getColorStateList(context, typedValue.resourceId);
    }

    /**
     * Padding is captured first and reapplied afterwards because assigning a background drawable
     * can replace the view's padding with the drawable's own; setBackgroundDrawable covers
     * versions below Jelly Bean.
     */
    @TargetApi(16)
    public static void setBackgroundCompat(View view, Drawable background) {
        final int sdk = Build.VERSION.SDK_INT;
        int[] padding = new int[]{view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()};
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
        view.setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest dp; at density 2.75, 27 px gives 9.82 +
     * 0.5 = 10.32 and returns 10.
     */
    public static int pxToDp(int px) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * Unlike dpToPx, the theme dimension is converted with the metrics of the default display
     * obtained through the Context.
     */
    public static int getThemeDimensionPixelSize(Context context, int themeId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(themeId, typedValue, true);
        return TypedValue.complexToDimensionPixelSize(typedValue.data, getDisplayMetrics2(context));
    }

    // get DisplayMetrics
    public static DisplayMetrics getDisplayMetrics2(Context context) {
        // A new DisplayMetrics is filled on every call, and the window service is looked up on the
        // application context.
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        return mDisplayMetrics;
    }

    /**
     * getFloat reinterprets data as float bits, so the attribute must be a float value.
     */
    public static float getThemeFloat(Context context, int themeID) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(themeID, typedValue, true);
        return typedValue.getFloat();
    }

    /**
     * The one-element attribute array puts the drawable at index 0; the TypedArray is recycled
     * only after the drawable is read and must not be used afterwards.
     */
    public static Drawable getThemeDrawable(Context context, int themeDrawableAttr) {
        final TypedArray a = context.obtainStyledAttributes(new int[]{themeDrawableAttr});
        final Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable;
    }

    /**
     * Same computation as pxToDp.
     */
    public static int pxToDpValue(int pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Blends two colors channel by channel.
     *
     * @param c1     the first color.
     * @param c2     the second color.
     * @param ratio  The ratio to blend with.
     * @return a blended color.
     */
    public static int blendColor(@ColorInt int c1, @ColorInt int c2, float ratio) {
        // Ratio is clamped to 0..1 and each channel moves from c1 toward c2 with the offset
        // truncated toward zero; red 0 to 255 at 0.5 gives 127, but 255 to 0 at 0.5 gives 128.
        ratio = Math.max(Math.min(ratio, 1f), 0);
        int a = Color.alpha(c1) + (int) ((Color.alpha(c2) - Color.alpha(c1)) * ratio);
        int r = Color.red(c1) + (int) ((Color.red(c2) - Color.red(c1)) * ratio);
        int g = Color.green(c1) + (int) ((Color.green(c2) - Color.green(c1)) * ratio);
        int b = Color.blue(c1) + (int) ((Color.blue(c2) - Color.blue(c1)) * ratio);
        return Color.argb(a, r, g, b);
    }
}
