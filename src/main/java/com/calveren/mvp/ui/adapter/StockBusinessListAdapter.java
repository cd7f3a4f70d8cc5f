/*
 * Fills business income rows from string lists, putting index 0 into the business column, index 1
 * into the income column and index 2 into the cross_margin column.
 */
package com.calveren.mvp.ui.adapter;

import androidx.annotation.NonNull;

import com.calveren.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

/**
 * 股票业务收入列表
 */
public final class StockBusinessListAdapter extends BaseQuickAdapter<java.util.ArrayList<java.lang.String>, BaseViewHolder> {

    public StockBusinessListAdapter() {
        super(R.layout.item_stock_business_list);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull java.util.ArrayList<java.lang.String> item) {
        // Each list must hold at least three strings; a shorter list makes get throw
        // IndexOutOfBoundsException.
        helper.setText(R.id.business_actv, item.get(0))
                .setText(R.id.income_actv, item.get(1))
                .setText(R.id.cross_margin_actv, item.get(2));
    }
}
