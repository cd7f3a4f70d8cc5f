package app.util.android;

import android.content.res.Resources;

import com.talrevel.base.provider.ContextProvider;

import kotlin.jvm.internal.Intrinsics;

public final class DimensionsKt {
    /**
     * 转换单位
     */
    public static final int dpToPx(float $this$dpToPx) {
        // Same as dpToPxRounded, so this also rounds rather than truncates.
        return dpToPxRounded($this$dpToPx);
    }

    /**
     * 转换单位
     */
    public static final int dpIntToPx(int $this$dpIntToPx) {
        return dpToPx((float) $this$dpIntToPx);
    }

    /**
     * 转换单位
     */
    public static final int dpToPxRounded(float $this$dpToPxRounded) {
        // Density is read from ContextProvider's context, not from any context of the caller.
        Resources resources = ContextProvider.Companion.getContext().getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "ContextProvider.getContext().resources");
        // Adding 0.5 before the int cast rounds to nearest for non-negative input: 10dp at density
        // 2.75 is 27.5 + 0.5 = 28. Negative results truncate toward zero.
        float value = $this$dpToPxRounded * resources.getDisplayMetrics().density + 0.5F;
        return (int)value;
    }

    /**
     * 转换单位
     */
    public static final int dpIntToPxRounded(int $this$dpIntToPxRounded) {
        return dpToPxRounded((float) $this$dpIntToPxRounded);
    }

    /**
     * 转换单位
     */
    public static final int pxToSp(float $this$pxToSp) {
        Resources resources = ContextProvider.Companion.getContext().getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "ContextProvider.getContext().resources");
        // scaledDensity includes the user's font scale: 42px at scaledDensity 3.0 is 14 + 0.5,
        // which gives 14.
        float value = $this$pxToSp / resources.getDisplayMetrics().scaledDensity + 0.5F;
        return (int)value;
    }

    /**
     * 转换单位
     */
    public static final int pxIntToSp(int $this$pxIntToSp) {
        return pxToSp((float) $this$pxIntToSp);
    }

    /**
     * 转换单位
     */
    public static final int pxToSpValue(float $this$pxToSpValue) {
        Resources resources = ContextProvider.Companion.getContext().getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "ContextProvider.getContext().resources");
        // This uses the same formula as pxToSp, so both give equal results for equal input.
        float value = $this$pxToSpValue / resources.getDisplayMetrics().scaledDensity + 0.5F;
        return (int)value;
    }

    /**
     * 转换单位
     */
    public static final int pxIntToSpValue(int $this$pxIntToSpValue) {
        return pxToSpValue((float) $this$pxIntToSpValue);
    }

    /**
     * 转换单位
     */
    public static final int spToPx(float $this$spToPx) {
        return spToPxValue($this$spToPx);
    }

    /**
     * 转换单位
     */
    public static final int spIntToPx(int $this$spIntToPx) {
        return spToPx((float) $this$spIntToPx);
    }

    /**
     * 转换单位
     */
    public static final int spToPxValue(float $this$spToPxValue) {
        Resources resources = ContextProvider.Companion.getContext().getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "ContextProvider.getContext().resources");
        // 14sp at scaledDensity 3.0 is 42 + 0.5, which gives 42. A larger font setting raises the
        // result.
        float value = $this$spToPxValue * resources.getDisplayMetrics().scaledDensity + 0.5F;
        return (int)value;
    }

    /**
     * 转换单位
    */
    public static final int spIntToPxValue(int $this$spIntToPxValue) {
        return spToPxValue((float) $this$spIntToPxValue);
    }
}
