/*
 * Supplies the screen title for the HK / US simulated trading web page.
 */
package com.talrevel.stock.fragment.trade;

import com.talrevel.stock.push.PushPageActivity;

/**
 * 港美股模拟交易（网页打开）
 */
public class HKTradeActivity extends PushPageActivity {
    @Override
    protected String pageTitle() {
        return "港美股模拟交易";
    }
}
