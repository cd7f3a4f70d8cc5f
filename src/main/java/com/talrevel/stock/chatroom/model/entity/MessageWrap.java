package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;

/**
 * One chat-room message: who sent it (IM account and nickname), its text and time (ms).
 */
public class MessageWrap implements Serializable {
    private String fromAccount;
    private String fromNick;
    private String content;
    private long time;

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromNick() {
        return fromNick;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
