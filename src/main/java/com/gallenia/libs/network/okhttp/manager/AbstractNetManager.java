package com.gallenia.libs.network.okhttp.manager;

import com.gallenia.libs.network.okhttp.NetworkClient;
import com.gallenia.libs.network.okhttp.NetworkConfig;
import com.gallenia.libs.network.okhttp.site.SiteHelper;
import com.gallenia.libs.network.okhttp.site.SiteInfo;

/**
 * Base of a named network (trade, server list, sms): its client is built from initNetConfig()
 * on first use.
 */
public abstract class AbstractNetManager {

    private NetworkClient mNetworkClient = null;

    public abstract NetworkConfig initNetConfig();

    public abstract String getNetAliasName();

    public abstract String getNetName();

    public String[] getSiteTypes() {
        return new String[] { SiteInfo.TYPE_DEFAULT };
    }

    public synchronized NetworkClient getNetworkClient() {
        if (mNetworkClient == null) {
            mNetworkClient = new NetworkClient(initNetConfig());
        }
        return mNetworkClient;
    }

    public SiteHelper getSiteHelper() {
        return getNetworkClient().getSiteHelper();
    }

    /**
     * Aborts every request of this network in flight.
     */
    public void cancel() {
        getNetworkClient().cancel();
    }
}
