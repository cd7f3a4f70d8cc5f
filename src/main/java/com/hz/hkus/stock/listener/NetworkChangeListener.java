package com.hz.hkus.stock.listener;

/** Told when the device's network connection comes or goes. */
public interface NetworkChangeListener {
    void onNetworkChanged(boolean isConnected);
}
