/*
 * Opens the trade note page under a fixed title.
 */
package com.talrevel.stock;

import com.talrevel.stock.push.PushPageActivity;

/**
 * 交易笔记：initRequest(id = 委托编号)
 */
public class NoteCreateActivity extends PushPageActivity {
    @Override
    protected String pageTitle() {
        return "交易笔记";
    }
}
