/*
 * Shows executive compensation rows built from four-string lists and stripes them by adapter
 * position. Even positions get a transparent background with no stroke. Odd positions get the
 * c_f9fafb color with a stroke width of 2. Styling goes through the RoundConstraintLayout's
 * delegate, not the view's own background.
 */
package com.calveren.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calveren.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.common.widget.round.RoundConstraintLayout;

import com.module.common.widget.round.RoundViewDelegate;

import org.jetbrains.annotations.NotNull;

/**
 * 股票公司高管报酬列表
 */
public final class StockCompanyExecutivesListAdapter extends BaseQuickAdapter<java.util.ArrayList<java.lang.String>, BaseViewHolder> {
    public StockCompanyExecutivesListAdapter() {
        super(R.layout.item_stock_company_executives_list);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull java.util.ArrayList<java.lang.String> item) {
        // Indices 0 to 3 are name, position, shares and salary, so each list needs at least four
        // entries.
        helper.setText(R.id.name_actv, item.get(0))
                .setText(R.id.position_actv, item.get(1))
                .setText(R.id.shares_actv, item.get(2))
                .setText(R.id.salary_actv, item.get(3));

        // Both branches set the background and the stroke because holders are recycled; for
        // example, position 4 is transparent with stroke 0, and position 3 is filled with stroke
        // 2.
        if (helper.getAdapterPosition() % 2 == 0) {
            RoundConstraintLayout rootLayout = helper.getView(R.id.root_layout);
            RoundViewDelegate delegate = rootLayout.getDelegate();
            delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_transparent));
            delegate.setStrokeWidth(0);
        } else {
            RoundConstraintLayout rootLayout = helper.getView(R.id.root_layout);
            RoundViewDelegate delegate = rootLayout.getDelegate();
            delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_f9fafb));
            delegate.setStrokeWidth(2);
        }
    }
}
