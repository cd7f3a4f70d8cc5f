package com.talrevel.stock.data.entity;

/**
 * Pay result handed to a web page's coursePaymentCallBack as JSON: {"type": n}.
 */
public class PayResultCallBackData {
    private int type;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
