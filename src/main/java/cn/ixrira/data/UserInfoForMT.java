/*
 * Lazily creates one shared instance kept in store db_userinfo_mt with business type 9;
 * getInstance is synchronized.
 */
package cn.ixrira.data;

/**
 * Trade user of business type 9 (融资融券).
 */
public class UserInfoForMT extends TypedUserInfo {

    private static UserInfoForMT mInstance = null;

    private UserInfoForMT() {
        super("db_userinfo_mt", (byte) 9);
    }

    public static synchronized UserInfoForMT getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoForMT();
        }
        return mInstance;
    }
}
