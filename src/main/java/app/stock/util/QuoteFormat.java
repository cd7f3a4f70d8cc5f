/*
 * Turns raw quote strings and scaled integers into display text, picks ARGB colours from signs or
 * comparisons, and measures text with Paint for Canvas drawing. Prices and percentages arrive as
 * strings or longs with an implied number of decimals, and the number formatters rebuild the
 * digits by integer division and remainder rather than floating-point formatting. The date helpers
 * slice fixed character positions of a compact digit string and return "" when it is too short.
 * The parsing helpers swallow format errors and fall back to -1, 0 or the input, so callers see
 * these values rather than exceptions.
 */
package app.stock.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * 描述：行情格式化及展示相关
 */

public class QuoteFormat {

    public static final int UP_COLOR = 0xFFFF424A;
    public static final int DOWN_COLOR = 0xFF00A93B;
    public static final int FLAT_COLOR = 0xFF2A4159;
    public static final int NEUTRAL_TEXT_COLOR = 0xFF20202A;
    public static final int HIGHLIGHT_COLOR = 0xFF458CF5;

    public static final int UP_COLOR_FAINT = 0x33FF424A;
    public static final int DOWN_COLOR_FAINT = 0x3322BB71;
    public static final int[] RISE_GRADIENT = {0x56FF424A, 0x55FF424A, 0x44FF424A, 0x33FF424A, 0x22FF424A, 0x11FF424A,};
    public static final int[] FALL_GRADIENT = {0x56458CF5, 0x55458CF5, 0x44458CF5, 0x33458CF5, 0x22458CF5, 0x11458CF5,};

    public static boolean isReady;
    public static Paint measurePaint = new Paint();
    public static final int VOLUME_SCALE = 6;
    public static final int PRICE_SCALE = 2;
    public static final int RATE_SCALE = 6;
    public static final int AMOUNT_SCALE = 2;

    /**
     * False when either string is null or shorter than len; with len 4, two time strings are
     * compared only on their first four characters.
     */
    public static boolean samePrefix(String a, String b, int len) {
        if (a != null && b != null && a.length() >= len && b.length() >= len
                && (a.substring(0, len).equals(b.substring(0, len)))) {
            return true;
        }

        return false;
    }

    public static boolean isEmpty(String s) {
        return s == null || (s.length() == 0);
    }

