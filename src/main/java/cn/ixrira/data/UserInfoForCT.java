/*
 * Lazily creates one shared instance kept in store db_userinfo_ct with business type 1;
 * getInstance is synchronized.
 */
package cn.ixrira.data;

/**
 * Trade user of business type 1 (普通交易).
 */
public class UserInfoForCT extends TypedUserInfo {

    private static UserInfoForCT mInstance = null;

    private UserInfoForCT() {
        super("db_userinfo_ct", (byte) 1);
    }

    public static synchronized UserInfoForCT getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoForCT();
        }
        return mInstance;
    }
}
