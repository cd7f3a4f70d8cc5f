/*
 * Holds app update information: mostly string fields plus an int upgradestatus, filled through
 * setters. getSummary is the only method with logic. It returns outerCustomContent whenever
 * StringUtils.isEmpty reports that value as non-empty, and otherwise returns summary. So a summary
 * that was set stays hidden while custom content is present.
 */
package com.talrevel.stock.data.entity;

import com.talrevel.stock.tool.StringUtils;

public class UpdateSoftData {
	private String packtype;
	private String source;
	private String releasetime;
	private String updateaddress;
	private String version;
	/**
	 * The only int field; it defaults to 0, while every other field defaults to null.
	 */
	private int upgradestatus;
	private String supportsystem;
	private String filesize;
	private String displaytype;
	private String appname;
	private String title;
	private String summary;
	/**
	 * getSummary returns this value in place of summary, but getOuterCustomContent returns it
	 * exactly as stored.
	 */
	private String outerCustomContent;
	/**
	 * No other method here reads dataStr; it is only stored and returned.
	 */
	private String dataStr;
	
	public String getOuterCustomContent() {
		return outerCustomContent;
	}

	public void setOuterCustomContent(String outerCustomContent) {
		this.outerCustomContent = outerCustomContent;
	}

	public String getDataStr() {
		return dataStr;
	}

	public void setDataStr(String dataStr) {
		this.dataStr = dataStr;
	}

	public String getPacktype() {
		return packtype;
	}
	
	public void setPacktype(String packtype) {
		this.packtype = packtype;
	}
	
	public String getSource() {
		return source;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public String getUpdateaddress() {
		return updateaddress;
	}
	
	public void setUpdateaddress(String updateaddress) {
		this.updateaddress = updateaddress;
	}
	
	public String getSupportsystem() {
		return supportsystem;
	}
	
	public void setSupportsystem(String supportsystem) {
		this.supportsystem = supportsystem;
	}
	
	public int getUpgradestatus() {
		return upgradestatus;
	}
	
	public void setUpgradestatus(int upgradestatus) {
		this.upgradestatus = upgradestatus;
	}
	
	public String getReleasetime() {
		return releasetime;
	}
	
	public void setReleasetime(String releasetime) {
		this.releasetime = releasetime;
	}
	
	public String getDisplaytype() {
		return displaytype;
	}
	
	public void setDisplaytype(String displaytype) {
		this.displaytype = displaytype;
	}
	
	public String getAppname() {
		return appname;
	}
	
	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Example: with outerCustomContent "A" and summary "B" the result is "A". If
	 * outerCustomContent is null, or is anything else StringUtils.isEmpty treats as empty, the
	 * result is "B".
	 */
	public String getSummary() {
		if(!StringUtils.isEmpty(outerCustomContent)) {
			return outerCustomContent;
		}
		return summary;
	}

	/**
	 * Stores the value whatever it is, but getSummary returns it only when outerCustomContent is
	 * empty.
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}
}
