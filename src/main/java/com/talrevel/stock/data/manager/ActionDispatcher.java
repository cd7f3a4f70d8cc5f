/*
 * Turns a tapped server menu item into navigation. Types 31 and 32 check login first and pass
 * value to the target screen as the request id, and 33 opens settings with an empty request. Any
 * other type opens value as a web page with the item title. A null item or type -1 returns before
 * anything is built.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.MyTabData;

/**
 * “我的”页菜单（服务器下发）点击：31 密码管理（value 为绑定手机），32 提醒设置（value 为提醒类型），
 * 33 设置，其它菜单的 value 是网址时打开网页；需要登录的菜单先登录
 */
public class ActionDispatcher {
    private static final String PKG = "com.talrevel.stock.";

    public static void dispatch(Activity activity, MyTabData.Menu item) {
        if (item == null || item.getType() == -1) {
            return;
        }
        String value = item.getValue();
        // One request is built before the switch and shared by all cases; only 31 and 32 put
        // anything into it.
        ActivityRequestContext request = new ActivityRequestContext(-1);
        switch (item.getType()) {
            case 31:
                if (UserManager.needLogin(activity, 1)) {
                    return;
                }
                request.setId(value);
                StockNavigator.open(PKG + "PwdManagerActivity", request);
                break;
            case 32:
                if (UserManager.needLogin(activity, 1)) {
                    return;
                }
                request.setId(value);
                StockNavigator.open(PKG + "PushSettingsUniteActivity", request);
                break;
            case 33:
                StockNavigator.open(PKG + "SettingsActivity", request);
                break;
            default:
                // Values that are null or do not start with "http" are ignored, so an unknown type
                // with plain text does nothing.
                if (value != null && value.startsWith("http")) {
                    StockNavigator.openUrl(value, item.getTitle());
                }
                break;
        }
    }
}
