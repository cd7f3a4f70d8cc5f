/*
 * Binds one stock row per DayTradeStockEntity into one fixed layout: type label, name, code,
 * price, date and right value. The name's text size is worked out from the name, price and right
 * are each coloured by their own strings, and a delay marker shows when flagged.
 */
package com.talrevel.stock.fragment.daytrade.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeStockEntity;
import com.talrevel.stock.image.basic.ColorUtil;

public class MarketDayTradeStockAdapter extends BaseQuickAdapter {

    public MarketDayTradeStockAdapter() {
        super(R.layout.item_market_day_trade_stock);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a DayTradeStockEntity, or this cast throws ClassCastException.
        bindItem(helper, (DayTradeStockEntity) item);
    }

    protected void bindItem(BaseViewHolder helper, DayTradeStockEntity item) {
        ColorUtil.setStockTypeLabel(item.getStockType(), helper.getView(R.id.stock_type));

        helper.setText(R.id.stock_name, item.getName());
        TextView stockNameTv = helper.getView(R.id.stock_name);
        // The text size is set again on every bind, so a recycled row never keeps the size worked
        // out for an earlier name.
        stockNameTv.setTextSize(ColorUtil.getAutoTextSize(item.getName(), 12, 16, 5));
        helper.setText(R.id.stock_code, item.getCode());
        helper.setText(R.id.stock_lastest_price, item.getPrice());
        helper.setTextColor(R.id.stock_lastest_price, ColorUtil.getRateColor(item.getPrice()));

        helper.setText(R.id.stock_today_date, item.getDate());
        helper.setText(R.id.stock_today_right, item.getRight());
        helper.setTextColor(R.id.stock_today_right, ColorUtil.getRateColor(item.getRight()));

        // isDelay shows only when delayFlag is exactly 1, and any other value hides it.
        helper.setGone(R.id.isDelay, 1 == item.getDelayFlag());
    }
}
