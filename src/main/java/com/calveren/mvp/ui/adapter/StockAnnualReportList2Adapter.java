/*
 * Binds annual report rows from raw string lists, each row showing a title and a value beside a
 * colored circle. The circle's color is picked from the pie_colors array by the row's adapter
 * position, so the rows follow that palette in list order.
 */
package com.calveren.mvp.ui.adapter;

import androidx.annotation.NonNull;

import com.calveren.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.ui.component.CircleImageView;

import app.chart.StockColorUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 股票年报 列表
 */
public final class StockAnnualReportList2Adapter extends BaseQuickAdapter<java.util.ArrayList<java.lang.String>, BaseViewHolder> {
    public StockAnnualReportList2Adapter() {
        super(R.layout.item_stock_annual_report_list);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull java.util.ArrayList<java.lang.String> item) {
        // Index 0 is the title and index 1 the value, so each list needs at least two entries.
        helper.setText(R.id.title_actv, item.get(0))
                .setText(R.id.data_actv, item.get(1));

        CircleImageView colorAciv = helper.getView(R.id.color_aciv);
        // The adapter position indexes the pie_colors palette, so a row's color depends on where
        // it sits in the list, not on its data.
        colorAciv.setCircleBackgroundColor(StockColorUtils.pickArrayColor(mContext, R.array.pie_colors, helper.getAdapterPosition()));

    }
}
