/*
 * Exposes the component to the host app through one lazily created instance that forwards
 * initialization, debug logging, logout and page opening to ComponentManager, SessionManager,
 * LogUtils and their helpers. It also holds the listeners the host registers. Opening a page takes
 * an empty-URL check, then an app-identity check, before ComponentManager opens it. Each failure
 * and any caught exception is reported through ComponentManager.notifyResult with "FAIL" instead
 * of being thrown.
 */
package com.melrelix.hbsecuritycomponent.provider;

import android.app.Activity;
import android.content.Context;

import com.melrelix.hbsecuritycomponent.a.AppInfoHelper;
import com.melrelix.hbsecuritycomponent.a.ComponentManager;
import com.melrelix.hbsecuritycomponent.authentication.a.b.SessionManager;
import com.melrelix.hbsecuritycomponent.authentication.xutils.c.LogUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.c.SignatureUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.c.StringUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.b.AppIdVerifier;
import com.melrelix.hbsecuritycomponent.callbacks.CloseComponentListener;
import com.melrelix.hbsecuritycomponent.callbacks.OpenComponentListener;
import com.melrelix.hbsecuritycomponent.callbacks.SyncInfoListener;

public class HBSecurityComponent {

    public String TAG = "HBSecurityComponent >> HBWebViewClient";

    public OpenComponentListener openComponentListener;
    public CloseComponentListener closeComponentListener;
    public SyncInfoListener syncInfoListener;

    public static volatile HBSecurityComponent instance;

    /**
     * Double-checked locking: the unlocked test skips the lock once the instance exists, and the
     * locked test keeps two threads that both saw null from building two instances. The volatile
     * field makes the finished object visible to other threads.
     */
    public static HBSecurityComponent getInstance() {
        if (instance == null) {
            synchronized (HBSecurityComponent.class) {
                if (instance == null) {
                    instance = new HBSecurityComponent();
                }
            }
        }
        return instance;
    }

    public OpenComponentListener getOpenComponentListener() {
        return openComponentListener;
    }

    public SyncInfoListener getSyncInfoListener() {
        return syncInfoListener;
    }

    public String getVserCode() {
        return "1.3.2";
    }

    /**
     * The three init variants differ only in the environment name handed to ComponentManager:
     * "production", "development" or "emulate".
     */
    public void init(Context context) {
        ComponentManager.getInstance().init(context, "production");
    }

    public void initDev(Context context) {
        ComponentManager.getInstance().init(context, "development");
    }

    public void initEMU(Context context) {
        ComponentManager.getInstance().init(context, "emulate");
    }

    public void setDebug(boolean debug) {
        LogUtils.setDebug(debug);
    }

    public void setSyncInfoListener(SyncInfoListener syncInfoListener) {
        this.syncInfoListener = syncInfoListener;
    }

    public void setCloseComponentListener(CloseComponentListener closeComponentListener) {
        this.closeComponentListener = closeComponentListener;
    }

    public void exit(Context context) {
        HBSecurityComponent.this.exit(context, null);
    }

    /**
     * The ticket is read from AppInfoHelper at the moment of the call and passed with the
     * callback, which the one-argument exit leaves null.
     */
    public void exit(final Context context, final XutilCallBack exitCallback) {
        SessionManager.getInstance()
                .logout(context, AppInfoHelper.getInstance().getTicket(context), exitCallback);
    }


    public void openHBBusinessComponent(Activity activity, String url) {
        HBSecurityComponent.this.openHBBusinessComponent(activity, url, null);
    }

    public void openHBBusinessComponent(Activity activity, String url, OpenComponentListener openComponentListener) {
        try {
            // Stored before any check, so even a call rejected below replaces the listener set
            // earlier, also when null is passed.
            this.openComponentListener = openComponentListener;
            if (StringUtils.isEmpty(url)) {
                ComponentManager.getInstance().notifyResult("FAIL", "参数异常!");
                return;
            }
            // The calling activity's package name and signing signature are checked together; a
            // mismatch reports "FAIL" with an APPID message and nothing opens.
            if (AppIdVerifier.verify(activity.getPackageName(), SignatureUtils.getSignature(activity))) {
                ComponentManager.getInstance().open(activity, url);
            } else {
                ComponentManager.getInstance().notifyResult("FAIL", "APPID异常!");
            }
        } catch (Exception e) {
            ComponentManager.getInstance().notifyResult("FAIL", StringUtils.getErrorMessage(e));
        }
    }

}
