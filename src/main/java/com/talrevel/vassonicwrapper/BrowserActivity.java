/*
 * Hosts a WebView page whose loading goes through SonicHelper, with the URL and mode read from the
 * launching intent. onCreate creates the helper, hooks its WebViewClient and a progress-timing
 * WebChromeClient into the view, and adds a SonicJsBridge under the name "sonic". If the helper
 * cannot serve the page, it falls back to a plain loadUrl. The on-screen log shows the start time,
 * end time and elapsed milliseconds of the first full load. onDestroy releases the helper and then
 * the WebView.
 */
package com.talrevel.vassonicwrapper;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class BrowserActivity extends Activity {
    private WebView webView;
    private TextView logView;
    /**
     * startTime is taken at the top of onCreate, and loadDuration stays 0 until the first load
     * reaches 100%.
     */
    private long startTime = 0,loadDuration=0;
    private SonicHelper sonicHelper;

    public BrowserActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();

        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        String targetUrl = intent.getStringExtra("param_url");
        int mode = intent.getIntExtra("param_mode", -1);
        // A missing URL or a mode of -1 (the default when the extra is absent) closes the activity
        // before any view or helper is created.
        if(!TextUtils.isEmpty(targetUrl) && -1 != mode) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            sonicHelper = new SonicHelper();
            sonicHelper.init(this,targetUrl);

            this.setContentView(R.layout.vas_webview);
            logView = (TextView)findViewById(R.id.log);
            webView = (WebView)findViewById(R.id.webView);
            sonicHelper.setWebViewClient(webView, new WebViewClient(){
                // Any SSL error cancels that request, so the page does not load over a failing
                // certificate.
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    handler.cancel();
                }
            });
            webView.setWebChromeClient(new WebChromeClient(){
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // The loadDuration check records only the first time progress reaches 100, so
                    // later reloads keep the first timing. For example, a start of 1000 and an end
                    // of 1800 shows 800.
                    if (newProgress == 100 && loadDuration == 0) {
                        long endTime = System.currentTimeMillis();
                        loadDuration = endTime - startTime;
                        logView.setText(startTime + "\n" + endTime + "\n" + loadDuration);
                    }
                }
            });
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
            // The time is stored on the intent just before it is handed to SonicJsBridge, so the
            // bridge gets this moment as the URL-load time.
            intent.putExtra("loadUrlTime", System.currentTimeMillis());
            this.webView.addJavascriptInterface(new SonicJsBridge(sonicHelper.getSessionClient(), intent), "sonic");
            sonicHelper.bindWebView(webView);
            // loadSonicPage returning false means the helper did not start the load itself, so the
            // URL is loaded directly.
            if(!sonicHelper.loadSonicPage(webView)) {
                this.webView.loadUrl(targetUrl);
            }
            removeJsInterfaces();
        } else {
            this.finish();
        }

    }

    /**
     * Clears the three named JavaScript interfaces if they were registered, and does nothing when
     * onCreate finished early without a WebView.
     */
    private void removeJsInterfaces(){
        if (webView != null) {
            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
            this.webView.removeJavascriptInterface("accessibility");
            this.webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onDestroy() {
        // the helper is only created when a valid url and mode were passed
        if (sonicHelper != null) {
            // The helper is released before the WebView is destroyed.
            sonicHelper.destroy();
        }

        super.onDestroy();

        if(webView != null) {
            // Child views are removed before destroy().
            webView.removeAllViews();
            webView.destroy();
        }

    }
}
