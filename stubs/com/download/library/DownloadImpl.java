// Stand-in for AgentWeb Downloader 4.1 (com.download.library.DownloadImpl): starts download requests.
package com.download.library;

import android.content.Context;

public class DownloadImpl {
    private static final DownloadImpl INSTANCE = new DownloadImpl();

    public static DownloadImpl getInstance() {
        return INSTANCE;
    }

    public ResourceRequest with(Context context) {
        return new ResourceRequest(context);
    }
}
