/*
 * Holds the signed-in user's session as static, process-wide state and mirrors most fields into
 * PrefsStore under fixed keys, so restore() can reload them at startup. Each setter writes both
 * the field and its key, clearSession resets them all, and logout also posts a logout event on the
 * user-status tag and signs out of three trade systems. onLoginSuccess stores the token and user
 * info, posts a login event and starts follow-up requests. checkStatus reacts to two server status
 * codes: one marks the login expired and requests sign-out; the other logs out and shows a
 * one-time dialog that uses the time and IP captured by parseLoginInfo.
 */
package app.chart;

import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;

import com.calveren.R;
import com.calveren.base.entity.BaseEntity;
import com.calveren.manager.PublicRequestManager;
import com.calveren.mvp.model.entity.UserInfoEntity;
import com.calveren.mvp.ui.activity.MainActivity;
import com.calveren.mvp.ui.dialog.TitleContentConfirmCancelDialog;
import com.blankj.rxbus.RxBus;
import com.talrevel.trade.TradeManager;

import app.util2.ActivityStack2;
import app.util2.PrefsStore;

import org.json.JSONObject;

public class UserSession {

    public static UserInfoEntity userInfo;
    public static String token = "";
    public static int status;
    public static int accountStatus;
    public static boolean loggedIn;
    /**
     * Once true, the expiry dialog is suppressed; only onLoginSuccess sets it back to false, and
     * it is not persisted.
     */
    public static boolean loginExpired;

    public static String hxTradeAccount = "";
    public static boolean forceLogin;

    /**
     * Kept only in memory; filled by parseLoginInfo and shown in the expiry dialog.
     */
    public static String loginTime = "";
    public static String loginIp = "";

    public static boolean isForceLogin() {
        return forceLogin;
    }

    public static String getHxTradeAccount() {
        return hxTradeAccount;
    }

    public static int getAccountStatus() {
        return accountStatus;
    }

    public static int getStatus() {
        return status;
    }

    public static UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public static String getToken() {
        // Turns a null token into "", so callers never receive null.
        if (TextUtils.isEmpty(token)) return "";
        return token;
    }

    public static boolean isGiveExpActive() {
        if (userInfo == null) return false;
        // Only a give-exp status of exactly 3 counts as active; member info must be non-null
        // whenever userInfo is set.
        return userInfo.getMemberInfo().getGiveExpStatus() == 3;
    }

    public static boolean hasStrategy(String id) {
        if (userInfo == null) return false;
        return userInfo.getMemberInfo().getStrategyIds().contains(id);
    }

    public static boolean isLoggedIn() {
        // Depends only on the token, so a restored token counts as logged in even when userInfo is
        // null.
        return !TextUtils.isEmpty(token);
    }

    public static boolean isVipMember() {
        if (userInfo == null) return false;
        // Both conditions are needed: a level of 0 or a member type other than 1 is not VIP.
        return userInfo.getMemberInfo().getLevel() > 0 && userInfo.getMemberInfo().getMemberType() == 1;
    }

    public static void onLoginSuccess(String token1, UserInfoEntity info, int $status) {
        loggedIn = true;
        loginExpired = false;

        setToken(token1);
        setUserInfo(info);

        // info must not be null here, even though setUserInfo accepts null.
        StockColorUtils.setLastLoginPhone(info.getPhone());

        // Posted after the token and info are stored, so subscribers already see the new session.
        RxBus.getDefault().post("event_user_login", "tag_user_status");

        PublicRequestManager.requestCommon();
        PublicRequestManager.afterLogin();
    }

