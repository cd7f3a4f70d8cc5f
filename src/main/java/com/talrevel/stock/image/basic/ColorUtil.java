/*
 * Gives quote screens one rule for rise, fall and flat colours, plus text formatters for prices,
 * rates, volumes and numeric timestamps. Every Object-taking colour method ends in getRateColor,
 * which reads the sign of a loosely written value through sign. The number formatters round half
 * up with BigDecimal and show "--" for empty input. Colour-resource lookups read
 * ScreenSize.appContext and fall back to fixed colours while it is null. The three flags are
 * static, so every reader sees the same value.
 */
package com.talrevel.stock.image.basic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrevel.stock.data.manager.ScreenSize;

import app.quote.draw.QuoteFormat;

import java.math.BigDecimal;

/**
 * 行情的涨跌颜色、数值格式与图表文字。图表里的价格、涨幅是放大过的整数：价格按 point 位小数，
 * 涨跌幅为百分数乘 1000；时间戳为数字串 yyyyMMdd[HHmm[ss]]。
 */
public class ColorUtil {
    /**
     * These alias the QuoteFormat palette, so chart drawing and these helpers share the same three
     * colours.
     */
    public static final int COLOR_RISE = QuoteFormat.COLOR_RISE;
    public static final int COLOR_FALL = QuoteFormat.COLOR_FALL;
    public static final int COLOR_FLAT = QuoteFormat.COLOR_FLAT;

    /** 图表分页加载中 / 已无更早数据 / 明细加载中 */
    public static boolean imageRequesting;
    public static boolean allHistoryLoaded;
    public static boolean detailRequesting;

    // ---------------------------------------------------------------- 涨跌色

    /** 数值的正负：正 1、负 -1、零或无法识别 0（"+1.2%"、"-3"、"0.00" 都可） */
    public static int sign(Object value) {
        if (value == null) {
            return 0;
        }
        // The value is turned into text and stripped of %, commas and + before parsing, so
        // "+1,234.5%" becomes 1234.5 and gives 1. Text that is not a number gives -1 only if it
        // starts with '-', so "--" counts as falling and anything else as flat.
        String s = String.valueOf(value).replace("%", "").replace(",", "").replace("+", "").trim();
        try {
            double d = Double.parseDouble(s);
            return d > 0 ? 1 : d < 0 ? -1 : 0;
        } catch (Exception e) {
            return s.startsWith("-") ? -1 : 0;
        }
    }

    /** 涨红、跌绿、平灰 */
    public static int getRateColor(Object value) {
        int sign = sign(value);
        return sign > 0 ? COLOR_RISE : sign < 0 ? COLOR_FALL : COLOR_FLAT;
    }

    /**
     * This and every later one-line colour method taking an Object, through d, return getRateColor
     * unchanged. A change to the colour rule therefore belongs in sign or getRateColor.
     */
    public static int getValueColor(Object value) { return getRateColor(value); }
    public static int getColor(Object value) { return getRateColor(value); }

    /** 颜色资源 id 取色 */
    public static int getColor(int colorRes) {
        // Without an application context in ScreenSize the flat colour is returned. An int
        // argument always selects this overload rather than getColor(Object), so a numeric change
        // must be passed boxed or as text to get its sign colour.
        return ScreenSize.appContext == null ? COLOR_FLAT : ContextCompat.getColor(ScreenSize.appContext, colorRes);
    }
    public static int getRiseFallColor(Object value) { return getRateColor(value); }
    public static int getUpDownColor(Object value) { return getRateColor(value); }
    public static int upDownColor(Object value) { return getRateColor(value); }
    public static int getRatioColor(Object value) { return getRateColor(value); }
    public static int getPriceColor(Object value) { return getRateColor(value); }
    public static int getTextColor(Object value) { return getRateColor(value); }
    public static int getChangeColor(Object value) { return getRateColor(value); }
    public static int getRiseColor(Object value) { return getRateColor(value); }
    public static int getQuoteColor(Object value) { return getRateColor(value); }
    public static int getSignColor(Object value) { return getRateColor(value); }
    public static int getProfitColor(Object value) { return getRateColor(value); }
    public static int rateColor(Object value) { return getRateColor(value); }
    public static int colorOf(Object value) { return getRateColor(value); }
    public static int changeColor(Object value) { return getRateColor(value); }
    public static int priceColor(Object value) { return getRateColor(value); }
    public static int netColor(Object value) { return getRateColor(value); }
    public static int flowColor(Object value) { return getRateColor(value); }
    public static int inflowColor(Object value) { return getRateColor(value); }
    public static int macdColor(Object value) { return getRateColor(value); }
    public static int d(Object value) { return getRateColor(value); }

    // ---------------------------------------------------------------- 图表文字

    public static void drawText(String text, float x, float y, Paint paint, Canvas canvas) {
        if (text != null && canvas != null) {
            canvas.drawText(text, x, y, paint);
        }
    }

