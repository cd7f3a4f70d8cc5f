/*
 * Subclass of PushPageActivity whose only override returns this screen's page title.
 */
package com.talrevel.stock;

import com.talrevel.stock.push.PushPageActivity;

/**
 * 外盘条件单（推送打开）
 */
public class TradeForeignTriggerOrderActivity extends PushPageActivity {
    @Override
    protected String pageTitle() {
        return "外盘条件单";
    }
}
