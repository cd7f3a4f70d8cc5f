/*
 * Runs the settings screen. onCreate binds every row to one shared click listener, sets both
 * switches from stored state, and measures the image cache on a worker thread whose result returns
 * through the Handler to the cache label. onResume shows or hides rows by login state and, when
 * logged in, queues request 88; its JSON reply in updateViewData fills warningType, mobile and the
 * risk row. The quit row sends request 62, and only a successful reply to it runs the logout
 * sequence and finishes the activity.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.chatroom.ChatRoomManager;
import com.talrevel.stock.chatroom.permission.FloatPermissionChecker;
import com.talrevel.stock.chatroom.window.FloatWindow;
import com.talrevel.stock.event.SkinChangeEvent;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.AccountStateHolder;
import com.talrevel.stock.data.manager.AnalyticsManager;
import com.talrevel.stock.data.manager.AppChannel;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.UserDataResolver;
import com.talrevel.stock.fragment.agu.ATradePagerFragment;
import com.talrevel.stock.fragment.trade.LogoutEvent;
import com.talrevel.stock.haitongtrade.HuaBaoManager;
import com.talrevel.stock.image.download.WebImageCache;
import com.talrevel.stock.tool.AppDataCleaner;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.SlipButton;
import com.talrevel.vassonicwrapper.SonicManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import skin.support.SkinCompatManager;

/**
 * setLayout, getInitBundle, refreshData and updateViewData are hooks of SystemBasicSubActivity
 * that this screen fills in.
 */
public class SettingsActivity extends SystemBasicSubActivity {

    private RelativeLayout personInfoLayout, alertSetLayout, pwUpdateLayout, clearDataLayout, aboutLayout,
            quitLayout, feedbackLayout, gradeLayout, riskSetLayout, guideLayout, quotePeriodLayout, contactLayout;
    private TextView riskText;
    /**
     * mobile is null until a request-88 reply supplies it, and the password row passes it on as
     * the request id, so a tap before that reply passes null.
     */
    private String userId, userAccount, mobile;
    private TextView cacheText;
    /**
     * Filled from the request-88 reply; "0" shows the low label and any other value the high one,
     * and it is handed to the risk screen as the operate value.
     */
    private String warningType;
    private SlipButton floatSwitch, skinSwitch;

    @Override
    protected void setLayout() {
        setContentView(R.layout.settings);
    }

    /**
     * Only assigned in the skin loader's onStart, so the null checks in onSuccess and onFailed
     * cover a callback arriving without a start.
     */
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        titleNameView.setText("设置中心");

