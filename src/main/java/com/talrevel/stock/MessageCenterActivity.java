/*
 * Titles the message center page with the tab that the request index selects.
 */
package com.talrevel.stock;

import com.talrevel.stock.push.PushPageActivity;

/**
 * 消息中心：initRequest.index 为选中的标签（0 回复我的，1 赞我的，2 通知，3 系统消息）
 */
public class MessageCenterActivity extends PushPageActivity {
    private static final String[] TABS = {"回复我的", "赞我的", "通知", "系统消息"};

    @Override
    protected String pageTitle() {
        int index = initRequest != null ? initRequest.getIndex() : 0;
        // An index outside 0..3, such as -1 or 4, falls back to tab 0, and so does a missing
        // request.
        return "消息中心 - " + TABS[index >= 0 && index < TABS.length ? index : 0];
    }
}
