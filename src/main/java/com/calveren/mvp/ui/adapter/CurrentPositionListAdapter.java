/*
 * Binds each strategy position to a row of item_current_position_list, copying the current and
 * cost price, held and sellable quantity, position ratio, profit rate and total profit straight
 * from the entity. The only derived output is text color: both profit fields take
 * StockColorUtils.getSignColor of the profit rate. Taps on click_v reach the host through the
 * adapter's item-child click listener.
 */
package com.calveren.mvp.ui.adapter;

import androidx.annotation.NonNull;

import com.calveren.R;
import com.calveren.mvp.model.entity.StrategyPosEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.chart.StockColorUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CurrentPositionListAdapter extends BaseQuickAdapter<StrategyPosEntity, BaseViewHolder> {
    public CurrentPositionListAdapter(@NotNull List<StrategyPosEntity> data) {
        super(R.layout.item_current_position_list, data);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull StrategyPosEntity item) {
        helper.setText(R.id.stock_name_actv, item.getStockName())
                .setText(R.id.stock_code_actv, item.getStockCode())
                .setText(R.id.current_price_actv, item.getNowPrice())
                .setText(R.id.cost_price_actv, item.getPosPrice())
                .setText(R.id.posi_count_actv, item.getPosQuantity())
                .setText(R.id.can_sell_count_actv, item.getPosAvailable())
                .setText(R.id.posi_rate_actv, item.getPosRatio())
                .setText(R.id.porfit_loss_rate_actv, item.getProfitRate())
                .setText(R.id.porfit_loss_actv, item.getTotalProfit())
                .addOnClickListener(R.id.click_v);

        // The total-profit field is also colored from the profit rate, so both profit fields in a
        // row share one color.
        helper.setTextColor(R.id.porfit_loss_rate_actv, StockColorUtils.getSignColor(mContext, item.getProfitRate()));
        helper.setTextColor(R.id.porfit_loss_actv, StockColorUtils.getSignColor(mContext, item.getProfitRate()));
    }
}
