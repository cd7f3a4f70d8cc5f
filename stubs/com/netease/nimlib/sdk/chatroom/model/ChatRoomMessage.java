// Stand-in for the NetEase NIM SDK's ChatRoomMessage (a text message of a chat room, as the IM host delivers it).
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class ChatRoomMessage implements Serializable {
    private final String sessionId;
    private final String fromAccount;
    private final String fromNick;
    private final String content;
    private final long time;

    public ChatRoomMessage(String sessionId, String fromAccount, String fromNick, String content, long time) {
        this.sessionId = sessionId;
        this.fromAccount = fromAccount;
        this.fromNick = fromNick;
        this.content = content;
        this.time = time;
    }

    /** The chat room's id. */
    public String getSessionId() {
        return sessionId;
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
