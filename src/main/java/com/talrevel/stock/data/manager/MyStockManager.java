/*
 * When logged out, stores the local favourite inner codes (list 0) in MyApplication.myStockTemp
 * for a later upload. An empty list stores null. When logged in, the value is left untouched.
 */
package com.talrevel.stock.data.manager;

import android.text.TextUtils;

import com.talrevel.stock.MyApplication;

/**
 * 自选股本地同步：未登录时把本地自选列表记为待同步（MyApplication.myStockTemp），
 * 登录后自选页据此询问"是否同步本地自选股"并上传（请求 30）
 */
public class MyStockManager {

    public static void sync() {
        if (UserManager.isLogin()) {
            return;
        }
        String codes = FavoriteManager.getInnerCodes(0);
        MyApplication.getInstance().myStockTemp = TextUtils.isEmpty(codes) ? null : codes;
    }
}
