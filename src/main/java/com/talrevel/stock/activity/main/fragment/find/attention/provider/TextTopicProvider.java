/*
 * Registers text posts under view type 0. The card, its texts and its tap handling come unchanged
 * from BaseTopicProvider.
 */
package com.talrevel.stock.activity.main.fragment.find.attention.provider;

import com.talrevel.stock.activity.basic.SystemBasicActivity;

/**
 * Text post (dynamicType 100) (view type 0).
 */
public class TextTopicProvider extends BaseTopicProvider {

    public TextTopicProvider(SystemBasicActivity activity) {
        super(activity);
    }

    @Override
    public int viewType() {
        return 0;
    }
}
