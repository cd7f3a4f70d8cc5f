/*
 * Page opened from the web whose only role is to give PushPageActivity the title 外盘模拟组合.
 */
package com.talrevel.stock;

import com.talrevel.stock.push.PushPageActivity;

/**
 * 外盘模拟组合（网页打开）
 */
public class ForeignPortfolioActivity extends PushPageActivity {
    @Override
    protected String pageTitle() {
        return "外盘模拟组合";
    }
}
