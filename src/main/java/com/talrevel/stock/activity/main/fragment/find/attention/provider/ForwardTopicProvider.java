/*
 * Registers forwarded posts under view type 4. The card, its texts and its tap handling come
 * unchanged from BaseTopicProvider.
 */
package com.talrevel.stock.activity.main.fragment.find.attention.provider;

import com.talrevel.stock.activity.basic.SystemBasicActivity;

/**
 * Forwarded post (dynamicType 111, 113) (view type 4).
 */
public class ForwardTopicProvider extends BaseTopicProvider {

    public ForwardTopicProvider(SystemBasicActivity activity) {
        super(activity);
    }

    @Override
    public int viewType() {
        return 4;
    }
}
