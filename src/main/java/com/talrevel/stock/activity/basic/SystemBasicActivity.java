/*
 * Routes a page's network requests through the shared RequestRefreshManager and delivers the
 * replies to subclasses on the main thread. A request comes from the launching intent's
 * "initRequest" extra or from addRequestToRequestCache. It is marked for periodic refresh when its
 * ID is in a fixed list and queued in requestCache under mLock. A SERVICE_OK message then makes
 * mHandler pass the queue to the manager, keyed by the page's simple class name. onReceive and
 * requestErrorCallBack pack replies and errors into Bundles that mHandler hands to updateViewData,
 * onRequestErrorCallBack and any registered NestedFragmentListener. Lifecycle callbacks bind the
 * manager, start and stop refresh for the page key, register push and favorites once per
 * foreground session, and track the page in ActivityStackManager; navigation, dialog, status bar
 * and keyboard helpers complete the class.
 */
package com.talrevel.stock.activity.basic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.eguan.monitor.EguanMonitorAgent;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.Splash;
import com.talrevel.stock.data.entity.DataCallback;
import com.talrevel.stock.data.manager.BrokerStateManager;
import com.talrevel.stock.data.manager.SessionManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.DeviceInfo;
import com.talrevel.stock.data.manager.AgreementLauncher;
import com.talrevel.stock.data.manager.FavoriteManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.push.SubmitTokenManager;
import com.talrevel.stock.push.XgCustomPushManager;
import com.talrevel.stock.service.basic.RequestRefreshManager;
import com.talrevel.stock.tool.ActivityStackManager;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.DialogUtils;
import com.talrevel.stock.ui.component.loading.LoadingDialog;
import com.talrevel.stock.util.StatusBarUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 可请求数据的activity基类
 *
 */
public abstract class SystemBasicActivity extends AppCompatActivity implements DialogUtils.DialogClickListener, RequestRefreshManager.Receiver {
    /**
     * 进度条对话框
     */
    public static final int Process_Dialog = 0;
    /**
     * 等待对话框
     */
    public static final int Syn_Dialog = 1;

    /**
     * 发送缓存中的请求
     */
    private final static int SERVICE_OK = 1;
    /**
     * 数据更新
     */
    private final static int DATA_UPDATE = 2;
    /**
     * 请求错误
     */
    private final static int DATA_ERROR = 3;
    /**
     * 线程安全锁
     */
    private final static Object mLock = new Object();
    /**
     * 请求刷新的网络请求
     */
    protected RequestRefreshManager refreshRequestManager;
    /**
     * 前一个Activity传过来的请求
     */
    protected ActivityRequestContext initRequest;
    /**
     * 请求ID
     */
    protected int requestID;
    /**
     * 标识当前请求的值
     */
    protected String innerCode;
    /**
     * activity名称
     */
    private String intentAction;
    /**
     * true为此页面显示toast
     */
    private boolean reStartRequestBoo = false;
    /**
     * 记录刷新状态
     */
    private boolean refreshState = false;
    /**
     * 标识是否只发送一次，多次请求不用此标识
     */
    protected boolean autoRequestFlag = true;
    /**
     * 包含内部Fragment监听对象集合
     */
    private List<NestedFragmentListener> listenerList = new ArrayList<>();
    //订阅管理，页面销毁时释放
    public io.reactivex.disposables.CompositeDisposable mDisposables = new io.reactivex.disposables.CompositeDisposable();

    //loadingDiaglog
    private LoadingDialog loadingDialog;

