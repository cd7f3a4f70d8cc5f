package com.talrevel.stock.data.entity;

/**
 * 自选页顶部的港美股提示（请求 651）：content 提示文字，contentid 用来记住用户已关闭的是哪一条。
 */
public class MyStockNotificationData {
    public String content;
    public String contentid;
}
