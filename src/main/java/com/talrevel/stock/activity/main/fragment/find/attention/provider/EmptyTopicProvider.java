package com.talrevel.stock.activity.main.fragment.find.attention.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.TopicData;

/**
 * A post of a dynamicType the feed does not know (view type -1): an empty row.
 */
public class EmptyTopicProvider extends BaseItemProvider<TopicData, BaseViewHolder> {

    @Override
    public int viewType() {
        return -1;
    }

    @Override
    public int layout() {
        return R.layout.ngw_list_empty;
    }

    @Override
    public void convert(BaseViewHolder helper, TopicData data, int position) {
        helper.setText(R.id.description, "");
    }
}
