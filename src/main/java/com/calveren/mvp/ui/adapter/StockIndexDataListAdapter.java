/*
 * Binds each data row's date, value and fairly fields to three text views. It then styles the
 * row's rounded root layout by adapter position, so consecutive rows alternate between a plain
 * background and a filled one.
 */
package com.calveren.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calveren.R;
import com.calveren.mvp.model.entity.ValueEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.common.widget.round.RoundConstraintLayout;

import com.module.common.widget.round.RoundViewDelegate;

import org.jetbrains.annotations.NotNull;

/**
 * 个股数据
 *
 */

public final class StockIndexDataListAdapter extends BaseQuickAdapter<ValueEntity, BaseViewHolder> {

    public StockIndexDataListAdapter() {
        super(R.layout.item_stock_index_data_list);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull ValueEntity item) {
        helper.setText(R.id.release_date_actv, item.getDate())
                .setText(R.id.data_actv, item.getValue())
                .setText(R.id.growth_actv, item.getFairly());
        // Even positions (0, 2, 4...) get a transparent background with no corner radius, and odd
        // positions (1, 3, 5...) get the c_f9fafb colour with radius 2. Both branches set both
        // values because a recycled view keeps whatever the row it last showed had set.
        if (helper.getAdapterPosition() % 2 == 0) {
            RoundViewDelegate delegate = ((RoundConstraintLayout) helper.getView(com.talrevel.stock.app2.R.id.root_layout)).getDelegate();
            delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_transparent));
            delegate.setCornerRadius(0);
        } else {
            RoundViewDelegate delegate = ((RoundConstraintLayout) helper.getView(com.talrevel.stock.app2.R.id.root_layout)).getDelegate();
            delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_f9fafb));
            delegate.setCornerRadius(2);
        }
    }
}
