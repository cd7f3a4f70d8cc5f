/*
 * Reads the "list" array of a message reply into MessageData items, and always returns a list,
 * never null.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrevel.stock.data.entity.MessageData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 消息列表（请求 273）：{"list": [MessageData...]}；没有 list 或解析不了时为空表
 */
public class MessageListParser {

    public static List<MessageData> parseMessageList(String response) {
        List<MessageData> list = new ArrayList<>();
        try {
            // getAsJsonObject throws for a non-object body; the exception is caught below and the
            // empty list is returned.
            JsonObject o = JsonParser.parseString(response).getAsJsonObject();
            if (o.has("list")) {
                // addAll runs once, so on failure the list is left empty rather than half filled.
                list.addAll(Arrays.asList(new Gson().fromJson(o.get("list"), MessageData[].class)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
