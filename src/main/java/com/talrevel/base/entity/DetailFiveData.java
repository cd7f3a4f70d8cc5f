/*
 * Holds one JSON payload that Gson fills by field name, with @SerializedName mapping the keys
 * bidasklist and transaction onto fiveList and detailsList. It carries strings, int flags, three
 * lists of TradePositionData rows and three lists of NotavailablelistBean entries sharing one
 * shape. Getters and setters only pass values through, and apart from toString the three boolean
 * helpers are the only members that compute anything. No call order is required.
 */
package com.talrevel.base.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DetailFiveData{
	public String update;
	public String wb;
	public String wc;
	public String innerVol;
	public String outerVol;
	/**
	 * Starts at -1, not 0, so an omitted key stays distinguishable from a sent 0; Gson builds the
	 * object through the implicit no-argument constructor, so initial values survive when a key is
	 * absent.
	 */
	public int hqvisible=-1;
	public int step;
	/**
	 * Also starts at -1, unlike haslevel at 0; the helpers below treat only 1 as true, so -1 and 0
	 * both read as false.
	 */
	public int haslevel2=-1;
	public int haslevel;
	public int canviewLevel2;
	public String level2warning;
	public String depositeurl;
	public String level2tip;
	public String buyratio;
	public String sellratio;
	/**
	 * The empty list remains when the JSON lacks bidasklist, so iteration needs no null check
	 * unless the JSON or setFiveList supplies null.
	 */
	@SerializedName("bidasklist")
	public List<TradePositionData> fiveList = new ArrayList<>();
	public List<TradePositionData> positionList = new ArrayList<>();
	/**
	 * Read from the JSON key transaction, but toString prints it under the name detailsList.
	 */
	@SerializedName("transaction")
	public List<TradePositionData> detailsList = new ArrayList<>();
	/**
	 * Unlike the three row lists, this and the two warning lists have no initializer and stay null
	 * when the payload lacks them, so check for null before iterating.
	 */
	public List<NotavailablelistBean> notavailablelist;


	public List<NotavailablelistBean> assetwarning;
	public List<NotavailablelistBean> closewarning;

	/**
	 * Getters return the stored list itself, not a copy, so changes made through it show up in
	 * this object.
	 */
	public List<NotavailablelistBean> getAssetwarning() {
		return assetwarning;
	}

	public String getBuyratio() {
		return buyratio;
	}

	public List<NotavailablelistBean> getClosewarning() {
		return closewarning;
	}

	public String getDepositeurl() {
		return depositeurl;
	}

	public List<TradePositionData> getDetailsList() {
		return detailsList;
	}

	public List<TradePositionData> getFiveList() {
		return fiveList;
	}

	public int getHaslevel() {
		return haslevel;
	}

	public int getHaslevel2() {
		return haslevel2;
	}

	public int getHqvisible() {
		return hqvisible;
	}

	public String getInnerVol() {
		return innerVol;
	}

	public String getLevel2tip() {
		return level2tip;
	}

	public String getLevel2warning() {
		return level2warning;
	}

	public List<NotavailablelistBean> getNotavailablelist() {
		return notavailablelist;
	}

	public String getOuterVol() {
		return outerVol;
	}

	public List<TradePositionData> getPositionList() {
		return positionList;
	}

	public String getSellratio() {
		return sellratio;
	}

	public int getStep() {
		return step;
	}

	public String getUpdate() {
		return update;
	}

	public String getWb() {
		return wb;
	}

	public String getWc() {
		return wc;
	}

	public boolean hasHkVipLevel() {
		return haslevel2 == 1;
	}

	public boolean hasUsVipLevel() {
		return haslevel == 1;
	}

	/**
	 * Both flags must be 1: haslevel2 = 0 with canviewLevel2 = 1 gives false, so setCanviewLevel2
	 * alone never turns this on; canviewLevel2 has no other reader.
	 */
	public boolean isCanviewLevel2() {
		return hasHkVipLevel() && canviewLevel2 == 1;
	}

	public void setAssetwarning(List<NotavailablelistBean> assetwarning) {
		this.assetwarning = assetwarning;
	}

	public void setBuyratio(String buyratio) {
		this.buyratio = buyratio;
	}

	public void setCanviewLevel2(int canviewLevel2) {
		this.canviewLevel2 = canviewLevel2;
	}

	public void setClosewarning(List<NotavailablelistBean> closewarning) {
		this.closewarning = closewarning;
	}

	public void setDepositeurl(String depositeurl) {
		this.depositeurl = depositeurl;
	}

	/**
	 * Setters store the given reference as is, so passing null replaces the empty-list default and
	 * a later loop over getDetailsList throws NullPointerException.
	 */
	public void setDetailsList(List<TradePositionData> detailsList) {
		this.detailsList = detailsList;
	}

	public void setFiveList(List<TradePositionData> fiveList) {
		this.fiveList = fiveList;
	}

	public void setHaslevel(int haslevel) {
		this.haslevel = haslevel;
	}

	public void setHaslevel2(int haslevel2) {
		this.haslevel2 = haslevel2;
	}

	public void setHqvisible(int hqvisible) {
		this.hqvisible = hqvisible;
	}

	public void setInnerVol(String innerVol) {
		this.innerVol = innerVol;
	}

	public void setLevel2tip(String level2tip) {
		this.level2tip = level2tip;
	}

	public void setLevel2warning(String level2warning) {
		this.level2warning = level2warning;
	}

	public void setNotavailablelist(List<NotavailablelistBean> notavailablelist) {
		this.notavailablelist = notavailablelist;
	}

	public void setOuterVol(String outerVol) {
		this.outerVol = outerVol;
	}

	public void setPositionList(List<TradePositionData> positionList) {
		this.positionList = positionList;
	}

	public void setSellratio(String sellratio) {
		this.sellratio = sellratio;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public void setWb(String wb) {
		this.wb = wb;
	}

	public void setWc(String wc) {
		this.wc = wc;
	}

	/**
	 * One entry of the three prompt lists; every field is a String with no default, so any key
	 * missing from the JSON stays null.
	 */
	public static class NotavailablelistBean {

		public String arddownurl;
		public String iosdownurl;
		public String title;
		public String option1;
		public String option2;
		public String button1;
		public String button2;
		public String linktitle;

		public String getArddownurl() {
			return arddownurl;
		}

		public void setArddownurl(String arddownurl) {
			this.arddownurl = arddownurl;
		}

		public String getIosdownurl() {
			return iosdownurl;
		}

		public void setIosdownurl(String iosdownurl) {
			this.iosdownurl = iosdownurl;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getOption1() {
			return option1;
		}

		public void setOption1(String option1) {
			this.option1 = option1;
		}

		public String getOption2() {
			return option2;
		}

		public void setOption2(String option2) {
			this.option2 = option2;
		}

		public String getButton1() {
			return button1;
		}

		public void setButton1(String button1) {
			this.button1 = button1;
		}

		public String getButton2() {
			return button2;
		}

		public void setButton2(String button2) {
			this.button2 = button2;
		}

		public String getLinktitle() {
			return linktitle;
		}

		public void setLinktitle(String linktitle) {
			this.linktitle = linktitle;
		}

		@Override
		public String toString() {
			return "NotavailablelistBean{" +
					"arddownurl='" + arddownurl + '\'' +
					", iosdownurl='" + iosdownurl + '\'' +
					", title='" + title + '\'' +
					", option1='" + option1 + '\'' +
					", option2='" + option2 + '\'' +
					", button1='" + button1 + '\'' +
					", button2='" + button2 + '\'' +
					", linktitle='" + linktitle + '\'' +
					'}';
		}
	}

	/**
	 * Lists print through their own toString; TradePositionData does not override it, so its rows
	 * appear as class name and hash code while NotavailablelistBean entries show their fields.
	 */
	@Override
	public String toString() {
		return "DetailFiveData{" +
				"update='" + update + '\'' +
				", wb='" + wb + '\'' +
				", wc='" + wc + '\'' +
				", innerVol='" + innerVol + '\'' +
				", outerVol='" + outerVol + '\'' +
				", hqvisible=" + hqvisible +
				", step=" + step +
				", haslevel2=" + haslevel2 +
				", haslevel=" + haslevel +
				", canviewLevel2=" + canviewLevel2 +
				", level2warning='" + level2warning + '\'' +
				", depositeurl='" + depositeurl + '\'' +
				", level2tip='" + level2tip + '\'' +
				", buyratio='" + buyratio + '\'' +
				", sellratio='" + sellratio + '\'' +
				", fiveList=" + fiveList +
				", positionList=" + positionList +
				", detailsList=" + detailsList +
				", notavailablelist=" + notavailablelist +
				", assetwarning=" + assetwarning +
				", closewarning=" + closewarning +
				'}';
	}
}
