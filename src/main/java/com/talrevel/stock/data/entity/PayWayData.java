package com.talrevel.stock.data.entity;

/**
 * One pay way offered for a course: type "4" Alipay, "5" WeChat, "6" public account, "100" restricted channel.
 */
public class PayWayData {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
