// Stand-in for AgentWeb Downloader 4.1 (com.download.library.DownloadListenerAdapter): a download
// listener whose hooks do nothing until overridden; onResult returning false lets the
// downloader go on with its default handling.
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter implements DownloadingListener {
    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }

    @Override
    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
    }

    @Override
    public void onProgress(String url, long downloaded, long length, long usedTime) {
    }
}
