// Stand-in for AgentWeb 4.1 (com.just.agentweb.WebViewClient): the platform web view client AgentWeb takes.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
