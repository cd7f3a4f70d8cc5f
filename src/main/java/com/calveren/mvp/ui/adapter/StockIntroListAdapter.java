/*
 * Shows each key-value entity as one row of item_stock_intro_list, with the key as the title text
 * and the value as the content text.
 */
package com.calveren.mvp.ui.adapter;

import androidx.annotation.NonNull;

import com.calveren.R;
import com.calveren.mvp.model.entity.KeyValueEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public final class StockIntroListAdapter extends BaseQuickAdapter<KeyValueEntity, BaseViewHolder> {

    /**
     * Only the row layout is passed here, so the list is filled later through the base adapter's
     * data methods.
     */
    public StockIntroListAdapter() {
        super(R.layout.item_stock_intro_list);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull KeyValueEntity item) {
        helper.setText(com.talrevel.stock.app2.R.id.title_actv, item.getKey())
                .setText(com.talrevel.stock.app2.R.id.content_actv, item.getValue());
    }
}
