/*
 * Shows one web page in the SDK's WebView, set up in initView from the string intent extras "url",
 * "title", "resizeKeyboard", "experience_color" and "showShare". The clients built by
 * generateWebViewClient and generateWebChromeClient drive the web_pb progress bar and the toolbar
 * title from page events. A keyboard height provider, started once the WebView is attached,
 * reports heights that are pushed into the page as javascript: calls to getKeyHeight. fullScreen
 * and quitFullScreen toggle the action bar and system bars. onResume and onPause attach and detach
 * the keyboard observer, and onDestroy destroys the WebView and clears cookies.
 */
package com.calveren.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.calveren.R;
import com.calveren.base.activity.BaseCoroutineToolbarActivity;
import com.calveren.base.presenter.BaseCoroutinePresenter;
import com.calveren.mvp.ui.dialog.ShareDialog;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.ui.click.ViewClickThrottle;
import app.chart.UrlBuilder;
import app.web.WebJsInterface;
import com.module.common.util.DimenUtils;
import com.module.common.util.ConvertUtil;
import app.util2.Log2;
import com.talrevel.stock.util.StatusBarUtil;
import com.module.common.util.keyboard.KeyboardHeightObserver;
import com.module.common.util.keyboard.KeyboardHeightProvider;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Views are always looked up through findCachedView, so repeated lookups of the WebView and
 * progress bar in callbacks reuse one cached instance.
 */
