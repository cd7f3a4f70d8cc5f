/*
 * Converts between dp, sp and pixels using the display metrics of the context that ContextProvider
 * returns, read afresh on each call. Each conversion multiplies or divides by density or
 * scaledDensity, adds 0.5 and casts to int. For non-negative values this rounds to the nearest
 * whole number. The Int overloads widen to float and delegate. pxToSp and pxToSpValue use the same
 * formula.
 */
package app.util.android;

import android.content.res.Resources;

import com.talrevel.base.provider.ContextProvider;

import kotlin.jvm.internal.Intrinsics;

public final class DimensionsKt {
    /**
     * 转换单位
     */
    public static final int dpToPx(float dp) {
        return dpToPxRounded(dp);
    }

    /**
     * 转换单位
     */
    public static final int dpIntToPx(int dp) {
        return dpToPx((float) dp);
    }

    /**
     * 转换单位
     */
    public static final int dpToPxRounded(float dp) {
        Resources resources = ContextProvider.Companion.getContext().getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "ContextProvider.getContext().resources");
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which is 28 px. Negative input
        // truncates toward zero, so -1 dp at density 2 gives -1.5, cast to -1 rather than -2.
        float value = dp * resources.getDisplayMetrics().density + 0.5F;
        return (int)value;
    }

    /**
     * 转换单位
     */
    public static final int dpIntToPxRounded(int dp) {
        return dpToPxRounded((float) dp);
    }

    /**
     * 转换单位
     */
    public static final int pxToSp(float px) {
        Resources resources = ContextProvider.Companion.getContext().getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "ContextProvider.getContext().resources");
        // scaledDensity includes the user's font scale. Example: 42 px at scaledDensity 3.0 gives
        // 14 + 0.5, which is 14 sp.
        float value = px / resources.getDisplayMetrics().scaledDensity + 0.5F;
        return (int)value;
    }

    /**
     * 转换单位
     */
    public static final int pxIntToSp(int px) {
        return pxToSp((float) px);
    }

    /**
     * 转换单位
     */
    public static final int pxToSpValue(float px) {
        Resources resources = ContextProvider.Companion.getContext().getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "ContextProvider.getContext().resources");
        // Same formula as pxToSp, so both methods return the same value for the same input.
        float value = px / resources.getDisplayMetrics().scaledDensity + 0.5F;
        return (int)value;
    }

    /**
     * 转换单位
     */
    public static final int pxIntToSpValue(int px) {
        return pxToSpValue((float) px);
    }

    /**
     * 转换单位
     */
    public static final int spToPx(float sp) {
        return spToPxValue(sp);
    }

    /**
     * 转换单位
     */
    public static final int spIntToPx(int sp) {
        return spToPx((float) sp);
    }

    /**
     * 转换单位
     */
    public static final int spToPxValue(float sp) {
        Resources resources = ContextProvider.Companion.getContext().getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "ContextProvider.getContext().resources");
        // Example: 14 sp at scaledDensity 3.3 (density 3 with font scale 1.1) gives 46.2 + 0.5 =
        // 46.7, truncated to 46 px.
        float value = sp * resources.getDisplayMetrics().scaledDensity + 0.5F;
        return (int)value;
    }

    /**
     * 转换单位
    */
    public static final int spIntToPxValue(int sp) {
        return spToPxValue((float) sp);
    }
}
