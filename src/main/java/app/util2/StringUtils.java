/*
 * Builds SpannableStrings that resize or bold parts of number-like text, and parses strings into
 * numbers with a fallback instead of throwing. It also supplies empty-string defaults, sign
 * prefixing, trailing-zero trimming, width-based truncation of TextView text, extraction of the
 * number in a money string, and names for quarter-end report dates. Most span helpers act only
 * when the text contains a dot, and they place their ranges by the first space and the last two
 * characters, so callers must pass text of that shape. The parsers treat null or empty input like
 * unparsable input.
 */
package app.util2;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;

/**
 * 字符串工具类
 * <p>
 */
public class StringUtils {

    /**
     * 切割,从空格到倒数第二位缩小字号显示，最后两位加粗，如果没有.则默认为正常显示
     *
     * @param rawText - 原始文本
     */
    public static SpannableString makeSmallDecimalSpan(String rawText, int smallSize) {
        SpannableString spanString = new SpannableString(rawText);
        if (rawText.contains(".")) {
            // Ranges worked through for "$ 12.34": the space is at 1 and the length is 7, so "
            // 12." at [1,5) is small and "34" at [5,7) is bold. With no space, indexOf gives -1
            // and setSpan throws.
            spanString.setSpan(new AbsoluteSizeSpan(smallSize, true)
                    , rawText.indexOf(" ")
                    , rawText.length() - 2
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new StyleSpan(Typeface.BOLD)
                    , rawText.length() - 2
                    , rawText.length()
                    , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spanString;
    }

    /**
     * 将原始文本按两种字号显示，如果没有.则默认为正常显示
     *
     * @param rawText    - 原始文本
     * @param smallSize  - 显示尺寸
     * @param bigSize    - 显示尺寸
     * @return {ignore}
     */
    public static SpannableString makeTwoSizeSpan(String rawText, int smallSize , int bigSize) {
        SpannableString spanString = new SpannableString(rawText);
        if (rawText.contains(".")) {
            // For "$ 12.34", [1,5) gets smallSize, [5,7) gets bigSize, and the bold span added
            // next covers [1,7).
            spanString.setSpan(new AbsoluteSizeSpan(smallSize, true)
                    , rawText.indexOf(" ")
                    , rawText.length() - 2
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(bigSize, true)
                    , rawText.length() - 2
                    , rawText.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //字符加粗
            spanString.setSpan(new StyleSpan(Typeface.BOLD)
                    , rawText.indexOf(" ")
                    , rawText.length()
                    , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spanString;
    }

    public static SpannableString makeSmallSuffixSpan(String rawText, int smallSize) {
        SpannableString spanString = new SpannableString(rawText);
        if (rawText.contains(".")) {
            // The small span starts at index 0 rather than at a space, so this variant needs no
            // space in the text.
            spanString.setSpan(new AbsoluteSizeSpan(smallSize, true)
                    , 0
                    , rawText.length() - 2
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new StyleSpan(Typeface.BOLD)
                    , rawText.length() - 2
                    , rawText.length()
                    , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spanString;
    }

    /**
     * 从某个字符开始的右边缩小字号显示
     *
     * @param rawText   原始文本，例如：123,456.00
     * @param smallSize 显示尺寸
     * @param rule      切割规则,例如.
     * @return {ignore}
     */
    public static SpannableString makeSizeAfterSplitSpan(String rawText, int smallSize, String rule) {
        SpannableString spanString = new SpannableString(rawText);
        // split treats rule as a regular expression. With rule "\\." on "123,456.00", split[0] is
        // "123,456", so ".00" at [7,10) is shrunk; if rule never matches, split[0] is the whole
        // text and the span is empty.
        String[] split = rawText.split(rule);
        spanString.setSpan(new AbsoluteSizeSpan(smallSize, true), split[0].length(), rawText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * 将源数字字符转化为+号开头字符，大于0
     *
     * @param originStr sourceStr
     * @return sourceStr
     */
    public static String addPlusSign(String originStr) {
        String resultStr = originStr;
        if (!TextUtils.isEmpty(originStr) && NumberUtils.isNumeric(originStr)) {
            BigDecimal origin = new BigDecimal(originStr);
            // compareTo ignores scale, so "0.00" is not positive and stays unchanged, "-1" stays
            // unchanged, and "5" becomes "+5".
            if (origin.compareTo(new BigDecimal("0")) > 0) {
                resultStr = "+" + originStr;
            }
        }
        return resultStr;
    }

    /**
     * parse
     *
     * @param source 解析的字符窜
     * @return parse result
     */
    public static double parseDoubleSafe(String source) {
        if (TextUtils.isEmpty(source)) {
            return 0d;
        }
        try {
            // Double.parseDouble trims surrounding whitespace and accepts forms such as "1e3" and
            // "NaN"; any exception yields 0.
            return Double.parseDouble(source);
        } catch (Exception e) {
            return 0d;
        }
    }

    public static double parseDoubleOr(String source, double dft) {
        if (TextUtils.isEmpty(source)) {
            return dft;
        }
        try {
            return Double.parseDouble(source);
        } catch (Exception e) {
            return dft;
        }
    }

    /**
     * 安全解析Float,防止出现类型转换异常
     */
    public static float parseFloatSafe(String source) {
        if (TextUtils.isEmpty(source)) {
            return 0f;
        }
        try {
            return Float.parseFloat(source);
        } catch (Exception e) {
            return 0f;
        }
    }

    public static float parseFloatOr(String source, float dft) {
        if (TextUtils.isEmpty(source)) {
            return dft;
        }
        try {
            return Float.parseFloat(source);
        } catch (Exception e) {
            return dft;
        }
    }

    public static int parseIntSafe(String source){
        if (TextUtils.isEmpty(source)) {
            return 0;
        }
        try {
            // Integer.parseInt rejects decimals and values beyond int range, so "1.5" or
            // "3000000000" gives 0 (or dft in parseIntOr).
            return Integer.parseInt(source);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseIntOr(String source, int dft) {
        if (TextUtils.isEmpty(source)) {
            return dft;
        }
        try {
            return Integer.parseInt(source);
        } catch (Exception e) {
            return dft;
        }
    }

    /**
     * 根据模板格式化字符串
     *
     * @param source 字符串
     * @param format 格式
     * @return 结果字符串
     */
    public static String format(String source, String format) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        // Null or empty source returns "" without formatting; otherwise source is the only
        // argument, so format must use at most one and a wrong specifier throws.
        return String.format(format, source);
    }

    /**
     * 将字符转化为""
     *
     * @param source source
     * @return source or default
     */
    public static String orEmpty(String source) {
        return orDefault(source, "");
    }

    /**
     * 为空设置默认值
     *
     * @param source  source
     * @param dft default if blank
     * @return source or default
     */
    public static String orDefault(String source, String dft) {
        // TextUtils.isEmpty checks only null and zero length, so whitespace-only text is returned
        // as is.
        if (TextUtils.isEmpty(source)) {
            return dft;
        }
        return source;
    }

    /**
     * 默认为"+0.0%"
     *
     * @param source source
     * @return source or default
     */
    public static String orDefaultPercent(String source) {
        return orDefault(source, "+0.0%");
    }

    /**
     * 默认为"+0.0"
     *
     * @param source -handled string
     * @return source or default
     */
    public static String orDefaultSigned(String source) {
        return orDefault(source, "+0.0");
    }

    /**
     * 默认正常浮点0.0
     *
     * @param source -handled string
     * @return source or default
     */
    public static String orDefaultZero(String source) {
        return orDefault(source, "0.0");
    }


    public static String getIntentExtra(AppCompatActivity activity, String key) {
        // getStringExtra returns null when the key is absent, and orEmpty turns that into "".
        return StringUtils.orEmpty(activity.getIntent().getStringExtra(key));
    }

    /**
     * TextView的简单省略显示
     *
     * @param textView     TextView控件
     * @param orignText    原始String
     * @param leftRPadding 左右边距
     * @param activity     activty
     * @return 显示的String
     */
    public static String ellipsize(TextView textView, String orignText, int leftRPadding, Activity activity) {
        float measure = textView.getPaint().measureText(orignText);//测量文本的长度
        //单行屏幕可以显示的长度
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth() - leftRPadding;
        float percent = measure / screenWidth;//超过屏幕几个单位
        //显示多少个，向下取整；多一个的显示则向上显示
        int dis = (int) Math.floor(percent);
        // Example: width 100 px and text measuring 280 px give percent 2.8 and dis 2; since 2.8 >
        // 2.5, a 28-char text is cut to round(28 / 2.8 * 2.5) = 25 chars plus "...". A measure of
        // 250 gives 2.5, which is not greater, so the full text is returned.
        if (percent > dis + 0.5) {
            //超过半个单位的显示
            int index = (int) Math.round(orignText.length() / percent * (dis + 0.5));//半个字符显示
            String str = orignText.substring(0, index);
            return str + "...";
        } else {
            //少于半个单位的就不显示，直接显示完整数字
            return orignText;
        }
    }

    /**
     * 去掉小数末尾无用的0和小数点
     *
     * @param input {@link String}
     * @return 例如：1100.000→1100，结果为空时返回"0"
     */
    public static String trimTrailingZeros(String input) {

        String tmp = input;
        if (tmp.indexOf(".") > 0) {
            // Trimming runs only when a dot sits after index 0, so "1100" keeps its zeros. The
            // pattern is anchored at the end, so "1100.000" becomes "1100." and then the next line
            // gives "1100".
            tmp = tmp.replaceAll("0+?$", "");//去掉多余的0
            tmp = tmp.replaceAll("[.]$", "");//如最后一位是.则去掉
        }

        // Empty input returns "0"; null input throws at indexOf above.
        return TextUtils.isEmpty(tmp) ? "0" : tmp;

    }

    /** The number in a money text ("1.2亿" -> "1.2"); "0" when there is none. */
    public static String getPureMoney(String money) {
        // Everything but digits, dots and minus signs is removed, so separate numbers merge: "1.2
        // to 3" becomes "1.23". Null or digit-free text gives "0".
        String pure = money == null ? "" : money.replaceAll("[^0-9.\\-]", "");
        return pure.isEmpty() ? "0" : pure;
    }

    /** A report date ("2020-06-30") as its report's name ("2020中报"). */
    public static String dateToReport(String date) {
        // Text shorter than the ten characters of yyyy-MM-dd is returned as is, with null becoming
        // "".
        if (date == null || date.length() < 10) {
            return orEmpty(date);
        }
        String year = date.substring(0, 4);
        // Characters 5 to 9 are the month-day part; only the four quarter-end days are renamed,
        // for example "2021-03-31" gives "2021一季报", and any other date is returned unchanged.
        switch (date.substring(5, 10)) {
            case "03-31":
                return year + "一季报";
            case "06-30":
                return year + "中报";
            case "09-30":
                return year + "三季报";
            case "12-31":
                return year + "年报";
            default:
                return date;
        }
    }
}
