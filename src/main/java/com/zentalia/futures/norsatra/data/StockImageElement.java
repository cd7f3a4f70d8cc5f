/*
 * Holds one point of quote data for a chart, with prices and rates stored as text and volumes and
 * amounts as longs, filled field by field through the setters. The price getters getOpen, getHigh,
 * getLow and getClose turn the stored strings into longs and fall back to preClose when a string
 * is empty, so preClose should be set before these getters are read. The matching Str getters
 * return the raw text untouched, keeping any sign for display.
 */
package com.zentalia.futures.norsatra.data;

import com.norsatra.base.util.DrawUtil;

public class StockImageElement implements IElementData {
    private String times; //1Min K线用的时间
	private String open;
	private String high;
	private String low;
	private String now;
	/** 昨收/昨结 **/
	private long preClose;
	/** 均价  **/
	private long average;
	/** 均价(带加号减号)  **/
	private String averageStr;
	/** 当前分时成交手数 **/
	private long curVol;
	/** 当前分时总成交额 **/
	private long curValue;
	/** 当天总成交量 **/
	private long totalVol;
	/** 总成交额 **/
	private long totalValue;
	/** 涨跌百分比 **/
	private String updownRate;
	/** 涨跌绝对值 **/
	private String updown;

	/**持仓量**/
	private String openInterest;
	/**结算价**/
	private String settlementPrice;
	/** 多/空 标志 1为多，2为空**/
	private int longShortFlag;
	/** 期货现价 **/
	private String futureNowV;
	/** 现货现价 **/
	private String spotNowV;
	private String timeStamp;
	private String nowV;
	private String basisNowV;
	/** 涨跌幅，期货使用 **/
	private String scount;

	/** 买盘 **/
	private String buyVol;

	/** 卖盘 **/
	private String sellVol;

	@Override
	public String getBuyVol() {
		return buyVol;
	}

	public void setBuyVol(String buyVol) {
		this.buyVol = buyVol;
	}

	@Override
	public String getSellVol() {
		return sellVol;
	}

	public void setSellVol(String sellVol) {
		this.sellVol = sellVol;
	}

	public String getScount() {
		return scount;
	}

	public void setScount(String scount) {
		this.scount = scount;
	}

	@Override
	public String getFutureNowV() {
		return futureNowV;
	}

	public void setFutureNowV(String futureNowV) {
		this.futureNowV = futureNowV;
	}

	@Override
	public String getSpotNowV() {
		return spotNowV;
	}

	public void setSpotNowV(String spotNowV) {
		this.spotNowV = spotNowV;
	}

	@Override
	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	@Override
	public String getNowV() {
		return nowV;
	}

	public void setNowV(String nowV) {
		this.nowV = nowV;
	}

	@Override
	public String getBasisNowV() {
		return basisNowV;
	}

	public void setBasisNowV(String basisNowV) {
		this.basisNowV = basisNowV;
	}

	/**
	 * Returns times, not timeStamp; getTimeStamp above, which differs only in letter case, returns
	 * the other field.
	 */
	@Override
	public String getTimestamp() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	/**
	 * Drops every '+' and parses the rest as a whole number, then takes the absolute value, so
	 * "+3650" and "-3650" both give 3650. Text with a decimal point or other characters makes
	 * Long.valueOf throw NumberFormatException; an empty value yields preClose, which is 0 until
	 * setPreClose runs.
	 */
	@Override
	public long getOpen() {
		if (DrawUtil.isEmpty(open)) {
			return preClose;
		}
		return Math.abs(Long.valueOf(open.replace("+", "")));
	}

	@Override
	public String getOpenStr() {
		return open;
	}

	/**
	 * Same parsing and preClose fallback as getOpen, applied to high.
	 */
	@Override
	public long getHigh() {
		if (DrawUtil.isEmpty(high)) {
			return preClose;
		}
		return Math.abs(Long.valueOf(high.replace("+", "")));
	}

	@Override
	public String getHighStr() {
		return high;
	}

	/**
	 * Reads the now field, so the close of a point is its latest price; parsing follows getOpen.
	 */
	@Override
	public long getClose() {
		if (DrawUtil.isEmpty(now)) {
			return preClose;
		}
		return Math.abs(Long.valueOf(now.replace("+", "")));
	}

