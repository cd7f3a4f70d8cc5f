/*
 * Singleton that holds retry counters for Xg push registration and unregistration. Each counter
 * allows at most three retries over the instance's lifetime, since nothing resets it. Once a
 * counter reaches three, its failure handler returns without retrying.
 */
package com.talrevel.stock.push;

import android.content.Context;

/**
 * 信鸽推送
 */
public class XgCustomPushManager {

    private static XgCustomPushManager instance = null;
    /**
     * Stored only by the first getInstance call; contexts passed on later calls are ignored.
     */
    private static Context context;
    private int registerRetryTime = 0;
    private int unregisterRetryTime = 0;

    public static synchronized XgCustomPushManager getInstance(Context context) {
        if (null == instance) {
            instance = new XgCustomPushManager();
            XgCustomPushManager.context = context;
        }
        return instance;
    }

    public void regsiterXgPush() {
        this.registerXgWithToken();
    }

    public void unRegsterXgPushFail() {
        if (unregisterRetryTime < 3) {//失败重试，最大3次
            unregisterRetryTime++;
            this.unRegisterXgPush();
        }
    }

    public void unRegisterXgPush() {
    }

    private void registerXgWithToken() {
    }

    private void registerXgWithUserAccount(String account) {
    }

    /**
     * logined chooses between registering by account with uid and registering by token. Both kinds
     * of attempt count against the same registerRetryTime.
     */
    private void retryRegister(boolean logined, String uid) {
        if (registerRetryTime < 3) {//失败重试，最大3次
            registerRetryTime++;
            if (logined) {
                this.registerXgWithUserAccount(uid);
            } else {
                this.registerXgWithToken();
            }
        }
    }
}
