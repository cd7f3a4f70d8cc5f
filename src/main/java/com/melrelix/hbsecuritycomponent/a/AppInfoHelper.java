/*
 * Keeps one string in a private SharedPreferences file, read and written through a single shared
 * instance.
 */
package com.melrelix.hbsecuritycomponent.a;

import android.content.Context;

/**
 * The user ticket the component server issued, kept across starts; "" when none.
 */
public class AppInfoHelper {

    private static final String PREFS = "melrelix_security";
    private static final String KEY_TICKET = "user_ticket";
    private static final AppInfoHelper INSTANCE = new AppInfoHelper();

    public static AppInfoHelper getInstance() {
        return INSTANCE;
    }

    public String getTicket(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TICKET, "");
    }

    /**
     * A null ticket is stored as the empty string; apply() writes to disk asynchronously.
     */
    public void setTicket(Context context, String ticket) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_TICKET, ticket == null ? "" : ticket).apply();
    }
}
