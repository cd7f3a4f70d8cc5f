/*
 * Keeps request parameters as a map from name to string value and turns them into name/value pair
 * lists or a URL query string. Values given as objects are stored through toString, and a null
 * name or value is rejected when added. The map is the only state and is all that goes into a
 * Parcel.
 */
package com.gallenia.libs.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gallenia.libs.data.BasicNameValuePair;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpModelParams implements Parcelable, Serializable {

	private static final long serialVersionUID = -5758656876986487808L;

	public static final Creator<HttpModelParams> CREATOR = new Creator<HttpModelParams>() {

		@Override
		public HttpModelParams createFromParcel(Parcel source) {
			return new HttpModelParams(source);
		}

		@Override
		public HttpModelParams[] newArray(int size) {
			return new HttpModelParams[size];
		}

	};

	/**
	 * This is a HashMap, so adding a name twice keeps only the last value, and the conversion
	 * methods below iterate in no fixed order.
	 */
	private Map<String, String> mParamPairs = new HashMap<String, String>();

	public HttpModelParams() {

	}

	public HttpModelParams(Parcel in) {
		in.readMap(mParamPairs, String.class.getClassLoader());
	}

	public void clear() {
		mParamPairs.clear();
	}

	/**
	 * Returns the backing map itself, so changes made through it affect this object.
	 */
	public Map<String, String> getParams() {
		return mParamPairs;
	}

	public String getParam(String name) {
		return mParamPairs.get(name);
	}

	public boolean contians(String name) {
		return mParamPairs.containsKey(name);
	}

	/**
	 * This check covers only the value; a null name is caught by the String overload it delegates
	 * to, which throws with the same message.
	 */
	public HttpModelParams addParam(String name, Object value) {
		if (value == null)
			throw new NullPointerException("HttpModelParams param value is null.");
		return addParam(name, value.toString());
	}

	public HttpModelParams addParam(String pName, String value) {
		if (pName == null || value == null)
			throw new NullPointerException("HttpModelParams param value is null.");
		mParamPairs.put(pName, value);
		return this;
	}

	public List<BasicNameValuePair> toHeaderParamPairs() {
		List<BasicNameValuePair> lstParams = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> entry : mParamPairs.entrySet()) {
			lstParams.add(new BasicNameValuePair(entry.getKey(), entry
					.getValue()));
		}
		return lstParams;
	}

	public List<BasicNameValuePair> toURLParamPairs() {
		List<BasicNameValuePair> lstParams = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> entry : mParamPairs.entrySet()) {
			lstParams.add(new BasicNameValuePair(entry.getKey(), entry
					.getValue()));
		}
		return lstParams;
	}

	/**
	 * Puts '?' before the first pair and '&' before each later one, URL-encoding only the values.
	 * For {q: "a b"} it returns "?q=a+b", and an empty map gives an empty string.
	 */
	public String toURLParamString() {
		StringBuilder builder = new StringBuilder();
		boolean first = true;
		for (Map.Entry<String, String> entry : mParamPairs.entrySet()) {
			if (first) {
				first = false;
				builder.append('?');
			} else {
				builder.append('&');
			}
			builder.append(entry.getKey());
			builder.append('=');
			builder.append(URLEncoder.encode(entry.getValue()));
		}
		return builder.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeMap(this.mParamPairs);
	}

}
