/*
 * Binds each historical adjustment to a row of item_history_adjust_position_list with stock, trade
 * time, order price and quantity, position rate and profit rate. The profit rate gets a plus sign
 * from StockColorUtils and is colored by its percent value, or it shows as a dash when its text is
 * empty. A bsType of 1 draws the buy label left of the stock name, and any other value draws the
 * sell label. Taps on click_v go to the adapter's item-child click listener.
 */
package com.calveren.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.calveren.R;
import com.calveren.mvp.model.entity.StrategyAdjPosEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.chart.StockColorUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class HistoryAdjustPositionListAdapter extends BaseQuickAdapter<StrategyAdjPosEntity, BaseViewHolder> {

    public HistoryAdjustPositionListAdapter(@NotNull List<StrategyAdjPosEntity> data) {
        super(R.layout.item_history_adjust_position_list, data);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull StrategyAdjPosEntity item) {
        helper.setText(R.id.stock_name_actv, item.getStockName())
                .setText(R.id.stock_code_actv, item.getStockCode())
                .setText(R.id.trade_time_actv, item.getTradingTime())
                .setText(R.id.cost_price_actv, item.getOrderPrice())
                .setText(R.id.count_actv, item.getOrderQuantity())
                .setText(R.id.posi_rate_actv, item.getPosRate())
                .setText(R.id.profit_rate_actv, TextUtils.isEmpty(item.getProfitRateTxt()) ? "—" : StockColorUtils.addPlusSign(item.getProfitRateTxt()))
                .setTextColor(R.id.profit_rate_actv, StockColorUtils.getPercentColor(mContext, item.getProfitRateTxt()))
                .addOnClickListener(R.id.click_v);

        ((AppCompatTextView) helper.getView(R.id.stock_name_actv)).setCompoundDrawablesWithIntrinsicBounds(item.getBsType() == 1 ? R.mipmap.label_buy_red : R.mipmap.label_sell_green, 0, 0, 0);
    }
}
