/*
 * Three read-only strings; because type is a string, the logout case is matched against the text
 * "1".
 */
package com.talrevel.stock.data.entity;

/**
 * 云信自定义通知里的强制下线消息：type "1" 为下线，imei 为被保留登录的设备，content 为提示文字
 */
public class ForceLogoutData {
    private String type;
    private String imei;
    private String content;

    public String getType() { return type; }
    public String getImei() { return imei; }
    public String getContent() { return content; }
}
