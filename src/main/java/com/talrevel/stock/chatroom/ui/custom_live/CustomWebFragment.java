/*
 * Shows a web page inside a tab, loading the URL from the fragment arguments with app parameters
 * appended, and exposes its @JavascriptInterface methods to page scripts under the name "android".
 * Through these bridge methods the page drives payment, login, quotes, PDF downloads, external
 * apps and navigation in the app. trustedHost is fixed when loadPage runs and currentPageUrl
 * follows each page start, so the token and app-launch calls answer only while the page stays on
 * the host it first loaded. Results go back to the page by running JavaScript functions, directly
 * on the UI thread or through handler2 and the payment broadcast receiver. onCreateView must run
 * before onActivityCreated, because it creates the WebView that the URL is loaded into.
 */
package com.talrevel.stock.chatroom.ui.custom_live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.VasWebChromeClient;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.common.fragment.TFragment;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.entity.PayResultCallBackData;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.PayManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.quant.SubscribeListener;
import com.talrevel.stock.tool.ClipboardTool;
import com.talrevel.stock.tool.StockCodeTable;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.util.FileUtil;
import com.talrevel.stock.util.wechat.MiniProgramLauncher;

import org.json.JSONObject;

public class CustomWebFragment extends TFragment {
    private WebView webView;
    private String url;
    /**
     * Written on the UI thread by loadPage and onPageStarted and read by bridge methods, which
     * WebView calls on its own background thread; volatile makes each write visible to those
     * reads.
     */
    private volatile String trustedHost, currentPageUrl;
    /**
     * Codes for messages handled by handler2; SHOW_PROGRESS, FINISH_DOWNLOAD, DOWNLOAD and
     * GONE_DOWNLOAD are received but do nothing there.
     */
    private final int DOWNLOAD = 2, SHOW_TOAST = 3, UPDATE_TITLE = 4, SHOW_PROGRESS = 0,
            FINISH_DOWNLOAD = 1, HIDE_PROGRESS = 5, GONE_DOWNLOAD = 6, SHOW_PROGRESSBAR = 7;
    protected ProgressBar progressBar;

    /**
     * Set by the page through initRefresh; only the value 1 makes onFragmentResume reload the
     * page.
     */
    private int refreshFlag = 0;

    private View rootView;

    /**
     * 页面微信 支付成功的广播模板接受者
     */
    private PayResultReceiver payResultReceiver;

    /**
     * Set on ACTION_DOWN and read on ACTION_MOVE to decide whether the parent may intercept the
     * gesture.
     */
    private boolean touchInWebArea;
    int touchStartX, touchStartY;
    /**
     * Region of the page's horizontally sliding area in device pixels, reported by
     * getH5ViewPagerInfo; it stays all zero until the page reports it.
     */
    private int pageLeft, pageTop, pageWidth, pageHeight;
    /**
     * Screen density, read in onCreate and used to scale page coordinates to device pixels.
     */
    float density;

