/*
 * Runs as a started Service that listens for connectivity-change broadcasts and turns each one
 * into an int state. It sends that state on as a "com.network.state.action" broadcast and also
 * passes it to one static listener. onCreate registers the receiver and onDestroy unregisters it,
 * so states are reported only between those two calls. The codes are -1 when there is no
 * connectivity manager or no active network, 1 for Wi-Fi and 2 for mobile. onBind returns null, so
 * the service cannot be bound.
 */
package com.module.common.util.network;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

public class NetworkService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                NetworkService.this.sendStateBroadcast(context, intent, -1);
                return;
            }
            NetworkInfo active = manager.getActiveNetworkInfo();
            if (active == null) {
                NetworkService.this.sendStateBroadcast(context, intent, -1);
                return;
            }
            // Any other active network type matches no case, so nothing is broadcast and the
            // listener is not called.
            switch (active.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    NetworkService.this.sendStateBroadcast(context, intent, 2);
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    NetworkService.this.sendStateBroadcast(context, intent, 1);
                    break;
            }
        }
    };

    private void sendStateBroadcast(Context context, Intent intent, int state) {
        // The received intent is changed in place and sent again, so any extras it already carried
        // go out with the new action.
        intent.setAction("com.network.state.action");
        intent.putExtra("network_state", state);
        context.sendBroadcast(intent);
        // Reading the static field into a local means the null check and the call use the same
        // reference, even if setStateListener runs in between.
        NetworkStateListener stateListener = listener;
        if (stateListener != null) {
            stateListener.onNetworkStateChanged(state);
        }
    }


    public static void setStateListener(NetworkStateListener stateListener) {
        listener = stateListener;
    }

    public interface NetworkStateListener {
        void onNetworkStateChanged(int state);
    }

    /**
     * Being static, this one slot is shared by every instance and can be set before the service
     * starts; each set replaces the previous listener.
     */
    public static NetworkStateListener listener;
}
