/*
 * Reuses PushPageActivity as it is and changes only the page title.
 */
package com.talrevel.stock.ai;

import com.talrevel.stock.push.PushPageActivity;

/**
 * 盯盘记录（推送打开）
 */
public class AiRecordActivity extends PushPageActivity {
    @Override
    protected String pageTitle() {
        return "盯盘记录";
    }
}
