/*
 * Shows live notices as ordinary post cards under view type 5. Only the tap differs: it opens the
 * item's url when there is one and otherwise opens the post.
 */
package com.talrevel.stock.activity.main.fragment.find.attention.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.tool.StringUtils;

/**
 * Live notice (dynamicType 110, view type 5): a tap opens the live page's url when there is one.
 */
public class LiveTopicProvider extends BaseTopicProvider {

    public LiveTopicProvider(SystemBasicActivity activity) {
        super(activity);
    }

    @Override
    public int viewType() {
        return 5;
    }

    @Override
    public void onClick(BaseViewHolder helper, TopicData data, int position) {
        // When the url is empty, the tap does what BaseTopicProvider does and opens the post by
        // its main id.
        if (!StringUtils.isEmpty(data.getUrl())) {
            StockNavigator.openUrl(data.getUrl());
        } else {
            super.onClick(helper, data, position);
        }
    }
}
