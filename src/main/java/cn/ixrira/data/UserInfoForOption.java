/*
 * Lazily creates one shared instance kept in store db_userinfo_option with business type 10;
 * getInstance is synchronized.
 */
package cn.ixrira.data;

/**
 * Trade user of business type 10 (期权).
 */
public class UserInfoForOption extends TypedUserInfo {

    private static UserInfoForOption mInstance = null;

    private UserInfoForOption() {
        super("db_userinfo_option", (byte) 10);
    }

    public static synchronized UserInfoForOption getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoForOption();
        }
        return mInstance;
    }
}
