package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;

/**
 * A teacher's recorded video in the room's video tab.
 */
public class VideoEntity implements Serializable {
    private String videoId;
    private String title;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }
}
