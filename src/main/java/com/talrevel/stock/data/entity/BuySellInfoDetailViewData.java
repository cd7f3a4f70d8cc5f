/*
 * Holds quote-level display state; init sets step from a stored integer preference, defaulting to
 * 5, and leaves the 0 to 19 detail range untouched.
 */
package com.talrevel.stock.data.entity;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.manager.SharedPreferencesManager;

/**
 * 报价档数据model
 */

public class BuySellInfoDetailViewData {

    public boolean isScrollViewSlideing = false;
    /* 报价档个数 */
    public int step;

    public int detailsStartIndex = 0; // 1档到这一档(20档模式)

    public int detailsEndIndex = 19;

    public void init(String marketString) {
        step = SharedPreferencesManager.getInt(MyApplication.getInstance(), "show_hk_five", 5);
    }
}
