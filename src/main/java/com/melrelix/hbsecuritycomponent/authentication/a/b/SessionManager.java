/*
 * Clears the locally stored ticket, then either reports success at once or asks the server to log
 * out, and sends every outcome through one helper to both the component's close listener and the
 * caller's callback.
 */
package com.melrelix.hbsecuritycomponent.authentication.a.b;

import android.content.Context;

import com.melrelix.hbsecuritycomponent.a.AppInfoHelper;
import com.melrelix.hbsecuritycomponent.authentication.xutils.c.HttpUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.c.StringUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.callbacks.CloseComponentListener;
import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;

import org.json.JSONObject;

/**
 * Ends the component session: the stored ticket is dropped at once and the server is told
 * (auth/logout) when there was one.
 */
public class SessionManager {

    /**
     * Created eagerly and shared by every caller; the class keeps no state of its own.
     */
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void logout(Context context, String ticket, final XutilCallBack callBack) {
        // Cleared before any check, so even a failed server call leaves no local ticket behind.
        AppInfoHelper.getInstance().setTicket(context, "");
        // Blank tickets count as empty because isEmpty trims, so "  " skips the request and
        // reports success with "SUCCESS".
        if (StringUtils.isEmpty(ticket)) {
            finish(true, "SUCCESS", callBack);
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("userTicket", ticket);
        } catch (Exception e) {
            finish(false, StringUtils.getErrorMessage(e), callBack);
            return;
        }
        // HttpUtils delivers on the main thread, so server outcomes reach finish there; the
        // empty-ticket and JSON-error paths run on the caller's thread.
        HttpUtils.post("auth/logout", body, new XutilCallBack() {
            @Override
            public void onSuccess(Object result) {
                finish(true, result, callBack);
            }

            @Override
            public void onFailure(Object error) {
                finish(false, error, callBack);
            }
        });
    }

    /**
     * The listener gets "SUCCESS" or "FAIL" and String.valueOf(result), so a JSONObject arrives as
     * its JSON text and null as "null"; the callback gets the raw object. The listener is told
     * first.
     */
    private static void finish(boolean ok, Object result, XutilCallBack callBack) {
        CloseComponentListener listener = HBSecurityComponent.getInstance().closeComponentListener;
        if (listener != null) {
            listener.onClose(ok ? "SUCCESS" : "FAIL", String.valueOf(result));
        }
        if (callBack != null) {
            if (ok) {
                callBack.onSuccess(result);
            } else {
                callBack.onFailure(result);
            }
        }
    }
}
