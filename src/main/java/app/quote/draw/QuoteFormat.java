/*
 * Static formatting and drawing helpers for quote charts: they turn digit timestamps into dates
 * and times, scale and format prices, volumes and percentages, measure text, and pick rise, fall
 * or flat colors. The methods are independent except that several share isEmpty, prefixMatches,
 * powerOfTen and roundingCarry. measureTextWidth reuses one static Paint, so concurrent calls
 * share its text size.
 */
package app.quote.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class QuoteFormat {

	public static final int TIME_LINE_MARGIN = 6;
	public static final int TIME_LINE_GAP = 2;
	public static final int INDEX_MARGIN = 6;
	public static final int INDEX_GAP = 2;

	public static final int COLOR_RISE = 0xfff4484d;
	public static final int COLOR_FALL = 0xff1dbd7d;
	public static final int COLOR_FLAT = 0xff383838;

	public static boolean debugEnabled = false;
	/**
	 * Shared by measureTextWidth, which changes its text size on every call.
	 */
	public static Paint measurePaint = new Paint();
	public static boolean tradeActive = false;

	public static void drawTextIfNotEmpty(String text, float x, float y, Paint paint,
			Canvas canvas) {
		if (text != null && !"".equals(text)) {
			canvas.drawText(text, x, y, paint);
		}
	}


	// 形如：20200220114531
	public static String formatDateTime(String s) {
		if (isEmpty(s)) {
			return "";
		}
		StringBuffer out = new StringBuffer(16);
		if (s.length() >= 12) { // 20200220114531
			out.append(s.substring(0, 4));
			out.append("-");
			out.append(s.substring(4, 6));
			out.append("-");
			out.append(s.substring(6, 8));
			out.append(" ");
			out.append(s.substring(8, 10));
			out.append(":");
			out.append(s.substring(10, 12));

		} else if (s.length() >= 8 && s.length() < 12) {
			out.append(s.substring(0, 4));
			out.append("-");
			out.append(s.substring(4, 6));
			out.append("-");
			out.append(s.substring(6, 8));
		}
		return out.toString().trim();
	}
	
	/**
	 * Works only on 12 or more characters: flag 0 gives the date, flags 1 and 2 both give HH:mm,
	 * and flag 3 gives MM-dd, e.g. 20180220114531 with flag 3 gives 02-20. Shorter input or any
	 * other flag yields an empty string.
	 */
	public static String formatDatePart(String s, int flag) {
		if (isEmpty(s)) {
			return "";
		}
		StringBuffer out = new StringBuffer(16);
		if (s.length() >= 12) { // 20180220114531
			if (flag == 0) {
				out.append(s.substring(0, 4));
				out.append("-");
				out.append(s.substring(4, 6));
				out.append("-");
				out.append(s.substring(6, 8));
			} else if (flag == 1) {
				out.append(s.substring(8, 10));
				out.append(":");
				out.append(s.substring(10, 12));
			} else if (flag == 2) {
				out.append(s.substring(8, 10));
				out.append(":");
				out.append(s.substring(10, 12));
			}else if (flag == 3) {
				out.append(s.substring(4, 6));
				out.append("-");
				out.append(s.substring(6, 8));
			}
		}
		return out.toString().trim();
	}
	
	/**
	 * Leaves out the parts shared with referenceTime. Style 0 prints MM-dd when the years match
	 * and the full date otherwise; style 1 prints MM or yyyy-MM; style 2 prints HH:mm on the same
	 * day and MM-dd HH:mm otherwise. E.g. 20180220114531 against 20180305093000 with style 0 and
	 * separator "/" gives 02/20.
	 */
	public static String formatDateWithSeparator(String timeParam, int styleParam, String separator, String referenceTime) {
        if (isEmpty(timeParam)) {
            return "";
        }
        StringBuffer out = new StringBuffer();
        if (timeParam.length() >= 12) { // 20180220114531
        	switch (styleParam) {
        	case 0:
        		if (prefixMatches(timeParam, referenceTime, 4)) {
        			out.append(timeParam.substring(4, 6));
            		out.append(separator);
            		out.append(timeParam.substring(6, 8));
        		} else {
        			out.append(timeParam.substring(0, 4));
            		out.append(separator);
            		out.append(timeParam.substring(4, 6));
            		out.append(separator);
            		out.append(timeParam.substring(6, 8));
        		}
        		break;
        	case 1:
        		if (prefixMatches(timeParam, referenceTime, 4)) {
            		out.append(timeParam.substring(4, 6));
        		} else {
        			out.append(timeParam.substring(0, 4));
            		out.append(separator);
            		out.append(timeParam.substring(4, 6));
        		}
        		break;
        	case 2:
        		if (prefixMatches(timeParam, referenceTime, 8)) {
        			out.append(timeParam.substring(8, 10));
        			out.append(":");
        			out.append(timeParam.substring(10, 12));
        		} else {
        			out.append(timeParam.substring(4, 6));
            		out.append(separator);
            		out.append(timeParam.substring(6, 8));
            		out.append(" ");
            		out.append(timeParam.substring(8, 10));
            		out.append(":");
            		out.append(timeParam.substring(10, 12));
        		}
        		break;
        	}
        }
        return out.toString().trim();
    }
	
	/**
	 * Always two decimals and at least one integer digit, without grouping: 1234.5 gives 1234.50.
	 */
	public static String formatTwoDecimals(float value) {
		String formatted = "";
		try {
			DecimalFormat format = new DecimalFormat("##0.00");
			return format.format(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return formatted;
	}

	/**
	 * Ascent is negative, so descent minus ascent is the full glyph height, rounded up.
	 */
	public static int fontHeight(Paint.FontMetrics fm) {
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * Adds 2 pixels of spacing; ChartController uses it as the content area's top margin.
	 */
	public static int lineHeight(Paint p) {
		return fontHeight(p.getFontMetrics()) + 2;
	}

	/**
	 * Returns 1 when the last digit of the integer part is 5 or more: 1237.9 truncates to 1237,
	 * whose last digit 7 gives 1. Negative values give a negative remainder and so 0.
	 */
	public static int roundingCarry(double value) {
		return ((int) value) % 10 >= 5 ? 1 : 0;
	}

	/**
	 * Scales a decimal string by 10^flag and rounds to a long: "12.34" with flag 2 gives 1234.
	 * Empty or unparsable input returns 1, not 0.
	 */
	public static long parseScaledValue(String s, int flag) {
		if (isEmpty(s)) {
			return 1;
		}
		long result = 1;
		try {
			double v = Double.valueOf(s) * powerOfTen(flag);
			result = Math.round(v);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 计算一个字符串的长度
	 */
	public static int measureTextWidth(String text, int textSize) {
		measurePaint.setTextSize(textSize);
		// The measured float width is truncated toward zero.
		return (int) measurePaint.measureText(text);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * False when either string is null or shorter than len; e.g. 20180220 and 20181231 match for
	 * len 4.
	 */
	public static boolean prefixMatches(String a, String b, int len) {
		return a != null && b != null && a.length() >= len && b.length() >= len
				&& a.substring(0, len).equals(b.substring(0, len));
	}

	/**
	 * A non-positive exp gives 1; exponents of 10 and above go past int range and wrap.
	 */
	public static int powerOfTen(int exp) {
		int r = 1;
        for (int i = 0; i < exp; i++) {
            r = r * 10;
        }
		return r;
	}

	public static String formatDecimal(double value, int flag) {
		return formatScaled(value, flag);
	}

	/**
	 * Divides a scaled value by 10^flag and prints exactly flag decimals, rounding away from zero:
	 * 12345 with flag 2 gives 123.45, and 12345.2 gives 123.46. Flag 0 rounds the raw value away
	 * from zero; negative flags act as 0 but take the second path. Negative values are formatted
	 * by magnitude behind a leading minus.
	 */
	public static String formatScaled(double value, int flagIn) {
		if (flagIn == 0) {
			BigDecimal bg = new BigDecimal(value);
			return bg.setScale(0, BigDecimal.ROUND_UP).toString();
		}

		int flag = flagIn < 0 ? 0 : flagIn;
		StringBuffer sb = new StringBuffer();
		int rat = 1;

		for (int i = 0; i < flag; i++) {
			rat *= 10;
		}
		if (value >= 0) {
			BigDecimal bg1 = new BigDecimal(value);
			BigDecimal bg2 = new BigDecimal(rat);
			sb.append(bg1.divide(bg2).setScale(flag, BigDecimal.ROUND_UP));

		} else {
			sb.append("-");
			BigDecimal bg1 = new BigDecimal(-value);
			BigDecimal bg2 = new BigDecimal(rat);
			sb.append(bg1.divide(bg2).setScale(flag, BigDecimal.ROUND_UP));
		}
		return sb.toString();
	}

	// 一亿：100000000
	// 一万：10000
	public static String formatVolume(double v) {
		final double w = 1.0E8d;

		long high;
		long low;
		int unite;

		if (v >= w) {
			high = (long) (v / w);
			low = (long) ((v / 1.0E6d) % 100.0 + roundingCarry((long) (v / 1.0E5d)));
			unite = '亿';
		} else if (v >= 10000.0D) {
			high = (long) (v / 10000.0D);
			low = (long) ((v / 100.0D) % 100.0 + roundingCarry((long) (v / 10.0D)));
			unite = '万';
		} else {
			high = (long) v;
			low = 0;
			unite = ' ';
		}
		StringBuffer buff = new StringBuffer(32);
		// the rounded fraction carries over into the integer part
		if (low >= 100) {
			high++;
			low = 0;
		}
		buff.append(high);
		if (high < 100 && low > 0) {
			buff.append('.');
			buff.append(low < 10 ? "0" : "");
			buff.append(low);
		}
		if (unite != ' ') {
			buff.append((char) unite);
		}
		return buff.toString();
	}

	/**
	 * v holds the percentage times 1000 and is printed with two decimals rounded by the third:
	 * 12345 gives b0 12, b1 34 and d 5, so b1 becomes 35 and the result is "12.35%". The sign
	 * comes from v, and decimals that round up to 100 carry into the integer part.
	 */
	public static String formatPercent(double v) {
		int b0 = (int) (Math.abs(v) / 1000);
		int b1 = (int) ((Math.abs(v) / 10) - ((b0 * 1000) / 10));
		int d = (int) Math.abs(v) % 10;

		StringBuffer buff = new StringBuffer(10);
		if (v < 0) {
			buff.append("-");
		}

		if (d >= 5) {
			b1++;
		}
		if (b1 >= 100) {
			b0++;
			buff.append(b0);
			buff.append(".");
			buff.append("00");
		} else {
			buff.append(b0);
			buff.append(".");
			if (b1 < 10) {
				buff.append('0');
			}
			buff.append(b1);
		}
		buff.append("%");
		return buff.toString();
	}

	/**
	 * Positive gives the rise color, negative the fall color, zero the flat color.
	 */
	public static int colorForSign(int r) {
		int color = COLOR_FLAT;
		if (r > 0) {
			color = COLOR_RISE;
		} else if (r < 0) {
			color = COLOR_FALL;
		}
		return color;
	}

	/**
	 * A leading "+" or a positive number after "%" is removed gives the rise color; a leading "-"
	 * or a negative number gives the fall color; empty, zero or unparsable text gives the flat
	 * color. E.g. "-1.2%" parses to −1.2, which is not above 0, and then matches the "-" check.
	 */
	public static int colorForChangeText(String text) {
		int ret = COLOR_FLAT;
		if (isEmpty(text)) {
			return ret;
		}
		try {
			if (text.startsWith("+")) {
				return COLOR_RISE;
			} else if (Double.valueOf(text.replace("%", "")) > 0) {
				return COLOR_RISE;
			} else if (text.startsWith("-")) {
				return COLOR_FALL;
			} else if (Double.valueOf(text.replace("%", "")) < 0) {
				return COLOR_FALL;
			}
		} catch (NumberFormatException ex) {
			return ret;
		}
		return ret;
	}


}
