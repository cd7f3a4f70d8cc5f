// Stand-in for AgentWeb 4.1 (com.just.agentweb.AgentWeb): puts a configured WebView into the given
// parent with a thin progress indicator on top, chains the middleware clients in front of the
// page's own clients, keeps non-web URL schemes from loading when asked, and offers back
// navigation, key handling and lifecycle pass-through.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class AgentWeb {
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final WebView webView;
    private final WebCreator webCreator;
    private final WebLifeCycle webLifeCycle;
    private final PermissionInterceptor permissionInterceptor;
    private final SecurityType securityType;

    private AgentWeb(AgentBuilder b) {
        webView = new WebView(b.activity);
        webCreator = new WebCreator(webView);
        webLifeCycle = new WebLifeCycle(webView);
        permissionInterceptor = b.permissionInterceptor;
        securityType = b.securityType;
        FrameLayout frame = new FrameLayout(b.activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        final View indicator = new View(b.activity);
        if (b.indicator) {
            int height = (int) (b.indicatorHeightDp * b.activity.getResources().getDisplayMetrics().density);
            indicator.setBackgroundColor(b.indicatorColor == -1 ? Color.parseColor("#1aad19") : b.indicatorColor);
            frame.addView(indicator, new FrameLayout.LayoutParams(0, Math.max(1, height), Gravity.TOP));
        }
        b.parent.addView(frame, b.parentLayoutParams);
        if (b.settings != null) {
            b.settings.toSetting(webView);
            if (b.settings instanceof AbsAgentWebSettings) {
                ((AbsAgentWebSettings) b.settings).bind(this);
                ((AbsAgentWebSettings) b.settings).setDownloader(webView, new DefaultDownloadImpl(b.activity, webView, permissionInterceptor));
            }
        }
        final android.webkit.WebChromeClient pageChrome = b.chromeClient != null ? b.chromeClient : new WebChromeClient();
        android.webkit.WebChromeClient chrome = pageChrome;
        if (b.middlewareChrome != null) {
            b.middlewareChrome.setDelegate(pageChrome);
            chrome = b.middlewareChrome;
        }
        final android.webkit.WebChromeClient outerChrome = chrome;
        final boolean showIndicator = b.indicator;
        webView.setWebChromeClient(new MiddlewareWebChromeBase() {
            {
                setDelegate(outerChrome);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (showIndicator) {
                    ViewGroup.LayoutParams lp = indicator.getLayoutParams();
                    // The bar jumps straight to the progress share and hides at 100, whereas
                    // AgentWeb's indicator animates its growth and fades out.
                    lp.width = newProgress >= 100 ? 0 : view.getWidth() * newProgress / 100;
                    indicator.setLayoutParams(lp);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        final android.webkit.WebViewClient pageClient = b.webViewClient != null ? b.webViewClient : new WebViewClient();
        android.webkit.WebViewClient client = pageClient;
        if (b.middlewareClient != null) {
            b.middlewareClient.setDelegate(pageClient);
            client = b.middlewareClient;
        }
        final android.webkit.WebViewClient outerClient = client;
        final boolean interceptUnknown = b.interceptUnknownUrl;
        webView.setWebViewClient(new MiddlewareWebClientBase() {
            {
                setDelegate(outerClient);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (interceptUnknown && !isWebUrl(url)) return true;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (interceptUnknown && !isWebUrl(request.getUrl().toString())) return true;
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    private static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")
                || url.startsWith("javascript:") || url.startsWith("about:"));
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /** Goes back in the page history; false when there is nowhere to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public PermissionInterceptor getPermissionInterceptor() {
        return permissionInterceptor;
    }

    /**
     * The level is only stored and returned by this stub; AgentWeb applies it when JavaScript
     * interfaces are added.
     */
    public SecurityType getSecurityType() {
        return securityType;
    }

    public static final class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams parentLayoutParams;
        private boolean indicator;
        private int indicatorColor = -1;
        private int indicatorHeightDp = 2;
        private IAgentWebSettings settings;
        private android.webkit.WebViewClient webViewClient;
        private android.webkit.WebChromeClient chromeClient;
        private PermissionInterceptor permissionInterceptor;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private MiddlewareWebChromeBase middlewareChrome;
        private MiddlewareWebClientBase middlewareClient;
        private boolean interceptUnknownUrl;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.parentLayoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            this.indicator = true;
            this.indicatorColor = color;
            this.indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebViewClient(android.webkit.WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(android.webkit.WebChromeClient client) {
            this.chromeClient = client;
            return this;
        }

        public AgentBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            this.permissionInterceptor = interceptor;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            this.securityType = type;
            return this;
        }

        public AgentBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            this.middlewareChrome = middleware;
            return this;
        }

        public AgentBuilder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            this.middlewareClient = middleware;
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * Does nothing here because the constructor has already done all setup; in AgentWeb,
         * ready() is where the web view gets set up, and go() calls it first when it was skipped.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null && !url.isEmpty()) agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }
}
