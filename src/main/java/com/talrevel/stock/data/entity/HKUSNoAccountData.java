/*
 * Serializable read-only holder of the page answer. Its nested ItemlistBean is Serializable too,
 * so the item list serializes with it. result and auditStatus are ints that read 0 when parsing
 * leaves them unset, and every other value, percent included, stays a string.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 港美股未开户页（请求 729）：开户结果与审核状态、进度、说明条目、开户 / 帮助地址、资金账号
 */
public class HKUSNoAccountData implements Serializable {
    private int result;
    private int auditStatus;
    private String auditMessage;
    private String message;
    private String content;
    /**
     * percent is text, so it must be parsed into a number before it drives a progress display, and
     * a null or non-numeric value has to be handled at that point.
     */
    private String percent;
    private String userstatus;
    private String fundaccountid;
    private String jumpurl;
    private String helpurl;
    private String imgurl;
    private List<ItemlistBean> itemlist;

    public int getResult() { return result; }
    public int getAuditStatus() { return auditStatus; }
    public String getAuditMessage() { return auditMessage; }
    public String getMessage() { return message; }
    public String getContent() { return content; }
    public String getPercent() { return percent; }
    public String getUserstatus() { return userstatus; }
    public String getFundaccountid() { return fundaccountid; }
    public String getJumpurl() { return jumpurl; }
    public String getHelpurl() { return helpurl; }
    public String getImgurl() { return imgurl; }
    public List<ItemlistBean> getItemlist() { return itemlist; }

    public static class ItemlistBean implements Serializable {
        private String title;
        private String memo;
        private String imgurl;

        public String getTitle() { return title; }
        public String getMemo() { return memo; }
        public String getImgurl() { return imgurl; }
    }
}
