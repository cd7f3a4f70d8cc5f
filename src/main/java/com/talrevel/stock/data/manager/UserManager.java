/*
 * Holds the signed-in user in a private SharedPreferences file, plus a cached UserData built from
 * it. init stores the application context and loads the cache. Later reads go through user(),
 * which reloads from preferences while the cache is empty. saveUserData, clearLoginState and
 * refresh each rewrite or reset the cache. Being logged in simply means a non-empty stored token.
 * The login gates start the login activity and return true when nobody is signed in, so callers
 * return early; they return false when a user is signed in. Many of the remaining public methods
 * only forward to one of these.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.UserData;

/**
 * 当前登录用户：保存在 SharedPreferences 中，登录成功后写入、退出时清除。
 * 登录门槛（needLogin 等）在未登录时打开登录页并返回 true，调用方据此直接返回；已登录返回 false。
 */
public class UserManager {
    /**
     * Every saved field, including the strategy and broker values, lives in this one preferences
     * file, so clearLoginState wipes all of them together.
     */
    private static final String PREF_NAME = "user_info";
    private static final String LOGIN_ACTIVITY = "com.talrevel.stock.LoginNewActivity";
    private static final String TRADE_ACTIVITY = "com.talrevel.stock.TradeActivity";

    /** 登录页自动填入并登录的账号密码 */
    public static String pendingUserName;
    public static String pendingPassword;
    /** 发帖时 @ 的用户 */
    public static String atUserName;
    public static String atUserId;

