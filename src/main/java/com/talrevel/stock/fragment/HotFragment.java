package com.talrevel.stock.fragment;

import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.resolver.impl.JsonResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Community tab of the editors' hot topics (request 118): the "data" topics of the answer, one
 * title a line.
 */
public class HotFragment extends ForumListFragment {

    @Override
    protected int requestId() {
        return 118;
    }

    @Override
    protected List<String> parseItems(String result) {
        TopicData[] topics = JsonResolver.parseData(result, TopicData[].class);
        if (topics == null) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        for (TopicData topic : topics) {
            lines.add(topic.getTitle());
        }
        return lines;
    }
}