        // userId and userAccount are captured here, refreshed in onResume, and stay null when not
        // logged in. Request 88 in onResume and the user-page links use these values.
        if (UserManager.isLogin()) {
            userId = UserManager.getUserId();
            userAccount = UserManager.getUserAccount();
        }
        quotePeriodLayout = (RelativeLayout) findViewById(R.id.quotePeriod);
        personInfoLayout = (RelativeLayout) findViewById(R.id.personInfo);
        alertSetLayout = (RelativeLayout) findViewById(R.id.alertSet);
        pwUpdateLayout = (RelativeLayout) findViewById(R.id.pwUpdate);
        clearDataLayout = (RelativeLayout) findViewById(R.id.clearData);
        aboutLayout = (RelativeLayout) findViewById(R.id.about);
        quitLayout = (RelativeLayout) findViewById(R.id.quitBtn);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackBtn);
        gradeLayout = (RelativeLayout) findViewById(R.id.gradeBtn);
        riskSetLayout = (RelativeLayout) findViewById(R.id.riskSet);
        guideLayout = (RelativeLayout) findViewById(R.id.guideBtn);
        contactLayout = (RelativeLayout) findViewById(R.id.contact);
        riskText = (TextView) findViewById(R.id.riskText);

        personInfoLayout.setOnClickListener(clickListener);
        alertSetLayout.setOnClickListener(clickListener);
        pwUpdateLayout.setOnClickListener(clickListener);
        clearDataLayout.setOnClickListener(clickListener);
        aboutLayout.setOnClickListener(clickListener);
        quitLayout.setOnClickListener(clickListener);
        feedbackLayout.setOnClickListener(clickListener);
        gradeLayout.setOnClickListener(clickListener);
        riskSetLayout.setOnClickListener(clickListener);
        guideLayout.setOnClickListener(clickListener);
        quotePeriodLayout.setOnClickListener(clickListener);
        contactLayout.setOnClickListener(clickListener);
        cacheText = (TextView) findViewById(R.id.cacheText);
        floatSwitch = (SlipButton) findViewById(R.id.floatBtn);
        skinSwitch = (SlipButton) findViewById(R.id.skin_btn);
        // Measuring the cache runs off the main thread; the size is posted with what 0 so the
        // Handler sets cacheText on the thread that created it, and any exception only leaves the
        // label unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String cacheSize = WebImageCache.getCacheSize(SettingsActivity.this);
                    sendCacheMessage(cacheSize, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        floatSwitch.setCheck(FloatWindow.isEnabled(this));
        // Any stored mode other than 0 shows the switch on; switchSkin itself only ever stores 0
        // or 1.
        if (SharedPreferencesManager.getSkinMode(this) == 0) {
            skinSwitch.setCheck(false);
        } else {
            skinSwitch.setCheck(true);
        }

        skinSwitch.SetOnChangedListener((checkState) -> switchSkin(checkState));
        floatSwitch.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged( boolean CheckState) {
                // The enabled flag is saved before anything else. Turning on without overlay
                // permission keeps it enabled and shows the tip dialog, whose button requests the
                // permission. Turning off also closes any open float window.
                FloatWindow.setEnabled(SettingsActivity.this, CheckState);
                if (CheckState){
                    if (!FloatPermissionChecker.hasPermission(SettingsActivity.this)){
                        FloatWindow.setEnabled(SettingsActivity.this, true);
                        showFloatWindowTip();
                    }
                }
                if (!CheckState){
                    FloatWindow.close(SettingsActivity.this);
                }
            }
        });
    }

    /**
     * Turning on stores mode 1 in both the app field and preferences before the asynchronous load
     * starts; onFailed rolls both back to 0 and posts a sticky SkinChangeEvent(0). Turning off
     * stores 0 and restores the default theme synchronously.
     */
    private void switchSkin(boolean checkState) {
        if (checkState) {
            MyApplication.SKIN_MODE = 1;
            SharedPreferencesManager.setSkinMode(this, 1);
            SkinCompatManager.getInstance().loadSkin("niuguskin.skin", new SkinCompatManager.SkinLoaderListener() {
                @Override
                public void onStart() {
                    // The dialog is created when loading starts and is dismissed in
                    // onSuccess or onFailed.
                    progressDialog = new AlertDialog.Builder(SettingsActivity.this).setMessage("正在切换皮肤").create();
                    progressDialog.show();
                }

                @Override
                public void onSuccess() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailed(String str) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    MyApplication.SKIN_MODE = 0;
                    SharedPreferencesManager.setSkinMode(SettingsActivity.this, 0);
                    EventBus.getDefault().postSticky(new SkinChangeEvent(0));
                }
            }, 0);
        } else {
            MyApplication.SKIN_MODE = 0;
            SharedPreferencesManager.setSkinMode(this, 0);
            SkinCompatManager.getInstance().restoreDefaultTheme();
        }
        // Both branches restyle the status bar and post a sticky event right after the load is
        // started, so subscribers first see mode 1 and, if loading then fails, a later 0 from
        // onFailed.
        translatedStatusBar();
        EventBus.getDefault().postSticky(new SkinChangeEvent(MyApplication.SKIN_MODE));
    }

    @Override
    public void getInitBundle() {
        // A missing intent or missing extras return early and leave initRequest as it was; the
        // value is later passed on to AboutActivity.
        Intent act = getIntent();
        if (act == null) {
            return;
        }
        Bundle bundle = act.getExtras();
        if (bundle == null) {
            return;
        }
        initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
    }

    /**
     * Wraps the size text in a Bundle under "cache" so worker threads can hand it to the Handler;
     * what 0 marks the first measurement and 1 the value after clearing.
     */
    private void sendCacheMessage(String cacheSize, int what) {
        Bundle bundle = new Bundle();
        bundle.putString("cache", cacheSize);
        Message msg = new Message();
        msg.what = what;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    private void updateCacheText(Message msg) {
        Bundle bundle = msg.getData();
        String cacheSize = bundle.getString("cache");
        cacheText.setText(cacheSize);
    }

    /**
     * Both known codes update the label the same way; any other code is ignored before the base
     * handling.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    updateCacheText(msg);
                    break;
                case 1:
                    updateCacheText(msg);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Dispatches on the clicked view's id; only the rows registered in onCreate reach this
     * listener.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.personInfo) {
                // This row is hidden in onResume when logged out, so userId is normally set when
                // it is tapped.
                StockNavigator.moveToUserPage(67, userId, true);
            } else if (id == R.id.alertSet) {
                // Logged-in users get the unified push settings screen, others the plain one.
                if (UserManager.isLogin()) {
                    moveNextActivity(PushSettingsUniteActivity.class, null);
                } else {
                    moveNextActivity(PushSettingActivity.class, null);
                }

            } else if (id == R.id.pwUpdate) {
                ActivityRequestContext mRequestContext = new ActivityRequestContext(-1);
                mRequestContext.setId(mobile);
                moveNextActivity(PwdManagerActivity.class,
                        mRequestContext);
            } else if (id == R.id.clearData) {
                // Preferences are reset on the main thread, before the worker starts, and only
                // when AppChannel allows it.
                if (AppChannel.shouldClearPreferences(SettingsActivity.this)) {
                    clearPreferences();
                }
                // Steps run in order: app data, the ImageLoader disc and memory caches, the web
                // image cache, then the Sonic cache. An exception skips the rest; if
                // clearDiscCache throws, neither the label update nor SonicManager.clearCache is
                // reached.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppDataCleaner.clean(SettingsActivity.this);
                            ImageLoader.getInstance().clearDiscCache();
                            ImageLoader.getInstance().clearMemoryCache();
                            if (WebImageCache.clearCache(SettingsActivity.this)) {
                                // The label reads "0.0 M" only when clearCache reports success;
                                // otherwise it keeps the old size.
                                sendCacheMessage("0.0 M", 1);
                            }
                            SonicManager.clearCache();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else if (id == R.id.about) {
                moveNextActivity(AboutActivity.class,
                        initRequest);
            } else if (id == R.id.quitBtn) {
                // Only sends request 62; the logout itself happens in updateViewData when the
                // reply arrives.
                StockNavigator.sendRequest(62, -1, "");
            } else if (id == R.id.userLayout) {
                // With no user id the tap does nothing.
                if (StringUtils.isEmpty(userId)) {
                    return;
                }
                StockNavigator.moveToUserHome(50, userId, userAccount, true);

            } else if (id == R.id.gradeBtn) {
                // open the app's page in the market app
                try {
                    // If no app handles the market URI, startActivity throws and the exception is
                    // swallowed, so the tap does nothing.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://details?id=com.talrevel.stock"));
                    startActivity(intent);
                } catch (Exception e) {
                }
            } else if (id == R.id.riskSet) {
                // Opens the broker screen as type 2 with the current warningType, which is still
                // null if the request-88 reply has not arrived.
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(-1);
                requestContext.setContent("交易风险偏好");
                requestContext.setType(2);
                requestContext.setOperate(warningType);
                moveNextActivity(ABrokersActivity.class,
                        requestContext);

            } else if (id == R.id.guideBtn) {
                moveNextActivity(NewbieGuideActivity.class,false);
            } else if (id == R.id.quotePeriod) {
                moveNextActivity(QuotePeriodActivity.class, null);
            } else if (id == R.id.contact) {
                moveNextActivity(ContactUsActivity.class, null);
            } else if (id == R.id.feedbackBtn) {
                // When needLogin returns true the row stops here; otherwise it opens web page
                // "97".
                if (UserManager.needLogin(SettingsActivity.this,1)){
                    return;
                }
                StockNavigator.moveToWebPage(1, "97", "意见反馈", true);
            }
        }
    };

    @Override
    protected void refreshData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged out: the account rows are hidden and feedback, the quote-period separator and the
        // guide spacer are shown. Logged in: the ids are refreshed, the separator and spacer are
        // hidden, and request 88 is queued. The risk row's visibility is left for the reply to
        // decide.
        if (!UserManager.isLogin()) {
            personInfoLayout.setVisibility(View.GONE);
            pwUpdateLayout.setVisibility(View.GONE);
            riskSetLayout.setVisibility(View.GONE);
            quitLayout.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.quotePeriodLine).setVisibility(View.VISIBLE);
            findViewById(R.id.guideSpaceLayout).setVisibility(View.VISIBLE);
        } else {
            userId = UserManager.getUserId();
            userAccount = UserManager.getUserAccount();
            personInfoLayout.setVisibility(View.VISIBLE);
            pwUpdateLayout.setVisibility(View.VISIBLE);
            quitLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.quotePeriodLine).setVisibility(View.GONE);
            findViewById(R.id.guideSpaceLayout).setVisibility(View.GONE);
            try {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(88);
                requestContext.setUserId(userId);
                addRequestToRequestCache(requestContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Resets the stored ids to empty strings and the guide and dialog flags to 0, so those prompts
     * are treated as not yet shown.
     */
    private void clearPreferences() {
        SharedPreferencesManager.putString(this, "POP_BANNER_ID", "");
        SharedPreferencesManager.putString(this, "DK_DIALOG_ID", "");
        SharedPreferencesManager.putString(this, "PRIVATE_AGREEMENT_ID", "");
        SharedPreferencesManager.putString(this, "PRIVATE_AGREEMENT_ID", "");
        SharedPreferencesManager.putInt(this, "STOCK_DETAILS_GUIDE_1", 0);
        SharedPreferencesManager.putInt(this, "STOCK_DETAILS_GUIDE_BUY", 0);
        SharedPreferencesManager.putInt(this, "NIUCHE_DIALOG", 0);
        SharedPreferencesManager.putInt(this, "MYSTOCK_TITLE_MOVE", 0);
    }

    // 解析设置页数据
    @Override
    protected void updateViewData(final int caseId, final String result) {
        super.updateViewData( caseId, result);
        // Reply to the quit request: an unparsable reply shows a failure toast, result "1" runs
        // the logout, and any other result shows the server message and keeps the screen open.
        if (caseId == 62) {

            UserData data = UserDataResolver.parse(result);
            if (data == null) {
                ToastTool.showToast("退出失败,请重试");
                return;

            }
            String resultStr = data.getResult();
            if (resultStr != null && "1".equals(resultStr)) {
                ToastTool.showToast(data.getMessage());
                //注销数据
                UserManager.logout(this);
                // Local user state is cleared first, then the logout event is posted, then account
                // state, broker flags, cookies, chat data and analytics counters are reset, in
                // that order.
                EventBus.getDefault().post(new LogoutEvent());
                // 帐户相关
                MyApplication.getInstance().userOpenAccountStatus = null;
                AccountManager.clearAccount((Context) this);
                ATradePagerFragment.clearBrokerFlags();
                clearCookies();
                AccountStateHolder.accountInfo = null;
                AccountManager.reset();
                ChatRoomManager.clearData();
                AnalyticsManager.setEventCount(this, 0);
                AnalyticsManager.setPageCount(this, 0);
                AnalyticsManager.setSessionCount(this, 0);
                //第三方注销
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.SINA, null);
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);

                StockNavigator.onLogout();

                // Session teardown ends with the security component's exit and a blank HuabaoKey
                // before the screen closes.
                HBSecurityComponent.getInstance().exit(this);

                com.talrevel.stock.haitongtrade.HuaBaoManager.HuabaoKey = "";

                // The activity finishes only after a successful logout.
                finish();
            } else {
                ToastTool.showToast(data.getMessage());
            }
        } else if (caseId == 88) {
            // An empty reply is ignored. getString throws when a key is missing, and fields
            // already set stay set: with no "openState", warningType is stored but mobile, the
            // risk label and the risk row stay unchanged.
            if (StringUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(result);
                warningType = object.getString("warningType");
                String openState = object.getString("openState");
                mobile = object.getString("mobile");
                if (warningType.equals("0")) {
                    riskText.setText("低");
                } else {
                    riskText.setText("高");
                }
                // openState "0" hides the risk row; any other value, such as "1", shows it.
                if (!"0".equals(openState)) {
                    riskSetLayout.setVisibility(View.VISIBLE);
                } else {
                    riskSetLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The dialog cannot be cancelled, so its one button is the only way out; it dismisses the
     * dialog and asks for overlay permission.
     */
    public void showFloatWindowTip(){
        new AlertDialog.Builder(this).setTitle("提示").setMessage("直播小窗功能上线，小窗播放一键返回，打开悬浮窗权限即可享受！").setNegativeButton("开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                FloatPermissionChecker.requestPermission(SettingsActivity.this);
            }
        }).setCancelable(false).create().show();
    }

    /**
     * 清除cookie
     */
    private void clearCookies() {
        // The sync manager instance is created before CookieManager is used. Session cookies and
        // then all cookies are removed, while cookies stay accepted for later requests.
        CookieSyncManager.createInstance(this);
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        instance.removeSessionCookie();
        instance.removeAllCookie();
    }
}
