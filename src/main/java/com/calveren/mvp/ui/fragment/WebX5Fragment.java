/*
 * Shows the web page whose address arrives in the fragment arguments, using the X5 WebView from
 * the Tencent SDK, with a progress bar kept in step with page loading. The Companion builds the
 * fragment and stores the address under the "url" key. initViewCreated reads that key, configures
 * the view, attaches the page and chrome clients plus a script bridge, and starts loading. The
 * clients log each event and show, advance or hide the progress bar. Lifecycle callbacks pause and
 * resume the view, let back presses walk page history, and destroy the view. Every view is looked
 * up through one shared id-keyed cache that clearViewCache empties.
 */
package com.calveren.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.calveren.R;
import com.calveren.base.fragment.BaseCoroutineFragment;
import com.calveren.base.presenter.BaseCoroutinePresenter;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.util2.Log2;
import app.web.WebJsInterface;

import java.util.HashMap;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 使用x5内核的webView
 */
public final class WebX5Fragment extends BaseCoroutineFragment<BaseCoroutinePresenter<?>> {
    @NotNull
    public static final String TAG = "WebX5";
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Starts empty and is set again in initViewCreated, so it is never null once setup has run.
     */
    public String webUrl = "";
    /**
     * Created lazily by findCachedView; maps boxed layout ids to the views found for them.
     */
    public HashMap viewCache20;

    /**
     * Builds a new chrome client on each call; initViewCreated calls it once.
     */
    private final WebChromeClient generateWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(@Nullable WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log2.log("WebX5", "onProgressChanged: " + newProgress);
                ProgressBar progressBar = (ProgressBar)WebX5Fragment.this.findCachedView(R.id.web_pb);
                progressBar.setProgress(newProgress);
                // For example, 60 only moves the bar, while 100 or more also hides it, so the bar
                // does not linger at full width.
                if (newProgress >= 100) {
                    ProgressBar loadedBar = (ProgressBar)WebX5Fragment.this.findCachedView(R.id.web_pb);
                    loadedBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(@Nullable WebView view, @Nullable String title) {
                super.onReceivedTitle(view, title);
                Log2.log("WebX5", "onReceivedTitle: " + title);
            }
        };
    }

