package com.talrevel.stock.data.entity;

/**
 * 支付结果查询（请求 370）：paystatus "1" 成功，"0" 待确认（附客服电话），"2" 失败；title / content 为提示
 */
public class PayResultData {
    private String paystatus;
    private String title;
    private String content;
    private String telphone;

    public String getPaystatus() { return paystatus; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getTelphone() { return telphone; }
}
