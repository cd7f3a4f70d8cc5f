/*
 * Drives the top section of the find page as a list with several row types. getViewType passes
 * each FindMultipleWrapperEntity to resolveViewType, which turns its itemType into a view type.
 * registerItemProvider adds five providers, each built with the hosting activity, to render those
 * types. The adapter starts with no data, so rows appear only after a caller supplies a list.
 */
package com.talrevel.stock.activity.main.fragment.find.top;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.fragment.find.top.provider.FindBannerProvider;
import com.talrevel.stock.activity.main.fragment.find.top.provider.FindMenuProvider;
import com.talrevel.stock.activity.main.fragment.find.top.provider.FindNewsProvider;
import com.talrevel.stock.activity.main.fragment.find.top.provider.FindTopMenuProvider;
import com.talrevel.stock.activity.main.fragment.find.top.provider.TeacherViewpointProvider;
import com.talrevel.stock.data.entity.FindMultipleWrapperEntity;

public class FindTopViewAdapter extends MultipleItemRvAdapter<FindMultipleWrapperEntity, BaseViewHolder> {
    private SystemBasicActivity activity;

    protected FindTopViewAdapter(SystemBasicActivity activity) {
        // Starts with a null data list. finishInitialize runs last, after activity is set.
        super(null);
        this.activity = activity;
        finishInitialize();
    }

    @Override
    protected int getViewType(FindMultipleWrapperEntity o) {
        return resolveViewType(o);
    }


    /**
     * itemType values 0, 1, 2, 3 and 12 map to themselves. Any other value, for example 7, falls
     * back to 0 and is rendered as a type-0 row.
     */
    protected int resolveViewType(FindMultipleWrapperEntity o) {
        if (o.itemType == 0) {
            return 0;
        } else if (o.itemType == 1) {
            return 1;
        } else if (o.itemType == 2) {
            return 2;
        } else if (o.itemType == 12) {
            return 12;
        }else if (o.itemType == 3) {
            return 3;
        }
        return 0;
    }

    /**
     * finishInitialize calls this, so activity is already set when the providers are built. Each
     * provider's viewType should be a value resolveViewType can return, or its rows never appear.
     */
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new FindTopMenuProvider(activity));
        mProviderDelegate.registerProvider(new FindMenuProvider(activity));
        mProviderDelegate.registerProvider(new FindNewsProvider(activity));
        mProviderDelegate.registerProvider(new TeacherViewpointProvider(activity));
        mProviderDelegate.registerProvider(new FindBannerProvider(activity));
    }
}
