/*
 * Holds the Alipay order reply entirely as strings, so status checks compare text such as "0", "1"
 * or "2" with equals.
 */
package com.talrevel.stock.data.entity;

/**
 * Alipay order reply (368): code "0" with orderInfo to pay, else an alert (type "1" toast, "2" dialog).
 */
public class PayURLData {
    private String code;
    /**
     * orderInfo is a single string here, whereas PayWXWayBillData holds a list of request objects
     * under the same name.
     */
    private String orderInfo;
    private String billno;
    private String payType;
    private String alertType;
    private String alertTitle;
    private String alertContent;
    private String alertTel;

    public String getCode() {
        return code;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getBillno() {
        return billno;
    }

    public String getPayType() {
        return payType;
    }

    public String getAlertType() {
        return alertType;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getAlertContent() {
        return alertContent;
    }

    public String getAlertTel() {
        return alertTel;
    }
}
