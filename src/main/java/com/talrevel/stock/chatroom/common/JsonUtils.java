package com.talrevel.stock.chatroom.common;

import com.google.gson.Gson;

/**
 * The one shared Gson of the chat-room code (toJson / fromJson).
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
