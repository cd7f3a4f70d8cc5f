// Stand-in for AgentWeb 4.1 (com.just.agentweb.WebListenerManager): installs a web view's listeners.
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebView;

public interface WebListenerManager {
    WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener);
}
