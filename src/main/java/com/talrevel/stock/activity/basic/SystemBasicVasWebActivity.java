/*
 * Abstract base activity that hosts one WebView page and exposes itself to the page's JavaScript
 * as the "android" object, so the page can open native screens, start logins, share, pay, pick or
 * capture images, scan ID cards and control the title bar. Subclasses supply the address through
 * setUrl, which setLayout calls after building the common query string and before the Sonic helper
 * is initialised and the layout inflated. onCreate then builds the WebView and the other views and
 * registers a pay-result broadcast receiver and a NIMClient custom-notification observer;
 * onDestroy removes both. Bridge methods are called by WebView on a background thread, so those
 * that touch views post a numbered message to the shared handler or use runOnUiThread. Answers go
 * back to the page by loading or evaluating javascript: calls such as coursePaymentCallBack,
 * getScanData and courseStateCallback, and results of started activities come back through
 * onActivityResult.
 */
package com.talrevel.stock.activity.basic;


import com.talrevel.base.network.ServerHost;
import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.talrevel.stock.AskStockChatActivity;
import com.talrevel.stock.activity.main.Bbs1Activity;
import com.talrevel.stock.ABrokersActivity;
import com.talrevel.stock.FindPwdNewActivity;
import com.talrevel.stock.ForeignPortfolioActivity;
import com.talrevel.stock.NiuBaoPayActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.TradeForeignFirstBuyActivity;
import com.talrevel.stock.TradeVirtualActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.ui.dialog.ChatCustomDialog;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.entity.ForceLogoutData;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.entity.PayResultCallBackData;
import com.talrevel.stock.data.entity.PayResultData;
import com.talrevel.stock.data.entity.SubscribeResponse;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.AgreementLauncher;
import com.talrevel.stock.data.manager.BrokerStateManager;
import com.talrevel.stock.data.manager.CourseManager;
import com.talrevel.stock.data.manager.PageNavigator;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.FavoriteManager;
import com.talrevel.stock.data.resolver.impl.SubscribeResolver;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.data.resolver.impl.BrokerDataParser;
import com.talrevel.stock.event.GoReceiveEvent;
import com.talrevel.stock.fragment.daytrade.MarketDayTradeActivity;
import com.talrevel.stock.fragment.trade.HKTradeActivity;
import com.talrevel.stock.mystock.MystockReportListActivity;
import com.talrevel.stock.pick.PickHelper;
import com.talrevel.stock.quant.CloseOrderFundingActivity;
import com.talrevel.stock.quant.DabanxianfengActivity;
import com.talrevel.stock.quant.DragonTigerBoardActivity;
import com.talrevel.stock.quant.FundFlowActivity;
import com.talrevel.stock.quant.MarginFinancingActivity;
import com.talrevel.stock.quant.NorthFlowMoneyActivity;
import com.talrevel.stock.quant.OpenCatchStockActivity;
import com.talrevel.stock.strategy.StrategyNewDetailActivity;
import com.talrevel.stock.strategy.rank.PaySuccessActivity;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.DialogUtils;
import com.talrevel.stock.tool.BitmapRotateUtil;
import com.talrevel.stock.tool.NetworkUtils;
import com.talrevel.stock.tool.ActivityStackManager;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.tool.ClipboardTool;
import com.talrevel.stock.tool.StockCodeTable;
import com.talrevel.stock.ui.component.DownProspectusDialog;
import com.talrevel.stock.ui.component.ImageCompressUtil;
import com.talrevel.stock.util.FileUtil;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.util.ShareUtil;
import com.talrevel.stock.util.wechat.MiniProgramLauncher;
import com.talrevel.vassonicwrapper.SonicHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SystemBasicVasWebActivity extends SystemBasicShareActivity {
    /**
     * Dialog text used by takePhoto when the camera permission was refused but not permanently;
     * the permanent case uses CAMERA_PERMISSION_SETTING_TEXT instead.
     */
    private static final String PERMISSON_DENIED_ONCE = "星辰理财需要使用相机权限，以保证更换拍照功能的正常运行。";
    protected ProgressBar progressBar;
    /**
     * Set by onPageFinished when the loaded address contains URL1 or URL2; goBack reads it to
     * reload the account-opening index instead of stepping back through history, then resets it.
     */
    boolean isOpenPayBank;
    /**
     * Request codes for the gallery picker and the camera capture; onActivityResult handles both
     * in one branch as an answer to the page's file chooser.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    private final String CAMERA_PERMISSION_SETTING_TEXT = "请在【设置-应用-星辰理财-权限管理】中开启相机权限，开通后你可以使用拍照、更换头像等功能";
    /**
     * Request code for the OCR CameraActivity started by toAutoScan; its result is routed to
     * recIDCard.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Pending file-chooser callbacks from the page: the single-Uri form for older systems and the
     * Uri[] form stored by showFIle. Each is answered once, either with the chosen image in
     * onActivityResult or with null by cancelShowSelectPic.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessage2;
    /**
     * Intent last used to pick or capture an image; kept so onActivityResult can resolve the
     * picture path from it through StringUtils.getImagePath.
     */
    private Intent mSourceIntent;
    protected WebView webView;
    /**
     * Address of the page; empty until the subclass's setUrl sets it, and rebuilt by refreshData
     * from the WebView's current address.
     */
    protected String url = "";
    private TextView logText;
    private RelativeLayout inviteLayout, selectPicLayout;// 定义邀请好友的容器
    private View errorLayout;// 错误布局
    private RelativeLayout webLayout;
    private TextView wxBtn, msgBtn, cancelBtn, qqBtn, weiboBtn;// 微信，短信，取消按钮
    private TextView cameraBtn, choosePhotoBtn, cancelChoose;//拍照按钮，相册选择按钮
    private RelativeLayout shareLayout;// 定义平台分享的容器
    private ImageView shareImg, showShareTag;// 右上角分享的按钮，高斯图分享的角标
    private RelativeLayout closePageBtn;// 关闭页面的按钮
    private TextView recordTxt;
    private View recordTxtRlayout;
    protected String shareTitle;
    protected String shareContent;
    protected String shareUrl;
    protected int shareType;
    /**
     * Broker id saved by toStockSecuritiesLogin and compared against each entry of the broker list
     * handled in updateViewData mark 257.
     */
    private String brokerID;
    private String currentHaiTongMobile = "";

    @JavascriptInterface
    public void startOpenAccount(String str) {
    }

    /**
     * Invitation address, replaced by startInviteFriend with the one the page passes.
     */
    private String appUrl = ServerHost.url("www/app_invitation.aspx");
    /**
     * Image decoded by showShareTag; when present and the share tag is visible, tapping the title
     * share button shares this image instead of the link. onDestroy drops the reference.
     */
    private Bitmap shareH5Bitmap;
    protected boolean refresh = true;// 标识网页是否刷新
    /**
     * Close-button state set by setCloseSate; goBack only compares it with 1, which makes back
     * skip the web history and close the page.
     */
    private int closeState = -1;// 关闭页面按钮状态
    /**
     * Whether the close button should show; initClose updates it and goBack re-sends it to the
     * handler on every in-page back step.
     */
    private boolean showCloseBoo = true;
    /**
     * onResume reloads the page when this is 1 and a user is logged in; initRefresh, coursePay and
     * toCoursePayment set it.
     */
    protected int refreshState = 0;// 设置刷新页面的状态，0表示不刷新，1表示刷新。
    /**
     * Set by loadKaihuInTrade; while true, every onPause navigates to the foreign trade screen.
     */
    private boolean isForeignKaihu = false;//是否是外盘的购买流程
    /**
     * Last skip-button state from skipTest; kept so an unrecognised state re-sends the previous
     * choice.
     */
    private boolean showSkipBoo = true;
    /**
     * Set when a main-frame load fails; while true, onPageFinished and onPageCommitVisible leave
     * the error view up. Cleared only by tapping the error view, which reloads.
     */
    private boolean isReceiveError = false;

    /**
     * Runs before the layout exists: it enables hardware acceleration for the window, builds
     * paramStr, lets the subclass set url, initialises Sonic with that url and then inflates the
     * shared WebView layout.
     */
    @Override
    protected void setLayout() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // paramStr has the form s=<source>&version=<version>&packtype=<packType>; getUrl inserts
        // it into addresses and uses its presence to avoid adding it twice.
        paramStr = "s=" + ScreenSize.source + "&version=" + ScreenSize.version + "&packtype=" + ScreenSize.packType;
        // paramStr is assigned first so any updateUrl or getUrl call made from setUrl can already
        // append it; Sonic must be initialised with the final url.
        setUrl();
        mVasSonic.init(this, url);
        setContentView(R.layout.webview_reuse);
        // These two views are found here because handler codes 10 and 11 show and hide them.
        recordTxt = findViewById(R.id.recordTxt);
        recordTxtRlayout = findViewById(R.id.recordTxtRlayout);
    }
    protected abstract void setUrl();

    private String paramStr;

    /**
     * Sonic helper; whichever of goBack's closing branch or onDestroy runs first destroys it and
     * sets it to null, and both check for null so it is never destroyed twice.
     */
    private SonicHelper mVasSonic = new SonicHelper();
    /**
     * startTime is taken at the start of onCreate; duration is filled only once, on the first
     * handler message 5, and the three values are written to logText.
     */
    private long startTime = 0;
    private long duration = 0;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // add transparentStatusBar support
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        StatusBarUtil.setStatusBarMode(this);
        // initWebView must run before initViews: it looks up selectPicLayout, which initViews then
        // gives a click listener.
        initWebView();
        initViews();
        // The receiver listens for the course_wxpay_result broadcast; onDestroy unregisters it.
        mBroadcastReceiver = new PayResultReceiver();
        registerReceiver(mBroadcastReceiver, new IntentFilter("course_wxpay_result"));
        // Passing true registers the kick-out observer; onDestroy passes false with the same
        // observer to remove it.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(mCustomNotificationObserver, true);
    }

    PayResultReceiver mBroadcastReceiver;

    /**
     * Receives the course pay result broadcast. The result extra defaults to -10000 when missing,
     * and only 0 is acted on: a strategy-rank purchase closes this page into the pay-success page,
     * any other course calls the page's coursePaymentCallBack with type 0 and asks CourseManager
     * to refresh the current course and pay type. Payments started through toCoursePayment report
     * type 1 instead.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("result", -10000);
            if (type == 0) {
                if (isStrategyRankCourse) {
                    toStrategyRankPaySuccessPager();
                } else {
                    PayResultCallBackData payResultCallBackData = new PayResultCallBackData();
                    payResultCallBackData.setType(type);
                    String json = new Gson().toJson(payResultCallBackData);
                    webView.loadUrl("javascript:coursePaymentCallBack(" + json + ")");
                    CourseManager.refreshCourseState(SystemBasicVasWebActivity.this, CourseManager.currentCourseId,
                            CourseManager.currentPayType);
                }
            }
        }
    }

    /**
     * Looks up the title-bar, invite-sheet and picture-sheet views and points all their clicks at
     * btnListener.
     */
    private void initViews() {
        inviteLayout = (RelativeLayout) findViewById(R.id.inviteLayout);
        shareLayout = (RelativeLayout) findViewById(R.id.titleShareBtn);
        cameraBtn = (TextView) findViewById(R.id.cameraBtn);
        choosePhotoBtn = (TextView) findViewById(R.id.choosePhotoBtn);
        cancelChoose = (TextView) findViewById(R.id.cancelChoose);
        shareImg = (ImageView) findViewById(R.id.titleShareImg);
        showShareTag = (ImageView) findViewById(R.id.showShareTag);
        shareLayout.setOnClickListener(btnListener);
        closePageBtn = (RelativeLayout) findViewById(R.id.titleClosePageBtn);
        closePageBtn.setOnClickListener(btnListener);

        wxBtn = (TextView) findViewById(R.id.wxBtn);
        msgBtn = (TextView) findViewById(R.id.msgBtn);
        cancelBtn = (TextView) findViewById(R.id.cancelBtn);
        // The QQ button's id comes from the app2 R class, and btnListener compares against that
        // same class.
        qqBtn = (TextView) findViewById(com.talrevel.stock.app2.R.id.qqBtn);
        weiboBtn = (TextView) findViewById(R.id.weiboBtn);

        wxBtn.setOnClickListener(btnListener);
        msgBtn.setOnClickListener(btnListener);
        cancelBtn.setOnClickListener(btnListener);
        qqBtn.setOnClickListener(btnListener);
        weiboBtn.setOnClickListener(btnListener);
        cameraBtn.setOnClickListener(btnListener);
        choosePhotoBtn.setOnClickListener(btnListener);
        cancelChoose.setOnClickListener(btnListener);
        selectPicLayout.setOnClickListener(btnListener);
    }

    /**
     * One click handler for the title-bar share and close buttons, the invite sheet and the
     * picture sheet, dispatched by view id.
     */
    View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.titleShareBtn) {
                String decentStr = "";
                if (UserManager.isLogin()) {
                    decentStr = UserManager.getUserId();
                }
                //如果高斯图分享，走高斯图分享
                if (showShareTag != null && showShareTag.getVisibility() == View.VISIBLE && shareH5Bitmap != null) {
                    openShareImg(shareTitle, shareContent, shareH5Bitmap, shareType, "");
                } else {
                    // Link share passes -1 as the share type and the user id when logged in, or an
                    // empty string otherwise.
                    openShare(shareTitle, shareContent, shareUrl, -1, decentStr);
                }
            } else if (i == R.id.weiboBtn) {
                inviteViaWeibo();
            } else if (i == R.id.wxBtn) {
                inviteViaWx();
            } else if (i == R.id.msgBtn) {
                inviteViaMsg();
            } else if (i == com.talrevel.stock.app2.R.id.qqBtn) {
                inviteViaQQ();
            } else if (i == R.id.cancelBtn) {
                inviteLayout.setVisibility(View.GONE);
            } else if (i == R.id.titleClosePageBtn) {
                finish();
            } else if (i == R.id.cameraBtn) {
                //拍照
                takePhoto();
            } else if (i == R.id.choosePhotoBtn) {
                // Gallery pick; the sheet is hidden now but the chooser callback stays pending
                // until onActivityResult answers it.
                mSourceIntent = StringUtils.createPickImageIntent();
                startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                selectPicLayout.setVisibility(View.GONE);
            } else if (i == R.id.cancelChoose) {
                cancelShowSelectPic();
            }
        }
    };

    /**
     * Paths of temporary images made while answering file choosers; null until the first
     * successful pick, and emptied by uploadImageFinished after it deletes each file.
     */
    private List<String> localImgPathList;

    /**
     * UI-thread dispatcher keyed by msg.what: 0 shows refresh, 1 shows share, 9 hides both, 2 sets
     * the title, 3 toasts, 4 sends a PDF title to the page, 5 ends the load indicator, 6 shows or
     * hides close, 7 sends subscription data to the page, 8 shows or hides skip, 10 and 11 show or
     * hide the subscription record link. It is also handed to the chrome client and the PDF
     * download, which post to it from their own threads.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                shareImg.setImageResource(R.drawable.titlebar_black_shareicon_skin);
                shareLayout.setVisibility(View.VISIBLE);
                titleRefreshBtn.setVisibility(View.GONE);
            } else if (msg.what == 0) {
                shareLayout.setVisibility(View.GONE);
                titleRefreshBtn.setVisibility(View.VISIBLE);
            } else if (msg.what == 2) {
                String str = (String) msg.obj;
                if (str == null || "".equals(str)) {
                    return;
                }
                titleNameView.setText("" + str);
            } else if (msg.what == 3) {
                String s = (String) msg.obj;
                if (s == null || "".equals(s)) {
                    return;
                }
                ToastTool.showToast(s);
            } else if (msg.what == 4) {
                String s = (String) msg.obj;
                if (s == null || "".equals(s)) {
                    return;
                }
                // Backslashes are escaped before single quotes so the title stays one JavaScript
                // string; for example a'b becomes changePdfTitle('a\'b'). Escaping in the other
                // order would double the backslash added for the quote.
                String changePdfTitle = "javascript:changePdfTitle('" + s.replace("\\", "\\\\").replace("'", "\\'") + "')";
                webView.loadUrl(changePdfTitle);
            } else if (msg.what == 5) {
                // Code 5 unblocks network images and hides the progress bar on every load, but the
                // startup time is measured only the first time because duration is then non-zero.
                webView.getSettings().setBlockNetworkImage(false);
                progressBar.setVisibility(View.GONE);
                if (duration == 0) {
                    long current = System.currentTimeMillis();
                    duration = current - startTime;
                    logText.setText(startTime + "\n" + current + "\n" + duration);
                }
            } else if (msg.what == 6) {
                // msg.obj must be a Boolean here; setClosePage is the sender.
                boolean b = (boolean) msg.obj;
                if (b) {
                    closePageBtn.setVisibility(View.VISIBLE);
                } else {
                    closePageBtn.setVisibility(View.GONE);
                }
            } else if (msg.what == 7) {
                // msg.obj is concatenated as its string form without quotes, so it must already be
                // a JavaScript expression such as a JSON object; updateViewData mark 327 sends it.
                String jsStr = "javascript:subscribeGeniusData(" + msg.obj + ")";
                webView.loadUrl(jsStr);
            } else if (msg.what == 8) {
                boolean b = (boolean) msg.obj;
                if (b) {
                    talkBtn.setVisibility(View.VISIBLE);
                    talkText.setTextColor(getResColor(R.color.color_first_text));
                    talkText.setText("跳过");
                } else {
                    talkBtn.setVisibility(View.GONE);
                }
            } else if (msg.what == 9) {
                shareLayout.setVisibility(View.GONE);
                titleRefreshBtn.setVisibility(View.GONE);
            } else if (msg.what == 10) {
                // Code 10: the record link loads the given address in this WebView, but only when
                // toLoginIfNeeded returns false; when it returns true the login flow is shown
                // instead.
                final String recordUrl = (String) msg.obj;
                recordTxt.setText("认购记录");
                recordTxtRlayout.setVisibility(View.VISIBLE);
                recordTxtRlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserManager.toLoginIfNeeded(SystemBasicVasWebActivity.this, 1)) {
                            webView.loadUrl(recordUrl);
                        }
                    }
                });
            } else if (msg.what == 11) {
                // Code 11 hides the link, clears its text and removes the listener so a stale
                // address cannot be loaded.
                recordTxtRlayout.setVisibility(View.GONE);
                recordTxt.setText("");
                recordTxtRlayout.setOnClickListener(null);
            }
        }
    };

    /**
     * Builds the WebView in a fixed order: error view, apk download handling, the Sonic-wrapped
     * client for navigation and error display, the chrome client for file choosers, progress and
     * full screen, then settings and the JavaScript bridge, and finally the first load and the OCR
     * token request.
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        selectPicLayout = (RelativeLayout) findViewById(R.id.selectPicLayout);
        progressBar = findViewById(R.id.webProgressBar);
        logText = (TextView) findViewById(R.id.log);
        errorLayout = findViewById(R.id.errorLayout);
        // Without network the error view shows at once; it is hidden later only when a page
        // finishes or commits with network and no recorded error.
        if (!NetworkUtils.isNetworkAvailable()) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        // Tapping the error view clears the error flag before reloading; with the flag still set
        // the reloaded page would stay hidden.
        errorLayout.setOnClickListener((View v) -> {
            isReceiveError = false;
            webView.reload();
        });
        // Only addresses ending in .apk are acted on by this listener.
        webView.setDownloadListener(new ApkDownloadListener());
        webLayout = (RelativeLayout) findViewById(R.id.webLayout);
        mVasSonic.setWebViewClient(webView, new WebViewClient() {

            // Returns false for http and https so the WebView loads them itself, and true for
            // every other scheme so the WebView never tries to. Other schemes are first offered to
            // the system with ACTION_VIEW, except the pay-scheme prefix tested below, which is
            // launched separately and also finishes this page; a launch failure is swallowed.
            // Example: tel:123 opens the dialer in the try block and then returns true at the tel
            // check.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.debug("url " + url);
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (!url.startsWith("weixin://wap/pay?")) {
                            startActivity(intent);
                        }
                    } catch (Exception e) {

                    }

                    int tag = url.indexOf("tel:");
                    if (tag >= 0) {
                        return true;
                    }
                    int imTag = url.indexOf("mailto:");
                    if (imTag >= 0) {
                        return true;
                    }
                    if (url.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        // The page is closed after handing the pay link to another app.
                        finish();
                        return true;
                    }

                    return true;
                } else {
                    return false;
                }
            }

            // Marks the bank account pages by substring match and reveals the WebView only when
            // the load had no main-frame error and the network is up.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (url.indexOf(URL1) >= 0 || url.indexOf(URL2) >= 0) {
                    // 开户页面
                    isOpenPayBank = true;
                }
                if (!isReceiveError && NetworkUtils.isNetworkAvailable()) {
                    webView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
            }

            // On API 23 and later this older callback returns at once, leaving the request-based
            // overload below to decide, which only counts main-frame failures.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    return;
                }
                isReceiveError = true;
                // The error view is switched in only once; the WebView's content is cleared and
                // hidden so the failed page does not show beneath it.
                if (errorLayout.getVisibility() != View.VISIBLE) {
                    errorLayout.setVisibility(View.VISIBLE);
                    webView.removeAllViews();
                    webView.clearView();
                    webView.setVisibility(View.INVISIBLE);
                }
            }

            // Only main-frame failures show the error view; a failed image or script leaves the
            // page visible. The parameter named webView shadows the field, hence the qualified
            // references to the activity's WebView.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                if (webResourceRequest != null) {
                    if (webResourceRequest.isForMainFrame()) {
                        isReceiveError = true;
                        if (errorLayout.getVisibility() != View.VISIBLE) {
                            errorLayout.setVisibility(View.VISIBLE);
                            SystemBasicVasWebActivity.this.webView.removeAllViews();
                            SystemBasicVasWebActivity.this.webView.clearView();
                            SystemBasicVasWebActivity.this.webView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            // Same gate as onPageFinished, so the page becomes visible as soon as its content is
            // drawn rather than only when loading ends.
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                if (!isReceiveError && NetworkUtils.isNetworkAvailable()) {
                    webView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
            }


            // Asks the user about an invalid certificate; the load continues only if they press
            // the positive button, and the negative button cancels it.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SystemBasicVasWebActivity.this);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        VasWebChromeClient mWebChromeClient;
        // API 21 and later use the Uri[] chooser listener showFIle; older systems get openFile.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebChromeClient = new VasWebChromeClient(showFIle, progressBar, handler);
        } else {
            mWebChromeClient = new VasWebChromeClient(openFile, progressBar, handler);
        }
        // Full-screen video is laid over the page area and the activity forced to landscape;
        // hiding it restores the WebView and portrait. goBack also returns landscape to portrait
        // before anything else.
        mWebChromeClient.setFullScreenListener(new VasWebChromeClient.FullScreenListener() {
            @Override
            public void onShowCustomView(View view) {
                webLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                webView.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView(View view) {
                webView.setVisibility(View.VISIBLE);
                if (view != null) {
                    webLayout.removeView(view);
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        webView.setWebChromeClient(mWebChromeClient);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSet = webView.getSettings();
        // Text zoom is fixed at 100 percent.
        webSet.setTextZoom(100);
        // 开启js支持，与js交互
        webSet.setJavaScriptEnabled(true);
        // Every @JavascriptInterface method of this instance, including those a subclass adds,
        // becomes callable from page scripts as window.android.
        webView.addJavascriptInterface(this, "android");
        mVasSonic.bindWebView(webView);
        webSet.setBlockNetworkImage(false);
        webSet.setSupportZoom(false);
        webSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
        LogUtil.info("webUrl", url);
        // Sonic flag.
        if (!mVasSonic.loadSonicPage(webView)) {
            // This is not sonic page.
            webView.loadUrl(url);
        }
        // The OCR access token is requested on each page setup so ID-card recognition can run
        // later.
        initAccessTokenWithAkSk();

    }

    /**
     * Initialises the OCR SDK's access token with the application context; both callbacks discard
     * the outcome, so a failure only surfaces later as a recognition error.
     */
    private void initAccessTokenWithAkSk() {
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
            }

            @Override
            public void onError(OCRError error) {

            }
        }, getApplicationContext());
    }


    /**
     * 拍照或者拿图片直接进行识别
     */
    private void recIDCard(String idCardSide, final String filePath) {
        // Recognises one side of an ID card from the image at filePath and sends the SDK's JSON
        // plus the photo to the page's getScanData. idCardSide is front or back as chosen in
        // onActivityResult.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100
        param.setImageQuality(30);
        // The photo is rotated by BitmapRotateUtil and base64-encoded before recognition starts,
        // so both the success and error callbacks can send the same image.
        String photoBase64 = imageToBase64(BitmapRotateUtil.rotateImage(this, filePath));

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResult(IDCardResult result) {
                // A null result sends nothing; an error sends a fixed error object together with
                // the photo.
                if (result != null) {
                    String s = result.getJsonRes();
                    setImageToH5(s, photoBase64);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onError(OCRError error) {
                String s = "{\"error\":\"识别失败\"}";
                setImageToH5(s, photoBase64);
            }
        });
    }

    /**
     * Splices the photo into the JSON right after its first character and calls the page's
     * getScanData with it. Example: {"error":"x"} with photo AAA becomes {"image":"AAA",
     * "error":"x"}. The comma is always added, so jsonRes must be an object that starts with { and
     * has at least one field.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setImageToH5(String jsonRes, String photoBase64) {
        try {
            StringBuffer sb = new StringBuffer(jsonRes);
            sb.insert(1, "\"image\":\"" + photoBase64 + "\", ").toString();
            final String jsonResString = sb.toString();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The script call is posted to the WebView so it runs on the UI thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript("javascript:getScanData(" + jsonResString + ")", null);
                    }
                });
            } else {
                webView.loadUrl("javascript:getScanData(" + jsonResString + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取本地图片图片转BASE64
     */
    public static String imageToBase64(String path) {
        // Reads the whole file into one buffer and returns it as single-line base64 (NO_WRAP); an
        // empty path or a read error returns null, and the stream is closed in finally either way.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(path);
            //创建一个字节数组
            data = new byte[is.available()];
            //读取到字节数组中
            is.read(data);
            //转为Base64
            result = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Rebuilds url from the WebView's current address with strType 1, which puts the current user
     * token in and adds paramStr if missing, then loads it.
     */
    @Override
    protected void refreshData() {
        updateUrl(webView.getUrl(), 1);
        webView.loadUrl(url);
        LogUtil.debug("refresh url" + webView.getUrl());
    }

    /**
     * Acts only after the page called onQuShiWenYingLogin. The notification content is JSON whose
     * msg field holds a ForceLogoutData; type "1" with an imei equal to this device's
     * ScreenSize.imei shows the kick-out dialog. Malformed JSON is logged and ignored.
     */
    Observer<CustomNotification> mCustomNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            if (customNotification != null) {
                try {
                    if (!isLoginQuShiWenYingVipCourse) return;
                    String content = customNotification.getContent();
                    JSONObject jsonObject = new JSONObject(content);
                    String msg = jsonObject.optString("msg");
                    ForceLogoutData data = JsonResolver.parse(msg, ForceLogoutData.class);
                    if (!TextUtils.equals("1", data.getType())) return;
                    if (data.getImei().equals(ScreenSize.imei)) {
                        showQuShiWenYingKickOutDialog(data.getContent());
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }
    };


    /**
     * Tells FileUtil the app is no longer in the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        FileUtil.isForeground = false;
    }

    /**
     * Releases Sonic if goBack has not already, removes the observer and receiver registered in
     * onCreate, then removes the WebView's child views before destroying it.
     */
    @Override
    protected void onDestroy() {
        if (mVasSonic != null) {
            mVasSonic.destroy();
            mVasSonic = null;
        }
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(mCustomNotificationObserver, false);
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }

        webView.removeAllViews();
        webView.destroy();

        if (shareH5Bitmap != null) {
            shareH5Bitmap = null;
        }
    }

    /**
     * 刷新网页
     */
    @JavascriptInterface
    public void refresh() {
        // Bridge calls arrive off the UI thread, so the reload is posted to it; onResume calls
        // this too when refreshState is 1.
        runOnUiThread(() -> refreshData());
    }

    /**
     * 设置刷新页面的状态
     */
    @JavascriptInterface
    public void initRefresh(int state) {
        // 1 makes each onResume reload the page while a user is logged in; any other value turns
        // that off.
        refreshState = state;
    }

    /**
     * Both ids must parse as long; a non-numeric or null value shows an error toast instead of
     * opening the page.
     */
    @JavascriptInterface
    public void toStrategyDetail(String id, String typeId) {
        try {
            StrategyNewDetailActivity.Companion.launch(SystemBasicVasWebActivity.this, Long.valueOf(id),
                    Long.valueOf(typeId), false);
        } catch (Exception e) {
            ToastTool.showNewToast("策略id错误");
            e.printStackTrace();
        }
    }

    /**
     * Handles responses keyed by request mark: 327 shows a subscription dialog and forwards the
     * result to the page through handler code 7; 257 is the broker list requested by
     * requestBrokerData; 370 is a pay result shown in a dialog chosen by paystatus.
     */
    @Override
    protected void updateViewData(int mark, String result) {
        if (mark == 327) {
            SubscribeResponse data = SubscribeResolver.parse(result);
            if (data != null) {
                DialogUtils.showSubscribeDialog(data.getCode(), data.getTitle(), data.getContent(), data.getUrl());
                Message msg = new Message();
                msg.what = 7;
                msg.obj = data.getResult();
                handler.sendMessage(msg);
            }
        } else if (mark == 257) {
            List<BrokerData> list = BrokerDataParser.parse(result);
            // An empty or unparsable list opens nothing.
            if (list == null || list.isEmpty()) return;
            for (BrokerData data : list) {
                // Only the first broker whose id equals the saved brokerID is opened.
                if (TextUtils.equals(data.getBrokerID(), brokerID)) {
                    BrokerStateManager.openBroker(data, false, this);
                    break;
                }
            }
        } else if (mark == 370) {
            // paystatus 1 shows a dialog with a confirm button, 0 one whose action dials the
            // returned telphone, 2 a dialog with a close button; any other value shows nothing.
            PayResultData data = JsonResolver.parse(result, PayResultData.class);
            final String phoneNumber = data.getTelphone();
            if ("1".equals(data.getPaystatus())) {
                DialogUtils.showPayResultDialog(data.getContent(), data.getTitle(), "确定", null, R.color.color_fund_f23030, 0, null, null);
            } else if ("0".equals(data.getPaystatus())) {
                DialogUtils.showPayResultPhoneDialog(data.getContent(), data.getTitle(), "关闭", null, R.color.color_first_text, 0, null, null, phoneNumber, new DialogUtils.DialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        ClipboardTool.callPhone(SystemBasicVasWebActivity.this, phoneNumber);
                    }
                });
            } else if ("2".equals(data.getPaystatus())) {
                DialogUtils.showPayResultDialog(data.getContent(), data.getTitle(), "关闭", null, R.color.color_first_text, R.color.color_fund_f23030, null, null);
            }
        }
    }

    /**
     * H5显示分享角标
     *
     * @param title
     * @param content
     * @param base64 图片信息 Base64 编码  Imgbase64Str
     */
    @JavascriptInterface
    public void showShareTag(String title, String content, String base64) {
        // Only the tag visibility is posted to the UI thread; the share fields and bitmap are set
        // on the bridge thread and read later when the share button is tapped.
        runOnUiThread(() -> showShareTag.setVisibility(View.VISIBLE));
        this.shareTitle = title;
        this.shareContent = content;
        byte[] byteArray = Base64.decode(base64, Base64.DEFAULT);
        for (int i = 0; i < byteArray.length; ++i) {
            if (byteArray[i] < 0) {// 调整异常数据
                byteArray[i] += 256;
            }
        }
        // decodeByteArray gives null for bytes that are not an image, in which case the share
        // button falls back to the link share.
        shareH5Bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    /**
     * Requests the camera permission, then storage read and write, and only with all granted opens
     * the capture intent and hides the picture sheet. Storage refused permanently opens the
     * permission settings page; refused once shows a toast. Camera refused shows a dialog whose
     * text depends on whether the refusal is permanent, and both dialog buttons only close it.
     */
    final void takePhoto() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted((List<String> permissions) -> {
                    AndPermission.with(SystemBasicVasWebActivity.this)
                            .runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .onGranted(grantPermissions -> {
                                mSourceIntent = StringUtils.createCaptureIntent(this);
                                startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
                                selectPicLayout.setVisibility(View.GONE);
                            })
                            .onDenied(deniedPermissions -> {
                                if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
                                    AndPermission.with(SystemBasicVasWebActivity.this)
                                            .runtime()
                                            .setting()
                                            .onComeback(() -> {

                                            }).start();

                                } else {
                                    ToastTool.showToast("授权失败，无法执行该功能！");
                                }
                            }).start();
                })
                .onDenied(permissions -> {
                    if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                        new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setTitle("权限申请")
                                .setMessage(CAMERA_PERMISSION_SETTING_TEXT)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();

                    } else {
                        new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setTitle("权限申请")
                                .setMessage(PERMISSON_DENIED_ONCE)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                    }

                }).start();
    }

    /**
     * Stores the address built by getUrl; strType 1 also writes the user token into it.
     */
    protected void updateUrl(String url, int strType) {
        this.url = getUrl(url, strType);
    }

    /**
     * Address prefixes of the bank payment pages; onPageFinished sets isOpenPayBank when the
     * loaded address contains either.
     */
    String URL1 = "https://www.pa-sys.com/v2/payment";
    String URL2 = "https://www2.pa-sys.com/v2/payment";

    /**
     * Adds paramStr to an address, keeping any #fragment last; null gives an empty string. With
     * strType 1 it also sets usertoken to the logged-in user's token, or to empty when logged out:
     * an existing usertoken or userToken value is replaced in place and paramStr added only if
     * absent, otherwise usertoken and paramStr are inserted together.
     */
    private String getUrl(String url, int strType) {
        if (url == null) {
            return "";
        }
        StringBuffer str = new StringBuffer(url);
        int index = url.length();
        // index is where inserts go: the first #, or the end when there is none, so fragment
        // routes such as #!/ survive.
        int tagIndex = str.indexOf("#");
        if (-1 != tagIndex) {
            index = tagIndex;
        }
        if (strType == 1) {
            String decentStr = "";
            if (UserManager.isLogin()) {
                decentStr = UserManager.getUserToken();
            }
            if (url.contains("usertoken=") || url.contains("userToken=")) {
                // The lookbehind replaces just the value, up to the next ?, & or #. Example:
                // a?usertoken=old&b=1#x with token T becomes a?usertoken=T&b=1#x, and then
                // &paramStr is inserted before #x.
                String replaced = url.replaceAll("(?<=usertoken=|userToken=)[^\\?\\&#]*", decentStr);
                // An address that already carries paramStr is returned as is; without this check
                // each refresh through refreshData would append another copy.
                if (replaced.contains(paramStr)) {
                    return replaced;
                }
                int hashIndex = replaced.indexOf("#");
                StringBuffer sb = new StringBuffer(replaced);
                sb.insert(hashIndex == -1 ? replaced.length() : hashIndex, "&" + paramStr);
                return sb.toString();
            } else {
                // Example with strType 0: p#/home becomes p?s=..&version=..&packtype=..#/home. The
                // ? test looks at the whole address, so a ? only inside the fragment still makes
                // it use &.
                if (str.toString().contains("?")) {
                    str.insert(index, "&usertoken=" + decentStr + "&" + paramStr);
                } else {
                    str.insert(index, "?usertoken=" + decentStr + "&" + paramStr);
                }
            }
        } else {
            if (str.toString().contains("?")) {
                str.insert(index, "&" + paramStr);
            } else {
                str.insert(index, "?" + paramStr);
            }
        }
        return str.toString();
    }

    /**
     * 修改关闭按钮的状态0,跳过，1关闭
     */
    @JavascriptInterface
    public void setCloseSate(int state) {
        // goBack only tests for 1.
        closeState = state;
    }

    /**
     * 设置课程页面，支付成功之后的回调
     */
    @JavascriptInterface
    public void coursePay(String courseID) {
        // Marks the page for reload on return, then starts payment with an empty second id.
        refreshState = 1;
        toCoursePayment(courseID, "");
    }

    /**
     * 初始化，关闭按钮
     */
    @JavascriptInterface
    public void initClose(int type) {
        // 0 hides and 1 shows the close button; any other value keeps the previous choice but
        // still re-sends it through setClosePage.
        if (type == 0) {
            showCloseBoo = false;
        } else if (type == 1) {
            showCloseBoo = true;
        }
        setClosePage(showCloseBoo);
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch; its only button closes this page
     * and opens MainActivity.
     */
    private void showQuShiWenYingKickOutDialog(String content) {
        ChatCustomDialog dialog = new ChatCustomDialog.Builder(this).setMessage(content)
                .setPositiveButton(true, "知道了")
                .setShowCancel(false)
                .setPositiveListener((di, i) -> {
                    di.dismiss();
                    finish();
                    moveNextActivity(MainActivity.class, null);
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 设置分享上右角的内容
     *
     * @param title
     * @param content
     * @param url
     * @param shareType
     */
    @JavascriptInterface
    public void initShare(String title, String content, String url, int shareTag, int shareType) {
        // Stores the share data including shareType, then shows the title buttons chosen by
        // shareTag through showShareBtn.
        this.shareTitle = title;
        this.shareContent = content;
        this.shareUrl = url;
        this.shareType = shareType;
        showShareBtn(shareTag);
    }

    /**
     * 设置分享上右角的内容
     *
     * @param title
     * @param content
     * @param url
     */
    @JavascriptInterface
    public void initShare(String title, String content, String url, int shareTag) {
        // Same as the five-argument form but keeps the previous shareType.
        this.shareTitle = title;
        this.shareContent = content;
        this.shareUrl = url;
        showShareBtn(shareTag);
    }

    /**
     * Only stores the share data; the title buttons are left as they are.
     */
    @JavascriptInterface
    public void initShare(String title, String content, String url) {
        this.shareTitle = title;
        this.shareContent = content;
        this.shareUrl = url;
    }

    /**
     * Each invite method shares the stored title, content and link to one platform and hides the
     * invite sheet; the platform is the only difference between them.
     */
    private void inviteViaWx() {
        ShareUtil.from(this).share(SHARE_MEDIA.WEIXIN, shareContent, shareTitle, shareUrl, "", shareType, 0, null, "");
        inviteLayout.setVisibility(View.GONE);
    }

    private void inviteViaWeibo() {
        ShareUtil.from(this).share(SHARE_MEDIA.SINA, shareContent, shareTitle, shareUrl, "", shareType, 0, null, "");
        inviteLayout.setVisibility(View.GONE);
    }

    private void inviteViaQQ() {
        ShareUtil.from(this).share(SHARE_MEDIA.QQ, shareContent, shareTitle, shareUrl, "", shareType, 0, null, "");
        inviteLayout.setVisibility(View.GONE);
    }

    private void inviteViaMsg() {
        ShareUtil.from(this).share(SHARE_MEDIA.SMS, shareContent, shareTitle, shareUrl, "", shareType, 0, null, "");
        inviteLayout.setVisibility(View.GONE);
    }

    /**
     * Sent as handler code 2, which ignores a null or empty title.
     */
    @JavascriptInterface
    public void setWebTitle(String title) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = title;
        handler.sendMessage(msg);
    }

    /**
     * 设置头部按钮是否显示
     *
     * @param shareTag 1.显示分享按钮， 0.显示刷新按钮， 9 都不显示
     */
    @JavascriptInterface
    public void showShareBtn(int shareTag) {
        // shareTag itself becomes the message code, so 0, 1 and 9 reach the title-button branches;
        // any other value runs whichever handler branch has that code.
        Message msg = new Message();
        msg.what = shareTag;
        handler.sendMessage(msg);
    }

    /**
     * Posted as code 3 so the toast runs on the UI thread; null or empty text shows nothing.
     */
    @JavascriptInterface
    public void showToast(String toast) {
        Message msg = new Message();
        msg.obj = toast;
        msg.what = 3;
        handler.sendMessage(msg);
    }

    /**
     * 设置关闭按钮
     *
     * @param show
     */
    @JavascriptInterface
    public void setClosePage(boolean show) {
        // The Boolean is boxed into msg.obj and cast back by handler code 6.
        Message msg = new Message();
        msg.obj = show;
        msg.what = 6;
        handler.sendMessage(msg);
    }

    /**
     * 设置引导页的跳过
     *
     * @param state
     */
    @JavascriptInterface
    public void skipTest(int state) {
        // 0 hides and 1 shows the skip button; other values re-send the previous state through
        // code 8.
        if (state == 0) {
            showSkipBoo = false;
        } else if (state == 1) {
            showSkipBoo = true;
        }
        Message msg = new Message();
        msg.obj = showSkipBoo;
        msg.what = 8;
        handler.sendMessage(msg);
    }

    /**
     * Does nothing when the initial request's exeType is "13"; otherwise it closes this page while
     * PickHelper reports active, or else opens the quant page.
     */
    @JavascriptInterface
    public void goQuantDK() {
        if (!"13".equals(initRequest.getExeType())) {
            if (PickHelper.Companion.isActive()) {
                finish();
            } else {
                StockNavigator.moveToQuantDK();
            }
        }
    }

    /**
     * Same choice as goQuantDK without the exeType check.
     */
    @JavascriptInterface
    public void goQuantDKHome() {
        Log.i("testqqq", "dds");
        if (PickHelper.Companion.isActive()) {
            finish();
        } else {
            StockNavigator.moveToQuantDKHome();
        }
    }

    @JavascriptInterface
    public void toChip(String stockId) {
        PageNavigator.toChip(stockId, "", "");
    }

    @JavascriptInterface
    public void login() {
        UserManager.toLoginIfNeeded(this, 1);
    }

    /**
     * 新手机验证登录
     *
     * @param studentID
     * @param xyID
     * @param mobile
     * @param brokerID
     * @param channel
     */
    @JavascriptInterface
    public void mobileLogin(String studentID, String xyID, String mobile, int brokerID, int channel) {
        // Starts mobile login with request code 101; mobileLoginForThreeGold is identical apart
        // from code 104.
        UserManager.mobileLogin(this, 101, studentID, xyID, mobile, brokerID, channel, "");
    }

    /**
     * 新手机验证登录
     * @param studentID
     * @param xyID
     * @param mobile
     * @param brokerID
     * @param channel
     */
    @JavascriptInterface
    public void mobileLoginForThreeGold(String studentID, String xyID, String mobile, int brokerID, int channel) {
        UserManager.mobileLogin(this, 104, studentID, xyID, mobile, brokerID, channel, "");
    }

    /**
     * 手机验证登录
     *
     * @param studentID
     * @param brokerID
     */
    @JavascriptInterface
    public void mobileLogin(String studentID, String brokerID) {
        // Two-argument form; uses autoMobileLogin with request code 101.
        UserManager.autoMobileLogin(this, 101, studentID, brokerID);
    }

    /**
     * 自动登录
     *
     * @param type
     * @param studentID
     * @param brokerID
     */
    @JavascriptInterface
    public void autoMobileLogin(int type, String studentID, String brokerID) {
        // The page chooses the request code through type.
        UserManager.autoMobileLogin(this, type, studentID, brokerID);
    }

    /**
     * Returned synchronously to the page; an empty string means no user is logged in.
     */
    @JavascriptInterface
    public String getUserToken() {
        if (UserManager.isLogin()) {
            Log.e("getUser", "Token");
            return UserManager.getUserToken();
        } else {
            Log.e("getUser", "Token---- ");
            return "";
        }

    }

    @JavascriptInterface
    public void goForDialogue(String staticId, String stockName) {
        StockNavigator.moveToDialogue(1, staticId, stockName, true);
    }

    /**
     * Opens the match with request 85 and closes this page; goMatchDetail does the same with an
     * empty board.
     */
    @JavascriptInterface
    public void joinMatch(String id, String board) {
        StockNavigator.moveToMatch(85, id, board, "0", "", true);
        finish();
    }

    @JavascriptInterface
    public void goMatchDetail(String matchId) {
        StockNavigator.moveToMatch(85, matchId, "", "0", "", true);
        finish();
    }

    /**
     * Notifies EventBus subscribers with GoReceiveEvent, then closes this page on the UI thread.
     */
    @JavascriptInterface
    public void goReceive() {
        EventBus.getDefault().post(new GoReceiveEvent());
        closePage();
    }

    @JavascriptInterface
    public void goAllMatch() {
        StockNavigator.moveToAllMatch(99, "", 1, true);
    }

    @JavascriptInterface
    public void goBbsMain() {
        moveNextActivity(Bbs1Activity.class, null);
    }

    /**
     * Opens the board with request 117, passing replyType and name.
     */
    @JavascriptInterface
    public void goBbsBlock(int replyType, String name) {
        ActivityRequestContext atc = new ActivityRequestContext();
        atc.setReplyType(String.valueOf(replyType));
        StockNavigator.moveToBbsBlock(this, 117, replyType, 1, name, true);
    }

    /**
     * Opens FindPwdNewActivity with its flag set and type 2, expecting a result for request 1004.
     */
    @JavascriptInterface
    public void bindMobile() {
        ActivityRequestContext atc = new ActivityRequestContext();
        atc.setBoo(true);
        atc.setType(2);
        moveActivityForResult(FindPwdNewActivity.class, atc, 1004);
    }

    @JavascriptInterface
    public void goNoteRankList() {
        StockNavigator.moveToNoteRankList();
    }

    @JavascriptInterface
    public void goNoteDetail(String noteId) {
        StockNavigator.moveToNoteDetail(noteId);
    }

    /**
     * The result returns in onActivityResult under REQUEST_CODE_TO_COURSE_DETAIL and is forwarded
     * to the page's courseStateCallback.
     */
    @JavascriptInterface
    public void toCourseDetail(String courseID) {
        CourseManager.toCourseDetail(this, courseID, REQUEST_CODE_TO_COURSE_DETAIL);
    }

    /**
     * Marks the page for reload on return and starts the payment. Only result type 0 acts:
     * strategy-rank purchases open the pay-success page, others call the page's
     * coursePaymentCallBack with type 1, posted to the UI thread because WebView calls must run
     * there.
     */
    @JavascriptInterface
    public void toCoursePayment(String courseID, String paId) {
        refreshState = 1;
        CourseManager.toCoursePayment(this, courseID, paId, new PayResultCallBack() {
            @Override
            public void onResult(int type, Object data) {
                if (type == 0) {
                    if (isStrategyRankCourse) {
                        toStrategyRankPaySuccessPager();
                    } else {
                        PayResultCallBackData payResultCallBackData = new PayResultCallBackData();
                        payResultCallBackData.setType(1);
                        final String json = new Gson().toJson(payResultCallBackData);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:coursePaymentCallBack(" + json + ")");
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * 策略排行榜课程页面的支付成功页面
     */
    public void toStrategyRankPaySuccessPager() {
        // finish only schedules the close, so starting the success page from this activity right
        // after still works.
        finish();
        PaySuccessActivity.start(this);
    }

    @JavascriptInterface
    public void toFundRevenueRanking(int position) {
        AgreementLauncher.toFundRevenueRanking(position);
    }

    @JavascriptInterface
    public void toFundTopicDetails(String topicID) {
        AgreementLauncher.toFundTopicDetails(topicID);
    }

    @JavascriptInterface
    public void goFundHome(String fundCode) {
        AgreementLauncher.toFundHome(" 基金实盘交易 ", fundCode);

    }

    @JavascriptInterface
    public void goFundDetails(String marketID, String stockCode, String stockName, String day) {
        StockNavigator.moveToFundDetails(MarketTypeResolver.getMarketType(marketID), stockCode, stockName, day, marketID, "virtual");
    }

    @JavascriptInterface
    public void toFundDebutDetail(String fundCode, String buyNumber, String cash, String time) {
        AgreementLauncher.toFundDebutDetail(fundCode, buyNumber, cash, time);
    }

    @JavascriptInterface
    public void goFundPortfolioDetails(String userID, String zhID) {
        AgreementLauncher.toFundPortfolioDetails(null, userID, zhID);
    }

    /**
     * Also opened by toOpenFundAccount when no bind step is started.
     */
    @JavascriptInterface
    public void goFundProfile() {
        AgreementLauncher.toFundProfile(UserManager.getUserId());
    }

    @JavascriptInterface
    public void goGeniusHKUSRank() {
        StockNavigator.moveToGeniusHKUSRank();
    }

    @JavascriptInterface
    public void toFundXianJinBao() {
        AgreementLauncher.toFundXianJinBao();
    }

    @JavascriptInterface
    public void toFundLanding() {
        AgreementLauncher.toFundLanding();
    }

    /**
     * Opens the same profile as goFundProfile.
     */
    @JavascriptInterface
    public void toFundAsset() {
        AgreementLauncher.toFundProfile(UserManager.getUserId());
    }

    @JavascriptInterface
    public void toFundAccount() {
        AgreementLauncher.toFundHome("", UserManager.getUserId());
    }

    @JavascriptInterface
    public void toFundGroupPurchase(String id) {
        AgreementLauncher.toFundGroupPurchase(id);
    }

    /**
     * Opens the same group purchase as toFundGroupPurchase.
     */
    @JavascriptInterface
    public void toVirtualFundGroupPurchase(String id) {
        AgreementLauncher.toFundGroupPurchase(id);
    }

    @JavascriptInterface
    public void toFundSmartGroup() {
        AgreementLauncher.toFundSmartGroup();
    }

    /**
     * assetID is passed for both id arguments.
     */
    @JavascriptInterface
    public void goTopic(String assetID) {
        StockNavigator.moveToTopic(assetID, assetID, true);
    }

    /**
     * 去板块（解释 板块名，板块id）
     *
     * @param stockId
     * @param stockName
     */
    @JavascriptInterface
    public void goToPlate(String stockId, String stockName) {
        StockNavigator.moveToPlate(stockId, stockName);
    }

    /**
     * 去头大明星
     *
     * @param assetID
     * @param type
     */
    @JavascriptInterface
    public void goGenius(String assetID, String type) {
        StockNavigator.moveToGenius(50, assetID, type, true);
    }

    /**
     * 去牛人排行
     *
     * @param assetID
     * @param type
     */
    @JavascriptInterface
    public void goGeniusRanking(int assetID, String type) {
        // Both arguments are ignored; ranking 0 always opens.
        StockNavigator.moveToGeniusRanking(0);
    }

    /**
     * Requires login; a non-empty url opens in a new WebActivity with request id -1, the given
     * title and type 1, started on the UI thread.
     */
    @JavascriptInterface
    public void goInviteFriend(String title, String url) {
        if (UserManager.toLoginIfNeeded(this, 1)) {
            return;
        }
        if (!StringUtils.isEmpty(url)) {
            final String u = url;
            final String t = title;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityRequestContext reqContext = new ActivityRequestContext();
                    reqContext.setRequestID(-1);
                    reqContext.setUrl(u);
                    reqContext.setTitle(t);
                    reqContext.setType(1);
                    moveNextActivity(WebActivity.class, reqContext);
                }
            });
        }

    }

    /**
     * Stores the invite text and address, then shows the invite sheet on the UI thread; its
     * buttons share shareTitle, shareContent and shareUrl.
     */
    @JavascriptInterface
    public void startInviteFriend(String title, String content, String appUrl) {
        this.appUrl = appUrl;
        this.shareTitle = title;
        this.shareContent = content;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inviteLayout.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Requires login; opens the post screen with fid set to the text null.
     */
    @JavascriptInterface
    public void sendTopic() {
        if (UserManager.toLoginIfNeeded(this, 1)) {
            return;
        }
        ActivityRequestContext atc = new ActivityRequestContext();
        atc.setFid("null");
        moveNextActivity(StockTalkActivity.class, atc);
    }

    /**
     * Shares with the current shareType and the user id, or an empty id when logged out, passing
     * true as the extra last argument.
     */
    @JavascriptInterface
    public void shareUrl(String title, String content, String targetUrl) {
        String decentStr = "";
        if (UserManager.isLogin()) {
            decentStr = UserManager.getUserId();
        }
        openShare(title, content, targetUrl, shareType, decentStr, true);
    }

    /**
     * Maps shareTarget 0 to 5 to SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE and SMS; any other value
     * shares nothing. The empty check is on this page's url, not on targetUrl, and sharePic is cut
     * to its first 80 characters. Example: shareTarget 2 shares to WEIXIN_CIRCLE.
     */
    @JavascriptInterface
    public void share(String content, String sharePic, String targetUrl, int shareTarget) {
        String decentStr = "";
        if (UserManager.isLogin()) {
            decentStr = UserManager.getUserId();
        }
        try {
            if (StringUtils.isEmpty(url)) {
                ToastTool.showToast("网络错误，或不支持分享");
            } else {
                if (sharePic != null && sharePic.length() > 80) {
                    sharePic = sharePic.substring(0, 80);
                }
                SHARE_MEDIA sharePlatform = null;
                switch (shareTarget) {
                    case 0:
                        sharePlatform = SHARE_MEDIA.SINA;
                        break;
                    case 1:
                        sharePlatform = SHARE_MEDIA.WEIXIN;
                        break;
                    case 2:
                        sharePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case 3:
                        sharePlatform = SHARE_MEDIA.QQ;
                        break;
                    case 4:
                        sharePlatform = SHARE_MEDIA.QZONE;
                        break;
                    case 5:
                        sharePlatform = SHARE_MEDIA.SMS;
                        break;

                }
                if (sharePlatform != null) {
                    ShareUtil.from(this).share(sharePlatform, content, sharePic, targetUrl, decentStr, shareType, 0, null, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares an image by address with the current shareType and no user id.
     */
    @JavascriptInterface
    public void shareImage(String title, String content, String imagUrl) {
        String decentStr = "";
        openShareImg(title, content, imagUrl, shareType, decentStr);

    }

    /**
     * Decodes the page's base64 image and shares it with the stock name and code as title and
     * content; bytes that are not an image give a null bitmap, which is passed on as is.
     */
    @JavascriptInterface
    public void shareImageByStream(String stockName, String stockCode, String imgBase64Str) {
        byte[] byteArray = Base64.decode(imgBase64Str, Base64.DEFAULT);
        for (int i = 0; i < byteArray.length; ++i) {
            if (byteArray[i] < 0) {// 调整异常数据
                byteArray[i] += 256;
            }
        }
        Bitmap shareBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        String decentStr = "";
        openShareImg(stockName, stockCode, shareBitmap, shareType, decentStr);
    }

    /**
     * 去实时行情，历史分时，日K
     *
     * @param s_code market_code stock_name tab
     */
    @JavascriptInterface
    public void toQuote(String stockName, String s_code, String market_code, String tab) {
        // The tab argument decides the market type and is also passed on.
        StockNavigator.moveToQuote(MarketTypeResolver.getMarketType(tab), stockName, s_code, market_code, tab);
    }


    /**
     * The time argument decides the market type here and in toQuoteOnMinuteTab.
     */
    @JavascriptInterface
    public void toQuoteOnDkTab(String stockName, String stock_code, String market_code, String time) {
        StockNavigator.moveToQuoteOnDkTab(MarketTypeResolver.getMarketType(time), stockName, stock_code, market_code, time);
    }

    @JavascriptInterface
    public void toQuoteOnMinuteTab(String stockName, String stock_code, String market_code, String time, int index) {
        StockNavigator.moveToQuoteOnMinuteTab(MarketTypeResolver.getMarketType(time), stockName, stock_code, market_code, time, index);
    }


    /**
     * 去行情(解析 股票名，STOCKID)
     *
     * @param stockName
     * @param stockID
     */
    @JavascriptInterface
    public void toQuote(String stockName, String stockID) {
        // Searches StockCodeTable: each entry loses its first two characters and is split on
        // commas, and the first whose field 3 equals stockID and field 1 equals stockName wins.
        // Field 0 becomes the code and field 4 the market code. Example: an entry xxC1,N,z,7,M
        // matches name N and id 7, giving code C1 and market M. No match opens nothing; a short
        // entry throws, which is logged and ends the search.
        try {
            String time = "";
            String stock_code = "";
            int size = StockCodeTable.stockList.size();
            for (int i = 0; i < size; i++) {
                String s = StockCodeTable.stockList.get(i).substring(2);
                String[] stockArr = s.split(",");
                String chinaName = stockArr[0];
                String stockNameInfo = stockArr[1];
                String stockID_Info = stockArr[3];
                String market_codeInfo = stockArr[4];
                if (stockID.equals(stockID_Info) && stockName.equals(stockNameInfo)) {
                    stock_code = chinaName;
                    time = market_codeInfo;
                    break;
                }
            }
            if (stock_code != null && !"".equals(stock_code)) {
                StockNavigator.moveToQuote(MarketTypeResolver.getMarketType(time), stock_code, stockName, stockID, time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns JSON with the user token, the trade token and flowno; each call reads
     * AccountManager.flowNo and then increments it, so successive calls get successive numbers.
     */
    @JavascriptInterface
    public String getGMToken() {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("niuguToken", UserManager.getUserToken());
            jObject.put("tradeToken", AccountManager.tradeToken);
            jObject.put("flowno", AccountManager.flowNo++);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return jObject.toString();
    }

    /**
     * marketType is not used; this behaves like toOpenForeignAccount.
     */
    @JavascriptInterface
    public void toGMDetail(String marketType) {
        if (UserManager.toLoginIfNeeded(this, 1)) {
            return;
        }
        AccountManager.openForeignAccount(this, false);
        finish();
    }

    /**
     * mType:front(正面),back(反面)
     *
     * @param mType
     * @return
     */
    @JavascriptInterface
    public String toAutoScan(String mType) {
        // Starts the OCR camera writing to FileUtil's OCR image file, with contentType telling
        // onActivityResult which side to recognise. It returns an empty string at once; the scan
        // result reaches the page later through getScanData. Values other than front and back do
        // nothing.
        String text = "";
        if ("front".equals(mType)) {//身份证正面拍摄
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("outputFilePath", FileUtil.getOcrImageFile(getApplication()).getAbsolutePath());
            intent.putExtra("contentType", "IDCardFront");
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else if ("back".equals(mType)) {//身份证反面拍摄
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("outputFilePath", FileUtil.getOcrImageFile(getApplication()).getAbsolutePath());
            intent.putExtra("contentType", "IDCardBack");
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
        return text;
    }

    /**
     * 开户
     */
    @JavascriptInterface
    public void toOpenForeignAccount() {
        // Requires login, starts the foreign account flow and closes this page.
        if (UserManager.toLoginIfNeeded(this, 1)) {
            return;
        }
        AccountManager.openForeignAccount(this, false);
        finish();
    }

    /**
     * 开户
     */
    @JavascriptInterface
    public void toOpenAccount() {
        moveNextActivity(ABrokersActivity.class, null);
    }

    /**
     * 去股票证劵
     */
    @JavascriptInterface
    public void toStockSecuritiesList() {
        // Requires login before showing the broker list.
        if (UserManager.toLoginIfNeeded(this, 1)) {
            return;
        }
        BrokerStateManager.toBrokerList(this);
    }

    /**
     * 登录证券
     *
     * @param brokerID
     * @param channel
     */
    @JavascriptInterface
    public void toStockSecuritiesLogin(String brokerID, String channel) {
        // Requires login; saves brokerID and requests the broker list (mark 257), and
        // updateViewData opens the matching broker when it arrives.
        if (UserManager.toLoginIfNeeded(this, 1)) {
            return;
        }
        this.brokerID = brokerID;
        requestBrokerData();
    }

    /**
     * @param type
     * @param stockName
     * @param stockID
     * @param time
     */
    @JavascriptInterface
    public void toVirtualABuy(String type, String stockName, String stockID, String time, int userTrade) {
        // Opens the simulated trade screen only for types 1, 2, 10, 11, 12 and 13, with userTrade
        // as the buy or sell type; other types do nothing.
        if (UserManager.toLoginIfNeeded(this, 1)) {
            return;
        }
        if (type.equals("1") || type.equals("2") || type.equals("10") || type.equals("11") || type.equals("12") || type.equals("13")) {
            ActivityRequestContext reqContext = RequestContextFactory.createTradeContext(-1, stockName, stockID, time, type);
            reqContext.setUserTradeType(1);
            reqContext.setBuySellType(userTrade);
            moveNextActivity(TradeActivity.class, reqContext);
        }
    }

    /**
     * 去模拟交易账户
     *
     * @param tradeId
     * @param zhID
     */
    @JavascriptInterface
    public void toVirtualAccount(String tradeId, String zhID) {
        // Requires login or mobile binding before opening the simulated account tradeId for
        // account zhID.
        if (UserManager.toLoginOrBindIfNeeded(this)) {
            return;
        }
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setUserTradeType(1);
        reqContext.setId(tradeId);
        reqContext.setUserId(zhID);
        moveNextActivity(TradeVirtualActivity.class, reqContext);
    }

    /**
     * 去基金虚拟交易
     */
    @JavascriptInterface
    public void toVirtualFundAccount(String tradeFundID) {
        AgreementLauncher.toVirtualFundAccount("", tradeFundID, "", 1);
    }

    @JavascriptInterface
    public void toFundPurchase(String userID, String zhID, String id, String name) {
        AgreementLauncher.toFundPurchase(userID, zhID, id, name, 1, 1001);
    }

    @JavascriptInterface
    public void toVirtualFundGroupDetails(String userID, String zhID, String id, String name) {
        AgreementLauncher.toVirtualFundGroupDetails(userID, zhID, id, name);
    }

    @JavascriptInterface
    public void toVirtualForeignAccount(String marketId) {
        ActivityRequestContext atc = new ActivityRequestContext(-1);
        atc.setId(marketId);
        moveNextActivity(ForeignPortfolioActivity.class, atc);
    }

    /**
     * 我的模拟交易
     *
     * @param zhID
     */
    @JavascriptInterface
    @Deprecated
    public void toMyVirtualForeignAccount(String zhID) {
        // Hands the account to HKTradeActivity through AccountManager's static fields rather than
        // the request context.
        if (UserManager.toLoginIfNeeded(this, 1)) {
            return;
        }
        AccountManager.virtualZhId = zhID;
        AccountManager.virtualTradeType = 1;
        moveNextActivity(HKTradeActivity.class, null);
    }

    /**
     * 我的模拟交易
     *
     * @param zhID
     * @param primileges
     */
    @JavascriptInterface
    public void toMyVirtualFundAccount(String zhID, String primileges, String funCode) {
        if (UserManager.toLoginIfNeeded(this, 1)) {
            return;
        }
        AgreementLauncher.toMyVirtualFundAccount(zhID, primileges, funCode);
    }

    /**
     * 跳转基金账户
     */
    @JavascriptInterface
    public void toOpenFundAccount(int type) {
        // When moveFundBindStep returns false, type 1 shows the account-already-opened toast and
        // any other type opens the fund profile.
        if (type == 1) {
            if (!moveFundBindStep()) {
                ToastTool.showToast("您已开户成功");
            }
        } else {
            if (!moveFundBindStep()) {
                goFundProfile();
            }
        }
    }

    /**
     * Broker chosen by toOpenOneAccount; onActivityResult with result code 4 reopens its account
     * flow.
     */
    private BrokerData openBrokerData;

    /**
     * 呼出开户信息
     *
     * @param brokerID
     * @param url
     * @param channel
     * @param packName
     * @param scheme
     */
    @JavascriptInterface
    public void toOpenOneAccount(String brokerID, String url, String channel, String packName, String scheme) {
        // Requires login; builds BrokerData from the page's values and logs the action with code
        // 0. Broker id "1" goes through openSpecialAccount; any other stops when checkBrokerState
        // returns true for state 2, otherwise opens the account and saves state 2.
        if (UserManager.toLoginIfNeeded(this, 1)) {
            return;
        }
        BrokerData info = new BrokerData();
        info.setBrokerID(brokerID);
        info.setDownUrl(url);
        info.setChannel(channel);
        info.setPackageName(packName);
        info.setScheme(scheme);
        openBrokerData = info;
        StockNavigator.logRealTrade(openBrokerData.getBrokerID(), 0);
        if ("1".equals(openBrokerData.getBrokerID())) {//特殊处理证券开户
            BrokerStateManager.openSpecialAccount(this, openBrokerData);
        } else {
            if (BrokerStateManager.checkBrokerState(this, null, openBrokerData.getBrokerID(), 2)) {
                return;
            }
            BrokerStateManager.openAccount(openBrokerData, this);
            BrokerStateManager.saveBrokerState(StockNavigator.currentActivity, null, openBrokerData.getBrokerID(), 2);
        }
    }


    @JavascriptInterface
    public void logRealTrade(String brokerID) {
        // Logs the action with code 1, while toOpenOneAccount logs with 0.
        StockNavigator.logRealTrade(brokerID, 1);
    }

    @JavascriptInterface
    public void telPhone(String num) {
        ClipboardTool.callPhone(this, num);
    }

    @JavascriptInterface
    public void copy(String str) {
        try {
            StringUtils.copyText(str, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when TradeForeignFirstBuyActivity is on the activity stack: it closes that
     * activity and opens foreign trade, on the UI thread.
     */
    @JavascriptInterface
    public void startToKaihu() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ActivityStackManager.getInstance().contains(TradeForeignFirstBuyActivity.class)) {
                    ActivityStackManager.getInstance().finishActivity(TradeForeignFirstBuyActivity.class);
                    StockNavigator.moveToForeignTrade();
                }
            }
        });
    }

    /**
     * Marks this page as part of the foreign purchase flow and returns "0"; from then on each
     * onPause opens foreign trade.
     */
    @JavascriptInterface
    public String loadKaihuInTrade() {
        isForeignKaihu = true;
        return "0";
    }

    @JavascriptInterface
    public void subscribeGenius(String jsonStr) {
        StockNavigator.subscribeGenius(jsonStr);
    }

    @JavascriptInterface
    public void toPacketList() {
        StockNavigator.moveToPacketMatchList(-1, "1", "", true);
    }

    @JavascriptInterface
    public void toPacketMatchList(String c, String g) {
        StockNavigator.moveToPacketMatchList(413, c, g, true);
    }

    /**
     * @param streamId    拉流地址
     * @param gid
     * @param courseId    课程id
     * @param liveingroom 是否在直播间
     */
    @JavascriptInterface
    public void toOpenScreenLive(String streamId, String gid, String courseId, String liveingroom) {
        LiveManager.moveToVideo(this, streamId, gid, courseId, liveingroom);
    }

    @JavascriptInterface
    public void toClinicShares(String stockCode, String userId, String userName) {
        if (UserManager.toLoginOrBindIfNeeded(this)) {
            return;
        }
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setStockCode(stockCode);
        reqContext.setUserId(userId);
        reqContext.setUserName(userName);
        moveNextActivity(AskStockChatActivity.class, reqContext);
    }

    /**
     * Bridge calls arrive off the UI thread, so finish is posted to it.
     */
    @JavascriptInterface
    public void closePage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * 获取版本号
     *
     * @return
     */
    @JavascriptInterface
    public String getVersion() {
        return ScreenSize.version;
    }

    /**
     * 获取包类型
     *
     * @return
     */
    @JavascriptInterface
    public String getPacktype() {
        return String.valueOf(ScreenSize.packType);
    }

    /**
     * 是否策略排行页面的课程购买（跟其他不一样，需要支付成功回调入口简化）
     */
    private boolean isStrategyRankCourse = false;

    /**
     * Once called, a pay success from either the broadcast or toCoursePayment opens the
     * pay-success page instead of notifying the page.
     */
    @JavascriptInterface
    public void isStrategyRankCourse() {
        isStrategyRankCourse = true;
    }

    /**
     * Back handling in priority order: landscape is first turned back to portrait; then an open
     * invite sheet closes, then an open picture sheet, answering its chooser with null; then web
     * history is used unless closeState is 1; otherwise the page closes.
     */
    @Override
    protected void goBack() {
        //如果是横屏，则先转回竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if (inviteLayout.isShown()) {
            inviteLayout.setVisibility(View.GONE);
        } else if (selectPicLayout.isShown()) {
            cancelShowSelectPic();
        } else if (webView.canGoBack() && closeState != 1) {
            // The close button state is re-sent on each in-page back step.
            setClosePage(showCloseBoo);
            if (isOpenPayBank) {
                // 银行开户页面返回时重新加载开户首页并清空历史
                url = ServerHost.url("openaccount/Embed/openaccount/index.html#!/");
                webView.loadUrl(url);
                // History is cleared one second after the index load starts, so a later back
                // cannot return into the bank pages.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearHistory();
                    }
                }, 1000);
                isOpenPayBank = false;
            } else {
                webView.goBack();
            }

        } else {
            finish();
            // Sonic is released here as well; onDestroy's null check prevents a second destroy.
            if (mVasSonic != null) {
                mVasSonic.destroy();
                mVasSonic = null;
            }
        }
    }

    /**
     * 在子线程中处理PDF文件
     *
     * @param pdfTitle
     * @param pdfurl
     */
    @JavascriptInterface
    public void openPDF(final String pdfTitle, final String pdfurl) {

        // The download runs on a new thread because network and file work must stay off the UI
        // thread; the handler is passed along so results can be posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.downloadPdf(Environment.getExternalStorageDirectory().toString() + "/com.talrevel.stock/", pdfurl,
                        pdfTitle, SystemBasicVasWebActivity.this, handler);
            }
        }).start();

    }

    /**
     * H5压缩上传的照片完成，通知app段删除图片
     */
    @JavascriptInterface
    public void uploadImageFinished() {
        // Deletes every temporary image recorded by onActivityResult and empties the list, so the
        // next upload starts fresh.
        if (localImgPathList == null || localImgPathList.isEmpty()) {
            return;
        }
        for (int i = 0; i < localImgPathList.size(); i++) {
            FileUtil.deleteFile(localImgPathList.get(i));
        }
        if (localImgPathList != null && !localImgPathList.isEmpty()) {
            localImgPathList.clear();
        }
    }

    @JavascriptInterface
    public void goLiveHotList() {
        LiveManager.moveToRmdLive(this, 0);
    }

    @JavascriptInterface
    public void toPlayHKUSStock() {
        AccountManager.toPlayHKUSStock(this);
    }

    @JavascriptInterface
    public void toATQuoteDetails(String stock_id, String stock_name, String stock_code, String market_code) {
        StockNavigator.moveToATQuote(stock_id, stock_name, stock_code, 0, MarketTypeResolver.getATMarketType(market_code));
    }

    /**
     * Enables the kick-out observer for this page and records the login in StockNavigator.
     */
    @JavascriptInterface
    public void onQuShiWenYingLogin() {
        isLoginQuShiWenYingVipCourse = true;
        StockNavigator.setQuShiWenYingLogin(true);
    }

    private boolean isLoginQuShiWenYingVipCourse = false;//是否已登录VIP课程


    /**
     * 是否去认购记录
     *
     * @param address
     * @param type    type 1 认购记录
     */
    @JavascriptInterface
    public void toStocksList(String address, String type) {
        // Type "1" with a non-empty address shows the record link that loads that address (code
        // 10); anything else hides it (code 11).
        Message msg = new Message();
        if ("1".equals(type) && !StringUtils.isEmpty(address)) {
            msg.what = 10;
            msg.obj = address;

        } else {
            msg.what = 11;
        }
        handler.sendMessage(msg);
    }

    /**
     * 去大众股票打开页面
     *
     * @param jsStr
     */
    @JavascriptInterface
    public void toStockPage(String jsStr, String name, String code, String marketCode) {
        // Opens the stock page for code, name and market code, passing jsStr along.
        StockNavigator.moveToStockPage(code, name, marketCode, jsStr, "0");
    }

    /**
     * 打开选择下载文件对话框
     *
     * @param fundName
     * @param pdfAddress
     */
    @JavascriptInterface
    public void openSpeedPdf(String fundName, String pdfAddress) {
        // Shows the download dialog only for a non-empty fund name; when a download finishes it
        // sends handler code 12 with a didDownload JSON object.
        try {
            if (!StringUtils.isEmpty(fundName)) {
                DownProspectusDialog ddd = new DownProspectusDialog(this, fundName, pdfAddress);
                ddd.setOnDownloadListener(new DownProspectusDialog.OnDownloadListener() {
                    @Override
                    public void onDownloaded() {
                        Message msg = new Message();
                        msg.what = 12;
                        msg.obj = "{\"didDownload\":\"1\"}";
                        handler.sendMessage(msg);
                    }
                });
                ddd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the didDownload JSON when the named pdf exists; otherwise, or if the check throws,
     * an empty string.
     */
    @JavascriptInterface
    public String switchPdfName(String pdfName) {
        try {
            if (FileUtil.isFileExist(pdfName, "pdf")) {
                return "{\"didDownload\":\"1\"}";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param market_code market_code
     * @param s_code      stock_code
     * @param stockName   stock_name
     * @param fromMarket  来自于大盘
     */
    @JavascriptInterface
    public void toQuoteNew(String market_code, String s_code, String stockName, String fromMarket, String tag) {
        // fromMarket decides the market type; this page then closes.
        StockNavigator.moveToQuoteNew(MarketTypeResolver.getMarketType(fromMarket), market_code, s_code, stockName, fromMarket, tag);
        finish();
    }

    @JavascriptInterface
    public void startMyStockReport() {
        moveNextActivity(MystockReportListActivity.class, null);
        finish();
    }

    @JavascriptInterface
    public void toDayHarmonyPage() {
        Intent intent = new Intent(this, MarketDayTradeActivity.class);
        startActivity(intent);
    }

    /**
     * @param marketCode
     * @param type       0 删除 1 添加自选股
     */
    @JavascriptInterface
    public void updateMyStockState(String marketCode, int type) {
        // 0 removes and 1 adds the stock; other values are ignored.
        if (type == 0) {
            FavoriteManager.deleteStock(marketCode, 0);
        } else if (type == 1) {
            FavoriteManager.addStock(marketCode, 0);
        }
    }

    @JavascriptInterface
    public void toQuantProductDetail(String navCode, String savePaySecretKey) {
        StockNavigator.moveToQuantProductDetail(navCode, savePaySecretKey);
    }


    /**
     * Request code for course detail, checked in onActivityResult.
     */
    private static final int REQUEST_CODE_TO_COURSE_DETAIL = 1100;

    @JavascriptInterface
    public int getScreenWidth() {
        return ScreenSize.screenWidth;
    }

    /**
     * Branch order matters: result code 4 is tested before any request code, so it reopens the
     * saved broker's account whatever was requested. Course detail results go to
     * courseStateCallback, the ID-card camera to recIDCard, and everything else to the share SDK
     * and then to the file-chooser handling. Any exception is logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == 4) {
                if (openBrokerData == null) {
                    return;
                }
                tempMobile = new BrokerMobile(BrokerStateManager.getBrokerMobile(this, openBrokerData.getBrokerID()), openBrokerData.getBrokerID());
                BrokerStateManager.openAccount(openBrokerData, this);
            } else if (requestCode == REQUEST_CODE_TO_COURSE_DETAIL) {
                // courseID and payType are inserted without quotes, so they must be JavaScript
                // literals; for example 12 and 1 give courseStateCallback(12,1).
                String courseID = data.getStringExtra("courseID");
                String isPaySuccess = data.getStringExtra("payType");
                webView.loadUrl("javascript:courseStateCallback(" + courseID + "," + isPaySuccess + ")");
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                if (data != null) {
                    String contentType = data.getStringExtra("contentType");
                    // The path is rebuilt from FileUtil rather than read from the result; it is
                    // the same file toAutoScan gave the camera.
                    String filePath = FileUtil.getOcrImageFile(getApplicationContext()).getAbsolutePath();
                    if (!TextUtils.isEmpty(contentType)) {
                        if ("IDCardFront".equals(contentType)) {
                            recIDCard("front", filePath);
                        } else if ("IDCardBack".equals(contentType)) {
                            recIDCard("back", filePath);
                        }
                    }
                }
            } else {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                // Any result other than OK answers the pending chooser with null so the page can
                // open it again.
                if (resultCode != RESULT_OK) {
                    cancelShowSelectPic();
                    return;
                }
                switch (requestCode) {
                    case REQUEST_CODE_PICK_IMAGE:
                    case REQUEST_CODE_IMAGE_CAPTURE:
                        try {
                            // Without a pending chooser there is nothing to answer.
                            if (mUploadMessage == null && mUploadMessage2 == null)
                                return;

                            String picturePath = StringUtils.getImagePath(this, mSourceIntent, data);

                            if (picturePath != null) {
                                picturePath = ImageCompressUtil.compress(picturePath, this);
                            }

                            // A missing path or a file that does not exist answers the chooser
                            // with null.
                            if (TextUtils.isEmpty(picturePath) || !new File(picturePath).exists()) {
                                cancelShowSelectPic();
                                return;
                            }

                            if (localImgPathList == null) {
                                localImgPathList = new ArrayList<String>();
                            }

                            // For captures the compressed file is recorded for deletion; for
                            // gallery picks it is not. The rotated copy added below is recorded in
                            // both cases.
                            if (requestCode != REQUEST_CODE_PICK_IMAGE) {
                                localImgPathList.add(picturePath);
                            }


                            String savedImagePath = BitmapRotateUtil.rotateImage(this, picturePath);
                            Uri result = Uri.fromFile(new File(savedImagePath));

                            // API 21 and later answer the array callback stored by showFIle; older
                            // systems answer the single one.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                mUploadMessage2.onReceiveValue(new Uri[]{result});
                            } else {
                                mUploadMessage.onReceiveValue(result);
                            }
                            localImgPathList.add(savedImagePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the picture sheet and answers any pending chooser callback with null, then drops it,
     * so the page can open a chooser again.
     */
    private void cancelShowSelectPic() {
        selectPicLayout.setVisibility(View.GONE);
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }

        if (mUploadMessage2 != null) {
            mUploadMessage2.onReceiveValue(null);
            mUploadMessage2 = null;
        }
    }

    /**
     * Creates the image directory if missing, before the camera or picker writes into it.
     */
    private void fixDirPath() {
        String parentPath = StringUtils.getImageDir();
        File parentFile = new File(parentPath);
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
    }

    /**
     * Set in onActivityResult for result code 4 from the saved broker's stored mobile number.
     */
    private BrokerMobile tempMobile;

    /**
     * Resumes the WebView paused in onPause; with refreshState 1 and a logged-in user the page is
     * reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        if (refreshState == 1) {
            if (UserManager.isLogin()) {
                refresh();
            }
        }
    }

    /**
     * Pauses the WebView; while isForeignKaihu is set, leaving this page also opens foreign trade.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }

        if (isForeignKaihu) {
            StockNavigator.moveToForeignTrade();
        }
    }

    /**
     * Pairs a broker's stored mobile number with its broker id.
     */
    class BrokerMobile {
        String mobile;
        String brokerId;

        public BrokerMobile(String mobile, String brokerId) {
            this.mobile = mobile;
            this.brokerId = brokerId;
        }
    }

    /**
     * Hands downloads whose address ends in .apk to the system viewer with ACTION_VIEW; all other
     * downloads are ignored.
     */
    class ApkDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (url.endsWith(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

    /**
     * Hides the title bar in landscape, such as during full-screen video, and shows it again in
     * portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mainTitleLayout != null) {
                mainTitleLayout.setVisibility(View.GONE);
            }
        } else {
            if (mainTitleLayout != null) {
                mainTitleLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    @JavascriptInterface
    public void toUserSetting() {
        StockNavigator.moveToUserSetting(67, UserManager.getUserId(), true);
    }

    /**
     * Queues request 257; its response is handled in updateViewData.
     */
    @JavascriptInterface
    public void requestBrokerData() {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(257);
        context.setType(1);
        addRequestToRequestCache(context);
    }

    @JavascriptInterface
    public void toOpenNativeLive(String roomId, String title) {
        LiveManager.moveToTextLive(this, roomId);
    }

    VasWebChromeClient.OpenFileChooserListener openFile = new VasWebChromeClient.OpenFileChooserListener() {
    };

    /**
     * Stores the callback and opens the picture sheet when it is hidden; returning true means the
     * callback will be answered later by the sheet's buttons, onActivityResult or
     * cancelShowSelectPic. While the sheet is showing, another request returns false and its
     * callback is not kept.
     */
    VasWebChromeClient.ShowFileChooserListener showFIle = new VasWebChromeClient.ShowFileChooserListener() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (!selectPicLayout.isShown()) {
                mUploadMessage2 = filePathCallback; // 保存相册获得的图片网址
                selectPicLayout.setVisibility(View.VISIBLE);
                // The image directory is created before the user can choose to take a photo.
                fixDirPath();
                return true;
            } else { // 有弹出，或者有弹出的情况下还点击了就不弹出了
                return false;
            }
        }
    };

    /**
     * Hides the navigation bar with the sticky immersive flag, on the UI thread.
     */
    @JavascriptInterface
    public void hideNavigationBar() {
        runOnUiThread(() -> getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
    }

    /**
     * 支付页面
     *
     * @param scanCode
     * @param payMount
     */
    @JavascriptInterface
    public void toNiuBaoPayment(String scanCode, int payMount) {
        // Requires login or binding; both values are turned into strings, so payMount 100 is
        // passed as "100".
        if (!UserManager.toLoginOrBindIfNeeded(this)) {
            startActivity(NiuBaoPayActivity.newIntent(this, ""+scanCode, ""+payMount));
        }
    }

    /**
     * toTreasurePage opens the same home page.
     */
    @JavascriptInterface
    public void toNiubaoHome() {
        PageNavigator.toNiubaoHome();
    }


    @JavascriptInterface
    public void toTreasurePage(){
        PageNavigator.toNiubaoHome();
    }

    @JavascriptInterface
    public void jumpToQuantifyWeChat(String serial,String appId,String url){
        MiniProgramLauncher.launch(this,serial,appId,url);
    }

    /**
     * 打开量化产品页面
     * @param pid
     */
    @JavascriptInterface
    public void toQuantProduct(String pid) {
        // Maps fixed product ids to native screens; an unknown id opens nothing, but this page
        // still closes.
        switch (pid) {
            case "4446":
                moveNextActivity(CloseOrderFundingActivity.class, null);
                break;
            case "4457":
                moveNextActivity(DabanxianfengActivity.class, null);
                break;
            case "4444":
                moveNextActivity(DragonTigerBoardActivity.class, null);
                break;
            case "4445":
                moveNextActivity(FundFlowActivity.class, null);
                break;
            case "4442":
                moveNextActivity(MarginFinancingActivity.class, null);
                break;
            case "4441":
                moveNextActivity(NorthFlowMoneyActivity.class, null);
                break;
            case "4443":
                moveNextActivity(OpenCatchStockActivity.class, null);
                break;
            default:
                break;
        }
        finish();
    }
    /**
     * 打开量化产品页面
     * @param pid
     */
    @JavascriptInterface
    public void toQuantProductNew(final String pid ,final boolean isJump) {
        // Same id mapping as toQuantProduct; this page closes only when isJump is true.
        switch (pid) {
            case "4446":
                moveNextActivity(CloseOrderFundingActivity.class, null);
                break;
            case "4457":
                moveNextActivity(DabanxianfengActivity.class, null);
                break;
            case "4444":
                moveNextActivity(DragonTigerBoardActivity.class, null);
                break;
            case "4445":
                moveNextActivity(FundFlowActivity.class, null);
                break;
            case "4442":
                moveNextActivity(MarginFinancingActivity.class, null);
                break;
            case "4441":
                moveNextActivity(NorthFlowMoneyActivity.class, null);
                break;
            case "4443":
                moveNextActivity(OpenCatchStockActivity.class, null);
                break;
            default:
                break;
        }
        if(isJump){
            finish();
        }
    }
}
