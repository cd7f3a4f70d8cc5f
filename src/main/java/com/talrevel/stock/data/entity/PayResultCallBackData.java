/*
 * Holds the single int type, read and written through its getter and setter; it is zero until set.
 */
package com.talrevel.stock.data.entity;

/**
 * 网页课程支付回调 coursePaymentCallBack 的参数（JSON）：type 为支付结果
 */
public class PayResultCallBackData {
    private int type;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
