/*
 * Models both login-page replies in one class, so each reply fills only its own fields and the
 * rest keep their defaults (0 or null). The agreement and contact texts sit in the nested
 * MessageInfo.
 */
package com.talrevel.stock.data.entity;

/**
 * 登录页的请求返回：448 发验证码（result、boundUser、message），450 协议与客服信息（messageInfo）。
 */
public class LoginNewResponse {
    private int result;
    private int code;
    private int boundUser;
    private String message;
    private MessageInfo messageInfo;

    public int getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public int getBoundUser() {
        return boundUser;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns a fresh, empty MessageInfo when none was set, so callers can chain getters without a
     * null check. Each such call builds a new object whose fields are all null, and changes made
     * to it are not kept.
     */
    public MessageInfo getMessageInfo() {
        return messageInfo == null ? new MessageInfo() : messageInfo;
    }

    public static class MessageInfo {
        private String regRelief;
        private String customMobile;
        private String uxUrl;
        private String company;
        private String hydisclaimer;
        private String quotedisclaimer;

        public String getRegRelief() {
            return regRelief;
        }

        public String getCustomMobile() {
            return customMobile;
        }

        public String getUxUrl() {
            return uxUrl;
        }

        public String getCompany() {
            return company;
        }

        public String getHydisclaimer() {
            return hydisclaimer;
        }

        public String getQuotedisclaimer() {
            return quotedisclaimer;
        }
    }
}
