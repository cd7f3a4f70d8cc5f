/*
 * Lazily creates one shared instance kept in store db_userinfo_metal with business type 12;
 * getInstance is synchronized.
 */
package cn.ixrira.data;

/**
 * Trade user of business type 12 (贵金属).
 */
public class UserInfoForMetal extends TypedUserInfo {

    private static UserInfoForMetal mInstance = null;

    private UserInfoForMetal() {
        super("db_userinfo_metal", (byte) 12);
    }

    public static synchronized UserInfoForMetal getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoForMetal();
        }
        return mInstance;
    }
}
