/*
 * Sonic session client that forwards the SDK's page-load calls to a WebView attached through
 * setWebView. Until one is attached, every load call does nothing.
 */
package app.sonic;

import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

public final class WebViewSonicSession extends SonicSessionClient {
    /**
     * Public and mutable, and may be null; each load method checks it before use.
     */
    public WebView webView;

    public final void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void loadUrl(String url, Bundle bundle) {
        if (this.webView != null) {
            // The Bundle argument is not passed on to the WebView.
            this.webView.loadUrl(url);
        }
    }

    @Override
    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (this.webView != null) {
            this.webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    // Headers are ignored; the data is loaded as in e().
    @Override
    public void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers) {
        loadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
