/*
 * Keeps a page's URL and WebView between init/bindWebView and destroy, which drops both.
 * setWebViewClient acts on the view it is given, not on the bound one, and neither
 * getSessionClient nor loadSonicPage reads any stored state.
 */
package com.talrevel.vassonicwrapper;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.sonic.sdk.SonicSessionClient;

/**
 * 网页页面的 VasSonic（页面秒开）入口。Sonic 引擎（SonicEngine.createInstance）在本程序里从未创建，所以没有会话：
 * 页面照常装上 WebViewClient，loadSonicPage 返回 false，由页面自己 loadUrl。
 */
public class SonicHelper {
    private String url;
    private WebView webView;

    public void init(Context context, String url) {
        this.url = url;
    }

    public void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    /** Sonic 会话的客户端：没有会话，就没有客户端 */
    public SonicSessionClient getSessionClient() {
        return null;
    }

    /** 有 Sonic 会话时由会话装载并返回 true；没有会话返回 false */
    public boolean loadSonicPage(WebView webView) {
        return false;
    }

    /**
     * Drops both references so this helper no longer keeps the bound WebView alive once the page
     * is done with it.
     */
    public void destroy() {
        webView = null;
        url = null;
    }
}
