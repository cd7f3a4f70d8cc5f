// Stand-in for AgentWeb 4.1 (com.just.agentweb.IAgentWebSettings): sets up a web view's settings.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