    public static int fontHeight(Paint.FontMetrics fm) {
        return QuoteFormat.fontHeight(fm);
    }

    public static int fontHeight(Paint paint) {
        return fontHeight(paint.getFontMetrics());
    }

    /** 基线到文字中线的距离 */
    public static int metricsHeight(Paint.FontMetrics fm) {
        // Ascent is negative: with ascent -28 and descent 7 this gives 21, rounded up.
        return (int) Math.ceil(-fm.ascent - fm.descent);
    }

    public static int textHeight(Paint paint) {
        // Only the part above the baseline counts, so an ascent of -28.4 gives 29.
        return (int) Math.ceil(-paint.getFontMetrics().ascent);
    }

    /** 名称长于 maxLength 个字用小字号 */
    public static float getAutoTextSize(String text, int smallSize, int normalSize, int maxLength) {
        // With maxLength 4, a five-character name gets smallSize; a null name gets normalSize.
        return text != null && text.length() > maxLength ? smallSize : normalSize;
    }

    /** 进位：个位数 >= 5 时为 1（与换算后的整数相加得到四舍五入） */
    public static int roundCarry(double value) {
        return QuoteFormat.roundingCarry(value);
    }

    public static int getRoundingCarry(double value) {
        return roundCarry(value);
    }

    public static int convertUnit(double value) {
        return roundCarry(value);
    }

    // ---------------------------------------------------------------- 数值格式

