package com.talrevel.stock.activity.basic;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Chrome client of the in-app web pages: shows the load progress in the progress bar (hidden at
 * 100) and hands file-chooser requests to the page's callback.
 */
public class ProgressWebChromeClient extends WebChromeClient {
    private final FileChooserCallback fileChooserCallback;
    private final ProgressBar progressBar;
    private final Handler handler;

    public ProgressWebChromeClient(FileChooserCallback callback, ProgressBar progressBar, Handler handler) {
        this.fileChooserCallback = callback;
        this.progressBar = progressBar;
        this.handler = handler;
    }

    public ProgressWebChromeClient(LegacyFileChooserCallback callback, ProgressBar progressBar, Handler handler) {
        this((FileChooserCallback) null, progressBar, handler);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar == null) return;
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (fileChooserCallback != null) {
            return fileChooserCallback.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    public interface FileChooserCallback {
        boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    /** File chooser of the pre-Lollipop web view (openFileChooser), which this client does not offer. */
    public interface LegacyFileChooserCallback {
    }
}
