/*
 * Turns quote values and order codes into display colors and Chinese labels. Colors come from
 * three rules: a leading '+' or '-' on text, the sign of a number, or a fixed code such as side 1
 * or 2. The color constants are looked up once from AppContext's context when the class loads, and
 * colorBuy reads the same resource as colorRise. Several int and String helpers are inverses, such
 * as getOffset and getOffsetIndex.
 */
package com.zentalia.futures.util;

import androidx.core.content.ContextCompat;

import com.teldavan.library.AppContext;
import com.talrevel.stock.tool.StringUtils;
import com.zentalia.futures.R;

public class QuoteUtils {
	/**
	 * Resolved during class initialisation, so the context from AppContext.getContext() must be
	 * usable before any method here is first called.
	 */
	private static final int colorRise = ContextCompat.getColor(AppContext.getContext(), R.color.qihuo_color_fb344a);
	private static final int colorFall = ContextCompat.getColor(AppContext.getContext(), R.color.qihuo_color_77c845);
	private static final int colorLevel = ContextCompat.getColor(AppContext.getContext(), R.color.color_c6);
	public static final int colorOrange = ContextCompat.getColor(AppContext.getContext(), R.color.qihuo_color_ff6f33);
	public static final int colorBuy = ContextCompat.getColor(AppContext.getContext(), R.color.qihuo_color_fb344a);


	public static int getValueColor(String value) {
		return getValueColor(value, colorLevel);
	}

	/**
	 * Only the first character matters: "+0.52%" gives colorRise, "-3" gives colorFall, and
	 * unsigned text such as "0.00" or empty text gives levelColor.
	 */
	public static int getValueColor(String value, int levelColor) {
		if (StringUtils.isEmpty(value)) {
			return levelColor;
		}
		if (value.startsWith("+")) {
			return colorRise;
		} else if (value.startsWith("-")) {
			return colorFall;
		}
		return levelColor;
	}

	/**
	 * Zero and NaN fail both comparisons and get levelColor.
	 */
	public static int getValueColor(double value, int levelColor){
		if (value > 0){
			return colorRise;
		}else if (value < 0){
			return colorFall;
		}
		return levelColor;
	}

	/**
	 * Unsigned text counts as a rise here, unlike getValueColor; a null value throws
	 * NullPointerException.
	 */
	public static int getValueColor1(String value) {

		if (value.startsWith("+")) {
			return colorRise;
		} else if (value.startsWith("-")) {
			return colorFall;
		}
		return colorRise;
	}

	/**
	 * Anything without a leading '+', including empty text, is a fall.
	 */
	public static int getValueColor2(String value) {

		if (value.startsWith("+")) {
			return colorRise;
		} else {
			return colorFall;
		}
	}

	public static int getValueColor(float value) {
		if (value > 0) { // 涨
			return colorRise;
		} else if (value < 0) { // 跌
			return colorFall;
		} else if (value == 0) { // 平
			return colorLevel;
		} else {
			return colorLevel;
		}
	}

	/**
	 * Null or unparseable text is caught and left at 0, so it shows colorLevel.
	 */
	public static int getColor(String value) {
		float volume_shunDu = 0;
		try {
			volume_shunDu = Float.parseFloat(value);
		} catch (Exception e) {
		}
		return getValueColor(volume_shunDu);

	}

	/**
	 * 去掉正负号
	 * 
	 * @param str
	 * @return
	 */
	public static String getValue(String str) {
		// Removes at most one leading sign: "-1.50" becomes "1.50".
		if (StringUtils.isEmpty(str)) {
			return "--";
		}
		if (str.startsWith("+")) {
			return str.substring(1);
		} else if (str.startsWith("-")) {
			return str.substring(1);
		}
		return str;
	}


	/**
	 * 去掉加号
	 *
	 * @param str
	 * @return
	 */
	public static String removeAddValue(String str) {
		if (StringUtils.isEmpty(str)) {
			return "--";
		}
		if (str.startsWith("+")) {
			return str.substring(1);
		}
		return str;
	}


	/**
	 * Strips every dot and percent sign before parsing, so the result scales with the digits:
	 * "1.25%" gives 125 but "1.5%" gives 15, and "-0.80%" gives -80.
	 */
	public static int getValueReplace(String value) {
		return Integer.parseInt(value.replace(".", "").replace("%", ""));
	}

	/**
	 * 判断是否有斜线
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isSlash(String str) {
		// True only for non-empty text that contains no '/'.
		return !StringUtils.isEmpty(str) && !str.contains("/");
	}

	/**
	 * 判断涨跌幅 前一正 后一负 false 前一负 后一正true
	 * 
	 * @param pre
	 * @param next
	 * @return
	 */
	public static boolean isUpDown(String pre, String next) {
		// Compares as numbers after removing '%', so equal values return false; null input throws
		// NullPointerException.
		Double firstUp = Double.valueOf(pre.replace("%", ""));
		Double secondUp = Double.valueOf(next.replace("%", ""));
		return secondUp > firstUp;
	}

