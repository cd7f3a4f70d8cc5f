/*
 * Payment-success page built on PushPageActivity; this class adds only its title and a start
 * helper.
 */
package com.talrevel.stock.strategy.rank;

import android.content.Context;
import android.content.Intent;

import com.talrevel.stock.push.PushPageActivity;

/**
 * 策略排行榜课程支付成功页
 */
public class PaySuccessActivity extends PushPageActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PaySuccessActivity.class));
    }

    @Override
    protected String pageTitle() {
        return "支付成功";
    }
}
