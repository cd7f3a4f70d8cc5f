/*
 * Opens a web page in a browser screen whose AgentWeb instance, toolbar, title and page URL come
 * from the base activity. Callers start it through the Companion (or launch), which copies a
 * string map into intent extras. initView reads two of those extras, "experience_color" and
 * "showShare", to tint the toolbar and to offer a share button for the URL with its common
 * parameters stripped. It then sets up the inner WebView for JavaScript and zooming and exposes a
 * Java bridge to page scripts. On destroy, cookies are cleared through AgentWebConfig.
 */
package com.calveren.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.calveren.R;
import com.calveren.base.activity.BaseCoroutineBrowserActivity;
import com.calveren.base.presenter.BaseCoroutinePresenter;
import com.calveren.mvp.ui.dialog.ShareDialog;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.WebCreator;

import app.ui.click.ViewClickThrottle;
import app.chart.UrlBuilder;
import app.web.WebJsInterface;
import app.lib.base.helper.ActivityHelper;
import app.util2.StringUtils;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebCommonActivity extends BaseCoroutineBrowserActivity<BaseCoroutinePresenter<?>> {
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Assigned in initView from the AgentWeb creator; until then getWebView throws.
     */
    public WebView webView;
    /**
     * Assigned only when the "showShare" extra is "1"; otherwise it stays null and the share click
     * does nothing.
     */
    public String pureUrl;
    /**
     * Lazily created map from view id to the View found for it; findViewCached creates it and
     * clearViewCache empties it.
     */
    public HashMap viewCache;

    @Override
    public void clearViewCache() {
        // Keeps the map instance and drops only its entries, so the next lookup goes back to
        // findViewById.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A stored null reads the same as a miss, so an id with no view is looked up again on
        // every call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View foundView = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), foundView);
            return foundView;
        }
        return view;
    }

    @NotNull
    public final WebView getWebView() {
        // Calling this before initView has set the field throws instead of returning null.
        if (this.webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }
        return this.webView;
    }

    public final void setWebView(@NotNull WebView webView) {
        Intrinsics.checkNotNullParameter(webView, "<set-?>");
        this.webView = webView;
    }

    /**
     * Static accessors let the anonymous click listener in initView read and write the
     * private-style field through the outer instance.
     */
    public static final String access$getPureUrl$p(WebCommonActivity webCommonActivity) {
        return webCommonActivity.pureUrl;
    }

    public static final void access$setPureUrl$p(WebCommonActivity webCommonActivity, String pureUrl) {
        webCommonActivity.pureUrl = pureUrl;
    }

    @JvmStatic
    public static final void launch(@NotNull AppCompatActivity activity, @Nullable Map<String, String> map) {
        // Same as Companion.start; exposed statically for Java callers.
        Companion.start(activity, map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, so the page's cookies don't outlive this screen.
        AgentWebConfig.removeAllCookies();
    }

    @Override
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    public void initView(@Nullable Bundle bundle) {
        super.initView(bundle);
        // TextUtils.equals accepts null, so a missing extra counts the same as any value other
        // than "1".
        if (TextUtils.equals(StringUtils.getIntentExtra(this.activity, "experience_color"), "1")) {
            this.toolbar.setBackgroundColor(getResColor(R.color.c_2837D0));
        }
        if (TextUtils.equals(StringUtils.getIntentExtra(this.activity, "showShare"), "1")) {
            AppCompatTextView tvRight = (AppCompatTextView) findViewCached(R.id.toolbar_tv_right);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_share, 0);
            // The listener is wrapped in ViewClickThrottle rather than set directly.
            tvRight.setOnClickListener(new ViewClickThrottle(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // pureUrl is read when the click happens, not when the listener is built, so
                    // assigning it a few lines later still works.
                    String url = WebCommonActivity.access$getPureUrl$p(WebCommonActivity.this);
                    if (url != null) {
                        // The dialog gets a fixed title and slogan from resources; only the URL
                        // changes from page to page.
                        ShareDialog dialog = ShareDialog.Companion.newInstance();
                        dialog.setShareType(2);
                        dialog.setShareUrl(url);
                        String title = WebCommonActivity.this.getString(R.string.s_lh_live_room);
                        Intrinsics.checkNotNullExpressionValue(title, "this@WebCommonActivity.g\u2026(R.string.s_lh_live_room)");
                        dialog.setShareTitle(title);
                        String content = WebCommonActivity.this.getString(R.string.s_lh_live_slogan);
                        Intrinsics.checkNotNullExpressionValue(content, "this@WebCommonActivity.g\u2026.string.s_lh_live_slogan)");
                        dialog.setShareContent(content);
                        dialog.setWidthRatio(1.0F);
                        dialog.setHeightRatio(-1.0F);
                        dialog.setDimAmount(0.5F);
                        // Together with width ratio 1.0 and the 0.5 dim, this shows the dialog as
                        // a full-width sheet along the bottom edge.
                        dialog.setGravity(Gravity.BOTTOM);
                        dialog.setTouchCancelable(true);
                        dialog.setCancelable(true);
                        dialog.showIn(WebCommonActivity.this.getSupportFragmentManager());
                    }
                }
            }));
            // Built from the base activity's url, so the shared link is that address with its
            // common parameters removed.
            this.pureUrl = UrlBuilder.stripCommonParams(url);
        }
        Intrinsics.checkNotNullExpressionValue(this.toolbarTitle, "toolbarTvCenter");
        // The page title comes from the base activity and goes in the centre of the toolbar.
        this.toolbarTitle.setText(title);
        WebCreator webCreator = agentWeb.getWebCreator();
        Intrinsics.checkNotNullExpressionValue(webCreator, "mAgentWeb.webCreator");
        WebView web = webCreator.getWebView();
        Intrinsics.checkNotNullExpressionValue(web, "mAgentWeb.webCreator.webView");
        // Stored first so getWebView works for code that runs after initView.
        this.webView = web;
        WebCreator webCreator2 = agentWeb.getWebCreator();
        Intrinsics.checkNotNullExpressionValue(webCreator2, "mAgentWeb.webCreator");
        WebView webView2 = webCreator2.getWebView();
        Intrinsics.checkNotNullExpressionValue(webView2, "mAgentWeb.webCreator.webView");
        WebSettings settings = webView2.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "mAgentWeb.webCreator.webView.settings");
        // Each setting below goes through the same creator chain to the same WebView.
        settings.setJavaScriptEnabled(true);
        WebCreator webCreator3 = agentWeb.getWebCreator();
        Intrinsics.checkNotNullExpressionValue(webCreator3, "mAgentWeb.webCreator");
        WebView webView3 = webCreator3.getWebView();
        Intrinsics.checkNotNullExpressionValue(webView3, "mAgentWeb.webCreator.webView");
        WebSettings settings2 = webView3.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings2, "mAgentWeb.webCreator.webView.settings");
        settings2.setUseWideViewPort(true);
        WebCreator webCreator4 = agentWeb.getWebCreator();
        Intrinsics.checkNotNullExpressionValue(webCreator4, "mAgentWeb.webCreator");
        WebView webView4 = webCreator4.getWebView();
        Intrinsics.checkNotNullExpressionValue(webView4, "mAgentWeb.webCreator.webView");
        // Wide viewport plus zoom support lets pages zoom; built-in controls allow pinch zoom, and
        // turning display off hides the on-screen buttons.
        webView4.getSettings().setSupportZoom(true);
        WebCreator webCreator5 = agentWeb.getWebCreator();
        Intrinsics.checkNotNullExpressionValue(webCreator5, "mAgentWeb.webCreator");
        WebView webView5 = webCreator5.getWebView();
        Intrinsics.checkNotNullExpressionValue(webView5, "mAgentWeb.webCreator.webView");
        WebSettings settings3 = webView5.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings3, "mAgentWeb.webCreator.webView.settings");
        settings3.setBuiltInZoomControls(true);
        WebCreator webCreator6 = agentWeb.getWebCreator();
        Intrinsics.checkNotNullExpressionValue(webCreator6, "mAgentWeb.webCreator");
        WebView webView6 = webCreator6.getWebView();
        Intrinsics.checkNotNullExpressionValue(webView6, "mAgentWeb.webCreator.webView");
        webView6.getSettings().setDisplayZoomControls(false);
        WebCreator webCreator7 = agentWeb.getWebCreator();
        Intrinsics.checkNotNullExpressionValue(webCreator7, "mAgentWeb.webCreator");
        // Page scripts reach the WebJsInterface methods through the global name "android".
        webCreator7.getWebView().addJavascriptInterface(new WebJsInterface(this), "android");
        ActivityHelper.setup(this);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        public final void start(@NotNull AppCompatActivity activity, @Nullable Map<String, String> map) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intent intent = new Intent(activity, WebCommonActivity.class);
            if (map != null) {
                // Every entry becomes a string extra under its own key, so initView can read keys
                // such as "showShare" and "experience_color".
                for (Map.Entry entry : map.entrySet()) {
                    intent.putExtra((String) entry.getKey(), (String) entry.getValue());
                }
            }
            // With a null map the activity still starts, just with no extras.
            activity.startActivity(intent);
        }

        // Default-argument bridge: bit 2 of the mask means no map was passed.
        public static void startDefault$default(Companion companion, AppCompatActivity activity, Map map, int mask, Object obj) {
            // When the bit is set, the map argument is ignored and start runs with null.
            if ((mask & 2) != 0) {
                map = null;
            }
            companion.start(activity, map);
        }
    }
}
