package com.talrevel.stock.chatroom.model.entity;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.io.Serializable;

/**
 * One chat-room message: who sent it (IM account and nickname), its text and time (ms).
 */
public class MessageWrap implements Serializable {
    private String fromAccount;
    private String fromNick;
    private String content;
    private long time;

    /** A message the IM pushed to a chat room. */
    public static MessageWrap of(ChatRoomMessage message) {
        MessageWrap wrap = new MessageWrap();
        wrap.fromAccount = message.getFromAccount();
        wrap.fromNick = message.getFromNick();
        wrap.content = message.getContent();
        wrap.time = message.getTime();
        return wrap;
    }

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
