package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FindDataNewResponse;

/**
 * Video card (view type 3): title, author and date of a video; a tap opens its url.
 */
public class FindVideoItemProvider extends FindCardProvider {
    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_find_dataview;
    }

    @Override
    public void convert(BaseViewHolder helper, FindDataNewResponse.FindDataType item, int position) {
        helper.setText(R.id.title, text(item, "title"));
        helper.setText(R.id.dataType, text(item, "userName"));
        helper.setText(R.id.time, text(item, "addTime"));
    }
}
