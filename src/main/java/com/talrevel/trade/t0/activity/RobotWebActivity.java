package com.talrevel.trade.t0.activity;

import android.content.Context;
import android.content.Intent;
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

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt__StringsKt;

import m.t2.u;

import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\t\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\0 \u001b2\u00020\u0001:\u0001\u001bB\u0007\u00a2\u0006\u0004\b\u001a\u0010\u000bJ\u0011\u0010\u0003\u001a\u0004\u0018\u00010\u0002H\u0016\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u0019\u0010\b\u001a\u00020\u00072\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005H\u0014\u00a2\u0006\u0004\b\b\u0010\tJ\u000f\u0010\n\u001a\u00020\u0007H\u0016\u00a2\u0006\u0004\b\n\u0010\u000bJ\u000f\u0010\f\u001a\u00020\u0007H\u0002\u00a2\u0006\u0004\b\f\u0010\u000bJ\u000f\u0010\r\u001a\u00020\u0007H\u0016\u00a2\u0006\u0004\b\r\u0010\u000bJ\u0019\u0010\u000f\u001a\u00020\u00072\b\u0010\u000e\u001a\u0004\u0018\u00010\u0002H\u0002\u00a2\u0006\u0004\b\u000f\u0010\u0010R\u0016\u0010\u0014\u001a\u00020\u00118T@\u0014X\u0094\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0012\u0010\u0013R\u0018\u0010\u000e\u001a\u0004\u0018\u00010\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u000e\u0010\u0015R\u0016\u0010\u0017\u001a\u00020\u00168\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b\u0017\u0010\u0018R\u0018\u0010\u0019\u001a\u0004\u0018\u00010\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0019\u0010\u0015\u00a8\u0006\u001c", d2 = {"Lcom/talrevel/trade/t0/activity/RobotWebActivity;",
        "Lcom/talrevel/trade/co/web/base/BaseWebActivity;", "", "getUrl", "()Ljava/lang/String;",
        "Landroid/os/Bundle;", "savedInstanceState", "", "initView", "(Landroid/os/Bundle;)V", "onStatusBarColor",
        "()V", "parseHtml", "requestData", "title", "setWebTitle", "(Ljava/lang/String;)V", "", "getLayoutId", "()I",
        "layoutId", "Ljava/lang/String;", "Landroid/widget/TextView;", "tvTitle", "Landroid/widget/TextView;", "url",
        "<init>", "Companion", "Module-Trade_release"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
public final class RobotWebActivity extends BaseWebActivity {
    public HashMap viewCache35;

    public TextView tvTitle;
    public String url;
    public String title;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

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

    private final void setWebTitle(String str) {
        TextView textView = this.tvTitle;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
        }
        textView.setText(str);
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
        View findViewById = findViewById(R.id.tvTitle);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.tvTitle)");
        this.tvTitle = (TextView) findViewById;
        findViewById(R.id.titleBackImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RobotWebActivity.this.finish();
            }
        });
        this.url = getIntent().getStringExtra("param_url");
        this.title = getIntent().getStringExtra("param_title");
        initWebView();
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
            webView.setBackgroundColor(0);
        }
        WebViewManager webViewManager = getWebViewManager();
        if (webViewManager != null) {
            webViewManager.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(@Nullable WebView webView, @Nullable String str) {
                    super.onReceivedTitle(webView, str);
                    if (!(str == null || u.S1(str))) {
                        RobotWebActivity.this.setWebTitle(str);
                    }
                }
            });
        }
        WebViewManager clientWebViewManager = getWebViewManager();
        if (clientWebViewManager != null) {
            clientWebViewManager.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(@Nullable WebView webView, @Nullable String str) {
                    TextView textView = RobotWebActivity.this.tvTitle;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                    }
                    CharSequence text = textView.getText();
                    if (!(text == null || text.length() == 0)) {
                        TextView titleView = RobotWebActivity.this.tvTitle;
                        if (titleView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                        }
                        CharSequence titleText = titleView.getText();
                        Intrinsics.checkExpressionValueIsNotNull(titleText, "tvTitle.text");
                        if (StringsKt__StringsKt.contains$default(titleText, "\u4f7f\u7528\u6307\u5357", false, 2, null)) {
                            RobotWebActivity.this.parseHtml();
                        }
                    }
                }
            });
        }
        String str = this.title;
        if (str != null) {
            setWebTitle(str);
        }
    }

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

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache35;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View getCachedView(int id) {
        if (this.viewCache35 == null) {
            this.viewCache35 = new HashMap();
        }
        View view = (View) this.viewCache35.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache35.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    public void requestData() {
    }
}
