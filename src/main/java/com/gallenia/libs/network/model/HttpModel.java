/*
 * Describes one HTTP request: URL, GET or POST, charset, content type, page number and an optional
 * HttpModelParams set, on top of the cache mask from AbstractModel. It is passed around as a
 * Parcelable, so writeToParcel and the Parcel constructor must handle fields in the same order.
 * Only the method, cache mask, URL, charset, content type and params are written. Page number,
 * alias, tag, request id and headers come back at their defaults after unparceling.
 */
package com.gallenia.libs.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HttpModel extends AbstractModel implements Parcelable, Serializable {

	private static final long serialVersionUID = 1707420773845919705L;

	public static final Creator<HttpModel> CREATOR = new Creator<HttpModel>() {

		@Override
		public HttpModel createFromParcel(Parcel source) {
			return new HttpModel(source);
		}

		@Override
		public HttpModel[] newArray(int size) {
			return new HttpModel[size];
		}

	};

	public static final int GET = 0;
	public static final int POST = 1;

	public static final String CONTENTTYPE_JSON = "application/json";
	public static final String CONTENTTYPE_FORM = "application/x-www-form-urlencoded";

	protected String mSourceUrl = "";
	/**
	 * Only GET and POST are tested, but setMethod accepts any int; a value other than 0 or 1 makes
	 * both isGetMethod and isPostMethod false.
	 */
	private int mRequestMethod = GET;
	private HttpModelParams mRequestParams = null;
	private String mCharSet = "UTF-8";
	private String mContentType = CONTENTTYPE_FORM;
	private int mPageNo = 0;

	public HttpModel() {

	}

	public HttpModel(String url) {
		this.mSourceUrl = url;
	}

	public HttpModel(Parcel in) {
		mRequestMethod = in.readInt();
		mCacheType = in.readInt();
		mSourceUrl = in.readString();
		mCharSet = in.readString();
		mContentType = in.readString();
		// The byte written before the params says whether a params object follows; 0 means none,
		// and mRequestParams then stays null.
		boolean hasParam = in.readByte() != 0 ? true : false;
		if (hasParam) {
			mRequestParams = in.readParcelable(HttpModelParams.class
					.getClassLoader());
		}
	}

	public void setRequestParams(HttpModelParams params) {
		this.mRequestParams = params;
	}

	public HttpModelParams getRequestParams() {
		return mRequestParams;
	}

	public String getSourceUrl() {
		return mSourceUrl;
	}

	public boolean isGetMethod() {
		return mRequestMethod == GET;
	}

	public boolean isPostMethod() {
		return mRequestMethod == POST;
	}

	public void setMethod(int requestMethod) {
		this.mRequestMethod = requestMethod;
	}

	public void setSourceUrl(String url) {
		this.mSourceUrl = url;
	}

	public void setCharSet(String charSet) {
		this.mCharSet = charSet;
	}

	public String getCharSet() {
		return mCharSet;
	}

	// 数据分页
	public void setPageNo(int pageNo) {
		this.mPageNo = pageNo;
	}

	public int getPageNo() {
		return mPageNo;
	}

	public void setContentType(String contentType) {
		mContentType = contentType;
	}

	public String getContentType() {
		return mContentType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.mRequestMethod);
		out.writeInt(this.mCacheType);
		out.writeString(this.mSourceUrl);
		out.writeString(this.mCharSet);
		out.writeString(this.mContentType);
		boolean hasParam = mRequestParams != null;
		out.writeByte((byte) (hasParam ? 1 : 0));
		if (hasParam) {
			out.writeParcelable(mRequestParams, flags);
		}
	}

}
