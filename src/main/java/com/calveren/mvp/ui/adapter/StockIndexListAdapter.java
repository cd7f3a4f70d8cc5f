/*
 * Shows each key-value entity as one row of item_stock_index_list, with the key as the title text
 * and the value as the data text.
 */
package com.calveren.mvp.ui.adapter;

import androidx.annotation.NonNull;

import com.calveren.R;
import com.calveren.mvp.model.entity.KeyValueEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

/**
 * 指标数据
 *
 */

public final class StockIndexListAdapter extends BaseQuickAdapter<KeyValueEntity, BaseViewHolder> {

    /**
     * Only the row layout is passed here, so rows come from data given to the base adapter later.
     */
    public StockIndexListAdapter() {
        super(R.layout.item_stock_index_list);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull KeyValueEntity item) {
        helper.setText(com.talrevel.stock.app2.R.id.title_actv, item.getKey())
                .setText(R.id.data_actv, item.getValue());
    }
}
