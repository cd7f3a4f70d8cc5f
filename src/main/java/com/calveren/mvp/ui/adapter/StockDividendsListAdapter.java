/*
 * Binds each dividend row from a list of strings, showing its first three entries as year, program
 * and date text.
 */
package com.calveren.mvp.ui.adapter;

import androidx.annotation.NonNull;

import com.calveren.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 股票详情-分红送股
 *
 */
public final class StockDividendsListAdapter extends BaseQuickAdapter<ArrayList<String>, BaseViewHolder> {

    public StockDividendsListAdapter() {
        super(R.layout.item_stock_dividends_list);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull ArrayList<String> item) {
        // Reads indexes 0 to 2 by position, so each item needs at least three entries; a shorter
        // list throws IndexOutOfBoundsException, and any extra entries are ignored.
        helper.setText(R.id.year_actv, item.get(0))
                .setText(R.id.program_actv, item.get(1))
                .setText(R.id.date_actv, item.get(2));
    }
}
