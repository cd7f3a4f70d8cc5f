package app.util2;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * 颜色工具类
 * <p/>
 */
public class ColorUtils {


    /**
     * 按比例缩放颜色的透明度
     *
     * @param color    The color.
     * @param newAlpha The alpha factor.
     * @return the color with scaled alpha
     */
    public static int scaleAlpha(@ColorInt int color, float newAlpha) {
        // newAlpha multiplies the existing alpha and the result is truncated: alpha 200 with 0.5
        // gives 100.
        return Color.argb(
                (int) (Color.alpha(color) * newAlpha),
                Color.red(color),
                Color.green(color),
                Color.blue(color));
    }

    /**
     * To hex string
     * 返回#开头8位字符对应的颜色
     *
     * @param color the color
     * @return the string
     */
    public static String toHexString(@ColorInt int color) {
        // %X prints negative ints in two's complement with alpha first, so opaque black gives
        // "#FF000000".
        return String.format("#%08X", color);
    }

    /**
     * 为目标颜色加上透明度
     *
     * @param color the basic color
     * @param alpha the alpha 0-1
     * @return the int
     */
    public static int withAlpha(@ColorInt int color, float alpha) {
        // Replaces the alpha rather than scaling it. The cast truncates, so 0.5 gives 127.
        int a = (int) (alpha * 255);
        return (a << 24) | (0xffffff & color);
    }

    /**
     * Blend colors
     *
     * @param from  the from
     * @param to    the to
     * @param ratio the ratio, clamped to 0-1
     * @return the int
     */
    public static int blendColors(@ColorInt int from, @ColorInt int to, float ratio) {
        // Each channel moves linearly and truncates toward zero: 0 to 255 at ratio 0.5 gives 127.
        float clamped = Math.max(Math.min(ratio, 1.0f), 0.0f);
        int fromAlpha = Color.alpha(from);
        int a = (int) ((Color.alpha(to) - fromAlpha) * clamped) + fromAlpha;
        int fromRed = Color.red(from);
        int r = (int) ((Color.red(to) - fromRed) * clamped) + fromRed;
        int fromGreen = Color.green(from);
        int g = (int) ((Color.green(to) - fromGreen) * clamped) + fromGreen;
        int fromBlue = Color.blue(from);
        return Color.argb(a, r, g, (int) ((Color.blue(to) - fromBlue) * clamped) + fromBlue);
    }
}
