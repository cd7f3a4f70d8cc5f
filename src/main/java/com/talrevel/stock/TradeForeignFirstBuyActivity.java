/*
 * Subclass of PushPageActivity whose only change is the page title it supplies.
 */
package com.talrevel.stock;

import com.talrevel.stock.push.PushPageActivity;

/**
 * 外盘首次购买（网页打开）
 */
public class TradeForeignFirstBuyActivity extends PushPageActivity {
    @Override
    protected String pageTitle() {
        return "外盘首次购买";
    }
}
