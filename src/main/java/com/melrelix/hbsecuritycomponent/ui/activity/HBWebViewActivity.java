/*
 * Shows a page in an HBWebView once a startup check ends. onCreate reads the "url" extra, starts a
 * one-minute CountDownTimer, then runs the check, which asks ComponentLoader to fetch, with or
 * without a stored ticket, or ends at once. The first of a fetch callback, the no-ticket path or
 * the timer reaches onCheckComplete, which cancels the timer, closes the loading dialog, builds
 * and wires the views, loads the page and reports to ComponentManager. Afterwards the activity
 * hands file-chooser results back to ChromeClient, passes downloads to other apps and maps Back to
 * page history.
 */
package com.melrelix.hbsecuritycomponent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melrelix.hbsecuritycomponent.R;
import com.melrelix.hbsecuritycomponent.a.AppInfoHelper;
import com.melrelix.hbsecuritycomponent.a.ChromeClient;
import com.melrelix.hbsecuritycomponent.a.ComponentLoader;
import com.melrelix.hbsecuritycomponent.a.ComponentManager;
import com.melrelix.hbsecuritycomponent.a.ViewClient;
import com.melrelix.hbsecuritycomponent.authentication.xutils.a.ServerConfig;
import com.melrelix.hbsecuritycomponent.authentication.xutils.c.DeviceIdUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.c.LogUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.c.StringUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.b.NetworkUtils;
import com.melrelix.hbsecuritycomponent.b.UriPathUtils;
import com.melrelix.hbsecuritycomponent.ui.view.HBWebView;
import com.melrelix.hbsecuritycomponent.ui.view.LoadingDialog;
import com.tencent.smtt.sdk.DownloadListener;

public class HBWebViewActivity extends AppCompatActivity implements DownloadListener {

    public String logTag = "HBWebViewActivity";

    public String url;
    public CountDownTimer countDownTimer;
    public LoadingDialog loadingDialog;
    /**
     * 60000 ms in 1000 ms steps: onTick logs about once a second (59000, 58000, ...), and onFinish
     * ends the check after one minute if nothing else has.
     */
    public int timeOut = 1000 * 60;
    public int interval = 1000;

