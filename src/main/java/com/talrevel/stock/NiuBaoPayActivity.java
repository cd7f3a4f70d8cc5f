/*
 * Opens the NiuBao payment page under a fixed title; newIntent packs the scanned code and the
 * amount as string extras.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;

import com.talrevel.stock.push.PushPageActivity;

/**
 * 牛宝扫码支付（网页打开）：scanCode 为收款码，payMount 为金额
 */
public class NiuBaoPayActivity extends PushPageActivity {

    /**
     * The extras use the keys "scanCode" and "payMount".
     */
    public static Intent newIntent(Context context, String scanCode, String payMount) {
        return new Intent(context, NiuBaoPayActivity.class)
                .putExtra("scanCode", scanCode)
                .putExtra("payMount", payMount);
    }

    @Override
    protected String pageTitle() {
        return "牛宝支付";
    }
}
