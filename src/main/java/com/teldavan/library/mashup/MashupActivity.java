/*
 * A push-opened page that differs from PushPageActivity only in the title it gives.
 */
package com.teldavan.library.mashup;

import com.talrevel.stock.push.PushPageActivity;

/**
 * 港股每日和声（推送打开）
 */
public class MashupActivity extends PushPageActivity {
    @Override
    protected String pageTitle() {
        return "港股每日和声";
    }
}