    /**
     * Strips one unit letter and multiplies, so "1.5K" becomes "1500" and "2M" becomes "2000000",
     * with the product truncated by the int cast. Text with neither letter comes back unchanged;
     * if parsing fails, the returned string has already lost its unit letter.
     */
    public static String parseAmount(String amount) {
        String value = amount;
        try {
            if (value.contains("K")) {
                value = value.replace("K", "");
                double amounts = Double.parseDouble(value) * 1000;
                value = Integer.toString((int)amounts);
            } else if(value.contains("M")) {
                value = value.replace("M", "");
                double amounts = Double.parseDouble(value) * 1000000;
                value = Integer.toString((int)amounts);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Treats value as an integer with scale implied decimals: (12345, 2) gives "123.45", (5, 2)
     * gives "0.05" once the remainder is zero-padded, and (-5, 2) gives "-0.05" because the sign
     * is written before the absolute value is divided.
     */
    public static String formatFixed(long value, int scale) {
        if(scale == 0) {
            return Long.toString(value);
        }

        if (scale < 0) {
            scale = 0;
        }

        int base = 1;
        for (int i = 0; i < scale; ++i) {
            base *= 10;
        }

        StringBuffer s = new StringBuffer();
        // int 部分
        if (value >= 0) {
            s.append(value / base);
            s.append(".");
        } else {
            value = -value;
            s.append("-");
            s.append(value / base);
            s.append(".");
        }

        // 小数部分
        StringBuffer fractionDigits = new StringBuffer();
        int fbase = 1;
        for (int i = 0; i < scale; ++i) {
            fbase *= 10;
        }
        // value is non-negative at this point, so the remainder holds the digits after the point
        // with no sign; the loop below restores the leading zeros the remainder drops.
        fractionDigits.append(value % fbase);

        while (fractionDigits.length() < scale) {
            fractionDigits.insert(0, '0');
        }
        s.append(fractionDigits.toString());

        return s.toString();
    }

    /**
     * 数值过大时显示单位万、亿
     */
    public static String formatLargeNumber(long value) {
        // Values below 10000 are printed as they are. Larger ones are cut to two decimals of the
        // unit and rounded on the third: 123456 gives integer 12 and tmp 12345, then 345 / 10 = 34
        // plus 1 for the trailing 5, so "12.35万"; 123456789 gives "1.23亿".
        long integerDigits = value;
        long fractionDigits = 0;
        int unit = ' '; // 无单位
        if (value >= 100000000) {
            unit = '亿';
            integerDigits = value / 100000000;
            long tmp = value / 100000;
            fractionDigits = tmp % 1000;
            fractionDigits = (fractionDigits / 10) + roundingDigit(tmp);
        } else if (value >= 10000) {
            unit = '万';
            integerDigits = value / 10000;
            long tmp = value / 10;
            fractionDigits = tmp % 1000;
            fractionDigits = (fractionDigits / 10) + roundingDigit(tmp);
        }

        StringBuffer s = new StringBuffer(32);
        // Rounding can reach 100: 99995 gives integer 9 and fraction 99 + 1, so the result becomes
        // "10万" with no decimals.
        if (fractionDigits >= 100) {
            integerDigits = integerDigits + 1;
            fractionDigits = 0;
        }
        s.append(integerDigits);
        // Decimals are dropped once the integer part has three digits, and a zero fraction is not
        // printed; a fraction below 10 gets a leading zero, so 3 prints as ".03".
        if (integerDigits < 100 && fractionDigits > 0) {
            s.append('.');
            s.append(fractionDigits < 10 ? "0" : "");
            s.append(fractionDigits);
        }
        if (unit != ' ') {
            s.append((char) unit);
        }
        return s.toString();
    }

    public static String zeroIfEmpty(String value) {
        return isEmpty(value) ? "0" : value;
    }

    /**
     * 绘制非空字符串
     */
    public static void drawNonEmpty(String text, float x, float y, Paint paint, Canvas canvas) {
        // Skips the draw call for null or empty text.
        if (text != null && !"".equals(text)) {
            canvas.drawText(text, x, y, paint);
        }
    }

    /**
     * Twelve or more characters give date and time, and 8 to 11 give the date alone, taken from
     * positions 0–4, 4–6, 6–8, 8–10 and 10–12; shorter strings yield "".
     */
    public static String formatDateTime(String time) {
        if (isEmpty(time)) {
            return "";
        }
        StringBuffer text = new StringBuffer(16);
        if (time.length() >= 12) {
            text.append(time.substring(0, 4));
            text.append("-");
            text.append(time.substring(4, 6));
            text.append("-");
            text.append(time.substring(6, 8));
            text.append(" ");
            text.append(time.substring(8, 10));
            text.append(":");
            text.append(time.substring(10, 12));
        } else if (time.length() >= 8 && time.length() < 12) {
            text.append(time.substring(0, 4));
            text.append("-");
            text.append(time.substring(4, 6));
            text.append("-");
            text.append(time.substring(6, 8));
        }
        return text.toString().trim();
    }

    /**
     * Only strings of 12 or more characters produce output. Part 0 gives year-month-day, parts 1
     * and 2 both give hour:minute, part 3 gives month-day, and any other part gives "".
     */
    public static String formatDatePart(String time, int part) {
        if (isEmpty(time)) {
            return "";
        }
        StringBuffer text = new StringBuffer(16);
        if (time.length() >= 12) {
            if (part == 0) {
                text.append(time.substring(0, 4));
                text.append("-");
                text.append(time.substring(4, 6));
                text.append("-");
                text.append(time.substring(6, 8));
            } else if (part == 1) {
                text.append(time.substring(8, 10));
                text.append(":");
                text.append(time.substring(10, 12));
            } else if (part == 2) {
                text.append(time.substring(8, 10));
                text.append(":");
                text.append(time.substring(10, 12));
            } else if (part == 3) {
                text.append(time.substring(4, 6));
                text.append("-");
                text.append(time.substring(6, 8));
            }
        }
        return text.toString().trim();
    }

    /**
     * 格式化时间字符串为可阅读时间
     *
     * @param time      原始时间 20110704144000
     * @param type      格式化类型 0、1 年月日, 2、3 月日时分
     * @param separator 年月日分隔符
     * @return 格式化结果
     */
    public static String formatDateWithSeparator(String time, int type, String separator) {
        // Other type values, or strings under 12 characters, yield ""; separator goes only between
        // date fields, while the time fields always use ":".
        if (isEmpty(time)) {
            return "";
        }

        StringBuffer text = new StringBuffer();
        if (time.length() >= 12) {
            switch (type) {
                case 0:
                case 1:
                    text.append(time.substring(0, 4));
                    text.append(separator);
                    text.append(time.substring(4, 6));
                    text.append(separator);
                    text.append(time.substring(6, 8));
                    break;
                case 2:
                case 3:
                    text.append(time.substring(4, 6));
                    text.append(separator);
                    text.append(time.substring(6, 8));
                    text.append(" ");
                    text.append(time.substring(8, 10));
                    text.append(":");
                    text.append(time.substring(10, 12));
                    break;
            }
        }
        return text.toString().trim();
    }

    /**
     * 格式化时间字符串为可阅读时间, 与上一个历史时间相同的前缀部分省略
     *
     * @param time      原始时间 20110704144000
     * @param type      格式化类型 0 年月日(同年为月日), 1 年月(同年为月), 2 月日时分(同日为时分), 3 时分
     * @param separator 年月日分隔符
     * @param historyTime 上一个历史时间
     * @return 格式化结果
     */
    public static String formatDateWithContext(String time, int type, String separator, String historyTime) {
        // Types 0 and 1 drop the year when historyTime shares the first four characters, and type
        // 2 drops month and day when the first eight match; a null or short historyTime yields the
        // full form. Type 3 ignores historyTime.
        if (isEmpty(time)) {
            return "";
        }
        StringBuffer text = new StringBuffer();
        if (time.length() >= 12) {
            switch (type) {
                case 0:
                    if (samePrefix(time, historyTime, 4)) {
                        text.append(time.substring(4, 6));
                        text.append(separator);
                        text.append(time.substring(6, 8));
                    } else {
                        text.append(time.substring(0, 4));
                        text.append(separator);
                        text.append(time.substring(4, 6));
                        text.append(separator);
                        text.append(time.substring(6, 8));
                    }
                    break;
                case 1:
                    if (samePrefix(time, historyTime, 4)) {
                        text.append(time.substring(4, 6));
                    } else {
                        text.append(time.substring(0, 4));
                        text.append(separator);
                        text.append(time.substring(4, 6));
                    }
                    break;
                case 2:
                    if (samePrefix(time, historyTime, 8)) {
                        text.append(time.substring(8, 10));
                        text.append(":");
                        text.append(time.substring(10, 12));
                    } else {
                        text.append(time.substring(4, 6));
                        text.append(separator);
                        text.append(time.substring(6, 8));
                        text.append(" ");
                        text.append(time.substring(8, 10));
                        text.append(":");
                        text.append(time.substring(10, 12));
                    }
                    break;
                case 3:
                    text.append(time.substring(8, 10));
                    text.append(":");
                    text.append(time.substring(10, 12));
                    break;
            }
        }
        return text.toString().trim();
    }

    /**
     * 计算上下颜色
     */
    public static int changeColor(String value) {
        // Only the first character decides, so an unsigned number such as "1.2" gets the same
        // colour as zero.
        if (isEmpty(value)) {
            return FLAT_COLOR;
        }
        if (value.startsWith("+")) {
            return UP_COLOR;
        } else if (value.startsWith("-")) {
            return DOWN_COLOR;
        } else {
            return FLAT_COLOR;
        }
    }
    /**
     * 用 currentValue 与 lastValue 比较大小 判断颜色
     */
    public static int compareValueColor(String currentValue, String lastValue) {
        // Both values pass through parseAmount and must then be whole numbers, so "1.5" without a
        // unit or any parse failure gives 0, the same as equal values. A current value below the
        // last one returns UP_COLOR_FAINT, and one above it returns DOWN_COLOR_FAINT.
        int color = 0;
        try {
            if (!TextUtils.isEmpty(currentValue) && !TextUtils.isEmpty(lastValue)) {
                int currentValues = Integer.parseInt(parseAmount(currentValue));
                int lastValues = Integer.parseInt(parseAmount(lastValue));
                if (lastValues > currentValues) { // 大于
                    color = UP_COLOR_FAINT;
                } else if (lastValues < currentValues) { // 小于
                    color = DOWN_COLOR_FAINT;
                } else {
                    color = 0;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return color;
    }

    public static String formatPercent(long value) {
        return formatPercentWithSign(value, false);
    }

    /**
     * value is the percentage times 1000: 12345 gives integer 12 and fraction 1234 − 1200 = 34,
     * the third decimal 5 rounds that to 35, so the result is "12.35%", or "+12.35%" when signed.
     * 9996 rounds 99 up to 100 and prints "10.00%"; zero prints "0.00%" with no sign.
     */
    @NonNull
    public static String formatPercentWithSign(long value, boolean signed) {
        // 整数部分
        int integerDigit = (int) (Math.abs(value) / 1000);

        // 小数点后两位
        int fractionDigits = (int) (Math.abs(value) / 10 - (integerDigit * 1000)/10);

        // 取小数点后第三位, 用来四舍五入
        int rounding = (int)Math.abs(value) % 10;

        StringBuffer text = new StringBuffer(10);
        if (value < 0) {
            text.append("-");
        } else if(value > 0 && signed) {
            text.append("+");
        }

        // 根据第三位四舍五入
        if (rounding >= 5) {
            fractionDigits = fractionDigits + 1;
        }

        // 小数部分进位到 100 时, 整数部分加一
        if (fractionDigits >= 100) {
            text.append(integerDigit + 1);
            text.append(".");
            text.append("00");
        } else {
            text.append(integerDigit);
            text.append(".");
            if (fractionDigits < 10) {
                text.append('0');
            }
            text.append(fractionDigits);
        }
        text.append("%");

        return text.toString();
    }

    /**
     * 根据百分比字符串(可带 %)的正负取颜色
     */
    public static int percentColor(String value) {
        // Every "%" is removed before parsing, and unparsable text counts as zero, so it gets
        // FLAT_COLOR just like empty input.
        if (isEmpty(value)) {
            return signedIntColor(0);
        }
        String number = value.endsWith("%") ? value.replace("%", "") : value;
        double num = 0.0;
        try {
            num = Double.parseDouble(number);
        } catch (Exception e) {
        }
        return signColor(num);
    }

    /**
     * valueColor and rawValueColor differ only at zero or on a parse failure: FLAT_COLOR here, -1
     * from signColorOrNone there.
     */
    public static int valueColor(String value) {
        double num = 0.0;
        try {
            num = Double.parseDouble(value);
        } catch (Exception e) {
        }
        int color = signColor(num);
        return color;
    }

    public static int rawValueColor(String value) {
        double num = 0.0;
        try {
            num = Double.parseDouble(value);
        } catch (Exception e) {
        }
        int color = signColorOrNone(num);
        return color;
    }

    public static String dashIfEmpty(String value) {
        return isEmpty(value) ? "--" : value;
    }

    /**
     * Only the first point is removed before the remaining digits are parsed, so the result keeps
     * as many implied decimals as the input had: "12.34" gives 1234 and "12.340" gives 12340.
     * Empty or unparsable input gives -1.
     */
    public static long parseLongValue(String scaled) {
        if (isEmpty(scaled)) {
            return -1;
        }

        int pos = scaled.indexOf(".");
        if (pos != -1) {
            scaled = scaled.substring(0, pos) + scaled.substring(pos + 1);
        }

        long value = -1;
        try {
            value = Long.parseLong(scaled);
        } catch (NumberFormatException e) {
        }

        return value;
    }

    public static int textHeight(Paint.FontMetrics metrics) {
        // Ascent is negative in Android font metrics, so this difference is the full line height,
        // rounded up.
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    public static int paintHeight(Paint p) {
        // Adds 2 to the font height as a margin.
        return textHeight(p.getFontMetrics()) + 2;
    }

    /**
     * 四舍五入
     */
    public static int roundingDigit(long fractionDigits) {
        // Reads the last decimal digit of the argument after the int cast: 12345 gives 1 and 1234
        // gives 0.
        return ((int) fractionDigits) % 10 >= 5 ? 1 : 0;
    }

    /**
     * Any value that parses to zero, such as "0.00", shows as "--"; text that does not parse is
     * returned unchanged.
     */
    public static String dashIfZero(String value) {
        if (isEmpty(value)) {
            return "--";
        }
        try {
            float floatValue = Float.parseFloat(value);
            if (floatValue == 0) {
                return "--";
            }
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * 格式化百分比, 为0 显示 -- ,反之加上百分号
     */
    public static String formatPercentOrDash(String percent, boolean needTrim) {
        // Zero becomes "--"; any other value, unparsable text included, goes through
        // appendPercentSign, so "+1.20" with needTrim gives "1.20%".
        if (isEmpty(percent)) {
            return "--";
        }
        try {
            float floatValue = Float.parseFloat(percent);
            if (floatValue == 0) {
                return "--";
            } else {
                return appendPercentSign(percent, needTrim);
            }
        } catch (Exception e) {
            return appendPercentSign(percent, needTrim);
        }
    }

    /**
     * 去掉已有的百分号再加上一个,避免重复
     */
    public static String appendPercent(String percent) {
        if (isEmpty(percent)) {
            return "--";
        }
        // Every existing "%" is removed and a leading "+" is dropped while "-" is kept: "+1.2%"
        // gives "1.2%" and "-1.2%" stays "-1.2%".
        percent = percent.replace("%", "");
        if (percent.startsWith("+")) {
            return percent.substring(1) + "%";
        } else if (percent.startsWith("-")) {
            return percent + "%";
        } else {
            return percent + "%";
        }
    }

    /**
     * @param needTrim 是否去掉正负号
     */
    public static String appendPercentSign(String percent, boolean needTrim) {
        if (isEmpty(percent)) {
            return "--";
        }
        // This method does not strip an existing "%"; with needTrim, either leading sign is
        // removed, so "-1.2" gives "1.2%".
        if (needTrim) {
            if (percent.startsWith("+")) {
                return percent.substring(1) + "%";
            } else if (percent.startsWith("-")) {
                return percent.substring(1) + "%";
            }
        }
        return percent + "%";
    }


    /**
     * The multiplier depends on level: KlineType.isRestricted codes scale by 1000, isMinuteType
     * codes by 10000 and all others by 100, rounded to the nearest whole number, so "12.3456" at
     * level "5" gives 12346. An empty value gives -1, and so does any exception, including the one
     * a null level causes.
     */
    public static long parseScaledValue(String value, String level) {
        if (isEmpty(value)) {
            return -1;
        }
        long data = -1;
        try {
            double parseFloat = Double.valueOf(value);
            if (KlineType.isRestricted(level)) {
                data = Math.round(parseFloat * 1000);
            } else if(KlineType.isMinuteType(level)) {
                data = Math.round(parseFloat * 10000);
            } else {
                data = Math.round(parseFloat * 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static int measureTextWidth(String text, int size) {
        // The shared static paint keeps the size set here, so any other use of measurePaint must
        // set its own size first.
        measurePaint.setTextSize(size);
        return (int) measurePaint.measureText(text);
    }

    /**
     * stripSign and stripSignOr remove one leading "+" or "-" and differ only in what empty input
     * returns.
     */
    public static String stripSign(String value) {
        if (isEmpty(value)) {
            return "--";
        }
        if (value.startsWith("+")) {
            return value.substring(1);
        }
        if (value.startsWith("-")) {
            return value.substring(1);
        }
        return value;
    }

    public static String stripSignOr(String value, String defaultValue) {
        if (isEmpty(value)) {
            return defaultValue;
        }
        if (value.startsWith("+")) {
            return value.substring(1);
        }
        if (value.startsWith("-")) {
            return value.substring(1);
        }
        return value;
    }

    /**
     * Only a leading "+" is removed; "-" stays.
     */
    public static String stripPlus(String value) {
        if (isEmpty(value)) {
            return "--";
        }
        if (value.startsWith("+")) {
            return value.substring(1);
        }
        return value;
    }

    public static String stripPlusOr(String value, String emptyPatternValue) {
        if (isEmpty(value)) {
            return emptyPatternValue;
        }
        if (value.startsWith("+")) {
            return value.substring(1);
        }
        return value;
    }

    /**
     * Zero returns -1 rather than a colour constant; as an ARGB int, -1 equals 0xFFFFFFFF.
     */
    public static int signColorOrNone(double value) {
        if (value > 0) {
            return UP_COLOR;
        } else if (value < 0) {
            return DOWN_COLOR;
        } else {
            return -1;
        }
    }

    public static int intColor(int value) {
        if (value > 0) {
            return UP_COLOR;
        } else if (value < 0) {
            return DOWN_COLOR;
        } else {
            return FLAT_COLOR;
        }
    }


    /**
     * Scales 1 through 11 collapse to 1 and 0 stays 0; anything else, negatives and 12 upward
     * included, is returned unchanged.
     */
    public static int collapseLevel(int scale) {
        switch (scale) {
            case 0:
                return 0;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return 1;
            default:
                return scale;
        }
    }

    /**
     * signColor, intColor and signedIntColor apply the same three-way mapping to double and int
     * inputs; percentColor and valueColor both go through signColor.
     */
    public static int signColor(double value) {
        if (value > 0) {
            return UP_COLOR;
        } else if (value < 0) {
            return DOWN_COLOR;
        } else {
            return FLAT_COLOR;
        }
    }

    public static int signedIntColor(int value) {
        if (value > 0) {
            return UP_COLOR;
        } else if (value < 0) {
            return DOWN_COLOR;
        } else {
            return FLAT_COLOR;
        }
    }
}
