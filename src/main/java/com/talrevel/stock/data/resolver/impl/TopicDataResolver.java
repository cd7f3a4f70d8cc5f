package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.UserResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The older topic detail's answers: a thread page (39 / 120: "data" the rows, the topic first, and "shareFlag",
 * 0 when the topic may not be shared) and a page of its likers (350). Null, or an empty list, when a body does
 * not parse.
 */
public class TopicDataResolver {

    /** The share flag of the last thread page parsed. */
    public static int shareFlag;

    private static class TopicPage {
        int shareFlag;
        TopicData[] data;
    }

    public static List<TopicData> parseTopicList(String value) {
        TopicPage page = JsonResolver.parse(value, TopicPage.class);
        if (page == null || page.data == null) {
            return new ArrayList<>();
        }
        shareFlag = page.shareFlag;
        return new ArrayList<>(Arrays.asList(page.data));
    }

    public static UserResponse parseLikeUsers(String value) {
        UserResponse response = JsonResolver.parse(value, UserResponse.class);
        return response == null || response.getData() == null ? null : response;
    }
}