    public static boolean checkStatus(BaseEntity baseEntity) {
        // Any status other than the two codes below returns true, letting the caller go on.
        if (TextUtils.equals(baseEntity.getStatus(), "10003")) {
            // The local session is not cleared here, and the flag set now also suppresses the
            // dialog for a later "100010".
            loginExpired = true;
            PublicRequestManager.requestSignOut();
            return false;
        } else if (TextUtils.equals(baseEntity.getStatus(), "100010")) {
            // The session is cleared before the flag check, so logout happens even when the dialog
            // is skipped.
            logout();

            // 只提示一次，直到重新登录
            if (!loginExpired) {
                loginExpired = true;

                // If there is no current activity, no dialog appears, yet the flag stays set, so
                // none appears until the next login.
                AppCompatActivity activity = (AppCompatActivity) ActivityStack2.getCurrentActivity();
                if (activity != null) {
                    TitleContentConfirmCancelDialog dialog = TitleContentConfirmCancelDialog.newInstance();
                    dialog.setTitle(activity.getString(R.string.s_login_invalid));
                    dialog.setContent(Html.fromHtml(activity.getString(R.string.s_login_invalid_content, loginTime, loginIp)));
                    dialog.setCancelText(activity.getString(R.string.s_ok));
                    dialog.setConfirmText(activity.getString(R.string.s_re_login));

                    dialog.setOnCancel(() -> {
                        MainActivity.start(activity, null);
                        return null;
                    });

                    dialog.setOnConfirmListener(() -> {
                        OneClickLogin.tryLogin(activity);
                        return null;
                    });

                    // The dialog cannot be cancelled by back or by touching outside it, so the
                    // user must choose a button.
                    dialog.setCancelable(false);
                    dialog.setWidthRatio(0.8f)
                            .setHeightRatio(0)
                            .setDimAmount(0.5f)
                            .setGravity(Gravity.CENTER)
                            .setTouchCancelable(false)
                            .show(activity.getSupportFragmentManager());
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public static void logout() {
        clearSession();

        RxBus.getDefault().post("event_user_logout", "tag_user_status");

        TradeManager.logoutT0System();
        TradeManager.logoutHuaxinNormalTrade();
        TradeManager.logoutDfTrade();
    }

    public static void clearSession() {
        setUserInfo(null);
        setToken("");
        setStatus(0);
        setAccountStatus(0);
        setHxTradeAccount("");
        // A cleared session sets forceLogin to true, whereas restore defaults it to false when the
        // key is absent.
        setForceLogin(true);
    }

    /**
     * Must run before checkStatus handles the same response, so the dialog shows its values; any
     * parse error leaves the previous time and IP unchanged.
     */
    public static void parseLoginInfo(String error) {
        try {
            JSONObject jObj = new JSONObject(error);
            String status = jObj.getString("status");
            if (TextUtils.equals(status, "100010")) {
                JSONObject data = jObj.getJSONObject("data");
                loginTime = data.getString("loginTime");
                loginIp = data.getString("loginIp");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void restore() {
        // Assigns the fields directly, not through the setters, so nothing is written back to
        // PrefsStore.
        userInfo = (UserInfoEntity) PrefsStore.getObject("user_info");
        token = PrefsStore.getString("user_token", "");
        status = PrefsStore.getInt("user_status", 0);
        accountStatus = PrefsStore.getInt("user_ostatus", 0);
        hxTradeAccount = PrefsStore.getString("user_hx_h5_trade_account", "");
        forceLogin = PrefsStore.getBoolean("user_hx_h5_force_login", false);
    }

    public static void setForceLogin(boolean forceLogin) {
        UserSession.forceLogin = forceLogin;
        PrefsStore.putBoolean("user_hx_h5_force_login", forceLogin);
    }

    public static void setHxTradeAccount(String hxTradeAccount) {
        UserSession.hxTradeAccount = hxTradeAccount;
        PrefsStore.putString("user_hx_h5_trade_account", hxTradeAccount);
    }

    public static void setAccountStatus(int accountStatus) {
        UserSession.accountStatus = accountStatus;
        PrefsStore.putInt("user_ostatus", accountStatus);
    }

    public static void setStatus(int status) {
        UserSession.status = status;
        PrefsStore.putInt("user_status", status);
    }

    public static void setUserInfo(UserInfoEntity info) {
        userInfo = info;
        // A null value removes the key instead of storing it, so restore reads null afterwards.
        if (info == null) {
            PrefsStore.remove("user_info");
        } else {
            PrefsStore.putObject("user_info", info);
        }
    }

    public static void setToken(String token1) {
        token = token1;
        // An empty token removes the key, so restore falls back to its "" default.
        if (TextUtils.isEmpty(token1)) {
            PrefsStore.remove("user_token");
        } else {
            PrefsStore.putString("user_token", token1);
        }
    }
}
