/*
 * Static pass-throughs that return the token and trade account UserSession holds.
 */
package app.chart;

/**
 * 第二个程序的登录用户：同 {@link UserSession}
 */
public class UserInfoManager {
    public static String getUserToken() {
        return UserSession.getToken();
    }

    public static String getHxH5TradeAccount() {
        return UserSession.getHxTradeAccount();
    }
}
