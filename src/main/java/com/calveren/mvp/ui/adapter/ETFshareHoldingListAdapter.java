/*
 * Shows an ETF's holdings, one row per position with its code, rate and market value copied
 * unchanged from the entity. The constructor passes no data, so rows appear only after the host
 * supplies a list, for example through setNewData.
 */
package com.calveren.mvp.ui.adapter;

import androidx.annotation.NonNull;

import com.calveren.R;
import com.calveren.mvp.model.entity.ETFPositionItemEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public final class ETFshareHoldingListAdapter extends BaseQuickAdapter<ETFPositionItemEntity, BaseViewHolder> {
    public ETFshareHoldingListAdapter() { super(R.layout.item_etf_share_holding_list); }


    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull ETFPositionItemEntity item) {
        helper.setText(R.id.name_actv, item.getInvestcode())
                .setText(R.id.rate_actv, item.getRate())
                .setText(R.id.value_actv, item.getMarkvalue());

    }
}
