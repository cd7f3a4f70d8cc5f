/*
 * Binds each value string to a row whose title comes from the s_etf_profile_titles string array,
 * chosen by the row's place among the data rows.
 */
package com.calveren.mvp.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calveren.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** An ETF's profile: the nine values ETFProfileFragment lists, each under its title, in that order. */
public final class ETFProfileListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private final String[] titles;

    public ETFProfileListAdapter(Context context) {
        super(R.layout.item_stock_index_list);
        titles = context.getResources().getStringArray(R.array.s_etf_profile_titles);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        // The adapter position counts header views, so the header count is subtracted. With one
        // header, the first value is at position 1 and takes titles[0]. Having more values than
        // titles runs past the array.
        helper.setText(R.id.title_actv, titles[helper.getAdapterPosition() - getHeaderLayoutCount()])
                .setText(R.id.data_actv, item);
    }
}
