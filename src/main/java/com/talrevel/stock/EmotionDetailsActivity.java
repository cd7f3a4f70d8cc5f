/*
 * Push-opened page whose only role is to give PushPageActivity the title 股市情绪指数.
 */
package com.talrevel.stock;

import com.talrevel.stock.push.PushPageActivity;

/**
 * 股市情绪指数（推送打开）
 */
public class EmotionDetailsActivity extends PushPageActivity {
    @Override
    protected String pageTitle() {
        return "股市情绪指数";
    }
}
