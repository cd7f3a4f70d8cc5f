/*
 * Lists theme entities in the same row layout as the index list. Each row shows a name and a
 * value, and the value is coloured by comparing it with zero.
 */
package com.calveren.mvp.ui.adapter;

import androidx.annotation.NonNull;

import com.calveren.R;
import com.calveren.mvp.model.entity.ConceptThemeListItemEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.chart.StockColorUtils;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class StockThemeListAdapter extends BaseQuickAdapter<ConceptThemeListItemEntity, BaseViewHolder> {

    public StockThemeListAdapter() {
        super(R.layout.item_stock_index_list);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull ConceptThemeListItemEntity item) {
        // The colour comes from comparing the value with "0" after every "%" is removed, so
        // "-1.2%" is compared as "-1.2". The displayed text keeps its percent sign.
        helper.setText(com.talrevel.stock.app2.R.id.title_actv, item.getName())
                .setText(R.id.data_actv, item.getValue())
                .setTextColor(R.id.data_actv, StockColorUtils.getCompareColor(mContext, StringsKt.replace(item.getValue(), "%", "", false), "0"));
    }
}
