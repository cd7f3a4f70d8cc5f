/*
 * Holds the WeChat order reply: string code and alert fields shaped like PayURLData, plus a list
 * of PayWXData items, each carrying the fields of one WeChat pay request. Gson's SerializedName
 * maps the JSON key "package" onto package_, because package is a reserved word in Java.
 */
package com.talrevel.stock.data.entity;

/**
 * WeChat order reply (381): code "0" with the pay request fields, else an alert like PayURLData.
 */
public class PayWXWayBillData {
    private String code;
    /**
     * May be null or empty; nothing here checks for either before callers read an element.
     */
    private java.util.List<PayWXData> orderInfo;
    private String billno;
    private String payType;
    private String alertType;
    private String alertTitle;
    private String alertContent;
    private String alertTel;

    public String getCode() {
        return code;
    }

    public java.util.List<PayWXData> getOrderInfo() {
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

    public static class PayWXData {
        private String appid;
        private String partnerid;
        private String prepayid;
        @com.google.gson.annotations.SerializedName("package")
        private String package_;
        private String noncestr;
        /**
         * timestamp stays a String as received; no numeric conversion happens here.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        /**
         * The getter keeps the field's trailing underscore, not the JSON key's name.
         */
        public String getPackage_() {
            return package_;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }

}
