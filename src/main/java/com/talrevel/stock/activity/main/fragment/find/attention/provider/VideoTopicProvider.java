/*
 * Registers video posts under view type 3. The card, its texts and its tap handling come unchanged
 * from BaseTopicProvider.
 */
package com.talrevel.stock.activity.main.fragment.find.attention.provider;

import com.talrevel.stock.activity.basic.SystemBasicActivity;

/**
 * Video post (dynamicType 103, 104) (view type 3).
 */
public class VideoTopicProvider extends BaseTopicProvider {

    public VideoTopicProvider(SystemBasicActivity activity) {
        super(activity);
    }

    @Override
    public int viewType() {
        return 3;
    }
}
