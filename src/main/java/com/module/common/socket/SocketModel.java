/*
 * Holds one snapshot of values as a mutable Serializable bean with four int fields and eighteen
 * String fields. Each field is public and also has a plain getter and setter. No setter checks or
 * converts its argument, so any string a caller passes, including null or an empty string, is
 * stored as is, and parsing numbers is left to whoever reads it. toString renders every field,
 * which suits logging.
 */
package com.module.common.socket;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or renaming a field changes it, and forms written by the old shape will not deserialize.
 */
public class SocketModel implements Serializable{

	/**
	 * Int fields start at 0, so an unset value cannot be told apart from a real 0.
	 */
	public int openstatus;

	public int tradestatus;

	public int contractid;

	/**
	 * String fields stay null until set; since numeric-looking values are kept as text, comparing
	 * two of them compares strings, where "10" sorts before "9".
	 */
	public String nowv;

	public String highp;

	public String openp;

	public String lowp;

	public String preclose;

	public String updown;

	public String updownrate;

	public String bidp;

	public String askp;

	public String bids;

	public String asks;

	public String curp;

	public String curvalue;

	public String curvolume;

	public String times;

	/**
	 * The field starts with a capital letter, yet its accessors are getShareCount and
	 * setShareCount, so bean-style access and direct field access use different spellings.
	 */
	public int ShareCount;

	public String tradesize;

	public String fluctuate;

	public String changespeed;

	public String getAskp() {
		return askp;
	}

	public String getAsks() {
		return asks;
	}

	public String getBidp() {
		return bidp;
	}

	public String getBids() {
		return bids;
	}

	public String getChangespeed() {
		return changespeed;
	}

	public int getContractid() {
		return contractid;
	}

	public String getCurp() {
		return curp;
	}

	public String getCurvalue() {
		return curvalue;
	}

	public String getCurvolume() {
		return curvolume;
	}

	public String getFluctuate() {
		return fluctuate;
	}

	public String getHighp() {
		return highp;
	}

	public String getLowp() {
		return lowp;
	}

	public String getNowv() {
		return nowv;
	}

	public String getOpenp() {
		return openp;
	}

	public int getOpenstatus() {
		return openstatus;
	}

	public String getPreclose() {
		return preclose;
	}

	public int getShareCount() {
		return ShareCount;
	}

	public String getTimes() {
		return times;
	}

	public String getTradesize() {
		return tradesize;
	}

	public int getTradestatus() {
		return tradestatus;
	}

	public String getUpdown() {
		return updown;
	}

	public String getUpdownrate() {
		return updownrate;
	}

	public void setAskp(String askp) {
		this.askp = askp;
	}

	public void setAsks(String asks) {
		this.asks = asks;
	}

	public void setBidp(String bidp) {
		this.bidp = bidp;
	}

	public void setBids(String bids) {
		this.bids = bids;
	}

	public void setChangespeed(String changespeed) {
		this.changespeed = changespeed;
	}

	public void setContractid(int contractid) {
		this.contractid = contractid;
	}

	public void setCurp(String curp) {
		this.curp = curp;
	}

	public void setCurvalue(String curvalue) {
		this.curvalue = curvalue;
	}

	public void setCurvolume(String curvolume) {
		this.curvolume = curvolume;
	}

	public void setFluctuate(String fluctuate) {
		this.fluctuate = fluctuate;
	}

	public void setHighp(String highp) {
		this.highp = highp;
	}

	public void setLowp(String lowp) {
		this.lowp = lowp;
	}

	public void setNowv(String nowv) {
		this.nowv = nowv;
	}

	public void setOpenp(String openp) {
		this.openp = openp;
	}

	public void setOpenstatus(int openstatus) {
		this.openstatus = openstatus;
	}

	public void setPreclose(String preclose) {
		this.preclose = preclose;
	}

	/**
	 * The parameter differs from the field only in case, which is why no this is needed; renaming
	 * the field to lower case would make this line assign the parameter to itself.
	 */
	public void setShareCount(int shareCount) {
		ShareCount = shareCount;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public void setTradesize(String tradesize) {
		this.tradesize = tradesize;
	}

	public void setTradestatus(int tradestatus) {
		this.tradestatus = tradestatus;
	}

	public void setUpdown(String updown) {
		this.updown = updown;
	}

	public void setUpdownrate(String updownrate) {
		this.updownrate = updownrate;
	}

	@Override
	public String toString() {
		// Strings are wrapped in single quotes and ints are not, so a null String prints as 'null'
		// while an unset int prints as 0.
		return "SocketModel{" +
				"openstatus=" + openstatus +
				", tradestatus=" + tradestatus +
				", contractid=" + contractid +
				", nowv='" + nowv + '\'' +
				", highp='" + highp + '\'' +
				", openp='" + openp + '\'' +
				", lowp='" + lowp + '\'' +
				", preclose='" + preclose + '\'' +
				", updown='" + updown + '\'' +
				", updownrate='" + updownrate + '\'' +
				", bidp='" + bidp + '\'' +
				", askp='" + askp + '\'' +
				", bids='" + bids + '\'' +
				", asks='" + asks + '\'' +
				", curp='" + curp + '\'' +
				", curvalue='" + curvalue + '\'' +
				", curvolume='" + curvolume + '\'' +
				", times='" + times + '\'' +
				", ShareCount=" + ShareCount +
				", tradesize='" + tradesize + '\'' +
				", fluctuate='" + fluctuate + '\'' +
				", changespeed='" + changespeed + '\'' +
				'}';
	}
}