    /**
     * Subclasses must call this first. The request found by getInitBundle is only queued here. It
     * reaches the manager later, when mHandler processes SERVICE_OK, because that message cannot
     * be handled before this main-thread method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //杀死APP后，重启APP后且savedInstanceState != null 的做法
        if (savedInstanceState != null) {
            // A non-null state means the system is recreating the page. The app's launch intent is
            // started with FLAG_ACTIVITY_CLEAR_TASK so the task restarts from its entry activity,
            // yet this instance still runs the rest of its setup below.
            Log.i("savedInstance", savedInstanceState.toString());
            Intent intent = this.getPackageManager()
                    .getLaunchIntentForPackage(this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(intent);
        }
        // The manager is a singleton shared by every page, so binding is repeated in onResume; a
        // page returning to the front binds itself again.
        refreshRequestManager = RequestRefreshManager.getInstance();
        refreshRequestManager.bindActivity(this);
        //初始化StockNavigator
        StockNavigator.init(this);
        //初始化上一个界面传过来的request
        getInitBundle();
        //将该Activity加入到Activity管理栈中
        ActivityStackManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        // intentAction, set just below, is the key for every manager call from this page. Two live
        // instances of the same class therefore share one key and start, stop and clear each
        // other's refreshes.
        refreshRequestManager.bindActivity(this);
        StockNavigator.init(this);
        DialogUtils.setDialogClickListener(this);
        // 用于刷新请求的页面标识
        intentAction = this.getClass().getSimpleName();
        //开始刷新
        startRefresh();
        // Refresh for this page's key is started before super.onResume and stopped again in
        // onPause, so only the resumed page keeps refreshing.
        super.onResume();
        MobclickAgent.onResume(this);

        // tendcloud
        TCAgent.onPageStart(this, getComponentName().getClassName());
        EguanMonitorAgent.getInstance().onResume(this);
        //设置可以重新请求
        setReStartRequestBoo(true);
        //如果应用停留的过程中被意外杀死了，那么直接跳转到闪屏页面并且finish掉
        if (ScreenSize.sessionId == null) {
            // A null sessionId means static state was lost while the app was away. Any page other
            // than Splash finishes itself and opens Splash without a request; Splash itself
            // continues normally.
            boolean isSplash = this instanceof Splash;
            if (!isSplash) {
                TCAgent.onEvent(this, "s_to_splash");
                // 重新建立mSessionid并且重新走登录逻辑
                this.finish();
                moveNextActivity(Splash.class, null);
            }
        }
        // tokensFetched makes this block run once per foreground session. It is set true before
        // any work and reset in onStop when the app leaves the foreground, so the next resume
        // after returning runs the block again.
        if (!ScreenSize.tokensFetched) {
            //把本标识标记为已经获取过token
            ScreenSize.tokensFetched = true;
            // huawei push
            String hwToken = ScreenSize.hwPushToken;
            // Token slot 0 only takes a non-empty value from SubmitTokenManager; this slot has no
            // registration call when no token is returned.
            if (hwToken == null || "".equals(hwToken)) {
                String token = SubmitTokenManager.getInstance().getToken(
                        0, hwToken);
                if (!StringUtils.isEmpty(token)) {
                    ScreenSize.hwPushToken = token;
                }
            }
            // xiaomi push
            //这里使用小米推送和信鸽推送，特定推送信息
            String miToken = ScreenSize.miPushToken;
            // Slot 1 registers with MiPushClient, using the app ID and key shown, only when
            // SubmitTokenManager has no token for it.
            if (miToken == null || "".equals(miToken)) {
                String token = SubmitTokenManager.getInstance().getToken(
                        1, miToken);
                if (StringUtils.isEmpty(token)) {
                    MiPushClient.registerPush(this, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
                } else {
                    ScreenSize.miPushToken = token;
                }
            }

            // xg push
            String xgToken = ScreenSize.xgPushToken;
            // Slot 2 falls back to XgCustomPushManager registration in the same way when no stored
            // token exists.
            if (xgToken == null || "".equals(xgToken)) {
                String token = SubmitTokenManager.getInstance().getToken(
                        2, xgToken);
                if (StringUtils.isEmpty(token)) {
                    XgCustomPushManager.getInstance(getApplicationContext())
                            .regsiterXgPush();
                } else {
                    ScreenSize.xgPushToken = token;
                }
            }
            StockNavigator.initData();
            BrokerStateManager.load();
            // 自选股注册
            FavoriteManager.register(this, 0);
            // The registrations for indices 0, 1 and 2 are matched by the unregister calls in
            // onStop.
            FavoriteManager.register(this, 1);
            FavoriteManager.register(this, 2);
            UserManager.refresh(this);
            SessionManager.init(this);
            MarketTypeResolver.init(this);
        }
    }

    /**
     * autoRequestFlag decides whether getInitBundle queues the intent's request. getInitBundle
     * runs inside onCreate, so a subclass must set the flag false in a field initializer or
     * constructor; setting it after super.onCreate is too late.
     */
    public boolean getAutoRequestFlag() {
        return autoRequestFlag;
    }

