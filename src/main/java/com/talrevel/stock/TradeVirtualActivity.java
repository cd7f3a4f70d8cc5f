/*
 * Subclass of PushPageActivity whose only override returns the page title.
 */
package com.talrevel.stock;

import com.talrevel.stock.push.PushPageActivity;

/**
 * 模拟交易账户（网页打开）
 */
public class TradeVirtualActivity extends PushPageActivity {
    @Override
    protected String pageTitle() {
        return "模拟交易账户";
    }
}