    public HBWebView webView;
    public ProgressBar progressBar;//进度条
    public ImageView backButton;//返回键
    public ImageView closeButton;//关闭键
    public ImageView menuButton;//刷新键
    public TextView titleView;
    public ChromeClient chromeClient;//chromeClient
    /** Set by the first completion, so a later fetch callback or timer does nothing. */
    public boolean checkCompleted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_melrelix_webview);
        // Null when the intent carries no "url" extra; the same value is loaded later by
        // initViews.
        url = getIntent().getStringExtra("url");
        // The timer must start before the check. When the check completes synchronously,
        // onCheckComplete can then still find and cancel it. Started afterwards, it would run on
        // until it fired, to no effect.
        startTimeout();
        startAuthCheck();
    }

    /**
     * 启动检测
     */
    private void startAuthCheck() {
        try {
            loadingDialog = new LoadingDialog(this, "正在打开示例平台 . .");
            loadingDialog.show();
            // Three outcomes: with no device id it fetches without a ticket; with a device id and
            // a stored ticket it fetches with that ticket; with a device id but no ticket it
            // completes the check at once with no fetch.
            if (StringUtils.isNotEmpty(DeviceIdUtils.getDeviceId(HBWebViewActivity.this))) {
                if (StringUtils.isNotEmpty(AppInfoHelper.getInstance().getTicket(HBWebViewActivity.this))) {
                    fetchComponentWithTicket(this, url, AppInfoHelper.getInstance().getTicket(this));
                } else {
                    onCheckComplete();
                }
            } else {
                fetchComponent(this, url);
            }
        } catch (Exception e) {
            // A failure here is reported, but the timer started earlier keeps running, so after a
            // minute onCheckComplete still builds the page and reports "SUCCESS".
            ComponentManager.getInstance().notifyResult("FAIL", logTag + " >> init >> " + StringUtils.getErrorMessage(e));
        }
    }

    private void fetchComponent(Activity activity, String url) {
        // Success and failure end the check the same way and the callback's object is ignored, so
        // the page opens whatever the fetch returned.
        ComponentLoader.getInstance().fetch(activity, new XutilCallBack() {
            @Override
            public void onSuccess(Object o) {
                onCheckFinished();
            }

            @Override
            public void onFailure(Object o) {
                onCheckFinished();
            }
        }, 3);
    }

    private void fetchComponentWithTicket(Activity activity, String url, String ticket) {
        ComponentLoader.getInstance().fetchWithTicket(activity, ticket, new XutilCallBack() {
            @Override
            public void onSuccess(Object o) {
                onCheckFinished();
            }

            @Override
            public void onFailure(Object o) {
                onCheckFinished();
            }
        });
    }

    /**
     * 检测完成最后一步，初始化WebView容器
     */
    private void onCheckFinished() {
        // Shared end point of both fetch callbacks and the timer.
        onCheckComplete();
    }

    /**
     * 检测完成
     */
    private void onCheckComplete() {
        // Reached from a fetch callback, the no-ticket path, or the timer. Only the first call
        // runs, and none once the activity is finishing or destroyed.
        if (checkCompleted || isFinishing() || isDestroyed()) {
            return;
        }
        // Set before the work below, so a call that arrives while initViews runs, or after it
        // throws, returns at once; a failed setup is not retried.
        checkCompleted = true;
        try {
            // Cancelling here keeps onFinish from firing later, and nulling the field lets
            // onDestroy skip it.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // The views exist only from here on. Until then webView and chromeClient are null, so
            // Back just finishes and a file-chooser result reports "FAIL".
            initViews();
            // Reported on every completion, whether the fetch succeeded, failed or timed out.
            ComponentManager.getInstance().notifyResult("SUCCESS", "认证信息检测完成!");
        } catch (Exception e) {
            ComponentManager.getInstance().notifyResult("FAIL", logTag + " >> init >> " + StringUtils.getErrorMessage(e));
        }
    }

    /**
     * 超时
     */
    private void startTimeout() {
        try {
            // Created in onCreate, so its callbacks run on the main thread's looper.
            countDownTimer = new CountDownTimer(timeOut, interval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtils.log(logTag, "millisUntilFinished:" + millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    onCheckFinished();
                }
            }.start();
        } catch (Exception e) {
            LogUtils.log(logTag, StringUtils.getErrorMessage(e));
        }
    }

    /**
     * 初始化WebView容器
     */
    private void initViews() {
        // All ids come from the layout set in onCreate, so these lookups only work after
        // setContentView.
        webView = (HBWebView) findViewById(R.id.melrelix_web_view);
        progressBar = (ProgressBar) findViewById(R.id.melrelix_wv_progressbar);
        backButton = (ImageView) findViewById(R.id.melrelix_wv_goback);
        closeButton = (ImageView) findViewById(R.id.melrelix_wv_close);
        titleView = (TextView) findViewById(R.id.melrelix_wv_title);
        menuButton = (ImageView) findViewById(R.id.melrelix_wv_menu);

        //事件监听
        bindListeners();

        //设置进度条样式
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.melrelix_progressbar_bg));

        //设置WebViewClient
        chromeClient = new ChromeClient(this, progressBar, titleView);

        webView.setWebViewClient(new ViewClient(this));
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(this);
        // When online, the url is loaded as given and the window style is applied. When offline,
        // the url is appended straight to ServerConfig's base URL and the style is left unchanged.
        if (NetworkUtils.isNetworkConnected(this)) {
            //设置webView要加载的url
            webView.loadUrl(url);
            applyWindowStyle();
        } else {
            webView.loadUrl(ServerConfig.getInstance().getBaseUrl() + url);
        }
    }

    /**
     * 事件绑定
     */
    private void bindListeners() {
        //返回键
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as the hardware Back key: page history first, then finish.
                goBack(HBWebViewActivity.this);//自定义返回的方法
            }
        });

        //关闭键
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes at once, ignoring any page history.
                HBWebViewActivity.this.finish();
            }
        });

        //刷新键
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
    }

    private void applyWindowStyle() {
        NetworkUtils.setWindowStyle(this);
    }

    private void goBack(HBWebViewActivity webViewActivity) {
        webViewActivity.goBackOrFinish();
    }

    private void goBackOrFinish() {
        try {
            // Also covers the time before initViews, when webView is null and Back simply closes
            // the activity.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                HBWebViewActivity.this.finish();
            }
        } catch (Exception e) {
            LogUtils.log(logTag, StringUtils.getErrorMessage(e));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (chromeClient != null) {
                if (requestCode == 2) {
                    if (null == chromeClient.uploadMessage) {
                        return;
                    }
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    if (result != null) {
                        String imagePath = UriPathUtils.getPath(HBWebViewActivity.this, result);
                        if (!TextUtils.isEmpty(imagePath)) {
                            result = Uri.parse("file:///" + imagePath);
                        }
                    }
                    chromeClient.uploadMessage.onReceiveValue(result);
                    chromeClient.uploadMessage = null;
                } else if (requestCode == 1) {
                    if (null == chromeClient.uploadMessageAboveL) {
                        return;
                    }
                    Uri[] results = null;
                    // Only RESULT_OK yields files: no intent means the camera image URI that
                    // ChromeClient holds, and an intent means its data string. Anything else sends
                    // a null array.
                    if (resultCode == RESULT_OK) {
                        if (intent == null) {
                            if (chromeClient.cameraImageUri != null) {
                                results = new Uri[]{chromeClient.cameraImageUri};
                            }
                        } else {
                            String dataString = intent.getDataString();
                            if (dataString != null) {
                                results = new Uri[]{Uri.parse(dataString)};
                            }
                        }
                    }
                    chromeClient.uploadMessageAboveL.onReceiveValue(results);
                    chromeClient.uploadMessageAboveL = null;
                }
            } else {
                ComponentManager.getInstance().notifyResult("FAIL", "Camera回调异常!");
            }
        } catch (Exception e) {
            LogUtils.log(logTag, StringUtils.getErrorMessage(e));
        }
    }

    @Override
    public void onDestroy() {
        // The timer and dialog are still set here only when the activity closes before the check
        // completes. checkCompleted and isDestroyed then keep a late fetch callback from touching
        // the views.
        super.onDestroy();
        try {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            LogUtils.log(logTag, StringUtils.getErrorMessage(e));
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The download is not handled here. Its URL is handed to whichever app handles
        // ACTION_VIEW; with none for its scheme, it is only logged.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.log(logTag, StringUtils.getErrorMessage(e));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the framework's own Back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
