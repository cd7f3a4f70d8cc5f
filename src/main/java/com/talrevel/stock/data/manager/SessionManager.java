/*
 * Each init call stores the current time as sessionStart and adds one to sessionCount, which
 * starts from 0, in the private session preferences file.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;

/**
 * 前台会话：每次回到前台记一次会话开始时间与会话序号
 */
public class SessionManager {
    private static final String PREF_NAME = "session";

    public static void init(Context context) {
        android.content.SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        sp.edit().putLong("sessionStart", System.currentTimeMillis())
                .putInt("sessionCount", sp.getInt("sessionCount", 0) + 1).apply();
    }
}
