package com.talrevel.stock.activity.basic;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 网页页面的 WebChromeClient：进度条跟随加载进度，加载完发 handler 消息 5（页面收起进度条）；
 * 选文件交给页面的监听（5.0 起 ShowFileChooserListener，之前 OpenFileChooserListener）；视频全屏交给 FullScreenListener。
 */
public class VasWebChromeClient extends WebChromeClient {
    public static final int MSG_LOADED = 5;

    /** 5.0 之前的选文件（系统经隐藏的 openFileChooser 回调） */
    public interface OpenFileChooserListener {
        default void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        }
    }

    /** 5.0 起的选文件；返回 true 表示页面接管 */
    public interface ShowFileChooserListener {
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);
    }

    public interface FullScreenListener {
        void onShowCustomView(View view);

        void onHideCustomView(View view);
    }

    private OpenFileChooserListener openListener;
    private ShowFileChooserListener showListener;
    private final ProgressBar progressBar;
    private final Handler handler;
    private FullScreenListener fullScreenListener;
    private View customView;
    private CustomViewCallback customViewCallback;

    public VasWebChromeClient(ShowFileChooserListener listener, ProgressBar progressBar, Handler handler) {
        this.showListener = listener;
        this.progressBar = progressBar;
        this.handler = handler;
    }

    public VasWebChromeClient(OpenFileChooserListener listener, ProgressBar progressBar, Handler handler) {
        this.openListener = listener;
        this.progressBar = progressBar;
        this.handler = handler;
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
        if (newProgress >= 100 && handler != null) {
            handler.sendEmptyMessage(MSG_LOADED);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (showListener != null) {
            return showListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    /** 5.0 之前系统调用（非公开 API） */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (openListener != null) {
            openListener.openFileChooser(uploadMsg, acceptType, capture);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (fullScreenListener == null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        fullScreenListener.onShowCustomView(view);
    }

    @Override
    public void onHideCustomView() {
        if (fullScreenListener != null) {
            fullScreenListener.onHideCustomView(customView);
        }
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        customView = null;
        customViewCallback = null;
    }
}
