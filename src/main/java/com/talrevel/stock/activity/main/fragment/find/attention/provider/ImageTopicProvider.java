package com.talrevel.stock.activity.main.fragment.find.attention.provider;

import com.talrevel.stock.activity.basic.SystemBasicActivity;

/**
 * Post with pictures or an article (dynamicType 101, 102, 105-109) (view type 2).
 */
public class ImageTopicProvider extends BaseTopicProvider {

    public ImageTopicProvider(SystemBasicActivity activity) {
        super(activity);
    }

    @Override
    public int viewType() {
        return 2;
    }
}
