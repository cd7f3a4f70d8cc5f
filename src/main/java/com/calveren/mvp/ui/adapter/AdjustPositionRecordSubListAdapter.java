/*
 * Binds each adjustment record to a row of item_adjust_position_record_sub_list: stock name and
 * code, trade time, price, quantity, and a signed, colored profit rate, with a buy or sell label
 * drawn left of the name. The list is given at construction, and BaseQuickAdapter calls convert
 * once for each row as it is bound. Taps on the follow-up button and on click_v are registered as
 * child clicks, so the host handles them through the adapter's item-child click listener.
 */
package com.calveren.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.calveren.R;
import com.calveren.mvp.model.entity.UserStrategyAdjItemEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.chart.StockColorUtils;
import app.chart.UserSession;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class AdjustPositionRecordSubListAdapter extends BaseQuickAdapter<UserStrategyAdjItemEntity, BaseViewHolder> {
    public AdjustPositionRecordSubListAdapter(@NotNull List<UserStrategyAdjItemEntity> data) {
        super(R.layout.item_adjust_position_record_sub_list, data);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull UserStrategyAdjItemEntity item) {
        // An empty profit rate shows as a dash and is not passed to addPlusSign; the color call
        // still receives the empty text.
        helper.setText(R.id.stock_name_actv, item.getStockName())
                .setText(R.id.stock_code_actv, item.getStockCode())
                .setText(R.id.trade_time_actv, item.getTime())
                .setText(R.id.cost_actv, item.getPriceTxt())
                .setText(R.id.count_actv, item.getQuantity())
                .setText(R.id.profit_rate_actv, TextUtils.isEmpty(item.getProfitRateTxt()) ? "—" : StockColorUtils.addPlusSign(item.getProfitRateTxt()))
                .setTextColor(R.id.profit_rate_actv, StockColorUtils.getPercentColor(mContext, item.getProfitRateTxt()))
                .addOnClickListener(R.id.follow_up_sb)
                .addOnClickListener(R.id.click_v);


        // A bsType of 1 gets the buy label; every other value, including unknown codes, falls to
        // the sell label.
        if (item.getBsType() == 1) {
            ((AppCompatTextView) helper.getView(R.id.stock_name_actv)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.label_buy_red, 0, 0, 0);
        } else {
            ((AppCompatTextView) helper.getView(R.id.stock_name_actv)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.label_sell_green, 0, 0, 0);
        }

        // setGone shows the view when the flag is true and removes it from layout otherwise, so
        // the operation area and follow-up button appear only for VIP members, checked again on
        // every bind.
        helper.setGone(R.id.operation_v, UserSession.isVipMember());
        helper.setGone(R.id.follow_up_sb, UserSession.isVipMember());
    }
}
