/*
 * Carries the data for one trade screen on top of TradePzBasicData: price limits, maximum buy and
 * sell figures, account and stock identity, a response status, and lists of positions and courses.
 * Every value except isSHGT and the two lists is a String, so callers do any number parsing
 * themselves. The class is a plain holder whose accessors store and return fields without checking
 * them. positionList starts as an empty ArrayList, while courseData starts as null.
 */
package com.talrevel.stock.data.entity;

import com.talrevel.base.entity.TradePositionData;

import java.util.ArrayList;
import java.util.List;

public class TradeData  extends TradePzBasicData{
	private String limitDown;//跌停价
	/**
	 * Paired with limitDown and kept as the raw string, so comparing the two prices means parsing
	 * both.
	 */
	private String limitUp;
	private String price;
	/**
	 * maxBuyPx is stored apart from maxBuy; this class never relates the two.
	 */
	private String maxBuyPx;
	private String maxBuy;
	private String maxSell;
	/**
	 * code, message and result are status strings that nothing here interprets.
	 */
	private String code;
	private String message;
	private String result;
	/**
	 * Kept separate from stockCode; nothing here links the two.
	 */
	private String innerCode;
	private String accountID;
	private String stockMarket;
	private String contest;
	private String contestName;
	private String stockCode;
	private String stockName;
	/**
	 * The field keeps the spelling avaliableAsset, and so do its accessors; renaming it means
	 * updating every caller of getAvaliableAsset and setAvaliableAsset.
	 */
	private String avaliableAsset;
	private String lastAssets;
	private String delegateID;
	private String upLimitVol;
	private String realMarket;
	/**
	 * The spelling openSate is used by both accessors as well, so any name-based mapping has to
	 * use this exact form.
	 */
	private String openSate;
	/**
	 * isPlan and isLikeVisible are Strings, not booleans, so callers compare them as text.
	 */
	private String isPlan;
	private String isLikeVisible;
	private String noteIntroduceUrl;
	/**
	 * Null until setCourseData is called, unlike positionList, so readers must check for null.
	 */
	private List<TradeCourseData> courseData;
	/**
	 * Starts empty rather than null, so getPositionList is non-null until setPositionList is given
	 * null.
	 */
	private List<TradePositionData> positionList=new ArrayList<>();
	private int isSHGT=-1;//是否是沪港通 -1是不知道

	public int getIsSHGT() {
		return isSHGT;
	}

	public void setIsSHGT(int isSHGT) {
		this.isSHGT = isSHGT;
	}

	public String getAccountID() {
		return accountID;
	}
	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}
	public String getInnerCode() {
		return innerCode;
	}
	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}
	public String getLastAssets() {
		return lastAssets;
	}
	public void setLastAssets(String lastAssets) {
		this.lastAssets = lastAssets;
	}
	public String getLimitDown() {
		return limitDown;
	}
	public void setLimitDown(String limitDown) {
		this.limitDown = limitDown;
	}
	public String getLimitUp() {
		return limitUp;
	}
	public void setLimitUp(String limitUp) {
		this.limitUp = limitUp;
	}
	public String getMaxBuyPx() {
		return maxBuyPx;
	}
	public void setMaxBuyPx(String maxBuyPx) {
		this.maxBuyPx = maxBuyPx;
	}
	public String getMaxBuy() {
		return maxBuy;
	}
	public void setMaxBuy(String maxBuy) {
		this.maxBuy = maxBuy;
	}
	public String getMaxSell() {
		return maxSell;
	}
	public void setMaxSell(String maxSell) {
		this.maxSell = maxSell;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * Returns the live list, so items added through it change this object's positions.
	 */
	public List<TradePositionData> getPositionList() {
		return positionList;
	}
	/**
	 * Replaces the default empty list; passing null makes getPositionList return null.
	 */
	public void setPositionList(List<TradePositionData> positionList) {
		this.positionList = positionList;
	}
	public String getStockMarket() {
		return stockMarket;
	}
	public void setStockMarket(String stockMarket) {
		this.stockMarket = stockMarket;
	}
	public String getContest() {
		return contest;
	}
	public void setContest(String contest) {
		this.contest = contest;
	}
	public String getStockCode() {
		return stockCode;
	}
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	public String getStockName() {
		return stockName;
	}
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getContestName() {
		return contestName;
	}

	public void setContestName(String contestName) {
		this.contestName = contestName;
	}

	public String getAvaliableAsset() {
		return avaliableAsset;
	}

	public void setAvaliableAsset(String avaliableAsset) {
		this.avaliableAsset = avaliableAsset;
	}

	public String getOpenSate() {
		return openSate;
	}

	public void setOpenSate(String openSate) {
		this.openSate = openSate;
	}

	public String getUpLimitVol() {
		return upLimitVol;
	}

	public void setUpLimitVol(String upLimitVol) {
		this.upLimitVol = upLimitVol;
	}

	public String getRealMarket() {
		return realMarket;
	}

	public void setRealMarket(String realMarket) {
		this.realMarket = realMarket;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getDelegateID() {
		return delegateID;
	}
	public void setDelegateID(String delegateID) {
		this.delegateID = delegateID;
	}

	public String getIsPlan() {
		return isPlan;
	}

	public void setIsPlan(String isPlan) {
		this.isPlan = isPlan;
	}

	public String getIsLikeVisible() {
		return isLikeVisible;
	}

	public void setIsLikeVisible(String isLikeVisible) {
		this.isLikeVisible = isLikeVisible;
	}

	public String getNoteIntroduceUrl() {
		return noteIntroduceUrl;
	}

	public void setNoteIntroduceUrl(String noteIntroduceUrl) {
		this.noteIntroduceUrl = noteIntroduceUrl;
	}

	public List<TradeCourseData> getCourseData() {
		return courseData;
	}

	public void setCourseData(List<TradeCourseData> courseData) {
		this.courseData = courseData;
	}
}
