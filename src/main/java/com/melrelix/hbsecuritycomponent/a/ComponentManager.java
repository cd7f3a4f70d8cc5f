/*
 * Singleton that holds the application context and sets the environment for the component. It
 * opens the component web activity and forwards results to the OpenComponentListener registered
 * with HBSecurityComponent.
 */
package com.melrelix.hbsecuritycomponent.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melrelix.hbsecuritycomponent.authentication.xutils.a.ServerConfig;
import com.melrelix.hbsecuritycomponent.authentication.xutils.c.LogUtils;
import com.melrelix.hbsecuritycomponent.callbacks.OpenComponentListener;
import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;

/**
 * Core of the security component: environment, opening business pages, reporting results.
 */
public class ComponentManager {

    private static final ComponentManager INSTANCE = new ComponentManager();

    private Context mContext;

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String environment) {
        // Storing the application context rather than the passed one keeps no activity alive;
        // getContext returns null until init runs.
        mContext = context.getApplicationContext();
        ServerConfig.getInstance().setEnvironment(environment);
        LogUtils.log("ComponentManager", "init " + environment);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Opens url in the component's web page.
     */
    public void open(Activity activity, String url) {
        Intent intent = new Intent();
        // The activity is addressed by a class name string, so it must be declared under exactly
        // this name in the manifest, or startActivity throws.
        intent.setClassName(activity, "com.melrelix.hbsecuritycomponent.ui.activity.HBWebViewActivity");
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Reports an outcome ("SUCCESS" / "FAIL") to the listener of the last open call, if any.
     */
    public void notifyResult(String code, String message) {
        LogUtils.log("ComponentManager", code + ": " + message);
        OpenComponentListener listener = HBSecurityComponent.getInstance().getOpenComponentListener();
        if (listener != null) {
            // With no listener registered, the result is only logged.
            listener.onResult(code, message);
        }
    }
}
