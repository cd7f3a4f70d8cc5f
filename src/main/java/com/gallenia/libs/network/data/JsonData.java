/*
 * Holds a JSON response as raw text together with the address it came from, and reads single
 * fields out of that text on demand. Each typed getter hands the stored string and a key to
 * JsonParseUtils, so no parsed values are kept in fields. The two strings are the whole state that
 * crosses a Parcel, and they are written and read in the same order.
 */
package com.gallenia.libs.network.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.gallenia.libs.utils.JsonParseUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonData implements Parcelable, Serializable {

	private static final long serialVersionUID = 6846517986222454775L;

	public static final Creator<JsonData> CREATOR = new Creator<JsonData>() {

		@Override
		public JsonData createFromParcel(Parcel source) {
			return new JsonData(source);
		}

		@Override
		public JsonData[] newArray(int size) {
			return new JsonData[size];
		}

	};

	/**
	 * Both strings start empty rather than null, so until setJsonString is called the getters pass
	 * JsonParseUtils an empty string, not null.
	 */
	private String mSourceUrl = "";// 数据源地址
	private String mJsonString = "";// 数据字符串

	public JsonData() {

	}

	/**
	 * Reads the URL first and then the JSON text, mirroring writeToParcel; changing the order on
	 * only one side would swap the two fields.
	 */
	public JsonData(Parcel source) {
		mSourceUrl = source.readString(); // 数据源地址
		mJsonString = source.readString();// 数据字符串
	}

	/**
	 * 获得数据源地址
	 * 
	 * @return
	 */
	public String getSourceUrl() {
		return mSourceUrl;
	}

	/**
	 * 设置数据源地址
	 * 
	 * @param sourceUrl
	 */
	public void setSourceUrl(String sourceUrl) {
		this.mSourceUrl = sourceUrl;
	}

	public void setJsonString(String jsonString) {
		this.mJsonString = jsonString;
	}

	public String getJsonString() {
		return mJsonString;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mSourceUrl);
		dest.writeString(mJsonString);
	}

	public void parseJsonData(String jsonString) {
	}

	/**
	 * 通过JSONObject解析数据
	 * 
	 * @param name
	 * @return
	 */
	public JSONObject getJSONObject(String name) {
		return JsonParseUtils.parseObjectFrom(name, getJsonString());
	}

	/**
	 * 通过JSONArray解析数据
	 * 
	 * @param name
	 * @return
	 */
	public JSONArray getJSONArray(String name) {
		return JsonParseUtils.parseArrayFrom(name, getJsonString());
	}

	public String getString(String name) {
		return JsonParseUtils.parseStringFrom(name, getJsonString());
	}

	/**
	 * The def value goes through unchanged to JsonParseUtils, together with the key and the stored
	 * text.
	 */
	public int getInt(String name, int def) {
		return JsonParseUtils.parseIntFrom(name, getJsonString(), def);
	}

	public long getLong(String name, long def) {
		return JsonParseUtils.parseLongFrom(name, getJsonString(), def);
	}

	public double getDouble(String name, double def) {
		return JsonParseUtils.parseDoubleFrom(name, getJsonString(), def);
	}

	public boolean getBoolean(String name, boolean def) {
		return JsonParseUtils.parseBooleanFrom(name, getJsonString(), def);
	}

}
