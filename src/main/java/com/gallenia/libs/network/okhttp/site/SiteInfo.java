/*
 * Describes one network site by name, host:port address, line and type, plus a priority and an
 * availability flag that callers change at run time. The two field constructors keep the ip, the
 * port and the combined address in step: one joins ip and port, the other splits the address.
 * fromJson and toJson carry only name, address, line and type, so priority and availability fall
 * back to their defaults after a round trip. equals matches on address, name and line and ignores
 * type, priority and availability.
 */
package com.gallenia.libs.network.okhttp.site;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteInfo
{
	public static final String KEY_SITE_NAME = "site_name";
	public static final String KEY_SITE_ADRESS = "site_address";
	public static final String KEY_SITE_LINE = "site_line";
	public static final String KEY_SITE_TYPE = "site_type";
	public static final String KEY_SITE_ENABLED = "site_enabled";

	public static final String TYPE_DEFAULT = "type_default";

	/**
	 * Starts at 1 for every instance; only setPriority changes it.
	 */
	private int mSitePriority = 1;
	
	private String mSiteIp = "";
	private int mSitePort = 0;
	
	private String mSiteName = "";
	private String mSiteType = "";
	private String mSiteAddress = "";
	private String mSiteLine = "";

	private boolean mIsAvailable = true;

	/**
	 * Leaves every string empty and the port at 0.
	 */
	public SiteInfo()
	{
	}
	
	public SiteInfo(String name, String ip, int port, String line, String type)
	{
		mSiteName = name;
		mSiteType = type;
		mSiteLine = line;
		mSiteIp = ip;
		mSitePort = port;
		
		mSiteAddress = mSiteIp + ":" + mSitePort;
	}
	
	public SiteInfo(String name, String address, String line, String type)
	{
		mSiteName = name;
		mSiteAddress = address;
		mSiteType = type;
		mSiteLine = line;
		
		// The address must hold a colon followed by an integer port: with no colon, addrs[1]
		// throws ArrayIndexOutOfBoundsException, and a non-numeric port throws
		// NumberFormatException.
		String[] addrs = address.split(":");
		mSiteIp = addrs[0];
		mSitePort = Integer.parseInt(addrs[1]);
	}
	
	public String getAddress()
	{
		return mSiteAddress;
	}
	
	public String getType()
	{
		return mSiteType;
	}
	
	public String getName()
	{
		return mSiteName;
	}
	
	public String getLine()
	{
		return mSiteLine;
	}
	
	public String getIp()
	{
		return mSiteIp;
	}
	
	public int getPort()
	{
		return mSitePort;
	}
	
	public void setPriority(int priority)
	{
		mSitePriority = priority;
	}
	
	public int getPriority()
	{
		return mSitePriority;
	}
	
	public boolean isAvailable()
	{
		return mIsAvailable;
	}
	
	public void setAvailable(boolean isAvailable)
	{
		this.mIsAvailable = isAvailable;
	}
	
	/**
	 * Puts the flag back to true, its state at construction.
	 */
	public void resetSite() {
		this.mIsAvailable = true;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		else if (!(obj instanceof SiteInfo))
		{
			return false;
		}
		
		SiteInfo site = (SiteInfo) obj;
		return this.mSiteAddress.equals(site.mSiteAddress) && this.mSiteName.equals(site.mSiteName) && this.mSiteLine.equals(site.mSiteLine);
	}
	
	/**
	 * getString throws JSONException when a key is missing, and the address goes through the
	 * splitting constructor, so it must be in host:port form.
	 */
	public static SiteInfo fromJson(JSONObject obj) throws JSONException
	{
		String siteName = obj.getString(KEY_SITE_NAME);
		String siteAddress = obj.getString(KEY_SITE_ADRESS);
		String siteLine = obj.getString(KEY_SITE_LINE);
		String siteType = obj.getString(KEY_SITE_TYPE);
		
		SiteInfo siteObj = new SiteInfo(siteName, siteAddress, siteLine, siteType);
		
		return siteObj;
	}
	
	public String toJson() throws JSONException
	{
		JSONObject obj = new JSONObject();
	
		obj.put(KEY_SITE_NAME, this.mSiteName);
		obj.put(KEY_SITE_ADRESS, this.mSiteAddress);
		obj.put(KEY_SITE_LINE, this.mSiteLine);
		obj.put(KEY_SITE_TYPE, this.mSiteType);
		
		return obj.toString();
	}
}
