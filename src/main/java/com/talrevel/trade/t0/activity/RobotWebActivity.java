/*
 * Shows a web page under its own title bar, opened through Companion.start with a URL and title
 * passed as intent extras. initView reads those extras, sets up the web view, exposes a
 * TradeWebBridge to the page, and installs a chrome client and a page client. The chrome client
 * copies each non-blank page title into tvTitle. When a page finishes loading, the page client
 * checks the current title and, if it matches, runs a script that restyles the page.
 */
package com.talrevel.trade.t0.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talrevel.trade.R;
import com.talrevel.trade.co.web.base.BaseWebActivity;
import com.talrevel.trade.co.web.core.TradeWebBridge;

import com.talrevel.stock.util.StatusBarUtil;
import app.ui.widget.ViewHeightFixer;
import app.common.module.web.core.client.WebViewManager;
import app.url.UrlHelper;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


import org.jetbrains.annotations.Nullable;

public final class RobotWebActivity extends BaseWebActivity {
    /**
     * Id-to-view cache used only by getCachedView.
     */
    public HashMap viewCache35;

    public TextView tvTitle;
    /**
     * Both url and title come from intent extras in initView and are null when an extra is
     * missing.
     */
    public String url;
    public String title;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        /**
         * Does nothing for a null context; the extra keys must match the ones initView reads.
         */
        public final void start(@Nullable Context context, @Nullable String webUrl, @Nullable String webTitle) {
            if (context != null) {
                Intent intent = new Intent(context, RobotWebActivity.class);
                intent.putExtra("param_url", webUrl);
                intent.putExtra("param_title", webTitle);
                context.startActivity(intent);
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Throws if called before initView has assigned tvTitle.
     */
    private final void setWebTitle(String webTitle) {
        if (this.tvTitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
        }
        this.tvTitle.setText(webTitle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.trade_activity_robot_web;
    }

    @Override
    @Nullable
    public String getUrl() {
        return UrlHelper.INSTANCE.appendAppParams(this.url);
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        View titleView = findViewById(R.id.tvTitle);
        // Throws at once if the layout has no tvTitle view.
        Intrinsics.checkExpressionValueIsNotNull(titleView, "findViewById(R.id.tvTitle)");
        this.tvTitle = (TextView) titleView;
        findViewById(R.id.titleBackImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RobotWebActivity.this.finish();
            }
        });
        this.url = getIntent().getStringExtra("param_url");
        this.title = getIntent().getStringExtra("param_title");
        initWebView();
        // addJavascriptInterface makes the bridge's annotated methods callable from page
        // JavaScript under the global name android.
        if (getWebView() != null) {
            WebView webView = getWebView();
            if (webView != null) {
                WebView bridgeWebView = getWebView();
                if (bridgeWebView == null) {
                    Intrinsics.throwNpe();
                }
                webView.addJavascriptInterface(new TradeWebBridge(this, bridgeWebView), "android");
            }
        }
        WebView webView = getWebView();
        if (webView != null) {
            // A transparent background lets the layout behind the web view show through.
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        WebViewManager webViewManager = getWebViewManager();
        if (webViewManager != null) {
            webViewManager.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(@Nullable WebView webView, @Nullable String receivedTitle) {
                    super.onReceivedTitle(webView, receivedTitle);
                    // Null or blank page titles are skipped, so an empty page title leaves the
                    // intent title in place.
                    if (!(receivedTitle == null || StringsKt.isBlank(receivedTitle))) {
                        RobotWebActivity.this.setWebTitle(receivedTitle);
                    }
                }
            });
        }
        WebViewManager clientWebViewManager = getWebViewManager();
        if (clientWebViewManager != null) {
            clientWebViewManager.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(@Nullable WebView webView, @Nullable String pageUrl) {
                    // Only a non-empty title that contains the fixed escaped string triggers
                    // parseHtml; this is whatever title is current when the page finishes, which
                    // may already be the page's own title.
                    if (RobotWebActivity.this.tvTitle == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                    }
                    CharSequence text = RobotWebActivity.this.tvTitle.getText();
                    if (!(text == null || text.length() == 0)) {
                        if (RobotWebActivity.this.tvTitle == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                        }
                        CharSequence titleText = RobotWebActivity.this.tvTitle.getText();
                        Intrinsics.checkExpressionValueIsNotNull(titleText, "tvTitle.text");
                        if (StringsKt.contains(titleText, "\u4f7f\u7528\u6307\u5357", false)) {
                            RobotWebActivity.this.parseHtml();
                        }
                    }
                }
            });
        }
        // The intent title is applied last; a later non-blank page title from the chrome client
        // replaces it.
        if (this.title != null) {
            setWebTitle(this.title);
        }
    }

    /**
     * Runs a javascript: URL that sets a fixed background colour on the first element with class
     * container; if the page has no such element, the script fails inside the page and nothing
     * changes.
     */
    private final void parseHtml() {
        WebView webView = getWebView();
        if (webView != null) {
            webView.loadUrl("javascript:(function(){document.getElementsByClassName(\"container\")[0].style.background = \"#152036\"})()");
        }
    }

    @Override
    public void onStatusBarColor() {
        StatusBarUtil.applyStatusBarColor(this);
        ViewHeightFixer.attachTo(this);
    }

    public void clearViewCache() {
        if (this.viewCache35 != null) {
            this.viewCache35.clear();
        }
    }

    /**
     * Looks up views in the whole activity; as with the cache miss rule above, a null result is
     * stored and searched again on the next call.
     */
    public View getCachedView(int id) {
        if (this.viewCache35 == null) {
            this.viewCache35 = new HashMap();
        }
        View view = (View) this.viewCache35.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this.viewCache35.put(Integer.valueOf(id), foundView);
        return foundView;
    }

    @Override
    public void requestData() {
    }
}