    /**
     * Builds a new page client on each call; its callbacks read the fragment's views through the
     * outer instance.
     */
    private final WebViewClient generateWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(@Nullable WebView view, @Nullable String url) {
                Log2.log("WebX5", "onPageFinished: " + url);
                super.onPageFinished(view, url);
                ProgressBar progressBar = (ProgressBar)WebX5Fragment.this.findCachedView(R.id.web_pb);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading( @Nullable WebView view,  @Nullable WebResourceRequest request) {
                // Both overloads only log and return the superclass decision, so navigation
                // behaves as the library default. One overload takes a request object, the other a
                // plain address string.
                Log2.log("WebX5", "shouldOverrideUrlLoading: " + (request != null ? request.getUrl() : null));
                return super.shouldOverrideUrlLoading(view, request);
            }
            @Override
            public boolean shouldOverrideUrlLoading( @Nullable WebView view,  @Nullable String url) {
                Log2.log("WebX5", "shouldOverrideUrlLoading: " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(@Nullable WebView view, @Nullable String url, @Nullable Bitmap favicon) {
                Log2.log("WebX5", "onPageStarted: " + url);
                // Every new page resets the bar to 0 and shows it again, even after an earlier
                // page hid it.
                ProgressBar progressBar = (ProgressBar)WebX5Fragment.this.findCachedView(R.id.web_pb);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                // data:text/html 页面不展示：能后退则后退，否则关闭页面
                if (url != null && StringsKt.startsWith(url, "data:text/html;", true)) {
                    if (((WebView)WebX5Fragment.this.findCachedView(R.id.web_view)).canGoBack()) {
                        ((WebView)WebX5Fragment.this.findCachedView(R.id.web_view)).goBack();
                    } else {
                        // With no history to go back to, the whole hosting activity is finished,
                        // not only this fragment.
                        WebX5Fragment.this.mContext.finish();
                    }

                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onReceivedError( @Nullable WebView view,  @Nullable WebResourceRequest request,  @Nullable WebResourceError error) {
                // Either argument may be null, so each part is read only when error is present and
                // otherwise logs as null.
                Log2.log("WebX5", "onReceivedError: " + (error != null ? error.getErrorCode() : null) + ", " + (error != null ? error.getDescription() : null));
                super.onReceivedError(view, request, error);
                ProgressBar progressBar = (ProgressBar)WebX5Fragment.this.findCachedView(R.id.web_pb);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError( @Nullable WebView view, int errorCode,  @Nullable String description,  @Nullable String failingUrl) {
                Log2.log("WebX5", "onReceivedError: " + errorCode + ", " + description + ", " + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
                ProgressBar progressBar = (ProgressBar)WebX5Fragment.this.findCachedView(R.id.web_pb);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError( @Nullable WebView view,  @Nullable SslErrorHandler handler,  @Nullable SslError sslError) {
                Log2.log("WebX5", "onReceivedSslError: " + (sslError != null ? sslError.toString() : null));
                // The handler goes to the superclass unchanged, so the library default decides
                // whether the load continues. The bar is hidden either way.
                super.onReceivedSslError(view, handler, sslError);
                ProgressBar progressBar = (ProgressBar)WebX5Fragment.this.findCachedView(R.id.web_pb);
                progressBar.setVisibility(View.GONE);
            }
        };
    }

    @Override
    public void onSupportInvisible() {
        // Pairs with onSupportVisible, which resumes the view and its timers while the fragment is
        // shown.
        super.onSupportInvisible();
        ((WebView)this.findCachedView(R.id.web_view)).onPause();
        ((WebView)this.findCachedView(R.id.web_view)).pauseTimers();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void initViewCreated( @Nullable View view,  @Nullable Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        Bundle arguments = this.getArguments();
        // A missing arguments bundle and a missing key both give an empty address here.
        String url = arguments != null ? arguments.getString("url", "") : null;
        this.webUrl = url != null ? url : "";
        if (TextUtils.isEmpty(this.webUrl)) {
            this.mContext.finish();
        }

        WebView webView = (WebView)this.findCachedView(R.id.web_view);

        // Any throwable from these extension calls is printed, and setup continues with the
        // standard settings below.
        try {
            IX5WebViewExtension gestureExtension = webView.getX5WebViewExtension();
            Bundle gestureParams = new Bundle();
            gestureParams.putBoolean("require", false);
            gestureExtension.invokeMiscMethod("setVideoPlaybackRequiresUserGesture", gestureParams);
            IX5WebViewExtension videoExtension = webView.getX5WebViewExtension();
            Bundle videoParams = new Bundle();
            videoParams.putBoolean("standardFullScreen", true);
            videoExtension.invokeMiscMethod("setVideoParams", videoParams);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Each load goes to the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebViewClient(this.generateWebViewClient());
        webView.setWebChromeClient(this.generateWebChromeClient());
        // Page scripts reach the bridge under the global name "android".
        webView.addJavascriptInterface(new WebJsInterface(this.mContext), "android");
        // Loading starts only after both clients are attached, so the very first page already
        // drives the progress bar.
        webView.loadUrl(this.webUrl);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        ((WebView)this.findCachedView(R.id.web_view)).onResume();
        ((WebView)this.findCachedView(R.id.web_view)).resumeTimers();
    }

    @Override
    public boolean onBackPressedSupport() {
        // true reports the press as handled when the view went back in its own history. Otherwise
        // the superclass result is returned.
        boolean result = true;
        Log2.log("WebX5", "onBackPressedSupport: history: " + ((WebView)this.findCachedView(R.id.web_view)).canGoBack());
        if (((WebView)this.findCachedView(R.id.web_view)).canGoBack()) {
            ((WebView)this.findCachedView(R.id.web_view)).goBack();
        } else {
            result = super.onBackPressedSupport();
        }

        return result;
    }

    @Override
    public void onDestroyView() {
        // The view is destroyed after the superclass call. A failure there is printed and does not
        // stop the cache from being cleared.
        super.onDestroyView();

        try {
            ((WebView)this.findCachedView(R.id.web_view)).destroy();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // The cache still holds views from the old layout. Emptying it makes lookups after the
        // view is recreated find the new views.
        this.clearViewCache();
    }

    @NotNull
    public static final WebX5Fragment newInstance(@NotNull String url) {
        // Delegates to Companion.create, so both entry points produce the same arguments bundle.
        return Companion.create(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_x5;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache20 != null) {
            this.viewCache20.clear();
        }
    }

    // 按 id 缓存查找到的 View
    @Override
    public View findCachedView(int id) {
        // A first call for an id misses the cache, searches the root view, and stores the result.
        // Later calls return the stored view without searching.
        if (this.viewCache20 == null) {
            this.viewCache20 = new HashMap<>();
        }
        View view = (View)this.viewCache20.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // Before the view exists, or after it is gone, nothing is cached and null is
                // returned.
                return null;
            }
            view = root.findViewById(id);
            // A null result is stored too. The next get returns null again, so that id is looked
            // up again each time.
            this.viewCache20.put(id, view);
        }
        return view;
    }

    public static final class Companion {
        @NotNull
        public final WebX5Fragment create(@NotNull String url) {
            WebX5Fragment fragment = new WebX5Fragment();
            Bundle bundle = new Bundle();
            // This key must match the one initViewCreated reads. Otherwise the address comes back
            // empty.
            bundle.putString("url", url);
            fragment.setArguments(bundle);
            return fragment;

        }

        public Companion() {
        }

    }
}
