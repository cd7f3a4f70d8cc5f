/*
 * One row type shared by all three TradePositionData lists in DetailFiveData, filled by Gson
 * through field names. Every field except index is a String, so numeric-looking values arrive as
 * text and any arithmetic needs parsing by the caller.
 */
package com.talrevel.base.entity;

public class TradePositionData {

	public String dayvolume;
	public String price;
	public String bs;
	public String time;
	public String vol;
	/**
	 * The only primitive field: when the JSON omits it, it stays 0, while omitted string fields
	 * stay null.
	 */
	public int index;
	public String askp;
	public String askv;
	public String bidp;
	public String bidv;

	public String getAskp() {
		return askp;
	}

	public String getAskv() {
		return askv;
	}

	public String getBidp() {
		return bidp;
	}

	public String getBidv() {
		return bidv;
	}

	public String getBs() {
		return bs;
	}

	public String getDayvolume() {
		return dayvolume;
	}

	public int getIndex() {
		return index;
	}

	public String getPrice() {
		return price;
	}

	public String getTime() {
		return time;
	}

	public String getVol() {
		return vol;
	}

	public void setAskp(String askp) {
		this.askp = askp;
	}

	public void setAskv(String askv) {
		this.askv = askv;
	}

	public void setBidp(String bidp) {
		this.bidp = bidp;
	}

	public void setBidv(String bidv) {
		this.bidv = bidv;
	}

	public void setBs(String bs) {
		this.bs = bs;
	}

	public void setDayvolume(String dayvolume) {
		this.dayvolume = dayvolume;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setVol(String vol) {
		this.vol = vol;
	}

}