    /**
     * The application context lets user() and prefs(null) work without a caller's context. It
     * stays null until init or saveUserData runs.
     */
    private static Context appContext;
    /**
     * A null cache means either not loaded yet or signed out; user() retries the load in both
     * cases.
     */
    private static UserData currentUser;
    /**
     * A registration user kept only in memory. getUserToken hands out its token while nobody is
     * signed in, yet isLogin stays false for it.
     */
    private static UserData tempUser;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        currentUser = load(appContext);
    }

    /**
     * Only drops the in-memory copies. The next user() call reloads the stored user, so this does
     * not sign anyone out.
     */
    public static void release() {
        currentUser = null;
        tempUser = null;
    }

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the application context, so prefs(null) requires init or
        // saveUserData to have run first.
        Context c = context != null ? context : appContext;
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static UserData load(Context context) {
        SharedPreferences sp = prefs(context);
        String token = sp.getString("userToken", null);
        // With no token, no user is built, whatever other keys are stored.
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        UserData user = new UserData();
        // Rebuilt users carry result "1". The account, niuguId and accountOpened values are not
        // set on the object; their getters read them from preferences instead.
        user.setResult("1");
        user.setUserToken(token);
        user.setUserId(sp.getString("userId", ""));
        user.setUserName(sp.getString("userName", ""));
        user.setPhotoUrl(sp.getString("photoUrl", ""));
        user.setMobile(sp.getString("mobile", ""));
        user.setIsVip(sp.getString("isVip", "0"));
        return user;
    }

    private static UserData user() {
        // The lazy reload covers reads made after release or before the cache was filled. Without
        // an application context the result stays null.
        if (currentUser == null && appContext != null) {
            currentUser = load(appContext);
        }
        return currentUser;
    }

    public static UserData getCurrentUser() {
        return user();
    }

    // ---------------------------------------------------------------- 保存 / 清除

    public static void saveUserData(UserData userData, Context context) {
        if (userData == null) {
            return;
        }
        // Lets a save made before init still set up the fallback context that prefs(null) depends
        // on.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        prefs(context).edit()
                .putString("userToken", userData.getUserToken())
                .putString("userId", userData.getUserId())
                .putString("userName", userData.getUserName())
                .putString("photoUrl", userData.getPhotoUrl())
                .putString("mobile", userData.getMobile())
                .putString("account", userData.getAccount())
                .putString("niuguId", userData.getNiuguId())
                .putString("isVip", userData.getIsVip())
                .putString("accountOpened", userData.getAccountOpened())
                .apply();
        // Reloading from preferences, rather than keeping userData, makes the cache hold exactly
        // what was stored. apply updates the in-memory preferences at once, so the load sees the
        // new values.
        currentUser = load(context);
        // A completed login replaces any registration user.
        tempUser = null;
    }

    /** 注册后尚需设置用户名时暂存的用户，未设置完成前不算登录 */
    public static void saveTempUserData(UserData userData, Context context) {
        // The temp user is held only in memory, so it is lost when the process ends and is reset
        // by saveUserData, clearLoginState or release.
        tempUser = userData;
    }

    public static void saveAvatar(String url, Context context) {
        prefs(context).edit().putString("photoUrl", url).apply();
        // The cache is updated only when a user exists. If user() has to load it here, the loaded
        // copy already carries the new URL.
        if (user() != null) {
            currentUser.setPhotoUrl(url);
        }
    }

    public static void logout(Context context) {
        clearLoginState(context);
    }

    public static void clear(Context context) {
        clearLoginState(context);
    }

    public static void clearLoginState(Context context) {
        // clear() removes every key in the file, not only the login fields.
        prefs(context).edit().clear().apply();
        currentUser = null;
        tempUser = null;
    }

    public static void refresh(Context context) {
        // load returns null when no token is stored, which signs the cache out.
        currentUser = load(context);
    }

    public static void refreshUser(Context context) {
        refresh(context);
    }

    // ---------------------------------------------------------------- 登录状态与用户信息

    public static String getUserToken() {
        UserData u = user();
        // The registration user's token is used only while no stored user exists.
        if (u == null && tempUser != null) {
            return tempUser.getUserToken();
        }
        // Returns an empty string rather than null when nobody is signed in.
        return u == null ? "" : u.getUserToken();
    }

    /**
     * Each of these variants returns the same value as getUserToken().
     */
    public static String getUserToken(Context context) {
        return getUserToken();
    }

    public static String userToken() {
        return getUserToken();
    }

    public static String getToken() {
        return getUserToken();
    }

    public static String getToken(Context context) {
        return getUserToken();
    }

    public static String token() {
        return getUserToken();
    }

    public static String b() {
        return getUserToken();
    }

    public static boolean isLogin() {
        UserData u = user();
        // Only the stored user counts here; a temp registration user never makes this true.
        return u != null && !TextUtils.isEmpty(u.getUserToken());
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static boolean isUserLogin() {
        return isLogin();
    }

    public static boolean a() {
        return isLogin();
    }

    public static String getUserId() {
        UserData u = user();
        return u == null ? "" : u.getUserId();
    }

    public static String getUserId(boolean forRequest) {
        return getUserId();
    }

    public static String userId() {
        return getUserId();
    }

    public static boolean isSelf(String userId) {
        // Returns false when nobody is signed in or the id is empty, so two empty ids never count
        // as a match.
        return isLogin() && !TextUtils.isEmpty(userId) && userId.equals(getUserId());
    }

    public static boolean isCurrentUser(String userId) {
        return isSelf(userId);
    }

    public static String getUserName() {
        UserData u = user();
        return u == null ? "" : u.getUserName();
    }

    public static String getUserAccount() {
        // Falls back to the user name when no account was saved, and returns an empty string when
        // signed out.
        return isLogin() ? prefs(null).getString("account", getUserName()) : "";
    }

    public static String getUserLogo() {
        UserData u = user();
        return u == null ? "" : u.getPhotoUrl();
    }

    public static String getAvatarUrl() {
        return getUserLogo();
    }

    public static String userMobile() {
        UserData u = user();
        return u == null ? "" : u.getMobile();
    }

    public static String getNiuguId(boolean forRequest) {
        // Read straight from preferences, and empty when signed out.
        return isLogin() ? prefs(null).getString("niuguId", "") : "";
    }

    public static boolean isVip() {
        UserData u = user();
        // Only the stored string "1" counts as VIP. "0", an empty string or null do not.
        return u != null && "1".equals(u.getIsVip());
    }

    public static boolean isBound() {
        // Bound means signed in with a non-empty stored mobile number.
        return isLogin() && !TextUtils.isEmpty(userMobile());
    }

    public static boolean isMobileBound() {
        return isBound();
    }

    public static boolean isPhoneBound() {
        return isBound();
    }

    public static boolean isAccountOpened() {
        // Defaults to "0" when never saved, so the account counts as unopened until a save writes
        // "1".
        return isLogin() && "1".equals(prefs(null).getString("accountOpened", "0"));
    }

    public static boolean hasOpenedAccount(Context context) {
        return isAccountOpened();
    }

    // ---------------------------------------------------------------- 策略 / 券商凭证

    public static String getStrategyToken(Context context) {
        // Stored separately from the login token and readable without being signed in, but
        // clearLoginState removes it as well.
        return prefs(context).getString("strategyToken", "");
    }

    public static void saveStrategyToken(Context context, String token) {
        prefs(context).edit().putString("strategyToken", token).apply();
    }

    public static String getSecurityId(Context context) {
        return prefs(context).getString("securityId", "");
    }

    public static void saveSecurityId(Context context, String securityId) {
        prefs(context).edit().putString("securityId", securityId).apply();
    }

    public static String getBrokerTradeAccount(Context context) {
        return prefs(context).getString("brokerTradeAccount", "");
    }

    public static String getBrokerTradeToken(Context context) {
        return prefs(context).getString("brokerTradeToken", "");
    }

    // ---------------------------------------------------------------- 登录门槛

    /** 未登录时打开登录页（type 为登录页的 loginType）并返回 true */
    public static boolean needLogin(Context context, int type) {
        // Returns false when signed in so the caller continues. Otherwise it starts login and
        // returns true so the caller stops.
        if (isLogin()) {
            return false;
        }
        toLogin(context, type, false);
        return true;
    }

    public static boolean needLogin(Context context) {
        // The shorter gates all pass type 1 to the login page.
        return needLogin(context, 1);
    }

    public static boolean toLoginIfNeeded(Context context, int type) {
        return needLogin(context, type);
    }

    public static boolean checkLogin(Context context) {
        return needLogin(context, 1);
    }

    public static boolean checkLogin(Context context, int type) {
        return needLogin(context, type);
    }

    public static boolean checkLoginWithType(Context context, int type) {
        return needLogin(context, type);
    }

    public static boolean checkLoginState(Context context, int type) {
        return needLogin(context, type);
    }

    public static boolean requireLogin(Context context, int type) {
        return needLogin(context, type);
    }

    public static boolean redirectToLoginIfNeeded(Context context, int type) {
        return needLogin(context, type);
    }

    /** 交易前的登录（登录页 loginType 2：登录后查询交易状态） */
    public static boolean requireTradeLogin(Context context) {
        return needLogin(context, 2);
    }

    public static boolean isNotLogin(Context context) {
        return needLogin(context, 1);
    }

    public static boolean isNotLoggedIn(Context context) {
        return needLogin(context, 1);
    }

    /** 未登录或未绑定手机号时打开登录页（已登录未绑定的用户在登录页绑定） */
    public static boolean toLoginOrBindIfNeeded(Context context) {
        // A signed-in user without a mobile number is also sent to the login page with type 1.
        if (isBound()) {
            return false;
        }
        toLogin(context, 1, false);
        return true;
    }

    public static boolean isFeatureLocked(Object feature, int type) {
        // Uses the application context, so startLogin adds FLAG_ACTIVITY_NEW_TASK.
        return needLogin(appContext, type);
    }

    /** 行情页链接需登录：未登录时去登录并返回 true（已处理） */
    public static boolean handleQuoteUrl(Context context, String url, String title) {
        // The result depends only on login state, as in needLogin(context, 1).
        return needLogin(context, 1);
    }

    public static void toLogin(Context context) {
        toLogin(context, 1, false);
    }

    public static void toLogin(Context context, boolean fromOther) {
        toLogin(context, 1, fromOther);
    }

    public static void login(Context context, int type) {
        toLogin(context, type, false);
    }

    private static void toLogin(Context context, int type, boolean fromOther) {
        ActivityRequestContext request = new ActivityRequestContext();
        // The login page receives page 1, the given type, and fromOther in the request's boo flag.
        request.setCurPage(1);
        request.setType(type);
        request.setBoo(fromOther);
        startLogin(context, request);
    }

    /**
     * 手机号 + 验证码登录：登录页以 type（100-105）收到号码和验证码后直接发登录请求
     */
    public static void login(Context context, int type, String mobile, String code, String password,
                             int fromType, int curPage, String stockCode) {
        // Unlike toLogin, this request carries the phone, code, stock code and the caller's page
        // number.
        ActivityRequestContext request = new ActivityRequestContext();
        request.setType(type);
        request.setCurPage(curPage);
        request.setUserPhone(mobile);
        request.setVerifyCode(code);
        request.setStockCode(stockCode);
        startLogin(context, request);
    }

    /** H5 学员手机号登录（type 101 / 104） */
    public static void mobileLogin(Context context, int type, String studentId, String xyId, String mobile,
                                   int brokerId, int channel, String code) {
        // Only the type, phone and code are placed in the request. curPage keeps the request's
        // default.
        ActivityRequestContext request = new ActivityRequestContext();
        request.setType(type);
        request.setUserPhone(mobile);
        request.setVerifyCode(code);
        startLogin(context, request);
    }

    public static void autoMobileLogin(Context context, int type, String studentId, String brokerId) {
        // Uses the stored mobile number, which is empty when signed out, together with an empty
        // code.
        mobileLogin(context, type, studentId, null, userMobile(), 0, 0, "");
    }

    private static void startLogin(Context context, ActivityRequestContext request) {
        Intent intent = new Intent();
        intent.setClassName(context, LOGIN_ACTIVITY);
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", request);
        intent.putExtras(bundle);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 打开交易页，未登录先登录 */
    public static void moveToTradePage(Context context) {
        // Passes type 2. When login has to be started, the trade page is not opened in this call.
        if (needLogin(context, 2)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, TRADE_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
