/*
 * Shows TopicData items in a multi-type RecyclerView, picking a row provider for each item from
 * its dynamic type string. The constructor stores the activity before finishInitialize, because
 * that step calls registerItemProvider and most providers are built with the activity. getViewType
 * sends each item through resolveViewType, which maps fixed type strings to view type numbers.
 */
package com.talrevel.stock.activity.main.fragment.find.attention;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.fragment.find.attention.provider.EmptyTopicProvider;
import com.talrevel.stock.activity.main.fragment.find.attention.provider.ForwardTopicProvider;
import com.talrevel.stock.activity.main.fragment.find.attention.provider.ImageTopicProvider;
import com.talrevel.stock.activity.main.fragment.find.attention.provider.LiveTopicProvider;
import com.talrevel.stock.activity.main.fragment.find.attention.provider.TextTopicProvider;
import com.talrevel.stock.activity.main.fragment.find.attention.provider.VideoTopicProvider;
import com.talrevel.stock.data.entity.TopicData;

import java.util.List;

/**
 * 关注列表适配器
 */
public class FindAttentionAdapter extends MultipleItemRvAdapter {

    /**
     * Passed to each registered provider except EmptyTopicProvider.
     */
    private SystemBasicActivity activity;

    public FindAttentionAdapter(SystemBasicActivity activity, @Nullable List<TopicData> data) {
        super(data);
        this.activity = activity;
        // This must follow the assignment above, or the providers would be built with a null
        // activity.
        finishInitialize();
    }

    @Override
    protected int getViewType(Object data) {
        // The cast assumes every item in the adapter's data is a TopicData.
        return resolveViewType((TopicData) data);
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new TextTopicProvider(activity));
        mProviderDelegate.registerProvider(new ImageTopicProvider(activity));
        mProviderDelegate.registerProvider(new VideoTopicProvider(activity));
        mProviderDelegate.registerProvider(new ForwardTopicProvider(activity));
        mProviderDelegate.registerProvider(new LiveTopicProvider(activity));
        mProviderDelegate.registerProvider(new EmptyTopicProvider());
    }

    /**
     * Compares the type string against fixed lists and returns 0, 2, 3, 4 or 5. For example, "104"
     * returns 3. A null type matches nothing, because each test calls equals on the literal.
     */
    protected int resolveViewType(TopicData data) {
        String dynamicType = data.getDynamicType();
        if ("100".equals(dynamicType)) {
            return 0;
        } else if ("101".equals(dynamicType)
                || "102".equals(dynamicType)
                || "105".equals(dynamicType)
                || "106".equals(dynamicType)
                || "107".equals(dynamicType)
                || "109".equals(dynamicType)
                || "108".equals(dynamicType)) {
            return 2;
        } else if ("103".equals(dynamicType)
                || "104".equals(dynamicType)) {
            return 3;
        } else if ("111".equals(dynamicType)
                || "113".equals(dynamicType)) {
            return 4;
        } else if ("110".equals(dynamicType)) {
            return 5;
        } else {
            // Any type string not listed above gets -1.
            return -1;
        }
    }
}
