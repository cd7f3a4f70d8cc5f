package com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks;

/**
 * Outcome of a component call.
 */
public interface XutilCallBack {

    void onSuccess(Object result);

    void onFailure(Object error);
}
