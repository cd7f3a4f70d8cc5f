/*
 * Holds everything one app-key initialisation needs so that it can run off the calling thread.
 * When run() executes, it passes the captured SDK, context, key, secret, id and preferences
 * unchanged to the static AppkeySDK.initAppkey.
 */
package com.pelrofen.ccrengine.bigkey;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Asynchronous
 */
public final class AppkeyInitTask implements Runnable {
	public AppkeySDK sdk;
	public final Context context;
	public final String appKey, appSecret, appId;
	public final SharedPreferences preferences;

	public AppkeyInitTask(AppkeySDK sdk, Context context, String appKey, String appSecret, String appId, SharedPreferences p) {
		this.sdk = sdk;
		this.context = context;
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.appId = appId;
		this.preferences = p;
	}

	@Override
	public void run() {
		AppkeySDK.initAppkey(sdk, context, appKey, appSecret, appId, preferences);
	}
}
