package com.talrevel.stock.fragment;

import com.google.gson.JsonObject;
import com.talrevel.stock.data.resolver.impl.JsonResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Community tab of the award activities (request 119): the "data" activities of the answer, one
 * title a line.
 */
public class ActivityFragment extends ForumListFragment {

    @Override
    protected int requestId() {
        return 119;
    }

    @Override
    protected List<String> parseItems(String result) {
        JsonObject[] activities = JsonResolver.parseData(result, JsonObject[].class);
        if (activities == null) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        for (JsonObject activity : activities) {
            lines.add(activity.has("title") ? activity.get("title").getAsString() : "");
        }
        return lines;
    }
}