	/**
	 * Same parsing and preClose fallback as getOpen, applied to low.
	 */
	@Override
	public long getLow() {
		if (DrawUtil.isEmpty(low)) {
			return preClose;
		}
		return Math.abs(Long.valueOf(low.replace("+", "")));
	}

	@Override
	public String getLowStr() {
		return low;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public void setLow(String low) {
		this.low = low;
	}

	@Override
	public String getCloseStr() {
		return now;
	}

	public void setNow(String now) {
		this.now = now;
	}

	@Override
	public long getPreClose() {
		return preClose;
	}

	/**
	 * preClose is also the fallback for the four price getters when their text is empty.
	 */
	public void setPreClose(long preClose) {
		this.preClose = preClose;
	}

	@Override
	public long getAverage() {
		return average;
	}

	public void setAverage(long average) {
		this.average = average;
	}

	@Override
	public String getAverageStr() {
		return averageStr;
	}

	public void setAverageStr(String averageStr) {
		this.averageStr = averageStr;
	}

	/**
	 * Volume of this point comes from curVol, not totalVol.
	 */
	@Override
	public long getVol() {
		return curVol;
	}

	/**
	 * Returns a fixed 0; curValue and totalValue are read only through their own getters.
	 */
	@Override
	public long getTurnover() {
		return 0;
	}

	public void setCurVol(long curVol) {
		this.curVol = curVol;
	}

	public long getCurValue() {
		return curValue;
	}

	public void setCurValue(long curValue) {
		this.curValue = curValue;
	}

	public long getTotalVol() {
		return totalVol;
	}

	public void setTotalVol(long totalVol) {
		this.totalVol = totalVol;
	}

	public long getTotalValue() {
		return totalValue;
	}

	public void setTotalValue(long totalValue) {
		this.totalValue = totalValue;
	}

	/**
	 * Only this method exposes the stored updownRate; the three getUpDownRate variants below
	 * return null.
	 */
	@Override
	public String updownRate() {
		return updownRate;
	}

	public String getUpDownRate() {
		return null;
	}

	public String getUpDownRate1() {
		return null;
	}

	public String getUpDownRate2() {
		return null;
	}

	public void setUpdownRate(String updownRate) {
		this.updownRate = updownRate;
	}

	@Override
	public String getUpdown() {
		return updown;
	}

	public void setUpdown(String updown) {
		this.updown = updown;
	}

	/**
	 * Always null; the element stores no sign type.
	 */
	@Override
	public String getSignType() {
		return null;
	}

	@Override
	public String getSettlementPrice() {
		return settlementPrice;
	}

	public void setSettlementPrice(String settlementPrice) {
		this.settlementPrice = settlementPrice;
	}

	@Override
	public String getOpenInterest() {
		return openInterest;
	}



	public void setOpenInterest(String openInterest) {
		this.openInterest = openInterest;
	}

	/**
	 * Holds whatever int was set; the field comment gives 1 and 2, and 0 is the default when it
	 * was never set.
	 */
	@Override
	public int getLongShortFlag() {
		return longShortFlag;
	}

	public void setLongShortFlag(int longShortFlag) {
		this.longShortFlag = longShortFlag;
	}

	/**
	 * Covers every field except buyVol and sellVol.
	 */
	@Override
	public String toString() {
		return "StockImageElement{" +
				"times='" + times + '\'' +
				", open='" + open + '\'' +
				", high='" + high + '\'' +
				", low='" + low + '\'' +
				", now='" + now + '\'' +
				", preClose=" + preClose +
				", average=" + average +
				", averageStr='" + averageStr + '\'' +
				", curVol=" + curVol +
				", curValue=" + curValue +
				", totalVol=" + totalVol +
				", totalValue=" + totalValue +
				", updownRate='" + updownRate + '\'' +
				", updown='" + updown + '\'' +
				", openInterest='" + openInterest + '\'' +
				", settlementPrice='" + settlementPrice + '\'' +
				", longShortFlag=" + longShortFlag +
				", futureNowV='" + futureNowV + '\'' +
				", spotNowV='" + spotNowV + '\'' +
				", timeStamp='" + timeStamp + '\'' +
				", nowV='" + nowV + '\'' +
				", basisNowV='" + basisNowV + '\'' +
				", scount='" + scount + '\'' +
				'}';
	}
}
