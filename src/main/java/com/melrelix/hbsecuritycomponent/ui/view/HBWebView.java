/*
 * X5 web view whose two constructors share one set-up, so views inflated from layouts and built in
 * code get the same settings.
 */
package com.melrelix.hbsecuritycomponent.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The component's X5 web view: JavaScript and DOM storage on.
 */
public class HBWebView extends WebView {

    public HBWebView(Context context) {
        this(context, null);
    }

    public HBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        // If no settings object is returned the view keeps its defaults instead of throwing.
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(true);
        }
    }
}
