package app.common.module.web.core.client

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Holds one WebView of a web page: sets it up for the H5 pages (JavaScript, DOM storage) and
 * takes the page's clients.
 */
class WebViewManager @SuppressLint("SetJavaScriptEnabled") constructor(val webView: WebView) {

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
    }

    fun setWebChromeClient(client: WebChromeClient?) {
        webView.webChromeClient = client
    }

    fun setWebViewClient(client: WebViewClient) {
        webView.webViewClient = client
    }

    fun loadUrl(url: String?) {
        url?.let { webView.loadUrl(it) }
    }

    fun destroy() {
        webView.stopLoading()
        webView.destroy()
    }
}
