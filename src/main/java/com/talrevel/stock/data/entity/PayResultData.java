package com.talrevel.stock.data.entity;

/**
 * Bill state (request 370): paystatus "1" paid, "0" not paid, "2" other, with the text to show and a service phone.
 */
public class PayResultData {
    private String paystatus;
    private String title;
    private String content;
    private String telphone;

    public String getPaystatus() {
        return paystatus;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTelphone() {
        return telphone;
    }
}
