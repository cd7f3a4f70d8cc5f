/*
 * Carries one alert or notice entry with its optional link target. showTime is transient, so Java
 * serialization drops it, and a deserialized copy always starts with false.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;

/**
 * 一条提醒 / 公告消息（请求 273 的 list 项）；showTime 由列表页按日期分组时设置
 */
public class MessageData implements Serializable {
    private String title;
    private String msgContent;
    private String getTime;
    private int quickSetting;
    private LinkfyData linkfy;
    private transient boolean showTime;

    public String getTitle() {
        return title;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getGetTime() {
        return getTime;
    }

    public int getQuickSetting() {
        return quickSetting;
    }

    public LinkfyData getLinkfy() {
        return linkfy;
    }

    public boolean isShowTime() {
        return showTime;
    }

    /**
     * This is the only setter; every other field can only be read.
     */
    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
}
