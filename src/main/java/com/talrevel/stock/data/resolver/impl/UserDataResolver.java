/*
 * Maps user replies to UserData through JsonResolver, and the relation reply to FriendData. Every
 * UserData method is the same parse, with null on failure.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.UserData;

/**
 * 用户类请求（登录、退出、资料）的返回解析为 UserData；解析不了时为 null。
 */
public class UserDataResolver {

    public static UserData parse(String json) {
        return JsonResolver.parse(json, UserData.class);
    }

    public static UserData resolve(String json) {
        return parse(json);
    }

    public static UserData parseLoginData(String json) {
        return parse(json);
    }

    public static UserData parseUserData(String json) {
        return parse(json);
    }

    /** The user of a like answer (the liker). */
    public static UserData parseLikeUser(String json) {
        // Same whole-body parse as the login and profile entry points.
        return parse(json);
    }

    /** The relation answer (68). */
    public static FriendData parseFriendData(String json) {
        // Unlike the other methods, this one targets FriendData.
        return JsonResolver.parse(json, FriendData.class);
    }
}
