/*
 * Fills view type 1 cards from the title, teacherName and startTime fields at the top level of the
 * item's JSON. A field that is absent or not a plain value shows blank. A tap opens the card's url
 * through FindCardProvider.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FindDataNewResponse;

/**
 * Live card (view type 1): title, teacher and start time of a live room.
 */
public class FindLiveItemProvider extends FindCardProvider {
    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_find_dataview;
    }

    @Override
    public void convert(BaseViewHolder helper, FindDataNewResponse.FindDataType item, int position) {
        helper.setText(R.id.title, text(item, "title"));
        helper.setText(R.id.dataType, text(item, "teacherName"));
        helper.setText(R.id.time, text(item, "startTime"));
    }
}
