// Stand-in for AgentWeb 4.1 (com.just.agentweb.WebChromeClient): the platform chrome client AgentWeb takes.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
