package app.sonic;

import android.os.Bundle;
import android.webkit.WebView;

import j.w.a.a.p_2;

import java.util.HashMap;

public final class WebViewSonicSession extends p_2 {
    public WebView webView;

    public final void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void g(String url, Bundle bundle) {
        WebView view = this.webView;
        if (view != null) {
            view.loadUrl(url);
        }
    }

    @Override
    public void e(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        WebView view = this.webView;
        if (view != null) {
            view.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    // Headers are ignored; the data is loaded as in e().
    @Override
    public void f(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers) {
        e(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
