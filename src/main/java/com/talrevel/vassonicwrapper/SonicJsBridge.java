/*
 * Holds the session client and the page's intent it is built with; both are final and taken as
 * given, with no null check.
 */
package com.talrevel.vassonicwrapper;

import android.content.Intent;

import com.tencent.sonic.sdk.SonicSessionClient;

/**
 * 演示浏览器页面里的 "sonic" 对象：持有 Sonic 会话的客户端和打开页面的 intent（带 loadUrlTime）。
 */
public class SonicJsBridge {
    private final SonicSessionClient sessionClient;
    private final Intent intent;

    public SonicJsBridge(SonicSessionClient sessionClient, Intent intent) {
        this.sessionClient = sessionClient;
        this.intent = intent;
    }
}
