package com.talrevel.stock.chatroom;

import android.app.Application;
import android.text.TextUtils;

import com.talrevel.stock.chatroom.cache.ImCredentialStore;

/**
 * The IM (chat room) session of the app: login() has NimLoginService fetch an IM token (request 498)
 * and log in; the account and token it stores tell whether a session exists.
 */
public class ChatRoomManager {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getContext() {
        return app;
    }

    public static void login() {
        NimLoginService.start(app, false);
    }

    /** Logged in during this process. */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(AccountStore.getAccount());
    }

    /** An IM account and token are stored from an earlier login. */
    public static boolean hasUserInfo() {
        return !TextUtils.isEmpty(ImCredentialStore.getAccount()) && !TextUtils.isEmpty(ImCredentialStore.getToken());
    }

    /** The login already happened in this process, so the service has nothing to do. */
    public static boolean isAutoLogin() {
        return isLoggedIn();
    }

    public static void logout() {
        clearData();
    }

    public static void clearData() {
        AccountStore.saveAccount(null);
        ImCredentialStore.clear();
    }
}
