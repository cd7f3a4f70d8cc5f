package com.talrevel.stock.chatroom;

/**
 * The IM account logged in during this process (null until NimLoginService succeeds).
 */
public class AccountStore {
    private static String account;

    public static void saveAccount(String value) {
        account = value;
    }

    public static String getAccount() {
        return account;
    }
}
