/*
 * Reads and writes the IM account and token under two preference keys through
 * SharedPreferencesManager. It uses the Application held by ChatRoomManager, so
 * ChatRoomManager.init must run before any of these calls.
 */
package com.talrevel.stock.chatroom.cache;

import com.talrevel.stock.chatroom.ChatRoomManager;
import com.talrevel.stock.data.manager.SharedPreferencesManager;

/**
 * The IM account and token of the last successful IM login, kept in the app's preferences.
 */
public class ImCredentialStore {
    private static final String KEY_ACCOUNT = "nim_account";
    private static final String KEY_TOKEN = "nim_token";

    public static void saveAccount(String account) {
        SharedPreferencesManager.putString(ChatRoomManager.getContext(), KEY_ACCOUNT, account);
    }

    public static void saveToken(String token) {
        SharedPreferencesManager.putString(ChatRoomManager.getContext(), KEY_TOKEN, token);
    }

    public static String getAccount() {
        return SharedPreferencesManager.getString(ChatRoomManager.getContext(), KEY_ACCOUNT);
    }

    public static String getToken() {
        return SharedPreferencesManager.getString(ChatRoomManager.getContext(), KEY_TOKEN);
    }

    /**
     * Writes empty strings instead of removing the keys; ChatRoomManager.hasUserInfo treats an
     * empty value as absent.
     */
    public static void clear() {
        saveAccount("");
        saveToken("");
    }
}
