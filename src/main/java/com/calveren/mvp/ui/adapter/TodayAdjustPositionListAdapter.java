/*
 * Lists today's position adjustments from a list passed in at construction. Each row shows the
 * stock name and code, the trade time cut to hours, minutes and seconds, the order price, the
 * quantity and the position rate. The name is marked with a buy or sell label chosen by bsType,
 * and the profit/loss view and follow-up button are hidden while a session flag is active. Clicks
 * on the follow-up button and on click_v both go to the adapter's child-click listener, so the
 * screen tells them apart by view id.
 */
package com.calveren.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.calveren.R;
import com.calveren.mvp.model.entity.StrategyAdjPosEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.chart.UserSession;
import app.util2.DateUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 今日调仓
 *
 */

public final class TodayAdjustPositionListAdapter extends BaseQuickAdapter<StrategyAdjPosEntity, BaseViewHolder> {

    public TodayAdjustPositionListAdapter(@NotNull List<StrategyAdjPosEntity> data) {
        super(R.layout.item_today_adjust_position_list, data);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull StrategyAdjPosEntity item) {
        helper.setText(R.id.stock_name_actv, item.getStockName());
        helper.setText(R.id.stock_code_actv, item.getStockCode())
                .setText(R.id.trade_time_actv, DateUtils.convertDateFormat(item.getTradingTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"))
                .setText(R.id.cost_price_actv, item.getOrderPrice())
                .setText(R.id.count_actv, item.getOrderQuantity())
                .setText(R.id.posi_rate_actv, item.getPosRate())
                .addOnClickListener(R.id.follow_up_sb)
                .addOnClickListener(R.id.click_v);

        // Only bsType 1 gets the red buy label, and every other value gets the green sell label.
        if (item.getBsType() == 1) {
            ((AppCompatTextView) helper.getView(R.id.stock_name_actv)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.label_buy_red, 0, 0, 0);
        } else {
            ((AppCompatTextView) helper.getView(R.id.stock_name_actv)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.label_sell_green, 0, 0, 0);
        }

        // Both branches set visibility explicitly, so a recycled row never keeps the other state.
        if (UserSession.isGiveExpActive()) {
            helper.setVisible(R.id.porfit_loss_v, false)
                    .setVisible(R.id.follow_up_sb, false);
        } else {
            helper.setVisible(R.id.porfit_loss_v, true)
                    .setVisible(R.id.follow_up_sb, true);
        }
    }
}
