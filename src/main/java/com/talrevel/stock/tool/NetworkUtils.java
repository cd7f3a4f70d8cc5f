/*
 * Reports network connectivity from the active network of the application context held in
 * ScreenSize.appContext.
 */
package com.talrevel.stock.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talrevel.stock.data.manager.ScreenSize;

/**
 * 网络状态
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork() {
        Context context = ScreenSize.appContext;
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 启动流程之前（还没有 Context）按有网处理 */
    public static boolean isNetworkAvailable() {
        if (ScreenSize.appContext == null) {
            return true;
        }
        NetworkInfo info = activeNetwork();
        // With no active network, for example in airplane mode, the device counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isAvailable() {
        return isNetworkAvailable();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // Unlike isNetworkAvailable, a missing context gives false here, because activeNetwork()
        // returns null.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
