/*
 * Browser screen built on AgentWeb inside the toolbar activity. initView reads the "url" and
 * "title" intent extras, shows the title, and starts a BrowserStatusCallback. It then builds the
 * AgentWeb in the contentView container with the settings, clients, permission interceptor and
 * middlewares defined here, loads the URL, and binds the AgentWeb back to the callback. The chrome
 * client passes page progress to an optional ProgressListener and swaps the toolbar text for the
 * page title. Back handling, key events, pause, resume and destroy offer each event to AgentWeb
 * first and then defer to the base class. The lifecycle and key overrides use agentWeb directly,
 * so they rely on initView having created it.
 */
package com.calveren.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.download.library.Extra;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;
import com.talrevel.stock.app2.R;

import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.DownloadingListener;
import com.download.library.ResourceRequest;
import app.util2.Log2;
import app.util2.StringUtils;
import app.core.common.web.BrowserStatusCallback;
import app.mvp.core.presenter.Presenter;

/**
 * Reads the page URL and title from the intent extras "url" and "title"; the layout must
 * contain the contentView container.
 */
public abstract class BaseBrowserActivity<P extends Presenter> extends BaseToolbarActivity<P> {

    /**
     * Filled in initView from R.id.contentView, and AgentWeb places its WebView inside it at
     * MATCH_PARENT in both directions.
     */
    public FrameLayout webContainer;//webView容器

    /**
     * These start empty and are overwritten from the intent extras in initView, before the page is
     * loaded.
     */
    public String url = "", title = "";
    /**
     * Null until the builder chain in initView finishes.
     */
    public AgentWeb agentWeb;


    /**
     * Callback for page load progress, fed from webChromeClient.onProgressChanged with the
     * WebView's progress value.
     */
    public interface ProgressListener {

        void onProgress2(int progress);
    }

    /**
     * Optional: while it is null, progress is simply not passed on.
     */
    public ProgressListener progressListener;

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Builds the settings object handed to the AgentWeb builder, whose only custom behaviour is
     * the download pipeline. setDownloader reads the AgentWeb stored by bindAgentWebSupport, so
     * binding must happen before a downloader is set.
     */
    public IAgentWebSettings createAgentWebSettings() {


        return new AbsAgentWebSettings() {

            // Shadows the outer agentWeb field and holds only the instance passed to
            // bindAgentWebSupport.
            public AgentWeb agentWeb;

            @Override
            public void bindAgentWebSupport(AgentWeb agentWeb) {
                this.agentWeb = agentWeb;
            }


            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {

                // Downloads go through a DefaultDownloadImpl tied to this activity, the WebView
                // and AgentWeb's permission interceptor, which is passed to super in place of the
                // incoming listener.
                return super.setDownloader(webView, new DefaultDownloadImpl(BaseBrowserActivity.this.activity, webView, agentWeb.getPermissionInterceptor()) {
                    @Override
                    public ResourceRequest createResourceRequest(String url) {
                        // Each download request uses the application context rather than the
                        // activity, with quick progress, the indicator turned on, and retry and
                        // block-time limits set.
                        return DownloadImpl.getInstance()
                                .with(mContext.getApplicationContext())
                                .url(url)
                                .quickProgress()
                                .addHeader("", "")
                                .setEnableIndicator(true)
                                .autoOpenIgnoreMD5().setRetry(5)
                                .setBlockMaxTime(100000L);
                    }


                    @Override
                    public void taskEnqueue(ResourceRequest request) {
                        // Each override in this adapter only calls super, so result, start and
                        // progress events keep the library's default handling.
                        request.enqueue(new DownloadListenerAdapter() {
                            @Override
                            public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {


                                return super.onResult(throwable, path, url, extra);
                            }

                            @Override
                            public void onStart(String aUrl, String mimetype, String filename, String path, long total, Extra extra) {
                                super.onStart(aUrl, mimetype, filename, path, total, extra);
                            }

                            // The annotation marks this progress callback as delivered on the main
                            // thread.
                            @DownloadingListener.MainThread
                            @Override
                            public void onProgress(String url, long progress, long total, long speed) {
                                super.onProgress(url, progress, total, speed);
                            }
                        });
                    }




                });
            }
        };
    }