public final class WebX5Activity extends BaseCoroutineToolbarActivity<BaseCoroutinePresenter<?>>
        implements KeyboardHeightObserver {
    @NotNull
    public static final String TAG = "WebX5";
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * The share URL: mWebUrl after UrlBuilder.stripCommonParams. It is set only when the
     * "showShare" extra is "1", and the share click does nothing while it is null.
     */
    public String pureUrl;
    public KeyboardHeightProvider mKeyboardHeightProvider;
    /**
     * The last keyboard height in pixels sent to the page, padding included. A value of 0 means
     * the page was last told the keyboard is hidden, and the field is compared so that unchanged
     * heights are not resent.
     */
    public int keyBoardHeight;
    /**
     * The last non-positive height reported by the provider. Its absolute value is added to every
     * later positive height.
     */
    public int keyBoardDefaultHeight;
    /**
     * Created lazily by findCachedView and emptied by clearViewCache; it maps view ids to views.
     */
    public HashMap _$_findViewCache;
    /**
     * Holds the "url" extra, which initView loads and from which it derives pureUrl.
     */
    public String mWebUrl = "";
    /**
     * Holds the "title" extra. While it is empty, page titles from onReceivedTitle fill the
     * toolbar instead.
     */
    public String mTitle = "";

    public WebX5Activity() {
    }

    /**
     * Builds the client that reports load progress and page titles. Its callbacks touch only the
     * progress bar and the toolbar title.
     */
    private final WebChromeClient generateWebChromeClient() {

        return new WebChromeClient() {
            @Override
            public void onProgressChanged(@Nullable WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log2.debug("WebX5", "onProgressChanged: " + newProgress);
                ProgressBar progressBar = (ProgressBar) WebX5Activity.this.findCachedView(R.id.web_pb);
                Intrinsics.checkNotNullExpressionValue(progressBar, "web_pb");
                progressBar.setProgress(newProgress);
                // The bar is hidden at 100 as well as in onPageFinished, so whichever event
                // arrives first hides it.
                if (newProgress >= 100) {
                    progressBar = (ProgressBar) WebX5Activity.this.findCachedView(R.id.web_pb);
                    Intrinsics.checkNotNullExpressionValue(progressBar, "web_pb");
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onReceivedTitle(@Nullable WebView view, @Nullable String title) {
                super.onReceivedTitle(view, title);
                Log2.debug("WebX5", "onReceivedTitle: " + title);
                if (TextUtils.isEmpty(WebX5Activity.this.mTitle) && title != null) {
                    if (!TextUtils.isEmpty(title) && !StringsKt.startsWith(title, "http", false)) {
                        Intrinsics.checkNotNullExpressionValue(WebX5Activity.this.toolbarTitle, "toolbarTvCenter");
                        WebX5Activity.this.toolbarTitle.setText(title);
                    } else {
                        Intrinsics.checkNotNullExpressionValue(WebX5Activity.this.toolbarTitle, "toolbarTvCenter");
                        WebX5Activity.this.toolbarTitle.setText("");
                    }
                }

            }
        };
    }

    /**
     * Builds the client that handles navigation and load-state events. Every error path hides the
     * progress bar so it never stays on screen after a failed load.
     */
    private final WebViewClient generateWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(@Nullable WebView view, @Nullable WebResourceRequest request) {
                Log2.debug("WebX5", "shouldOverrideUrlLoading: " + (request != null ? request.getUrl() : null));
                // Both overloads only log and return the default result, so every link is handled
                // by the WebView itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(@Nullable WebView view, @Nullable String url) {
                Log2.debug("WebX5", "shouldOverrideUrlLoading: " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(@Nullable WebView view, @Nullable String url, @Nullable Bitmap favicon) {
                Log2.debug("WebX5", "onPageStarted: " + url);
                // The bar is reset to 0 and shown on each page start. Unlike the other callbacks,
                // there is no null check on the view here.
                ProgressBar progressBar = (ProgressBar) WebX5Activity.this.findCachedView(R.id.web_pb);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                if (url != null) {
                    // A page starting with "data:text/html;" (case-insensitive) is not passed to
                    // super. Instead the WebView goes back one step, or the activity closes when
                    // there is no history.
                    if (StringsKt.startsWith(url, "data:text/html;", true)) {
                        if (((WebView) WebX5Activity.this.findCachedView(R.id.web_view)).canGoBack()) {
                            ((WebView) WebX5Activity.this.findCachedView(R.id.web_view)).goBack();
                        } else {
                            WebX5Activity.this.finish();
                        }
                    } else {
                        super.onPageStarted(view, url, favicon);
                    }
                } else {
                    super.onPageStarted(view, url, favicon);
                }

            }

            @Override
            public void onPageFinished(@Nullable WebView view, @Nullable String url) {
                Log2.debug("WebX5", "onPageFinished: " + url);
                super.onPageFinished(view, url);
                ProgressBar progressBar = (ProgressBar) WebX5Activity.this.findCachedView(R.id.web_pb);
                Intrinsics.checkNotNullExpressionValue(progressBar, "web_pb");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(@Nullable WebView view, int errorCode, @Nullable String description, @Nullable String failingUrl) {
                Log2.debug("WebX5", "onReceivedError: " + errorCode + ", " + description + ", " + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
                ProgressBar progressBar = (ProgressBar) WebX5Activity.this.findCachedView(R.id.web_pb);
                Intrinsics.checkNotNullExpressionValue(progressBar, "web_pb");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(@Nullable WebView view, @Nullable SslErrorHandler handler, @Nullable SslError error) {
                Log2.debug("WebX5", "onReceivedSslError: " + (error != null ? error.toString() : null));
                // After the default SSL-error handling runs, the only added effect is hiding the
                // progress bar.
                super.onReceivedSslError(view, handler, error);
                ProgressBar progressBar = (ProgressBar) WebX5Activity.this.findCachedView(R.id.web_pb);
                Intrinsics.checkNotNullExpressionValue(progressBar, "web_pb");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(@Nullable WebView view, @Nullable WebResourceRequest request, @Nullable WebResourceError error) {
                Log2.debug("WebX5", "onReceivedError: " + (error != null ? Integer.valueOf(error.getErrorCode()) : null) + ", " + (error != null ? error.getDescription() : null));
                super.onReceivedError(view, request, error);
                ProgressBar progressBar = (ProgressBar) WebX5Activity.this.findCachedView(R.id.web_pb);
                Intrinsics.checkNotNullExpressionValue(progressBar, "web_pb");
                progressBar.setVisibility(View.GONE);
            }
        };
    }

    /**
     * With show=true only LAYOUT_STABLE and IMMERSIVE_STICKY are kept, which clears the fullscreen
     * and hide-navigation flags so both bars return. With false, both bars are hidden and content
     * is laid out behind them; the sticky flag lets a swipe reveal them briefly.
     */
    private final void setSystemUIVisible(boolean show) {
        Window window;
        View decorView;
        if (show) {
            window = this.getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            decorView = window.getDecorView();
            Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            window = this.getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            decorView = window.getDecorView();
            Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

    }

    /**
     * The work is wrapped in runOnUiThread, so this may be called from a non-UI thread. It hides
     * the action bar and the system bars, then tells the page its new height through
     * getFullScreen.
     */
    public final void fullScreen() {
        this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ActionBar actionBar = WebX5Activity.this.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }

                WebX5Activity.this.setSystemUIVisible(false);
                ((WebView) WebX5Activity.this.findCachedView(R.id.web_view)).post(new Runnable() {
                    @Override
                    public final void run() {
                        View view = WebX5Activity.this.findCachedView(R.id.web_view);
                        WebView webView = (WebView) WebX5Activity.this.findCachedView(R.id.web_view);
                        Intrinsics.checkNotNullExpressionValue(webView, "web_view");
                        ((WebView) view).loadUrl("javascript:getFullScreen(" + DimenUtils.pxToDpRounded(webView.getHeight()) + ")");
                    }
                });
            }
        });
    }

    /**
     * Reverses fullScreen on the UI thread. The page is not notified here, and because
     * isImmersiveStyle returns true the immersive status bar style is always reapplied.
     */
    public final void quitFullScreen() {
        this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ActionBar actionBar = WebX5Activity.this.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.show();
                }

                WebX5Activity.this.setSystemUIVisible(true);
                if (WebX5Activity.this.isImmersiveStyle()) {
                    StatusBarUtil.applyImmersive(WebX5Activity.this.mContext, null);
                }

            }
        });
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Worked example at density 3, with -48 recorded earlier: a height of 700 gives 700 + 48 +
        // dp2px(4) = 12, so 760 px, which is sent as 253 dp. A second report of 700 gives 760
        // again and is skipped.
        int offset;
        int newHeight;
        // A non-positive height is remembered as the base offset for later measurements
        if (height > 0) {
            newHeight = height + Math.abs(this.keyBoardDefaultHeight);
            offset = DimenUtils.dp2px(4.0F);
            newHeight += offset;
            if (this.keyBoardHeight != newHeight) {
                this.keyBoardHeight = newHeight;
                ((WebView) this.findCachedView(R.id.web_view)).loadUrl("javascript:getKeyHeight(" + DimenUtils.pxToDpRounded(this.keyBoardHeight) + ")");
            }
        } else {
            // A non-positive value both becomes the new base offset and, if the page last saw a
            // non-zero height, sends getKeyHeight(0) once.
            this.keyBoardDefaultHeight = height;
            if (this.keyBoardHeight != 0) {
                this.keyBoardHeight = 0;
                ((WebView) this.findCachedView(R.id.web_view)).loadUrl("javascript:getKeyHeight(0)");
            }
        }
    }

    /**
     * Logs every history entry (index, original URL and URL) for diagnosis, then steps back inside
     * the WebView when possible. It leaves the activity only when the WebView has no history.
     */
    @Override
    public void onBackPressedSupport() {
        Log2.debug("WebX5", "onBackPressedSupport: history: " + ((WebView) this.findCachedView(R.id.web_view)).canGoBack());
        WebBackForwardList history = ((WebView) this.findCachedView(R.id.web_view)).copyBackForwardList();
        if (history != null && history.getSize() > 0) {
            Log2.debug("WebX5", "onBackPressedSupport: history: total: " + history.getSize() + ", current: " + history.getCurrentIndex());
            int size = history.getSize();
            for (int index = 0; index < size; index++) {
                WebHistoryItem item = history.getItemAtIndex(index);
                if (item != null) {
                    Log2.debug("WebX5", "onBackPressedSupport: history: " + index + ", " + item.getOriginalUrl() + "\n" + item.getUrl());
                } else {
                    Log2.debug("WebX5", "onBackPressedSupport: history: " + index + ", null");
                }
            }
        }
        if (((WebView) this.findCachedView(R.id.web_view)).canGoBack()) {
            ((WebView) this.findCachedView(R.id.web_view)).goBack();
        } else {
            super.onBackPressedSupport();
        }

    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed, then removeAllCookies(null) clears the whole cookie store of
        // the SDK with no completion callback, not just this page's cookies.
        super.onDestroy();
        ((WebView) this.findCachedView(R.id.web_view)).destroy();
        CookieManager.getInstance().removeAllCookies(null);
        // This throws if initView never created the provider. Closing it ends keyboard measurement
        // for this activity.
        if (this.mKeyboardHeightProvider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mKeyboardHeightProvider");
        }

        this.mKeyboardHeightProvider.close();
    }

    @Override
    public void onPause() {
        // Asks the page's own pauseVideo function to stop playback, then pauses the WebView and
        // its JavaScript timers.
        super.onPause();
        ((WebView) this.findCachedView(R.id.web_view)).loadUrl("javascript:pauseVideo()");
        ((WebView) this.findCachedView(R.id.web_view)).onPause();
        ((WebView) this.findCachedView(R.id.web_view)).pauseTimers();
        if (this.mKeyboardHeightProvider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mKeyboardHeightProvider");
        }

        // Detaching the observer means heights are delivered only between onResume and onPause.
        this.mKeyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    public void onResume() {
        // Mirrors onPause: the WebView and its timers resume and the keyboard observer is attached
        // again.
        super.onResume();
        ((WebView) this.findCachedView(R.id.web_view)).onResume();
        ((WebView) this.findCachedView(R.id.web_view)).resumeTimers();
        if (this.mKeyboardHeightProvider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mKeyboardHeightProvider");
        }

        this.mKeyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void initView(@Nullable Bundle savedInstanceState) {
        // Reads all configuration from string extras. Each checkNotNullExpressionValue throws if
        // ConvertUtil returns null, so "url" and "title" must resolve to non-null strings.
        super.initView(savedInstanceState);
        String extra = ConvertUtil.getStringExtra(this.mContext, "url");
        Intrinsics.checkNotNullExpressionValue(extra, "ConvertUtil.getStringExtra(mContext, \"url\")");
        this.mWebUrl = extra;
        extra = ConvertUtil.getStringExtra(this.mContext, "title");
        Intrinsics.checkNotNullExpressionValue(extra, "ConvertUtil.getStringExtra(mContext, \"title\")");
        this.mTitle = extra;
        // Only the exact value "1" switches the window to ADJUST_RESIZE, so the layout shrinks
        // above the keyboard.
        if (Intrinsics.areEqual(ConvertUtil.getStringExtra(this.mContext, "resizeKeyboard"), "1")) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        if (TextUtils.isEmpty(this.mWebUrl)) {
            // finish() only schedules closing; the setup below still runs for this instance.
            this.finish();
        }

        // The provider is created here but started inside a View.post runnable, which runs once
        // the WebView is attached, so it starts only after the window exists.
        this.mKeyboardHeightProvider = new KeyboardHeightProvider(this.mContext);
        ((WebView) this.findCachedView(R.id.web_view)).post(new Runnable() {
            @Override
            public final void run() {
                if (WebX5Activity.this.mKeyboardHeightProvider == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mKeyboardHeightProvider");
                }
                WebX5Activity.this.mKeyboardHeightProvider.start();
            }
        });
        // An "experience_color" of "1" recolours the toolbar background.
        boolean matches = TextUtils.equals("1", ConvertUtil.getStringExtra(this.mContext, "experience_color"));
        if (matches) {
            this.toolbar.setBackgroundColor(this.getResColor(R.color.c_2837D0));
        }

        // A "showShare" of "1" shows the right toolbar icon as a share button, wrapped in
        // ViewClickThrottle.
        matches = TextUtils.equals("1", ConvertUtil.getStringExtra(this.mContext, "showShare"));
        if (matches) {
            AppCompatTextView rightView = (AppCompatTextView) this.findCachedView(R.id.toolbar_tv_right);
            rightView.setVisibility(View.VISIBLE);
            rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_share, 0);
            rightView.setOnClickListener(new ViewClickThrottle(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // pureUrl is read at click time, so assigning it after the listener (below) is
                    // enough.
                    String url = WebX5Activity.this.pureUrl;
                    if (url != null) {
                        ShareDialog dialog = ShareDialog.Companion.newInstance();
                        dialog.setShareType(2);
                        dialog.setShareUrl(url);
                        String text = WebX5Activity.this.getString(R.string.s_lh_live_room);
                        Intrinsics.checkNotNullExpressionValue(text, "this@WebX5Activity.getSt\u2026(R.string.s_lh_live_room)");
                        dialog.setShareTitle(text);
                        text = WebX5Activity.this.getString(R.string.s_lh_live_slogan);
                        Intrinsics.checkNotNullExpressionValue(text, "this@WebX5Activity.getSt\u2026.string.s_lh_live_slogan)");
                        dialog.setShareContent(text);
                        dialog.setWidthRatio(1.0F);
                        dialog.setHeightRatio(-1.0F);
                        dialog.setDimAmount(0.5F);
                        dialog.setGravity(Gravity.BOTTOM);
                        dialog.setTouchCancelable(true);
                        dialog.setCancelable(true);
                        dialog.showIn(WebX5Activity.this.getSupportFragmentManager());
                    }
                }
            }));
            // Computed only on this branch, which is why pureUrl stays null when sharing is off.
            this.pureUrl = UrlBuilder.stripCommonParams(this.mWebUrl);
        }

        Intrinsics.checkNotNullExpressionValue(this.toolbarTitle, "toolbarTvCenter");
        this.toolbarTitle.setText(this.mTitle);
        WebView webView = (WebView) this.findCachedView(R.id.web_view);

        IX5WebViewExtension extension;
        Bundle params;
        // Each extension call is wrapped so that any failure, including a null extension, is
        // printed and ignored. The standard settings below are still applied and the page still
        // loads.
        try {
            extension = webView.getX5WebViewExtension();
            params = new Bundle();
            params.putBoolean("require", false);
            extension.invokeMiscMethod("setVideoPlaybackRequiresUserGesture", params);
            extension = webView.getX5WebViewExtension();
            params = new Bundle();
            params.putBoolean("standardFullScreen", true);
            extension.invokeMiscMethod("setVideoParams", params);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Scripts, DOM storage and databases are enabled for the page. LOAD_NO_CACHE fetches
        // resources from the network instead of the cache, and autoplay without a user gesture is
        // allowed.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebViewClient(this.generateWebViewClient());
        webView.setWebChromeClient(this.generateWebChromeClient());
        //  添加js方法的交互
        webView.addJavascriptInterface(new WebJsInterface(this), "android");
        // The clients and the "android" JavaScript bridge are set before this load, so the first
        // page already sees them.
        webView.loadUrl(this.mWebUrl);
    }

    /**
     * A static entry point that delegates to Companion.startWithParams.
     */
    @JvmStatic
    public static final void start(@NotNull AppCompatActivity activity, @Nullable Map<String, String> map) {
        Companion.startWithParams(activity, map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_x5;
    }

    /**
     * Always true here, so quitFullScreen always calls StatusBarUtil.applyImmersive.
     */
    @Override
    public boolean isImmersiveStyle() {
        return true;
    }

    @Override
    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Looks up each id once and then serves it from the map. An id with no view stores null, so it
     * is searched again on every call.
     */
    @Override
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Holds the launcher that turns a string map into intent extras.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * When bit 2 of the mask is set, the map argument counts as omitted and null is passed.
         * For example, mask 2 launches with no extras whatever map holds.
         */
        public static void startWithParams$default(Companion companion, AppCompatActivity activity, Map map, int mask, Object marker) {
            companion.startWithParams(activity, (mask & 2) != 0 ? null : map);
        }

        @JvmStatic
        public final void startWithParams(@NotNull AppCompatActivity activity, @Nullable Map<String, String> param) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intent intent = new Intent(activity, WebX5Activity.class);
            if (param != null) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }

            activity.startActivity(intent);
        }

        /**
         * Delegates to the no-argument constructor; the marker parameter is unused.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
