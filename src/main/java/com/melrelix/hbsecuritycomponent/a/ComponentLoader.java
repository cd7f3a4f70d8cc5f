/*
 * Runs the ticket exchange as nested asynchronous callbacks. The user info from the host's
 * SyncInfoListener is sent with the package name to auth/ticket. The answer becomes a Result whose
 * ticket and device id are persisted before the caller's onSuccess runs.
 */
package com.melrelix.hbsecuritycomponent.a;

import android.app.Activity;

import com.melrelix.hbsecuritycomponent.authentication.bridge.beans.Result;
import com.melrelix.hbsecuritycomponent.authentication.xutils.c.DeviceIdUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.c.HttpUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.callbacks.SyncInfoListener;
import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;

import org.json.JSONObject;

/**
 * Gets the component's user ticket: the host app's user key (SyncInfoListener) is exchanged at the
 * component server (auth/ticket) for a ticket and device id, which are stored; a stored ticket is
 * checked with auth/check.
 */
public class ComponentLoader {

    private static final ComponentLoader INSTANCE = new ComponentLoader();

    public static ComponentLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Tries up to times times.
     */
    public void fetch(final Activity activity, final XutilCallBack callBack, final int times) {
        // Without a listener the caller fails at once and no request is sent.
        SyncInfoListener listener = HBSecurityComponent.getInstance().getSyncInfoListener();
        if (listener == null) {
            callBack.onFailure("未设置用户信息同步");
            return;
        }
        // A failure to get the user info is passed on directly and is not retried; only the server
        // call below counts against times.
        listener.getUserInfo(new XutilCallBack() {
            @Override
            public void onSuccess(Object userInfo) {
                JSONObject body = new JSONObject();
                try {
                    // String.valueOf turns a null user info into the text "null" rather than
                    // failing.
                    body.put("userInfo", String.valueOf(userInfo));
                    body.put("packageName", activity.getPackageName());
                } catch (Exception e) {
                    callBack.onFailure(e.getMessage());
                    return;
                }
                HttpUtils.post("auth/ticket", body, new XutilCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // The success value is cast to JSONObject; any other type throws
                        // ClassCastException here.
                        JSONObject answer = (JSONObject) o;
                        Result result = new Result();
                        // Missing fields become empty strings, and they are still stored and
                        // reported as success.
                        result.setUserTicket(answer.optString("userTicket", ""));
                        result.setDeviceUUID(answer.optString("deviceUUID", ""));
                        result.setUserInfo(String.valueOf(userInfo));
                        // Stored before onSuccess, so the callback can already read the new ticket
                        // through AppInfoHelper.
                        AppInfoHelper.getInstance().setTicket(activity, result.getUserTicket());
                        DeviceIdUtils.setDeviceId(activity, result.getDeviceUUID());
                        callBack.onSuccess(result);
                    }

                    @Override
                    public void onFailure(Object error) {
                        // Each failure reruns the whole fetch, user info lookup included, with one
                        // try fewer. For example, times 3 allows up to three server calls, while
                        // times 0 or 1 fails after the first.
                        if (times > 1) {
                            fetch(activity, callBack, times - 1);
                        } else {
                            callBack.onFailure(error);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Object error) {
                callBack.onFailure(error);
            }
        });
    }

    /**
     * Checks a stored ticket; a refused one is dropped.
     */
    public void fetchWithTicket(final Activity activity, String ticket, final XutilCallBack callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("userTicket", ticket);
            // The device id stored by an earlier fetch is sent together with the ticket.
            body.put("deviceUUID", DeviceIdUtils.getDeviceId(activity));
        } catch (Exception e) {
            callBack.onFailure(e.getMessage());
            return;
        }
        HttpUtils.post("auth/check", body, new XutilCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.onSuccess(o);
            }

            @Override
            public void onFailure(Object error) {
                // Any failure, not only a refusal, clears the stored ticket, so the next getTicket
                // returns "".
                AppInfoHelper.getInstance().setTicket(activity, "");
                callBack.onFailure(error);
            }
        });
    }
}
