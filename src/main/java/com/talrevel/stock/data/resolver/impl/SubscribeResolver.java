/*
 * Maps the whole body to SubscribeResponse, null when it does not parse.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.SubscribeResponse;

/**
 * 请求 327 的返回解析，解析不了为 null
 */
public class SubscribeResolver {
    public static SubscribeResponse parse(String json) {
        return JsonResolver.parse(json, SubscribeResponse.class);
    }
}
