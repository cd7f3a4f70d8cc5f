/*
 * Serializable holder of a room's share title, text, link and picture URL. It has no setters, so
 * each field holds whatever a deserializer wrote, or null.
 */
package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;

/**
 * A room's share content (title, text, link, picture).
 */
public class ShareEntity implements Serializable {
    private String title;
    private String content;
    private String url;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
