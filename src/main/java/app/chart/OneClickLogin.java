/*
 * Runs carrier one-click phone login through PhoneNumberAuthHelper and falls back to
 * LoginWithVerifyCodeActivity when one-click login is not ready or fails. At start-up, initAuth
 * calls initSdk and buildUiConfig. initSdk checks the environment and, on code 600024, sets
 * isPreLoginReady and prefetches through preLogin; buildUiConfig stores the page layout in
 * uiConfig. tryLogin reads that flag to open either the auth page through startOneClickLogin or
 * verify-code login, at most once per second. All state is static. authHelper is reassigned by
 * initSdk and again by every startOneClickLogin call, whose token callbacks decide the next step.
 */
package app.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.calveren.App;
import com.calveren.R;
import com.calveren.manager.PublicRequestManager;
import com.calveren.mvp.ui.activity.LoginWithVerifyCodeActivity;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.module.common.util.DimenUtils;
import com.module.common.widget.superview.SuperButton;

import app.util2.ActivityStack2;
import app.util2.Log2;
import app.util2.StringUtils;
import com.zentalia.futures.util.ToastUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OneClickLogin {

    /**
     * Time in milliseconds of the last attempt that passed the throttle in tryLogin. It starts at
     * 0, so the first attempt always passes.
     */
    public static long lastLoginAttempt = 0;

    /**
     * Set true through the initSdk listener when the environment check returns code 600024, and
     * false on a check failure. tryLogin uses it to choose the one-click page over verify-code
     * login.
     */
    public  static  boolean isPreLoginReady =false;

    /**
     * Null until initSdk or startOneClickLogin runs. preLogin, hideLoading and cleanupAuth
     * dereference it directly, so they must only be called after one of those.
     */
    public static PhoneNumberAuthHelper authHelper = null;

    public static boolean forceLogin = false;

    /**
     * Built by buildUiConfig and applied in startOneClickLogin; it stays null if buildUiConfig has
     * not run.
     */
    public static AuthUIConfig uiConfig;

    /**
     * Created lazily by addActivity. The copy-on-write list means closeLoginPages iterates over a
     * snapshot, even if removeActivity runs during the loop.
     */
    public static CopyOnWriteArrayList<Activity> activities;

    /**
     * Returns the value it was given, so a caller can set and test in one expression.
     */
    public static boolean setPreLoginReady(boolean preLoginReady) {
        isPreLoginReady = preLoginReady;
        return preLoginReady;
    }

    public static PhoneNumberAuthHelper getAuthHelper() {
        return authHelper;
    }

    /**
     * Duplicates are not filtered, so the same activity can be added more than once.
     */
    public static void addActivity(Activity activity) {
        if (activities == null) {
            activities = new CopyOnWriteArrayList<>();
        }
        activities.add(activity);
    }

    /**
     * Removes one occurrence. It does nothing when the list was never created or lacks the
     * activity.
     */
    public static void removeActivity(Activity activity) {
        if (activities != null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * Finishes every registered activity and empties the list, then asks the helper to close its
     * auth page, if a helper exists.
     */
    public static void closeLoginPages() {
        if (activities != null) {
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
        }
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
    }

    /**
     * Matches the runtime class exactly, so a subclass of clz does not match. Returns the first
     * hit, or null when nothing is registered; the cast to T is unchecked.
     */
    public static <T> T findActivity(Class clz) {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity.getClass().equals(clz)) {
                    return (T) activity;
                }
            }
        }
        return null;
    }

    /**
     * Both steps must finish before startOneClickLogin, which needs authHelper and uiConfig.
     */
    public static void initAuth(Context context) {
        initSdk(context);
        buildUiConfig(context);
    }

    public static void buildUiConfig(Context context) {
        // The agreement link is read once here, so the page keeps whatever getLink returned now
        // until this method runs again.
        String link = PublicRequestManager.getLink("Register_Agreement");
        // Used for the login button width. For example, a 360 dp wide screen gives 360 - 70 = 290.
        int screenWidth = DimenUtils.getScreenWidthDp();

        // Vertical offsets step down from logo (124) to number (226), slogan (258), privacy text
        // (312) and login button (376). The privacy checkbox starts unchecked;
        // startOneClickLogin's click listener shows a toast when code 700002 arrives with
        // isChecked false.
        uiConfig = new AuthUIConfig.Builder()
                .setStatusBarColor(Color.TRANSPARENT)
                .setLightColor(true)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setWebViewStatusBarColor(Color.WHITE)
                .setNavHidden(false)
                .setNavColor(Color.TRANSPARENT)
                .setNavText("")
                .setNavReturnHidden(true)
                .setWebNavColor(Color.WHITE)
                .setWebNavTextColor(0xff1e1e29)
                .setWebNavTextSize(16)
                .setWebNavReturnImgPath("navbar_icon_black")
                .setBottomNavColor(Color.WHITE)
                .setLogoWidth(90)
                .setLogoHeight(90)
                .setLogoHidden(false)
                .setLogoImgPath("login_logo")
                .setLogoOffsetY(124)
                .setNumberColor(0xff1e1e29)
                .setNumberSize(20)
                .setNumFieldOffsetY(226)
                .setSloganTextColor(0xff979dac)
                .setSloganTextSize(12)
                .setSloganOffsetY(258)
                .setAppPrivacyOne(context.getString(R.string.s_gold_rush_reg_agreement_1), link)
                .setAppPrivacyColor(0xff979dac, 0xff2772ff)
                .setPrivacyTextSize(12)
                .setCheckBoxWidth(14)
                .setCheckBoxHeight(14)
                .setCheckedImgPath("icon_sel_yes")
                .setUncheckedImgPath("icon_sel_no")
                .setPrivacyBefore(context.getString(R.string.s_i_had_agree))
                .setPrivacyEnd("")
                .setProtocolGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL)
                .setPrivacyState(false)
                .setPrivacyOffsetY(312)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogBtnToastHidden(true)
                .setLogBtnText(context.getString(R.string.s_local_num_login))
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnTextSize(16)
                .setLogBtnBackgroundPath("btn_login_main")
                .setLogBtnWidth(screenWidth - 70)
                .setLogBtnHeight(60)
                .setLogBtnOffsetY(376)
                .setSwitchAccHidden(true)
                .create();
    }

    /**
     * Registered as login_bg in startOneClickLogin. FIT_XY stretches the image across the full
     * width, and the height wraps its content.
     */
    public static AppCompatImageView createBackgroundView(Context context) {
        AppCompatImageView view = new AppCompatImageView(context);
        view.setImageResource(R.mipmap.bg_login);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setAdjustViewBounds(true);
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Registered as other_login_sb. It is 44 dp tall with 40 dp side margins and a 444 dp top
     * margin; in the config's own units the login button ends at 376 + 60 = 436.
     */
    public static SuperButton createOtherLoginButton(Context context) {
        int buttonHeight = DimenUtils.dp2px(44.0f);
        int topMarginPx = DimenUtils.dpToPxRounded(444.0f);

        SuperButton button = new SuperButton(context);
        button.setText(R.string.s_other_phone_num_login);
        button.setTextColor(context.getResources().getColor(R.color.c_primary));


        button.setCornersRadius(4.0f)
                .setSolidColor(context.getResources().getColor(R.color.c_transparent))
                .setStrokeColor(context.getResources().getColor(R.color.c_secondary))
                .setStrokeWidth(0.5f)
                .apply();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                buttonHeight);

        layoutParams.topMargin = topMarginPx;
        layoutParams.leftMargin = DimenUtils.dpToPxRounded(40.0f);
        layoutParams.rightMargin = DimenUtils.dpToPxRounded(40.0f);
        button.setLayoutParams(layoutParams);
        return button;
    }

    /**
     * Registered as return_btn, whose click closes the auth page. It is a 44 dp square icon,
     * placed 44 dp from the top and 4 dp from the left.
     */
    public static AppCompatImageView createReturnButton(Context context) {
        int size = DimenUtils.dp2px(44.0f);
        int marginTopPx = DimenUtils.dpToPxRounded(44.0f);
        int marginStartPx = DimenUtils.dpToPxRounded(4.0f);

        AppCompatImageView button = new AppCompatImageView(context);
        button.setImageResource(R.mipmap.navbar_icon_black);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                size,
                size);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL);
        layoutParams.topMargin = marginTopPx;
        layoutParams.leftMargin = marginStartPx;

        button.setLayoutParams(layoutParams);
        return button;
    }

    /**
     * The listener here only handles the environment check. On code 600024 it marks one-click
     * login ready and starts prefetching; any failure clears the flag.
     */
    public static void initSdk(Context context) {
        authHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                TokenRet tokenRet = TokenRet.fromJson(s);
                if ("600024".equals(tokenRet.getCode())) {
                    OneClickLogin.setPreLoginReady(true);
                    preLogin();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                OneClickLogin.setPreLoginReady(false);
            }
        });
        authHelper.getReporter().setLoggerEnable(true);
        authHelper.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET");
        // Starts the asynchronous check; its result arrives in the listener above.
        authHelper.checkEnvAvailable(2);
    }


    /**
     * Returns whether the user was already logged in. If not, it opens a login page and still
     * returns false, so false means a login was started. Example: calls at 10,000 ms and 10,600 ms
     * open one page (600 is not over 1,000). A call at 11,100 ms passes again because 1,100 >
     * 1,000.
     */
    public static boolean tryLogin(AppCompatActivity context) {
        forceLogin = false;
        boolean logged = UserSession.isLoggedIn();
        if (!logged) {
            long currentTime = System.currentTimeMillis();
            long timeoutMillis = 1000;
            if (currentTime - lastLoginAttempt > timeoutMillis) {
                lastLoginAttempt = currentTime;
                if (isPreLoginReady) {
                    startOneClickLogin(context);
                } else {
                    LoginWithVerifyCodeActivity.start(context, null);
                }
            }
        }
        return logged;
    }

    /**
     * Returns tryLogin's result, so it also reports whether the user was already logged in.
     */
    public static boolean loginRequired(AppCompatActivity context) {
        forceLogin = true;
        return tryLogin(context);
    }

    public static boolean isForceLogin(){
        return forceLogin;
    }

    public static boolean isPreLoginReady() {
        return isPreLoginReady;
    }

    /**
     * Reassigns authHelper with a listener for the login token, registers the custom views and
     * click handling, applies uiConfig and opens the page. Code 600000 sends the token to
     * requestLoginQuick; failures other than 700000 fall back to verify-code login.
     */
    public static void startOneClickLogin(AppCompatActivity context) {
        authHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String s) {
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    String code = ret.getCode();
                    // Other success codes are ignored by this branch.
                    if ("600000".equals(code)) {
                        Log2.log("Auth---获取token成功：" + code);
                        String token = StringUtils.orEmpty(ret.getToken());
                        PublicRequestManager.requestLoginQuick(token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTokenFailed(String s) {
                Log2.log("Auth---获取token失败：" + s);
                // Runs before parsing, so loading is hidden even if fromJson throws.
                authHelper.hideLoginLoading();
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    String code = ret.getCode();
                    // Code 700000 is skipped. Any other failure opens verify-code login, unless
                    // one is already registered through addActivity; then only a toast is shown.
                    if (!"700000".equals(code)) {
                        if (findActivity(LoginWithVerifyCodeActivity.class) == null) {
                            LoginWithVerifyCodeActivity.start(context, null);
                        } else  {
                            ToastUtils.show(context.getString(R.string.s_quick_error));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (authHelper != null) {
            authHelper.setUIClickListener(new AuthUIControlClickListener() {
                @Override
                public void onClick(String code, Context context, String jsonObj) {
                    Log2.log("Auth---授权页控件点击：" + code + ", " + jsonObj);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonObj);
                        // The payload is parsed for every click code, so unparsable text throws
                        // and is only logged. For code 700002, a payload without isChecked also
                        // throws JSONException.
                        if ("700002".equals(code) && !jsonObject.getBoolean("isChecked")) {
                            ToastUtils.show(context.getString(R.string.s_pl_check_user_agreement));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Clears earlier registrations, so each call starts from a clean set before adding the
            // three views below.
            authHelper.removeAuthRegisterViewConfig();
            authHelper.removeAuthRegisterXmlConfig();
            authHelper.addAuthRegistViewConfig("return_btn", new AuthRegisterViewConfig.Builder().setView(createReturnButton(context))
                    .setRootViewId(0).setCustomInterface(new CustomInterface() {
                @Override
                public void onClick(Context context) {
                    Log2.log("Auth---点击关闭按钮");
                    // Checks for null because authHelper is read at click time, not at
                    // registration.
                    if (getAuthHelper() != null) {
                        getAuthHelper().quitLoginPage();
                    }
                }
            }).build());
            authHelper.addAuthRegistViewConfig("other_login_sb", new AuthRegisterViewConfig.Builder().setView(createOtherLoginButton(context))
                    .setRootViewId(0).setCustomInterface(new CustomInterface() {
                @Override
                public void onClick(Context context) {
                    Log2.log("Auth---点击其他按钮");
                    // Opens verify-code login from whatever activity is current, then closes the
                    // auth page. The cast requires the current activity to be an
                    // AppCompatActivity.
                    LoginWithVerifyCodeActivity.start((AppCompatActivity) ActivityStack2.getCurrentActivity(), null);
                    if (getAuthHelper() != null) {
                        getAuthHelper().quitLoginPage();
                    }
                }
            }).build());
            // The background image has no click handler.
            authHelper.addAuthRegistViewConfig("login_bg", new AuthRegisterViewConfig.Builder()
                    .setView(createBackgroundView(context)).setRootViewId(0).build());

            // Set after the custom views are registered and before getLoginToken opens the page;
            // uiConfig must already be built by initAuth.
            authHelper.setAuthUIConfig(uiConfig);
            int authPageActIn = 5000;
            // Opens the auth page with 5000 as its timeout argument; results arrive in the token
            // listener above.
            authHelper.getLoginToken(context, authPageActIn);

            // Once the auth page is shown, hide its first content child and drop the top margin of the second
            new Handler().postDelayed(() -> {
                try {
                    // Walks a fixed child-index path from the top activity's decor view 500 ms
                    // after getLoginToken. Any cast or index mismatch in that hierarchy throws and
                    // is only logged.
                    ViewGroup decorView = (ViewGroup) App.getInstance().topActivity.getWindow().getDecorView();
                    ViewGroup controllerView = (ViewGroup) decorView.getChildAt(0);
                    ViewGroup pendingView = (ViewGroup) controllerView.getChildAt(1);
                    ViewGroup contentView = (ViewGroup) pendingView.getChildAt(0);
                    View backgroundView = contentView.getChildAt(0);
                    backgroundView.setVisibility(View.GONE);
                    // Reaches the same group as contentView, so index 0 is the child just hidden
                    // and index 1 gets its top margin cleared.
                    ViewGroup buttonView = (ViewGroup) ((ViewGroup) ((ViewGroup) decorView.getChildAt(0)).getChildAt(1))
                            .getChildAt(0);
                    View returnButton = buttonView.getChildAt(1);
                    ((ViewGroup.MarginLayoutParams) returnButton.getLayoutParams()).topMargin = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 500);
        }
    }

    /**
     * Asks the SDK to prefetch for the auth page with a 5000 timeout. Both outcomes are only
     * logged, and isPreLoginReady is not changed here.
     */
    public static void preLogin() {
        int timeout = 5000;
        authHelper.accelerateLoginPage(timeout, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                Log2.log("Auth---预取号成功: " + s);
            }

            @Override
            public void onTokenFailed(String s, String s1) {
                Log2.log("Auth---预取号失败：" + ", " + s1);
            }
        });
    }

    /**
     * Needs authHelper set, since it is used without a check.
     */
    public static void hideLoading() {
        authHelper.hideLoginLoading();
    }

    /**
     * Hides loading, then detaches the auth and UI click listeners. Like hideLoading, it needs
     * authHelper set.
     */
    public static void cleanupAuth() {
        authHelper.hideLoginLoading();
        authHelper.setAuthListener(null);
        authHelper.setUIClickListener(null);
    }
}
