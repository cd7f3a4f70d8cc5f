/*
 * Groups one network's config, its site list helper built from config.getSites(), and an OkHttp
 * transport built from the same config. It also keeps a generation counter: requests read it when
 * they start, and cancel() raises it and aborts the transport's calls, so requests can tell they
 * were cancelled.
 */
package com.gallenia.libs.network.okhttp;

import com.gallenia.libs.network.okhttp.site.SiteHelper;

/**
 * One net manager's transport and site list.
 */
public class NetworkClient {

    private final NetworkConfig mConfig;
    private final SiteHelper mSiteHelper;
    private final AbstractClientAdapter mClientAdapter;
    private volatile int mGeneration = 0;

    public NetworkClient(NetworkConfig config) {
        mConfig = config;
        mSiteHelper = new SiteHelper(config.getSites());
        mClientAdapter = new OkHttpClientAdapter(config);
    }

    public NetworkConfig getConfig() {
        return mConfig;
    }

    public SiteHelper getSiteHelper() {
        return mSiteHelper;
    }

    public AbstractClientAdapter getClientAdapter() {
        return mClientAdapter;
    }

    /**
     * Requests started before a cancel report nothing more.
     */
    public int getGeneration() {
        // AbstractRequest compares the value it saved at start with this one; any cancel() in
        // between makes them differ.
        return mGeneration;
    }

    public void cancel() {
        // The generation is raised before the calls are aborted, so a request that fails because
        // of the abort already sees itself as cancelled and reports nothing.
        mGeneration++;
        mClientAdapter.cancelAll();
    }
}