	public static final int colorLevel_black = 0xD9000000;
	public static final int colorLevel_white = 0xD9FFFFFF;

	public static int getOrderSideColor(int side) {
		if (side == 1) {
			return colorRise;
		} else if (side == 2) {
			return colorFall;
		} else {
			return colorLevel;
		}
	}

	/**
	 * 交易买卖方向（本地）
	 * 
	 * @param bs
	 * @return
	 */
	public static String getOrderSide(String bs) {
		// A null bs makes the String switch throw NullPointerException; unknown values give an
		// empty string.
		switch (bs) {
		case "Buy":
			return "多";
		case "Sell":
			return "空";
		}
		return "";
	}

	/**
	 * Accepts the English, short and long Chinese labels for each side; anything else gets
	 * colorLevel.
	 */
	public static int getOrderSideColor(String value) {
		switch (value) {
		case "Buy":
		case "多":
		case "买入":
			return colorBuy;
		case "Sell":
		case "空":
		case "卖出":
			return colorFall;
		}
		return colorLevel;
	}

	/**
	 * 开平仓转换
	 *
	 * OffsetFlag_Open '1'
	 * OffsetFlag_Close '2'
	 * OffsetFlag_CloseToday '3'
	 *
	 * @param offset
	 * @return
	 */
	public static int getOffsetIndex(String offset) {
		switch (offset){
			case "开仓":
				return 1;
			case "平仓":
				return 2;
			case "平今":
				return 3;
			default:
				return 0;
		}
	}

	/**
	 * 定单状态颜色
	 * 
	 * @return
	 */
	public static int getOrderStatusColor(int orderStatus) {
		// Only codes 3 and 5 are highlighted.
		if (orderStatus == 3 || orderStatus == 5) {
			return colorOrange;
		} else {
			return colorLevel;
		}
	}

	/** 止损触发颜色 **/
	public static int getStopTypeColor(int stopType) {
		if (stopType == 1) { // 止盈
			return colorRise;
		} else if (stopType == 2) { // 止损
			return colorFall;
		} else {
			return colorLevel;
		}
	}

	public static int getColorRise() {
		return colorRise;
	}
	public static int getColorFall() {
		return colorFall;
	}
	/**
	 * Inverse of getOffsetIndex for 1 to 3; other codes give an empty string.
	 */
	public static String getOffset(int offset) {
		if (offset == 1) {
			return "开仓";
		}else if (offset == 2) {
			return "平仓";
		}else if (offset == 3) {
			return "平今";
		}else {
			return "";
		}
	}
	/**
	 * Codes outside 0 to 3 fall back to the label for 0.
	 */
	public static String getOrderPriceStr(int orderPriceType) {
		if (orderPriceType == 0) {
			return "限价";
		}else if (orderPriceType == 1) {
			return "市价";
		}else if (orderPriceType == 2) {
			return "对手价";
		}else if (orderPriceType == 3) {
			return "排队价";
		}else {
			return "限价";
		}
	}
	/**
	 * 买卖方向
	 * @param buySell
	 * @return
	 */
	public static String getOrderSide(int buySell) {
		if (buySell == 1) { // 多
			return "多";
		}else if (buySell == 2) { // 空
			return "空";
		}else {
			return "";
		}
	}
	/**
	 * 买卖方向
	 * @param buySell
	 * @return
	 */
	public static String getOrderSideEn(int buySell) {
		// Produces the English keys that getOrderSide(String) reads, so
		// getOrderSide(getOrderSideEn(2)) gives the same label as getOrderSide(2).
		if (buySell == 1) {
			return "Buy";
		}else if (buySell == 2) {
			return "Sell";
		}else {
			return "";
		}
	}
	public static String getOrderSideStr(int buySell) {
		if (buySell == 1) { // 多
			return "持多";
		}else if (buySell == 2) { // 空
			return "持空";
		}else {
			return "";
		}
	}
	/**
	 * 止损触发文字
	 * @param type
	 * @return
	 */
	public static String getStopTypeStr(int type) {
		if (type == 1) { // 止盈
			return "触发止盈";
		}else if (type == 2) { // 止损
			return "触发止损";
		}else {
			return "";
		}
	}
	/**
	 * 老师互动方向
	 * @param teacherOffset
	 * @return
	 */
	public static String getTeacherOffset(int teacherOffset) {
		// Codes 1 and 3 share one label; 0 breaks out of the switch and, like unknown codes,
		// yields an empty string.
		switch (teacherOffset) {
		case 0:
			break;
		case 1:
			return "开仓";
		case 2:
			return "平仓";
		case 3:
			return "开仓";
		}
		return "";
	}
}
