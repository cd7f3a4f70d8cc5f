package com.melrelix.hbsecuritycomponent.callbacks;

import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;

/**
 * The host app hands the component its user key (callback.onSuccess(key)).
 */
public interface SyncInfoListener {

    void getUserInfo(XutilCallBack callback);
}
