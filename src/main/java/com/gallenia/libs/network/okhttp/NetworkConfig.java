/*
 * Holds the settings of one network client: the timeouts in milliseconds that OkHttpClientAdapter
 * applies, a cache type, and the list of sites. Values are set through Builder, which writes into
 * a single instance. build() returns that same instance, so calling the builder after build()
 * changes a config already in use. Timeouts left at 0 mean no timeout in OkHttp.
 */
package com.gallenia.libs.network.okhttp;

import com.gallenia.libs.network.okhttp.site.SiteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeouts (ms), cache type and the site list of one net manager.
 */
public class NetworkConfig {

    private int mCacheType;
    private long mReadTimeout;
    private long mWriteTimeout;
    private long mConnectTimeout;
    /**
     * getSites() returns this list itself, and SiteHelper is built from it.
     */
    private final List<SiteInfo> mSites = new ArrayList<SiteInfo>();

    private NetworkConfig() {
    }

    public int getCacheType() {
        return mCacheType;
    }

    public long getReadTimeout() {
        return mReadTimeout;
    }

    public long getWriteTimeout() {
        return mWriteTimeout;
    }

    public long getConnectTimeout() {
        return mConnectTimeout;
    }

    public List<SiteInfo> getSites() {
        return mSites;
    }

    public static class Builder {

        /**
         * Created with the builder, so each Builder produces exactly one config.
         */
        private final NetworkConfig mConfig = new NetworkConfig();

        public Builder setCacheType(int cacheType) {
            mConfig.mCacheType = cacheType;
            return this;
        }

        public Builder setReadTimeout(long timeout) {
            mConfig.mReadTimeout = timeout;
            return this;
        }

        public Builder setWriteTimeout(long timeout) {
            mConfig.mWriteTimeout = timeout;
            return this;
        }

        public Builder setConnectTimeout(long timeout) {
            mConfig.mConnectTimeout = timeout;
            return this;
        }

        public Builder appendSite(SiteInfo site) {
            // Null sites are skipped, so the list never holds null.
            if (site != null) {
                mConfig.mSites.add(site);
            }
            return this;
        }

        public Builder appendSites(List<SiteInfo> sites) {
            if (sites != null) {
                for (SiteInfo site : sites) {
                    appendSite(site);
                }
            }
            return this;
        }

        public NetworkConfig build() {
            // Does not copy; returns the instance the setters wrote to.
            return mConfig;
        }
    }
}
