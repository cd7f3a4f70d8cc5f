// Stand-in for AgentWeb Downloader 4.1 (com.download.library.DownloadingListener): told when a
// download starts and how it progresses; MainThread marks callbacks delivered on the main thread.
package com.download.library;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface DownloadingListener {
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    @interface MainThread {
    }

    void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra);

    void onProgress(String url, long downloaded, long length, long usedTime);
}
