/*
 * Records push tokens from three vendor channels and then asks StockNavigator to sync them.
 * submitToken first runs getToken, which reconciles the incoming token with the one stored in
 * shared preferences and caches the result in a static ScreenSize field. After that, submitToken
 * calls StockNavigator.syncPushToken. The singleton is created on the first getInstance call.
 */
package com.talrevel.stock.push;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.tool.StringUtils;

public class SubmitTokenManager implements SubmitPushTokenInterface {
    private static SubmitTokenManager instance = null;

    /**
     * The constructor stores the new object in instance itself, which is why the result of new is
     * not assigned here.
     */
    public static SubmitTokenManager getInstance() {
        if (instance == null) {
            new SubmitTokenManager();
        }
        return instance;
    }

    private SubmitTokenManager() {
        instance = this;
    }

    @Override
    public void submitToken(int type, String token) {
        // The returned token is discarded; only the updates to preferences and ScreenSize matter,
        // and they are done before syncPushToken runs.
        getToken(type, token);
        StockNavigator.syncPushToken();
    }


    /**
     * Types 0, 1 and 2 select the "huaweiToken", "xiaomiToken" and "xgToken" keys and their
     * matching ScreenSize fields; any other type returns "" and changes nothing. An empty new
     * token keeps the stored one: with "abc" stored and "" passed, the method returns "abc" and
     * caches it. A different new token is written and cached, and an equal one is cached without a
     * write. If nothing is stored and the new token is empty, the stored value is returned and no
     * field is set.
     */
    public String getToken(int type, String tokenNew) {
        String token;
        if (type == 0) {
            String tokenOld = SharedPreferencesManager.getString(MyApplication.instance, "huaweiToken");
            token = tokenOld;
            if (StringUtils.isEmpty(tokenNew)) {
                if (!StringUtils.isEmpty(tokenOld)) {
                    ScreenSize.huaweiToken = tokenOld;
                }
            } else if (!tokenNew.equals(tokenOld)) {
                SharedPreferencesManager.putString(MyApplication.instance, "huaweiToken", tokenNew);
                ScreenSize.huaweiToken = tokenNew;
                token = tokenNew;


            } else {
                ScreenSize.huaweiToken = tokenNew;
                token = tokenNew;
            }
        } else if (type == 1) {
            String tokenOld = SharedPreferencesManager.getString(MyApplication.instance, "xiaomiToken");
            token = tokenOld;

            if (StringUtils.isEmpty(tokenNew)) {
                if (!StringUtils.isEmpty(tokenOld)) {
                    ScreenSize.xiaomiToken = tokenOld;
                }
            } else if (!tokenNew.equals(tokenOld)) {
                SharedPreferencesManager.putString(MyApplication.instance, "xiaomiToken", tokenNew);
                ScreenSize.xiaomiToken = tokenNew;
                token = tokenNew;

            } else {
                ScreenSize.xiaomiToken = tokenNew;
                token = tokenNew;
            }

        } else if (type == 2) {
            String tokenOld = SharedPreferencesManager.getString(MyApplication.instance, "xgToken");
            token = tokenOld;

            if (StringUtils.isEmpty(tokenNew)) {
                if (!StringUtils.isEmpty(tokenOld)) {
                    ScreenSize.xgToken = tokenOld;
                }
            } else if (!tokenNew.equals(tokenOld)) {
                SharedPreferencesManager.putString(MyApplication.instance, "xgToken", tokenNew);
                ScreenSize.xgToken = tokenNew;
                token = tokenNew;

            } else {
                ScreenSize.xgToken = tokenNew;
                token = tokenNew;
            }
        } else {
            token = "";
        }
        return token;
    }
}
