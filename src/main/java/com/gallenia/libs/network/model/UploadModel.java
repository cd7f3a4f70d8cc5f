/*
 * Describes an upload: a target URL, form parameters and a list of files, each given as a
 * MediaInfo with parameter name, file name, path and media type.
 */
package com.gallenia.libs.network.model;

import java.util.ArrayList;
import java.util.List;

public class UploadModel extends AbstractModel {

	private static final long serialVersionUID = 5701718456901811677L;
	
	private String mSourceUrl = "";// 网址
	/**
	 * Starts with an empty params object, so getRequestParams returns non-null unless
	 * setRequestParams(null) has been called.
	 */
	private HttpModelParams mRequestParams = new HttpModelParams();
	private List<MediaInfo> mLstMediaInfos = new ArrayList<UploadModel.MediaInfo>();

	public UploadModel() {
	}

	public UploadModel(String url) {
		this.mSourceUrl = url;
	}

	public String getSourceUrl() {
		return mSourceUrl;
	}

	public void setSourceUrl(String url) {
		this.mSourceUrl = url;
	}

	public void setRequestParams(HttpModelParams params) {
		this.mRequestParams = params;
	}

	public HttpModelParams getRequestParams() {
		return mRequestParams;
	}

	public void addMediaInfo(MediaInfo mediaInfo) {
		if (mediaInfo == null)
			return;
		mLstMediaInfos.add(mediaInfo);
	}

	public List<MediaInfo> getMediaInfos() {
		return mLstMediaInfos;
	}

	/**
	 * MediaInfo is a non-static inner class, so creating one needs an enclosing UploadModel, as in
	 * upload.new MediaInfo().
	 */
	public class MediaInfo {
		public String mParamName = null;
		public String mFileName = null;
		public String mFilePath = null;
		public String mMediaType = null;
	}
}
