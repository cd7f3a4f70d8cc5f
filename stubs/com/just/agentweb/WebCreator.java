// Stand-in for AgentWeb 4.1 (com.just.agentweb.WebCreator): gives the web view AgentWeb made.
package com.just.agentweb;

import android.webkit.WebView;

public class WebCreator {
    private final WebView webView;

    WebCreator(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
