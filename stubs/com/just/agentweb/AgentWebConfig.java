// Stand-in for AgentWeb 4.1 (com.just.agentweb.AgentWebConfig): cookie housekeeping.
package com.just.agentweb;

import android.webkit.CookieManager;

public class AgentWebConfig {
    public static void removeAllCookies() {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }
}