    /** 放大过的整数按 point 位小数显示 */
    public static String formatPrice(long value, int point) {
        // 123456 with point 2 gives "1234.56", and point 0 gives "123456"; toPlainString keeps the
        // result out of exponent notation.
        return new BigDecimal(value).movePointLeft(point).setScale(point, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatNumber(long value, int point) {
        return formatPrice(value, point);
    }

    public static String formatValue(long value, int point) {
        return formatPrice(value, point);
    }

    /** 文字或数字按两位小数显示，空为 "--" */
    public static String formatPrice(Object value) {
        // Numbers round half up to two places: "12.345" gives "12.35" and 7 gives "7.00". Text
        // BigDecimal cannot parse, such as "1,234", is returned unchanged.
        if (value == null || String.valueOf(value).trim().length() == 0) {
            return "--";
        }
        try {
            return new BigDecimal(String.valueOf(value).trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return String.valueOf(value);
        }
    }

    public static String formatNumber(Object value) { return formatPrice(value); }
    public static String formatValue(Object value) { return formatPrice(value); }
    public static String formatNewPrice(Object value) { return formatPrice(value); }

    public static String formatFloat(float value) {
        // The float is boxed and formatted from its decimal string, so 0.1F gives "0.10".
        return formatPrice(value);
    }

    /** 带正号的两位小数 */
    public static String formatSigned(Object value) {
        // "1.5" gives "+1.50", "-1.5" gives "-1.50", and zero gets no sign.
        String s = formatPrice(value);
        return sign(value) > 0 ? "+" + s : s;
    }

    public static String formatUpdown(Object value) { return formatSigned(value); }

    /** 涨跌幅文字：带正号和 % */
    public static String formatChange(Object value) {
        if (value == null || String.valueOf(value).trim().length() == 0) {
            return "--";
        }
        String s = String.valueOf(value).trim();
        // A % is removed before formatting and added back once, so "1.5%" and "1.5" both give
        // "+1.50%".
        return formatSigned(s.replace("%", "")) + "%";
    }

    public static String formatRate(Object value) { return formatChange(value); }

    /** 涨跌幅文字（带 %），withSign 时正数带 "+" */
    public static String formatRate(Object value, boolean withSign) {
        String s = formatChange(value);
        // The "+" is stripped only when withSign is false; a negative value keeps its "-" either
        // way.
        return withSign || !s.startsWith("+") ? s : s.substring(1);
    }

    /** 百分数乘 1000 的整数：12345 为 "12.35%"，withSign 时正数带 "+" */
    public static String formatRate(long value, boolean withSign) {
        String s = formatPercent(value);
        return withSign && value > 0 ? "+" + s : s;
    }

    public static String formatPercent(double value) {
        return QuoteFormat.formatPercent(value);
    }

    /** 成交量 / 额：万、亿 */
    public static String formatVolume(double value) {
        return QuoteFormat.formatVolume(value);
    }

    public static String formatAmount(Object value) {
        try {
            // String.valueOf turns null into "null", which fails to parse and, like any other
            // non-numeric text, shows "--".
            return formatVolume(Double.parseDouble(String.valueOf(value)));
        } catch (Exception e) {
            return "--";
        }
    }

    /** 空值显示 "--" */
    public static String formatDisplayText(String text) {
        return text == null || text.length() == 0 ? "--" : text;
    }

    public static String formatNumberText(String text) {
        return formatDisplayText(text);
    }

    // ---------------------------------------------------------------- 时间

    /** K 线的时间格式：日 / 周 / 月线显示日期，其它显示时分 */
    public static String timeFormat(String klDescription) {
        // Any description containing 日, 周 or 月 counts as a daily or longer period; a null
        // description gets the intraday pattern.
        if (klDescription != null && (klDescription.contains("日") || klDescription.contains("周") || klDescription.contains("月"))) {
            return "yyyy-MM-dd";
        }
        return "MM-dd HH:mm";
    }

    public static String timePattern(String klDescription) {
        return timeFormat(klDescription);
    }

    /** 数字串时间戳按 pattern（只认 yyyy MM dd HH mm）格式化；解析不了返回 fallback */
    public static String formatTimestamp(String timestamp, String pattern, String fallback) {
        // Only all-digit strings of at least eight characters are formatted. Otherwise the
        // fallback is returned, or the raw timestamp if the fallback is empty, or "" if both are
        // missing.
        if (timestamp == null || timestamp.length() < 8 || !timestamp.matches("\\d+")) {
            return fallback == null || fallback.length() == 0 ? (timestamp == null ? "" : timestamp) : fallback;
        }
        // Padding with six zeros and cutting to 14 digits makes a date-only stamp read 00:00:
        // "12345678" with "yyyy-MM-dd HH:mm" gives "1234-56-78 00:00". Tokens are replaced in the
        // order yyyy, MM, dd, HH, mm; seconds are never printed and "ss" stays literal.
        String t = (timestamp + "000000").substring(0, 14);
        return pattern.replace("yyyy", t.substring(0, 4)).replace("MM", t.substring(4, 6)).replace("dd", t.substring(6, 8))
                .replace("HH", t.substring(8, 10)).replace("mm", t.substring(10, 12));
    }

    public static String formatTime(String timestamp) {
        // The raw timestamp is its own fallback, so unreadable input is shown as it came.
        return formatTimestamp(timestamp, "HH:mm", timestamp);
    }

    /** style 3：五日图的日期标签 MM-dd */
    public static String formatTime(String timestamp, int style) {
        return formatTimestamp(timestamp, style == 3 ? "MM-dd" : "HH:mm", timestamp);
    }

    /** 坐标轴时间：与上一个标签同一天时只显示时分 */
    public static String formatAxisTime(String timestamp, String pattern, String fallback, String previous) {
        // When both stamps share their first eight digits (the same day), only HH:mm is shown.
        // That shortcut needs at least 12 characters in timestamp; otherwise the full pattern is
        // used.
        if (previous != null && timestamp != null && previous.length() >= 8 && timestamp.length() >= 12
                && previous.substring(0, 8).equals(timestamp.substring(0, 8))) {
            return formatTimestamp(timestamp, "HH:mm", fallback);
        }
        return formatTimestamp(timestamp, pattern, fallback);
    }

    // ---------------------------------------------------------------- 文字样式

    /** 把 word 标成颜色资源 colorRes 的颜色 */
    public static SpannableString highlight(String text, String word, int colorRes) {
        // Without an application context, the rise colour is used instead of the resource.
        int color = ScreenSize.appContext == null ? COLOR_RISE : ContextCompat.getColor(ScreenSize.appContext, colorRes);
        return colorRegion(text, word, color);
    }

    public static SpannableString colorRegion(String text, String word, int color) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        // Only the first occurrence of word is coloured; a missing word leaves the text plain.
        int start = text == null || word == null ? -1 : text.indexOf(word);
        if (start >= 0) {
            ss.setSpan(new ForegroundColorSpan(color), start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /** 把 part 放大到 sizeDp */
    public static SpannableString getSizeSpannable(String text, Object partValue, int sizeDp) {
        String part = partValue == null ? null : String.valueOf(partValue);
        SpannableString ss = new SpannableString(text == null ? "" : text);
        int start = text == null || part == null ? -1 : text.indexOf(part);
        if (start >= 0) {
            // Passing true makes sizeDp a dp value, scaled by screen density.
            ss.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public static SpannableString getSizeSpanText(String text, Object part, int sizeDp) {
        return getSizeSpannable(text, part, sizeDp);
    }

    /** 数值（放大字号、涨跌色）+ 单位 */
    public static SpannableString getRateText(Object value, String unit, int sizeDp) {
        String number = value == null ? "--" : String.valueOf(value);
        // The number is enlarged and coloured by the sign of value, while the unit keeps the
        // view's own style. Value "-1.2" with unit "%" colours "-1.2" in the fall colour; a null
        // value shows "--" in the flat colour.
        SpannableString ss = getSizeSpannable(number + unit, number, sizeDp);
        ss.setSpan(new ForegroundColorSpan(getRateColor(value)), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /** 股票类型标签（融、通等），空则隐藏 */
    public static void setStockTypeLabel(Object typeValue, TextView view) {
        String type = typeValue == null ? null : String.valueOf(typeValue);
        if (view == null) {
            return;
        }
        if (type == null || type.length() == 0) {
            // GONE rather than INVISIBLE, so an empty label takes no space in its row.
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(type);
        }
    }
}
