/*
 * Binds annual report rows from key-value entities, showing the key as a title and the value
 * beside a colored circle. The circle's color comes from the pie_colors array, indexed by the
 * row's adapter position, so the colors follow the list order.
 */
package com.calveren.mvp.ui.adapter;

import androidx.annotation.NonNull;

import com.calveren.R;
import com.calveren.mvp.model.entity.KeyValueEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.ui.component.CircleImageView;

import app.chart.StockColorUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 股票年报 列表
 */
public final class StockAnnualReportListAdapter extends BaseQuickAdapter<KeyValueEntity, BaseViewHolder> {
    public StockAnnualReportListAdapter() {
        super(R.layout.item_stock_annual_report_list);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull KeyValueEntity item) {
        // The key fills the title view and the value fills the data view.
        helper.setText(R.id.title_actv, item.getKey())
                .setText(R.id.data_actv, item.getValue());

        CircleImageView colorAciv = helper.getView(R.id.color_aciv);
        // The color depends only on the row's position, so moving an item changes its circle
        // color.
        colorAciv.setCircleBackgroundColor(StockColorUtils.pickArrayColor(mContext, R.array.pie_colors, helper.getAdapterPosition()));

    }
}
