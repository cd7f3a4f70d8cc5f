/*
 * Declares an ARouter trading provider covering login, password change, building or opening the
 * trade screen from a Context, placing an order with every field passed as a string, and reading
 * the server time as a long.
 */
package com.common.service.hx.service;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface TradeHuaXinService extends IProvider {

    void login(String name, String pwd);

    void changePassword(String account, String oldPwd, String newPwd);

    Intent createTradeIntent(Context context);

    void openTradePage(Context context);

    void placeOrder(String textStockCode, String price, String quantity, String type, String period, String stopPrice);

    long getServerTime();

}
