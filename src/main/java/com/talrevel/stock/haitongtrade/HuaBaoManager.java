/*
 * Fetches an encrypted string from the server using the user token, keeps it in the static
 * HuabaoKey, and installs a SyncInfoListener on the HBSecurityComponent singleton that hands the
 * stored key back whenever the component asks for user info. The listener is installed right away
 * on each call that passes the first check. HuabaoKey is filled and finish notified only later,
 * and only when a non-empty value arrives.
 */
package com.talrevel.stock.haitongtrade;

import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.callbacks.SyncInfoListener;
import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.BrokerOpenData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaBaoManager {
    /**
     * Empty until a request succeeds; it is shared by all callers and read by the listener at
     * callback time, so the listener always passes the latest value.
     */
    public static String HuabaoKey = "";

    /**
     * 向服务端换取加密串，并设置华宝组件的用户信息回调
     */
    public static void requestEncrptStr(SystemBasicActivity mActivity, TokenFinish finish) {
        // Returns early only when the user is logged out and a key is already stored; a logged-out
        // caller with no key still sends the request.
        if (!UserManager.isUserLogin() && !StringUtils.isEmpty(HuabaoKey)) {
            return;
        }
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        list.add(new KeyValueData("action", "gethbencrpt"));
        // The subscription is added to the activity's mDisposables. finish is called only when the
        // response carries a non-empty encrypted string; a null or empty response, or any error,
        // leaves it uncalled.
        mActivity.mDisposables.add(NetworkRequest.requestData(863, list, BrokerOpenData.class, brokerOpenData -> {
            if (brokerOpenData != null && !StringUtils.isEmpty(brokerOpenData.getEncrpt())) {
                HuabaoKey = brokerOpenData.getEncrpt();
                finish.getFinish();
            }
        }, throwable -> {
        }));
        // The listener is installed before the response arrives, so if the component asks first it
        // receives whatever HuabaoKey holds at that moment, possibly still empty.
        HBSecurityComponent.getInstance().setSyncInfoListener(new SyncInfoListener() {
            @Override
            public void getUserInfo(XutilCallBack mXutilCallBack) {
                LogUtil.d("huabaotest", "huabaotest");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", UserManager.getUserId());
                    jsonObject.put("partnerCode", "YOUR_PARTNER_CODE");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // Passes the key as it stands at this callback; any exception thrown by the
                    // callback is printed and swallowed.
                    mXutilCallBack.onSuccess(HuabaoKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
