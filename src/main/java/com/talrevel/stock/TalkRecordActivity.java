/*
 * Opens a private chat titled with the "name" extra. While the page is in the foreground, it
 * publishes the partner's "userid" extra in pageName.
 */
package com.talrevel.stock;

import com.talrevel.stock.push.PushPageActivity;

/**
 * 私信对话（extras name, userid）；pageName 为当前打开的对话对象，前台时有值
 */
public class TalkRecordActivity extends PushPageActivity {
    public static String pageName;

    @Override
    protected String pageTitle() {
        return getIntent().getStringExtra("name");
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageName = getIntent().getStringExtra("userid");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause, so pageName is non-null only while this chat is on screen.
        pageName = null;
    }
}
