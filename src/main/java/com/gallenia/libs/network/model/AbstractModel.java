/*
 * Base for request descriptions: holds a bitmask of cache kinds plus an alias, a free-form tag, a
 * request id and a list of extra header pairs. Subclasses add the target and payload, while the
 * mask drives the is...Cache checks and getCacheKey.
 */
package com.gallenia.libs.network.model;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractModel {

	/**
	 * 不使用缓存
	 */
	public static final int CACHE_TYPE_NONE = 0x0;

	/**
	 * 使用文件缓存
	 */
	public static final int CACHE_TYPE_FILE = 0x1;

	/**
	 * 使用内存缓存
	 */
	public static final int CACHE_TYPE_MEMORY = 0x2;

	/**
	 * 使用Http的缓存
	 */
	public static final int CACHE_TYPE_HTTP = 0x4;

	/**
	 * 使用数据库缓存
	 */
	public static final int CACHE_TYPE_DB = 0x8;

	/**
	 * 使用自定义缓存
	 */
	public static final int CACHE_TYPE_DIY = 0x10;

	/**
	 * The flags may be combined with |; for example CACHE_TYPE_FILE | CACHE_TYPE_MEMORY gives 0x3,
	 * for which isFileCache and isMemoryCache are true and isDBCache is false.
	 */
	protected int mCacheType = CACHE_TYPE_NONE;
	private String mAlias = null;
	private Object mTag = null;
	private String mRequestId = null;
	private List<HeaderPair> mLstHeaders = new ArrayList<HeaderPair>();

	public boolean isMemoryCache() {
		return (mCacheType & CACHE_TYPE_MEMORY) == CACHE_TYPE_MEMORY;
	}

	public boolean isFileCache() {
		return (mCacheType & CACHE_TYPE_FILE) == CACHE_TYPE_FILE;
	}

	public boolean isHttpCache() {
		return (mCacheType & CACHE_TYPE_HTTP) == CACHE_TYPE_HTTP;
	}

	public boolean isDBCache() {
		return (mCacheType & CACHE_TYPE_DB) == CACHE_TYPE_DB;
	}

	public boolean isDIYCache() {
		return (mCacheType & CACHE_TYPE_DIY) == CACHE_TYPE_DIY;
	}

	public void setCacheType(int cacheType) {
		mCacheType = cacheType;
	}

	public int getCacheType() {
		return mCacheType;
	}

	/**
	 * True when any of the requested bits is set, not only when all are: with mCacheType 0x3,
	 * hasCacheType(0x6) is true because bit 0x2 is shared.
	 */
	public boolean hasCacheType(int cacheType) {
		return (cacheType & mCacheType) != 0;
	}

	public String getAlias() {
		return mAlias;
	}

	public void setAlias(String alias) {
		mAlias = alias;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	public Object getTag() {
		return mTag;
	}

	public void addHeader(String name, String value) {
		mLstHeaders.add(new HeaderPair(name, value));
	}

	public List<HeaderPair> getHeaders() {
		return mLstHeaders;
	}

	public void setRequestId(String requestId) {
		mRequestId = requestId;
	}

	public String getRequestId() {
		return mRequestId;
	}

	/**
	 * Built only from the class's simple name and the numeric mask, e.g. "HttpModel:cachetype ->
	 * 3". Two models of one class with the same flags therefore get the same key, whatever their
	 * URL or params.
	 */
	public String getCacheKey() {
		return getClass().getSimpleName() + ":cachetype -> " + getCacheType();
	}
}
