package com.talrevel.stock.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.MarketTypeResolver;

/**
 * Connectivity receiver of a screen: on every CONNECTIVITY_CHANGE applies the quote refresh period of the new network
 * and tells the screen onNetworkChanged(connected).
 */
public class NetChangeReceiver extends BroadcastReceiver {

    private final SystemBasicSubActivity activity;

    public NetChangeReceiver(SystemBasicSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        MarketTypeResolver.applyPeriod(context);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        activity.onNetworkChanged(info != null && info.isConnected());
    }
}