    public static CustomWebFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        CustomWebFragment fragment = new CustomWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chat_webview, container, false);
        webView = rootView.findViewById(R.id.webView);
        progressBar = rootView.findViewById(R.id.webProgressBar);
        initWebView();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here rather than in onCreateView so the factor is set before any page script can
        // call getH5ViewPagerInfo.
        density = getContext().getResources().getDisplayMetrics().density;
        url = getArguments().getString("url");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        payResultReceiver = new PayResultReceiver();
        // Registered here and unregistered in onDestroy; only the "course_wxpay_result" action
        // reaches PayResultReceiver.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(payResultReceiver, new IntentFilter("course_wxpay_result"));
        loadUrlWithParams(url);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // A page that asked for refresh through initRefresh(1) is reloaded on each resume, but
        // only while a user is logged in.
        if (refreshFlag == 1) {
            if (UserManager.isLogin()) {
                refresh();
            }
        }
    }

    public void loadUrlWithParams(String url) {
        if (!TextUtils.isEmpty(url)) {
            String extStr = "";
            if (UserManager.isLogin()) {
                extStr = (url.contains("?") ? "&" : "?") + "usertoken=" + UserManager.getUserToken()
                        + "&s=" + ScreenSize.sizeCode + "&version=" + ScreenSize.version + "&packtype=" + ScreenSize.packType;
            } else {
                extStr = (url.contains("?") ? "&" : "?") + "s=" + ScreenSize.sizeCode + "&version=" + ScreenSize.version + "&packtype=" + ScreenSize.packType;
            }
            // A null or empty url loads nothing.
            loadPage(url + extStr);
        }
    }

    private void initWebView() {
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置webview支持javascript脚本
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Every @JavascriptInterface method of this fragment becomes callable from page scripts as
        // android.methodName.
        webView.addJavascriptInterface(this, "android");
        // Images stay blocked until onPageFinished turns the block off again.
        webView.getSettings().setBlockNetworkImage(true);//设置暂时无图模式，加快加载速度
        webView.setDownloadListener(new ExternalDownloadListener());
        // The listener returns false, so the WebView still receives and handles every touch event.
        webView.setOnTouchListener((v, event) -> onWebTouch(v, event));
    }

    /**
     * Decides on each touch whether a drag inside the page's sliding area should be kept from the
     * parent view, so the page area can scroll sideways itself.
     */
    private boolean onWebTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Ties count as horizontal: moving from (100,200) to (130,210) gives dy 10 and dx
                // 30, so the gesture is horizontal.
                boolean isHorizontal = Math.abs(event.getY() - touchStartY) <= Math.abs(event.getX() - touchStartX);
                if (isHorizontal && touchInWebArea) {
                    // Asks every ancestor not to intercept the rest of this gesture, so the
                    // WebView keeps receiving the horizontal drag.
                    webView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                boolean inH = false;
                boolean inV = false;
                touchStartX = (int) event.getX();
                touchStartY = (int) event.getY();
                //处于左右滑动h5页面区域
                if (touchStartX >= pageLeft && touchStartX <= pageLeft + pageWidth) {
                    inH = true;
                }
                if (touchStartY >= pageTop && touchStartY <= pageTop + pageHeight) {
                    inV = true;
                }
                touchInWebArea = inH && inV;
                break;
            default:
                break;
        }
        return false;
    }

    @JavascriptInterface
    public void getH5ViewPagerInfo(int left, int top, int width, int height) {
        // Page values are in CSS pixels; with density 3.0, a left of 20 becomes 60 device pixels,
        // matching MotionEvent coordinates.
        pageLeft = (int) (left * density);
        pageTop = (int) (top * density);
        pageWidth = (int) (width * density);
        pageHeight = (int) (height * density);
    }

    @JavascriptInterface
    public void initRefresh(int refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated so the receiver does not outlive the
        // fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(payResultReceiver);
        if (webView != null) {
            webView.destroy();
        }
    }


    class ExternalDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // Downloads are not fetched here; the URL is handed to whichever app handles
            // ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    public void loadPage(String url) {
        // the query may carry the user token, so only the part before it is logged
        String logUrl = url;
        if (url != null && url.indexOf('?') >= 0) {
            logUrl = url.substring(0, url.indexOf('?'));
        }
        LogUtil.log("getH5 url", logUrl);
        // The host of the URL loaded here becomes the only host trusted by isTrustedPage; a null
        // url leaves no trusted host.
        trustedHost = url != null ? Uri.parse(url).getHost() : null;
        currentPageUrl = url;
        webView.loadUrl(url);
        // A new client is installed on every loadPage call, replacing the previous one.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.log("shouldOverrideUrlLoading", url);
                // Returning false lets the WebView load web links itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                // Other schemes are sent to an outside app, except WeChat pay links, which are
                // started below; failures such as no handling app are ignored.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    if (!url.startsWith("weixin://wap/pay?")) {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
                // Every non-web link returns true, so the WebView never navigates to it; tel and
                // mailto need no step beyond the launch above.
                if (url.indexOf("tel:") >= 0) {
                    return true;
                } else if (url.indexOf("mailto:") >= 0) {
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    // After the WeChat pay link is started, the hosting activity is closed; the
                    // payment result arrives later through PayResultReceiver.
                    getActivity().finish();
                    return true;
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Following each page start means that navigating to another host makes
                // isTrustedPage false until loadPage runs again.
                currentPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turns off the image block set in initWebView, so images load only after the page
                // itself has finished.
                webView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        });
        // On API 21 and above the listener with onShowFileChooser is used, which returns false for
        // every request; older versions get a listener with no overrides.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.setWebChromeClient(new VasWebChromeClient(chromeClientForLollipop, progressBar, handler2));
        } else {
            webView.setWebChromeClient(new VasWebChromeClient(chromeClientLegacy, progressBar, handler2));
        }
    }

    VasWebChromeClient.ShowFileChooserListener chromeClientForLollipop = new VasWebChromeClient.ShowFileChooserListener() {

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                         WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }
    };

    VasWebChromeClient.OpenFileChooserListener chromeClientLegacy = new VasWebChromeClient.OpenFileChooserListener() {
    };

    /**
     * 刷新接口
     */
    @JavascriptInterface
    public void refresh() {
        // Bridge calls arrive off the UI thread, so the reload is posted to the WebView's thread;
        // posting also works when onFragmentResume calls it on the UI thread.
        webView.post(() -> webView.reload());
    }

    @JavascriptInterface
    public void toCoursePayment(String typecode, String id) {
        PayManager.startCoursePay(getActivity(), typecode, id, new PayResultCallBack() {
            @Override
            public void onResult(int type, Object obj) {
                // Only result type 0 is answered; the page's coursePaymentCallBack then receives a
                // data object with type set to 1, built as JSON by Gson.
                if (type == 0) {
                    PayResultCallBackData d = new PayResultCallBackData();
                    d.setType(1);
                    final String data = new Gson().toJson(d);
                    // loadUrl must run on the UI thread, while this callback may arrive on another
                    // thread.
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:coursePaymentCallBack(" + data + ")");
                        }
                    });
                }
            }
        });

    }

    @JavascriptInterface
    public void needToFulll() {

    }

    @JavascriptInterface
    public void login() {
        // Hands login over to UserManager with request value 1; the page gets no direct answer
        // from this call.
        UserManager.needLogin(getActivity(), 1);
    }

    @JavascriptInterface
    public String getUserToken() {
        LogUtil.log(" getH5 UserToken", "" + UserManager.isLogin());
        // Example: after loading a page on host a and then navigating to host b, this returns an
        // empty string even for a logged-in user.
        if (UserManager.isLogin() && isTrustedPage()) {
            return UserManager.getUserToken();
        }
        return "";
    }

    /**
     * Hosts are compared without regard to case; a page URL with no host, such as about:blank, is
     * never trusted.
     */
    private boolean isTrustedPage() {
        String pageUrl = currentPageUrl;
        return trustedHost != null && pageUrl != null
                && trustedHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    @JavascriptInterface
    public void openApp(String packageName, String url) {
        // Calls from a page that has left the trusted host are ignored.
        if (!isTrustedPage()) {
            return;
        }
        if (StringUtils.isAppInstalled(baseActivity, packageName)) {
            StringUtils.launchApp(baseActivity, packageName);
        } else {
            // When the package is not installed, the given url is opened with ACTION_VIEW instead.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            baseActivity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void telPhone(String phone) {
        // The number is only copied to the clipboard; no call is started.
        ClipboardTool.copy(getActivity(), phone);
    }

    @JavascriptInterface
    public void toOpenScreenLive(String liveID, String productType, String nodeID,String title) {
        LiveManager.moveToVideo(getActivity(), liveID, productType, nodeID,title);
    }

    @JavascriptInterface
    public void openPDF(final String name, final String url) {
        // Runs the download on a new thread to keep it off the UI thread; handler2 is passed along
        // so messages can come back to it.
        new Thread(new Runnable() {
            public void run() {
                String file = Environment.getExternalStorageDirectory().toString() + "/com.talrevel.stock/";
                FileUtil.downloadPdf(file, url, name, getActivity(), handler2);
            }
        }).start();
    }

    @JavascriptInterface
    public void toFullScreen(String url) {
        LogUtil.log(" getH5 toFullScreen", url + "");
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Request ID -1 together with the page URL is handed to WebActivity through
        // moveNextActivity.
        requestContext.setRequestID(-1);
        requestContext.setUrl(url);
        ((SystemBasicActivity) getActivity()).moveNextActivity(WebActivity.class, requestContext);
    }


    @JavascriptInterface
    public String getVersion() {
        LogUtil.log("getH5 version", ScreenSize.version + " -----------");
        return ScreenSize.version;
    }

    @JavascriptInterface
    public void toGMDetail(String code) {
        LogUtil.log("getH5 toGMDetail", getActivity().getClass().getName());

        // The detail screen opens only when needLogin returns false; the code argument is not
        // used.
        if (!UserManager.needLogin(getActivity(), 1)) {
            AccountManager.openDetail((SystemBasicActivity) getActivity(), false);
        }
    }

    @JavascriptInterface
    public void goQuantDK() {
        StockNavigator.openQuantDK();
    }

    @JavascriptInterface
    public void goQuantDKHome() {
        StockNavigator.openQuantDKHome();
    }

    @JavascriptInterface
    public void goForDialogue(String assistantId, String questionId) {
        // The dialogue opens only when needLogin returns false, like toGMDetail.
        if (!UserManager.needLogin(getActivity(), 1)) {
            StockNavigator.openDialogue(1, assistantId, questionId, true);
        }
    }

    @JavascriptInterface
    public void toQuote(String marketId, String code, String name, String market) {
        // MarketTypeResolver turns the market string into the type passed first to openQuote.
        StockNavigator.openQuote(MarketTypeResolver.resolve(market), marketId, code, name, market);
    }

    /**
     * Looks up the market and ID for a product by code and name in StockCodeTable before opening
     * its quote.
     */
    @JavascriptInterface
    public void toQuote(String prodcode, String prodname) {
        try {
            String market = "";
            String marketId = "";
            for (int i = 0, len = StockCodeTable.codeList.size(); i < len; i++) {
                String temp = StockCodeTable.codeList.get(i);
                // Each entry loses its first two characters and is split on commas: field 0 is the
                // ID, 1 the code, 3 the name and 4 the market. Example: "ab7,C1,x,N1,M1" gives ID
                // 7, code C1, name N1 and market M1.
                String[] data = temp.substring(2).split(",");
                String itemId = data[0];
                String itemCode = data[1];
                String itemName = data[3];
                String marketStr = data[4];
                // Both name and code must match; the first matching entry wins.
                if (prodname.equals(itemName) && prodcode.equals(itemCode)) {
                    market = marketStr;
                    marketId = itemId;
                    break;
                }
            }
            // With no match marketId stays empty and nothing opens; short entries or null
            // arguments throw and are caught below.
            if (marketId != null && !"".equals(marketId)) {
                StockNavigator.openQuote(MarketTypeResolver.resolve(market), marketId, prodcode, prodname, market);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @JavascriptInterface
    public void toQuantProduct(String source) {
        // The host activity must implement SubscribeListener, or the cast throws.
        SubscribeListener listener = (SubscribeListener) baseActivity;
        String item = "";
        switch (source) {
            case "4441":
            case "4442":
            case "4443":
            case "4444":
            case "4445":
            case "4446":
            case "4457":{
                // item is never changed from the empty string, so the listed sources call
                // updateUrl with the same arguments as the default branch.
                listener.updateUrl(true, item);
            }
            break;
            default:
                listener.updateUrl(true, "");
                break;
        }
    }

    @JavascriptInterface
    public void jumpToQuantifyWeChat(String appId, String path, String oriId) {
        MiniProgramLauncher.launch(getActivity(),appId,path,oriId);
    }

    /**
     * Runs on the thread that created the fragment and receives messages from VasWebChromeClient
     * and the PDF download thread.
     */
    Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                case FINISH_DOWNLOAD:
                    break;
                case DOWNLOAD:
                    break;
                case SHOW_TOAST:
                    String toastMsg = (String) msg.obj;
                    // A null or empty text shows no toast.
                    if (toastMsg == null || "".equals(toastMsg))
                        break;
                    ToastTool.showToast(toastMsg);
                    break;
                case UPDATE_TITLE:
                    String fileTitle = (String) msg.obj;
                    if (fileTitle == null || "".equals(fileTitle))
                        break;
                    // JSONObject.quote turns the title into a quoted, escaped script string, so a
                    // title such as a"b reaches changePdfTitle as "a\"b".
                    webView.evaluateJavascript("changePdfTitle(" + JSONObject.quote(fileTitle) + ")", null);
                    break;
                case GONE_DOWNLOAD:
                    break;
                case HIDE_PROGRESS:
                    progressBar.setVisibility(View.GONE);
                    break;
                case SHOW_PROGRESSBAR:
                    Object quoteJson = msg.obj;
                    // msg.obj goes in through its string form without escaping, so it must already
                    // be valid JSON or script text.
                    webView.loadUrl("javascript:subscribeGeniusData(" + quoteJson + ")");
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 页面微信 支付成功的广播模板接受者
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -10000; only 0 is treated as success.
            int result = intent.getIntExtra("result", -10000);
            if (result == 0) {
                PayResultCallBackData d = new PayResultCallBackData();
                d.setType(result);
                String data = new Gson().toJson(d);
                // Unlike toCoursePayment, which sends type 1, this sends type 0 to
                // coursePaymentCallBack before PayManager completes the purchase with the last pay
                // type and ID it stored.
                webView.loadUrl("javascript:coursePaymentCallBack(" + data + ")");
                PayManager.afterCoursePaid((SystemBasicActivity) getActivity(), PayManager.lastPayType, PayManager.lastPayId);
            }
        }
    }

    @Override
    public void requestData() {

    }

    @Override
    protected int getLayoutId() {
        // Zero is returned because onCreateView inflates chat_webview itself.
        return 0;
    }

    @Override
    protected void initView(View rootView) {

    }


}
