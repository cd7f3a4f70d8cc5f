/*
 * A multi-type RecyclerView adapter for FindDataType items. It maps each item's type to a view
 * type and registers five item providers for drawing them. Binding passes through convertItem to
 * the base class, which dispatches to the matching provider.
 */
package com.talrevel.stock.activity.main.fragment.find.genius;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.BaseLiveViewHolder;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.FindHotStockItemProvider;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.FindLiveItemProvider;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.FindMatchItemProvider;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.FindRecommendItemProvider;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.FindVideoItemProvider;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.data.entity.FindVideoItem;

import java.util.List;

public class FindGeniusTabAdapter extends MultipleItemRvAdapter<FindDataNewResponse.FindDataType, BaseLiveViewHolder> {

    private SystemBasicActivity activity;

    private List<FindVideoItem> videoList;

    /**
     * Starts with no data. finishInitialize runs last, as MultipleItemRvAdapter requires, so that
     * registerItemProvider is called and the providers are set up.
     */
    public FindGeniusTabAdapter(SystemBasicActivity activity, List<FindVideoItem> videoList) {
        super(null);
        this.activity = activity;
        this.videoList = videoList;
        finishInitialize();
    }

    @Override
    protected int getViewType(FindDataNewResponse.FindDataType itemEntity) {
        return resolveViewType(itemEntity);
    }

    /**
     * Types 1, 3, 5, 8 and 12 map to themselves. Any other type falls back to 1; for example, type
     * 7 is drawn as view type 1.
     */
    protected int resolveViewType(FindDataNewResponse.FindDataType itemEntity) {
        if (itemEntity.getType() == 1) {
            return 1;
        } else if (itemEntity.getType() == 3) {
            return 3;
        } else if (itemEntity.getType() == 5) {
            return 5;
        } else if (itemEntity.getType() == 8) {
            return 8;
        } else if (itemEntity.getType() == 12) {
            return 12;
        }
        return 1;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new FindLiveItemProvider());
        mProviderDelegate.registerProvider(new FindMatchItemProvider());
        mProviderDelegate.registerProvider(new FindVideoItemProvider());
        mProviderDelegate.registerProvider(new FindHotStockItemProvider());
        mProviderDelegate.registerProvider(new FindRecommendItemProvider());
    }

    /**
     * The hook that convert calls. It passes the item to the base class so that the provider
     * registered for its view type binds it.
     */
    protected void convertItem(BaseLiveViewHolder helper, FindDataNewResponse.FindDataType item) {
        super.convert(helper, item);
    }

    @Override
    protected void convert(BaseLiveViewHolder helper, FindDataNewResponse.FindDataType item) {
        convertItem(helper, item);
    }
}
