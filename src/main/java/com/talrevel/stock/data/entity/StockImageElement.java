/*
 * Holds one chart point for the IElementData interface: open, high, low, close, average, volume
 * and turnover as longs, plus display strings and marker fields. Every setter stores its value and
 * every getter returns it unchanged, with no conversion or checking. The string fields start as ""
 * and dkColor starts as "1", so an element that was never filled still returns non-null text for
 * them. Several fields are public and can be assigned directly; the getters then return whatever
 * was written last.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class StockImageElement implements IElementData{
	/***时间**/
	private String times="";
	/***开盘**/
	private long open;
	/***最高**/
	private long high;
	/***最低**/
	private long low;
	/***收盘**/
	private long close;
	
	private long totalClose;
	/***均价**/
	private long average;
	/***成交量**/
	private long vol;

	/**
	 * Kept separately from vol; getTurnover is part of the interface.
	 */
	private long turnover;

	/**
	 * totalVol and totalTurnover, like totalClose, are not exposed through IElementData.
	 */
	private long totalVol;

	private long totalTurnover;

	//涨跌幅
	private String upDownRate = "";
	/**
	 * All three rate strings default to "", so callers get empty text rather than null until they
	 * are set.
	 */
	private String upDownRate1 = "";
	private String upDownRate2 = "";
	/**
	 * These public fields can be written directly or through their setters; both routes change the
	 * same value.
	 */
	public String averageStr = "";
	public String openStr = "";
	/***昨收**/
	private long preClose;
	public String signType = "";//标记
	/**
	 * Defaults to "1", not "", so an element whose color was never set reports "1".
	 */
	public String dkColor = "1";
	/**
	 * Unlike the string fields above, bonusInfo and multivashowvalue default to null.
	 */
	public String bonusInfo;

	public String multivashowvalue;
	/**
	 * The getter returns this same list reference, so changes made through it show up in this
	 * element.
	 */
	public List<Integer> multivavalue;
	/**
	 * Both int fields default to 0 until set.
	 */
	public int shippingspace;
	public int klinecolor;

	public StockImageElement() {
		super();
	}

	/**
	 * Returns the times field; the matching setter is setTimes, not a setter named after the
	 * interface method.
	 */
	@Override
	public String getTimestamp() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	@Override
	public long getOpen() {
		return open;
	}

	public void setOpen(long open) {
		this.open = open;
	}

	@Override
	public long getHigh() {
		return high;
	}

	public void setHigh(long high) {
		this.high = high;
	}

	@Override
	public long getLow() {
		return low;
	}

	public void setLow(long low) {
		this.low = low;
	}

	@Override
	public long getClose() {
		return close;
	}

	public void setClose(long close) {
		this.close = close;
	}

	public long getTotalClose() {
		return totalClose;
	}

	public void setTotalClose(long totalClose) {
		this.totalClose = totalClose;
	}

	@Override
	public long getPreClose() {
		return preClose;
	}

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
	public long getVol() {
		return vol;
	}

	public void setVol(long vol) {
		this.vol = vol;
	}

	@Override
	public String getUpDownRate() {
		return upDownRate;
	}

	public void setUpDownRate(String upDownRate) {
		this.upDownRate = upDownRate;
	}

	@Override
	public String getUpDownRate1() {
		return upDownRate1;
	}

	public void setUpDownRate1(String upDownRate1) {
		this.upDownRate1 = upDownRate1;
	}

	@Override
	public String getUpDownRate2() {
		return upDownRate2;
	}

	public void setUpDownRate2(String upDownRate2) {
		this.upDownRate2 = upDownRate2;
	}

	@Override
	public String getAverageStr() {
		return averageStr;
	}

	public void setAverageStr(String averageStr) {
		this.averageStr = averageStr;
	}

	@Override
	public String getOpenStr() {
		return openStr;
	}

	public void setOpenStr(String openStr) {
		this.openStr = openStr;
	}

	@Override
	public String getDkColor() {
		return dkColor;
	}

	public void setDkColor(String dkColor) {
		this.dkColor = dkColor;
	}

	@Override
	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	@Override
	public int getShippingspace() {
		return shippingspace;
	}

	public void setShippingspace(int shippingspace) {
		this.shippingspace = shippingspace;
	}

	@Override
	public long getTurnover() {
		return turnover;
	}

	public void setTurnover(long turnover) {
		this.turnover = turnover;
	}

	public long getTotalVol() {
		return totalVol;
	}

	public void setTotalVol(long totalVol) {
		this.totalVol = totalVol;
	}

	public long getTotalTurnover() {
		return totalTurnover;
	}

	public void setTotalTurnover(long totalTurnover) {
		this.totalTurnover = totalTurnover;
	}

	@Override
	public String getBonusInfo() {
		return bonusInfo;
	}

	public void setBonusInfo(String bonusInfo) {
		this.bonusInfo = bonusInfo;
	}

	@Override
	public String getMultivashowvalue() {
		return multivashowvalue;
	}

	public void setMultivashowvalue(String multivashowvalue) {
		this.multivashowvalue = multivashowvalue;
	}

	@Override
	public List<Integer> getMultivavalue() {
		return multivavalue;
	}

	public void setMultivavalue(List<Integer> multivavalue) {
		this.multivavalue = multivavalue;
	}

	@Override
	public int getKlinecolor() {
		return klinecolor;
	}

	public void setKlinecolor(int klinecolor) {
		this.klinecolor = klinecolor;
	}
}