    @Override
    protected void onPause() {
        // Stopping here pairs with startRefresh in onResume, so a paused page stops refreshing
        // under its key.
        stopRefresh();
        super.onPause();
        MobclickAgent.onPause(this);
        // tendcloud
        TCAgent.onPageEnd(this, getComponentName().getClassName());
        EguanMonitorAgent.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After the page stops, showSuccessToast shows nothing until onResume enables it again.
        setReStartRequestBoo(false);
        //应用不在前台时，重置token标识并注销
        if (!(ScreenSize.isAppForeground(this))) {
            // Only when the whole app is in the background are the once-per-session flag reset and
            // the favorites and user state released.
            ScreenSize.tokensFetched = false;
            FavoriteManager.unregister(this, 0);
            FavoriteManager.unregister(this, 1);
            FavoriteManager.unregister(this, 2);
            UserManager.clear(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are dropped and listenerList is set to null, so no queued
        // result reaches this page after destruction. addNestedFragmentResponseListener must not
        // be called from then on.
        super.onDestroy();
        if (mDisposables != null) {
            mDisposables.clear();
        }
        listenerList.clear();
        listenerList = null;
        mHandler.removeCallbacksAndMessages(null);
        //移除正在刷新的请求
        removeFromRefreshCache();
        // The preference is reset only when the stack count reads exactly 5, and it is read before
        // this activity is removed from the stack.
        if (ActivityStackManager.getActivityCount() == 5) {
            SharedPreferencesManager.saveInt(this, "dynamic_notlogin_tips", 0);
        }
        // The page leaves the stack last, after its requests are cleared from the manager.
        ActivityStackManager.getInstance().removeActivity(this);
    }

    /**
     * 获取前一个Activity传递给本页面的Request
     */
    public void getInitBundle() {
        // Reads the Serializable "initRequest" extra written by moveNextActivity or
        // moveActivityForResult. initRequest is kept for subclasses in all cases, but it is queued
        // only when its ID is above 0 and autoRequestFlag is true; for example, ID 0 is stored but
        // never sent.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle t = intent.getExtras();
        if (t == null) {
            return;
        }
        initRequest = (ActivityRequestContext) t.getSerializable("initRequest");
        if (initRequest != null && initRequest.getRequestID() > 0) {
            if (autoRequestFlag) {
                addRequestToRequestCache(initRequest);
            }
        }
    }

    /**
     * 从传入的intent获取Request
     */
    public void getInitBundle(Intent intent) {
        // Unlike the no-argument form, this has no ID check and shows dialog 0, Process_Dialog,
        // before queuing; the subclass closes it with closeDialog(0).
        if (intent == null) {
            return;
        }
        Bundle t = intent.getExtras();
        if (t == null) {
            return;
        }
        initRequest = (ActivityRequestContext) t.getSerializable("initRequest");
        if (initRequest != null) {
            showDialog(0);
            if (autoRequestFlag) {
                addRequestToRequestCache(initRequest);
            }
        }
    }


    /**
     * 是否正在展示请求的进度条
     */
    private boolean isShowProcessDialog = false;

    /**
     * Used by the showDialog/removeDialog API. Only Process_Dialog is built here. It sets
     * isShowProcessDialog so closeDialog knows there is something to remove, and it returns no
     * dialog while the page is finishing.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (isFinishing()) {
            return null;
        }
        switch (id) {
            case SystemBasicActivity.Process_Dialog:
                isShowProcessDialog = true;
                ProgressDialog progressdialog = new ProgressDialog(this, R.style.Theme_AppCompat_Dialog_Alert);
                progressdialog.setMessage("加载中，请稍候...");
                return progressdialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * 关闭进度条
     */
    public void closeDialog(int id) {
        if (isFinishing()) {
            return;
        }
        // Acts only for id 0 while the flag is set. removeDialog discards the cached dialog, so
        // the next showDialog(0) builds a fresh one through onCreateDialog.
        if (isShowProcessDialog && id == 0) {
            removeDialog(id);
            isShowProcessDialog = false;
        }
    }

    public void showLoadingDialog(String msg) {
        showLoadingDialog(msg, false);
    }

    /**
     * 展示请求的进度条
     */
    public void showLoadingDialog(String msg, boolean autoHide) {
        // Works as a toggle: if a loading dialog is already showing, the call only dismisses it
        // and shows nothing new. With autoHide, hideLoading is posted 1000 ms later on a Handler
        // bound to the calling thread's looper. Exceptions are printed and swallowed.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                hideLoading();
            } else {
                loadingDialog = new LoadingDialog.Builder(this)
                        .setIconType(1)
                        .setMessage(msg)
                        .create();
                loadingDialog.show();
                if (autoHide) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoading() {
        try {
            // Keeps a dialog that is already showing, so repeated calls leave one dialog with the
            // fixed message.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog.Builder(this)
                        .setIconType(1)
                        .setMessage("正在处理")
                        .create();
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void hideLoading() {
        // The reference is cleared after dismiss so the next show builds a new dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    /**************************************一些UI功能的跳转************************************/

    /**
     * 页面跳转方法
     *
     * @param situation 要转入的页面文件
     * @param request   向页面传入request
     */
    public void moveNextActivity(Class<?> situation,
                                 ActivityRequestContext request) {
        // The request travels under the "initRequest" key that getInitBundle in the target page
        // reads. A null request adds no extras, so the target's getInitBundle returns early.
        Intent intent = new Intent();
        if (request != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", request);
            intent.putExtras(bundle);
        }
        intent.setClass(this, situation);
        startActivity(intent);
    }

    /**
     * 页面跳转方法
     *
     * @param situation 要转入的页面文件
     * @param boo       向页面传入boolean
     */
    public void moveNextActivity(Class<?> situation, boolean boo) {
        // The flag is stored under the key "boo"; this class never reads it back, so the target
        // page must read it itself.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("boo", boo);
        intent.putExtras(bundle);
        intent.setClass(this, situation);
        startActivity(intent);
    }

    /**
     * 页面跳转方法
     *
     * @param situation   要转入的页面文件
     * @param boo         向页面传入boolean
     * @param requestCode onActivityResult中的返回值
     */
    public void moveNextActivityForResult(Class<?> situation, boolean boo,
                                          int requestCode) {
        // Same "boo" extra as above; the result arrives in onActivityResult with requestCode.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("boo", boo);
        intent.putExtras(bundle);
        intent.setClass(this, situation);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 页面跳转方法(进入页面后该页面销毁时传回值)
     *
     * @param situation 要转入的页面文件
     * @param request   向页面传入request
     */
    public void moveActivityForResult(Class<?> situation,
                                      ActivityRequestContext request, int requestCode) {
        // Same extras as moveNextActivity(Class, ActivityRequestContext), but the target's result
        // comes back through onActivityResult.
        Intent intent = new Intent();
        if (request != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", request);
            intent.putExtras(bundle);
        }
        intent.setClass(this, situation);
        startActivityForResult(intent, requestCode);
    }


    /**********************************  对请求返回数据做出解析      ********************************/

    public void onReceive(int requestID, DataCallback result, boolean needShow) {
        // May be called from any thread. The reply is copied into a Bundle and handed to mHandler.
        // String.valueOf turns null data into the text "null". A null result throws, the exception
        // is printed, and nothing is delivered.
        Message msg;
        Bundle bundle;
        try {
            msg = new Message();
            bundle = new Bundle();
            bundle.putInt("requestID", requestID);
            bundle.putString("resultData", String.valueOf(result.getData()));
            // 是否需要显示刷新
            bundle.putBoolean("refresh", needShow);
            bundle.putBoolean("isFragmentRequest", result.isFragmentRequest());
            bundle.putString("tag", result.getTag());
            msg.setData(bundle);
            msg.what = DATA_UPDATE;
            // mHandler is created in a field initializer during construction on the main thread,
            // so it uses the main looper and subclass callbacks run on the UI thread.
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 返回请求结果
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        // Handles three message types: SERVICE_OK drains the queue, DATA_UPDATE delivers a reply,
        // DATA_ERROR delivers a failure.
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle;
            switch (msg.what) {
                case SERVICE_OK:
                    sendRequest();
                    break;
                case DATA_UPDATE:
                    bundle = msg.getData();
                    int requestType = bundle.getInt("requestID");
                    String resultData = bundle.getString("resultData");
                    String tag = bundle.getString("tag");
                    boolean refresh = bundle.getBoolean("refresh");
                    // The refresh flag is stored before the callbacks, so updateViewData can read
                    // isRefreshState to tell a refresh from a first load.
                    setRefreshState(refresh);
                    // 接收到有用的数据后，再更新接口
                    updateViewData(requestType, resultData);
                    // Both overloads run for every reply, so a subclass sees each result twice
                    // unless one implementation is left empty.
                    updateViewData(requestType, resultData, tag);
                    bundle.getBoolean("isFragmentRequest", false);
                    // Nested listeners are called after the page's own update, in the order they
                    // were added.
                    if (listenerList != null) {
                        for (int i = 0; i < listenerList.size(); i++) {
                            listenerList.get(i).nestedFragmentResponseCallBack(requestType, resultData, bundle.getString("tag"));
                        }
                    }
                    break;
                case DATA_ERROR:
                    bundle = msg.getData();
                    requestType = bundle.getInt("requestID");
                    // The exception travels as a Serializable in the Bundle written by
                    // requestErrorCallBack.
                    Exception exception = (Exception) bundle.getSerializable("exception");
                    if (listenerList != null && !listenerList.isEmpty()) {
                        for (int i = 0; i < listenerList.size(); i++) {
                            listenerList.get(i).responseErrorCallBack(requestType, exception);
                        }
                    }
                    // On error, listeners are called before the page's own hook; on success the
                    // order is the reverse.
                    onRequestErrorCallBack(requestType, exception);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }

        }

    };

    /**
     * 显示成功请求弹窗
     */
    public void showUpdateToast(boolean refresh, int requestID) {
    }

    /**********************************  请求队列封装使用       ********************************/

    /**
     * 向请求队列里加请求
     */
    public void addRequestToRequestCache(ActivityRequestContext request) {
        // Null requests are ignored. Each call sends its own SERVICE_OK, but the first message
        // drains the whole queue. For example, three adds in one pass produce one flush of three
        // requests, and the two later messages find the queue empty.
        if (request == null) {
            return;
        }
        synchronized (mLock) {
            setRefresh(request);
            requestCache.add(request);
        }
        mHandler.sendEmptyMessage(SERVICE_OK);
    }


    /**
     * 包含的Fragment延迟请求处理
     */
    public interface NestedFragmentListener {
        /**
         * 网络请求成功回调
         */
        void nestedFragmentResponseCallBack(int requestID, String result, String tag);

        /**
         * Called with the request ID and the exception carried by DATA_ERROR.
         */
        void responseErrorCallBack(int requestID, Exception exception);

    }

    /**
     * Has no duplicate check: a listener added twice is called twice for each reply.
     */
    public void addNestedFragmentResponseListener(NestedFragmentListener nestedFragmentListener) {
        listenerList.add(nestedFragmentListener);

    }

    /**
     * Does nothing after onDestroy has set the list to null.
     */
    public void removeNestedFragmentResponseListener(NestedFragmentListener nestedFragmentListener) {
        if (listenerList != null) {
            listenerList.remove(nestedFragmentListener);
        }
    }


    /**
     * Accessed under mLock, which is static and so shared by every instance of this class.
     */
    private final Vector<ActivityRequestContext> requestCache = new Vector<ActivityRequestContext>();

    /**
     * 发送请求
     */
    private void sendRequest() {
        // Every non-null entry goes to the manager under this page's key, then the queue is
        // cleared; null entries are dropped.
        synchronized (mLock) {
            if (requestCache.isEmpty()) {
                return;
            }
            for (int i = 0; i < requestCache.size(); i++) {
                ActivityRequestContext t = requestCache.get(i);
                if (t != null) {
                    refreshRequestManager.addRequest(intentAction, t);
                }
            }
            requestCache.clear();
        }

    }

    /**
     * 停止刷新
     *
     * @param url 为空或为"0"时停止刷新
     */
    public void stopRefresh(String url) {
        // The refresh count depends on whether the app is in the foreground. For example, with a
        // count of 3, url "abc" stops nothing while null or "0" stops the page's refresh. With a
        // count of 0 or below, any url stops it.
        int refreshNum = MarketTypeResolver.defaultRefreshNum;
        boolean inApp = ScreenSize.isAppForeground(this);
        if (inApp) {
            refreshNum = MarketTypeResolver.inAppRefreshNum;
        }
        if (refreshNum > 0) {
            if (url == null || "0".equals(url)) {
                stopRefresh();
            }
        } else {
            stopRefresh();
        }

    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Stops every refresh registered under this page's key.
        if (refreshRequestManager != null) {
            refreshRequestManager.stopRefresh(intentAction);
        }
    }

    /**
     * 停止指定刷新
     */
    public void stopRefresh(int requestID) {
        // Stops one refresh for this page. A single int argument binds to this overload rather
        // than to the varargs form.
        if (refreshRequestManager != null) {
            refreshRequestManager.stopRefresh(intentAction, requestID);
        }
    }

    /**
     * 停止指定刷新
     */
    public void stopRefresh(int... requestID) {
        // Stops several refreshes in one call, all under this page's key.
        if (refreshRequestManager != null) {
            refreshRequestManager.stopRefresh(intentAction, requestID);
        }
    }

    /**
     * 重新请求
     */
    public void reStartRefresh() {
        // Restarts every refresh registered for this page's key.
        startRefresh();
    }

    /**
     * 重新请求
     */
    private void startRefresh() {
        // Skipped if called before onCreate has fetched the manager.
        if (refreshRequestManager != null) {
            refreshRequestManager.startRefresh(intentAction);
        }
    }

    /**
     * 移除正在刷新的请求
     */
    private void removeFromRefreshCache() {
        // Called from onDestroy so the manager drops the requests stored under this page's key.
        if (refreshRequestManager != null) {
            refreshRequestManager.removeCache(intentAction);
        }
    }

    /**
     * 请求强制更新
     */
    private void setRefresh(ActivityRequestContext request) {
        // Marks requests for periodic refresh. For IDs in the first group, type 1 or -1 leaves the
        // request unchanged; for example, ID 5 with type 1 stays as it came, while ID 5 with type
        // 0 is set to refresh. IDs in the second group are always marked. Other IDs keep the flag
        // they arrived with, since nothing here sets it false.
        if (request == null) {
            return;
        }
        try {
            int requestID = request.getRequestID();
            switch (requestID) {
                case 5:
                case 7:
                case 146:
                case 6:
                case 102:
                    int type = request.getType();
                    if (type == 1 || type == -1) {
                    } else {
                        request.setNeedRefresh(true);
                    }
                    break;
                case 105:
                case 1:
                case 420:
                case 32:
                case 185:
                case 224:
                case 533:
                case 562:
                case 579:
                case 580:
                case 651:
                case 400:
                    request.setNeedRefresh(true);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**********************************  Get And Set       ********************************/

    // UI

    /**
     * 隐藏或者显示
     */
    protected void showHideView(View view, RelativeLayout listTipsLayout) {
        // The decision comes only from the first view's isShown, which is also false when a parent
        // is hidden. Both views are then set to the same state.
        if (view.isShown()) {
            view.setVisibility(View.GONE);
            listTipsLayout.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            listTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏或者显示
     */
    protected void showHideView(View view) {
        // isShown is false when any ancestor is hidden, so a visible view with a hidden parent is
        // set to VISIBLE again.
        if (view.isShown()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取颜色
     */
    public int getResColor(int resID) {
        // Goes through the getResources override below.
        return getResources().getColor(resID);
    }

    /**
     * 获取尺寸像素值
     */
    public int getDpi(int resourcesID) {
        // Returns the dimension in pixels truncated to an int.
        return getResources().getDimensionPixelOffset(resourcesID);
    }

    /***
     * 获取Drawable
     */
    public Drawable getBasicDrawable(int resDrawable) {
        return getResources().getDrawable(resDrawable);
    }

    @Override
    public void onDialogClick() {
        // Registered through DialogUtils.setDialogClickListener in onResume. It stops all requests
        // in the shared manager, not only this page's, and then closes the page.
        refreshRequestManager.stopAll();
        finish();
    }

    // Get

    public boolean isRefreshState() {
        // True when the last reply was delivered with needShow set.
        return refreshState;
    }

    public void setRefreshState(boolean refreshState) {
        this.refreshState = refreshState;
    }

    public boolean isReStartRequestBoo() {
        return reStartRequestBoo;
    }

    /**
     * Set true in onResume and false in onStop; showSuccessToast clears it after its first use.
     */
    public void setReStartRequestBoo(boolean reStartRequestBoo) {
        this.reStartRequestBoo = reStartRequestBoo;
    }

    /**
     * 返回错误信息
     */
    protected void onRequestErrorCallBack(int requestID, Exception exception) {
    }

    protected abstract void updateViewData(int requestType, String result);

    protected abstract void updateViewData(int requestType, String result, String tag);


    /**
     * 显示成功的弹窗信息
     */
    public void showSuccessToast(boolean refresh, int requestType) {
        // Shows the update toast only once per resume, because the flag is cleared after the first
        // call. showUpdateToast does nothing unless a subclass overrides it.
        if (reStartRequestBoo) {
            showUpdateToast(refresh, requestType);
            reStartRequestBoo = false;
        }
    }

    /**
     * 跳转到下一个流程
     */
    public boolean moveFundBindStep() {
        // Returns true at once when the login check for type 3 passes. Otherwise any step other
        // than 4 opens that step and returns true; step 4 returns false.
        if ((UserManager.checkLoginState(this, 3))) {
            return true;
        }
        boolean f = false;
        int step = ((MyApplication) this.getApplication()).FUND_IDENTIFY_STEP;
        if (step != 4) {
            AgreementLauncher.moveToStep(step);
            f = true;
        }
        return f;

    }

    /**
     * 弹错误信息
     */
    public void showError(int requestId) {
        // The "0" argument means stopRefresh(String) always stops this page's refresh, whatever
        // the refresh count.
        stopRefresh("0");
    }

    /**
     * 接口错误返回规范，所有子类实现统一逻辑处理规范
     */
    public void requestErrorCallBack(int requestID, Exception exception) {
        // Counterpart of onReceive for failures; the exception is sent through the handler so the
        // callbacks run on the main thread.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("requestID", requestID);
        bundle.putSerializable("exception", exception);
        msg.setData(bundle);
        msg.what = DATA_ERROR;
        mHandler.sendMessage(msg);
    }


    /**
     * 判断是否是大字体
     */
    public boolean isBigFont() {
        // The brand must match the literal exactly, case included, and the version must be one of
        // the three values listed; every other device returns false.
        if (StringUtils.isEmpty(ScreenSize.deviceBrand))
            return false;
        if (ScreenSize.deviceBrand.equals("xiaomi")) {
            int miuiVersion = DeviceInfo.getMiuiVersion();
            if (miuiVersion == 14 || miuiVersion == 15 || miuiVersion == 11) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Resources getResources() {
        // Every resource lookup in this class goes through here, including getResColor, getDpi and
        // getBasicDrawable. A font scale other than 1 is written as 1 on the returned
        // configuration before it is used.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {//非默认值
            config.fontScale = 1;
            res.updateConfiguration(null, null);
        }
        return res;
    }

    /**
     * 简化findViewById调用
     */
    public <TT> TT $(int id) {
        // The cast is unchecked: a wrong target type fails with ClassCastException at the caller's
        // assignment, and a missing id yields null.
        return (TT) findViewById(id);
    }

    public <TT> TT $(int id, View fromView) {
        return (TT) fromView.findViewById(id);
    }

    /**
     * 设置状态栏字体颜色（深色字体或字体）
     *
     * @param dark
     */
    protected void setStatusBarFontDark(boolean dark) {
        // Tries three independent ways to change the status bar text colour. The first two use
        // reflection on fields that exist only on some devices; where they are missing the
        // exception is printed and the next way is tried. Here setExtraFlags takes a value and a
        // mask: dark passes the flag as both, light passes 0 with the flag as the mask, which
        // clears it.
        try {
            Window window = getWindow();
            Class<? extends Window> clazz = getWindow().getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int darkFlagValue = darkFlag.getInt(null);
            int flags = meizuFlags.getInt(params);
            if (dark) {
                // The flag bit is set for dark icons and cleared for light ones; the other bits in
                // meizuFlags are kept.
                flags |= darkFlagValue;
            } else {
                flags &= ~darkFlagValue;
            }
            meizuFlags.setInt(params, flags);
            window.setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 兼容android6.0
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so any other system UI flags on
            // the decor view are cleared.
            if (dark) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    //设置沉浸式状态栏
    protected void translatedStatusBar() {
        // The status bar is made transparent first; SKIN_MODE 1 then selects the dark style and
        // every other value the light style.
        StatusBarUtil.transparentStatusBar(this);
        if (MyApplication.SKIN_MODE == 1) {
            StatusBarUtil.setDarkStatusBar(this);
        } else {
            StatusBarUtil.setLightStatusBar(this);
        }
    }

    protected void setStatusBarPaddingAndHeight(View view) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && view != null) {
            // Top padding becomes the status bar height, and the height becomes that plus 45dp.
            // For example, a 72px bar at density 3 gives 72 + 135 = 207px. The view must already
            // have layout params.
            int state_height = StatusBarUtil.getStatusBarHeight(this);// 状态栏高度
            view.setPadding(view.getPaddingLeft(), state_height, view.getPaddingRight(),
                    view.getPaddingBottom());
            view.getLayoutParams().height = state_height
                    + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources()
                    .getDisplayMetrics());
        }
    }

    protected void setStatusBarPaddingAndHeightInsertView(View view) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && view != null) {
            int state_height = StatusBarUtil.getStatusBarHeight(this);// 状态栏高度
            // Only the height is set, to the status bar height, so the view serves as a spacer.
            view.getLayoutParams().height = state_height;
        }
    }


    /**
     * 显示或隐藏键盘
     *
     * @param boo
     */
    protected void showKeyboard(boolean boo) {
        // With no focused view the keyboard is toggled with SHOW_FORCED; otherwise it is shown for
        // the focused view. Hiding does nothing when no view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        if (boo) {
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        // view must be non-null; its window token tells the input manager which window to hide the
        // keyboard from.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 安全隐藏键盘
     * @param context
     */
    public void hideIputKeyboard(Context context) {
        // context must be an Activity, otherwise the cast throws. The work runs on the UI thread,
        // and the soft input mode is set to hidden only when some view has focus.
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                if (activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
        });
    }
}
