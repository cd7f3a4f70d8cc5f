package com.talrevel.stock.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

/**
 * Connectivity receiver of a screen: tells it onNetworkChanged(connected) on every CONNECTIVITY_CHANGE.
 */
public class NetChangeReceiver extends BroadcastReceiver {

    private final SystemBasicSubActivity activity;

    public NetChangeReceiver(SystemBasicSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        activity.onNetworkChanged(info != null && info.isConnected());
    }
}
