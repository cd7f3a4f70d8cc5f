package app.core.common.web;

import android.app.Activity;

import com.just.agentweb.AgentWeb;

import app.util2.Log2;

/** Logs how long a web page took from opening the screen until its web view was bound. */
public class BrowserStatusCallback {
    private final String url;
    private final Activity activity;
    private long startTime;

    public BrowserStatusCallback(String url, Activity activity) {
        this.url = url;
        this.activity = activity;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void bindAgentWeb(AgentWeb agentWeb) {
        Log2.log(activity.getClass().getSimpleName() + " " + url + " web view ready after "
                + (System.currentTimeMillis() - startTime) + " ms");
    }
}