    //----------------------------------------------------------------------------------------------
    //  webChromeClient, 支持进度和title监听等
    //----------------------------------------------------------------------------------------------

    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Forwards the same progress value to the listener only when one is set.
            if (null != progressListener) progressListener.onProgress2(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                toolbarTitle.setText(title);
            } else {
                toolbarTitle.setText("");
            }
            Log2.log("----****onReceivedTitle" + title);
        }
    };

    //----------------------------------------------------------------------------------------------
    //  权限管理
    //----------------------------------------------------------------------------------------------
    public PermissionInterceptor permissionInterceptor = new PermissionInterceptor() {
        // The same false answer is returned for every URL, permission set and action.
        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            //不拦截
            return false;
        }
    };


    //----------------------------------------------------------------------------------------------
    //  MiddlewareWebChrome ： 拦截WebChromeClient 任意方法。
    //----------------------------------------------------------------------------------------------

    public MiddlewareWebChromeBase middlewareWebChrome = new MiddlewareWebChromeBase() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            // Returning super's result keeps the middleware chain going, so alerts reach the next
            // handler unchanged.
            return super.onJsAlert(view, url, message, result);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }
    };


    /**
     * Both URL-loading overloads forward to super, so this middleware changes nothing in
     * navigation and only sits in the chain.
     */
    public MiddlewareWebClientBase middlewareWebClient = new MiddlewareWebClientBase() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };


    /**
     * Returns a new client on each call. Only onPageFinished and the String overload of
     * shouldOverrideUrlLoading add logging, and every other override defers to super.
     */
    public WebViewClient createWebViewClient() {

        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log2.log("----****onPageFinished" + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时交由默认处理，不忽略 SSL 错误
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            // This request-based overload is restricted to API 21 and above, while the String
            // overload below covers the older callback.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, final String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log2.log("----****shouldOverrideUrlLoading" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }


    //----------------------------------------------------------------------------------------------
    //  life cycle
    //----------------------------------------------------------------------------------------------


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Browser screens always report the divider as visible.
     */
    @Override
    public boolean isDividerVisible() {
        return true;
    }

    @Override
    public void handleBack() {

        if (agentWeb != null) {

            // agentWeb.back() returns false when the web history has nothing to go back to. After
            // two pages, the first back goes to the earlier page, and on the first page the base
            // class handles back.
            if (!agentWeb.back()) super.handleBack();
        } else {
            super.handleBack();
        }
    }


    @Override
    public void onDestroy() {
        // The WebView is torn down before super.onDestroy, which then unregisters RxBus and
        // removes the activity from the stack.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // AgentWeb gets the key first, for example back with web history. If it consumes the key,
        // the activity's default handling is skipped.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The WebView is paused before the base pause, which hides the keyboard when finishing.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // The WebView resumes before the base resume records this activity as current.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }



    @Override
    public void initView(Bundle savedInstanceState) {
        // The base toolbar setup runs first, because toolbarTitle is used a few lines below.
        super.initView(savedInstanceState);
        url = StringUtils.getIntentExtra(activity, "url");
        title = StringUtils.getIntentExtra(activity, "title");

        // R here is the class imported in this file, which is not the R used in getLayoutId.
        webContainer = findViewById(R.id.contentView);

        // Shows the intent title until onReceivedTitle replaces it with the page's own title.
        toolbarTitle.setText(title);

        // The callback is created and started with the URL before any AgentWeb exists, and it
        // receives the instance only after loading begins.
        BrowserStatusCallback browserStatusCallback = new BrowserStatusCallback(url, activity);
        browserStatusCallback.start();

        // The chain builds the AgentWeb into webContainer, attaches every client, interceptor and
        // middleware defined in this class, and finally calls go(url), so the page starts loading
        // here.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 2)
                .setAgentWebWebSettings(createAgentWebSettings())
                .setWebViewClient(createWebViewClient())
                .setWebChromeClient(webChromeClient)
                .setPermissionInterceptor(permissionInterceptor)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .useMiddlewareWebChrome(middlewareWebChrome)
                .useMiddlewareWebClient(middlewareWebClient)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);//加载 url

        WebView webView = agentWeb.getWebCreator().getWebView();
        // Turns off the overscroll effect on the WebView that AgentWeb created.
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Runs last, once agentWeb is non-null and the load has already been started.
        browserStatusCallback.bindAgentWeb(agentWeb);

    }

    @Override
    public int getLayoutId() {
        // Fully qualified because this file imports a different R class for view ids.
        return com.calveren.R.layout.activity_base_browser;
    }
}
