/*
 * Static helpers the component page calls: whether an active network is connected, and how the
 * window reacts to the soft keyboard.
 */
package com.melrelix.hbsecuritycomponent.b;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

/**
 * Connectivity and window helpers of the component page.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and so false; a network that is still connecting also gives
        // false.
        return info != null && info.isConnected();
    }

    /**
     * The page resizes above the soft keyboard.
     */
    public static void setWindowStyle(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
