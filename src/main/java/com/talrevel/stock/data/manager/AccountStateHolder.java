package com.talrevel.stock.data.manager;

/**
 * The signed-in trading account state kept for the process; cleared on exit (MainActivity), on log-out
 * (SettingsActivity) and on leaving the community ranking (sort order).
 */
public class AccountStateHolder {
    public static Object account;
    public static Object accountInfo;
    public static Object sortOrder;
}
