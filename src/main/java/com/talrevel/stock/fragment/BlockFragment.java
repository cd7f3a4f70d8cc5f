package com.talrevel.stock.fragment;

import com.google.gson.JsonObject;
import com.talrevel.stock.data.resolver.impl.JsonResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Community tab of the forum boards (request 116): the "data" boards of the answer, one name a
 * line.
 */
public class BlockFragment extends ForumListFragment {

    @Override
    protected int requestId() {
        return 116;
    }

    @Override
    protected List<String> parseItems(String result) {
        JsonObject[] blocks = JsonResolver.parseData(result, JsonObject[].class);
        if (blocks == null) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        for (JsonObject block : blocks) {
            lines.add(block.has("name") ? block.get("name").getAsString() : "");
        }
        return lines;
    }
}
