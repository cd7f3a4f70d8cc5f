// Stand-in for AgentWeb Downloader 4.1 (com.download.library.Extra): the settings of one download.
package com.download.library;

import java.util.HashMap;
import java.util.Map;

public class Extra {
    protected String mUrl;
    protected final Map<String, String> mHeaders = new HashMap<>();
    protected boolean mQuickProgress;
    protected boolean mEnableIndicator;
    protected boolean mAutoOpen;
    protected int mRetry = 3;
    protected long mBlockMaxTime = 10 * 60 * 1000L;

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public boolean isAutoOpen() {
        return mAutoOpen;
    }
}
