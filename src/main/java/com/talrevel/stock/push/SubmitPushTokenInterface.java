package com.talrevel.stock.push;

/**
 * 上报推送 token（type：0 华为，1 小米）
 */
public interface SubmitPushTokenInterface {
    void submitToken(int type, String token);
}
