package com.talrevel.stock.pick.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.kotlinData.StockEventPickDetail;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.util.SpanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The event pick list: one card per plate, as the market home's hot-theme card (name, time, change, reasons and
 * up to two example stocks).
 */
public class EventSellPickAdapter extends BaseQuickAdapter<StockEventPickDetail.StockEventPickDetailItem, BaseViewHolder> {

    public EventSellPickAdapter() {
        super(R.layout.item_quote_viewpager, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, StockEventPickDetail.StockEventPickDetailItem item) {
        helper.setText(R.id.eventItemName, item.getPlatename());
        helper.setText(R.id.eventRecommendReason, item.getSelectionreason());
        helper.setText(R.id.eventDetail, item.getStockselectionreason());
        helper.setText(R.id.hour, item.getCreatetimeformate());
        helper.setText(R.id.eventItemWinRate, item.getUpdownrate());
        helper.setTextColor(R.id.eventItemWinRate, ColorUtil.getUpDownColor(item.getUpdownrate()));
        List<StockEventPickDetail.StockEventPickDetailItem.Stock> stocks = item.getStocks();
        bindStock(helper, R.id.exampleStock1, stocks != null && stocks.size() > 0 ? stocks.get(0) : null);
        bindStock(helper, R.id.exampleStock2, stocks != null && stocks.size() > 1 ? stocks.get(1) : null);
    }

    private void bindStock(BaseViewHolder helper, int viewId, StockEventPickDetail.StockEventPickDetailItem.Stock stock) {
        helper.getView(viewId).setVisibility(stock == null ? View.GONE : View.VISIBLE);
        if (stock != null) {
            helper.setText(viewId, SpanUtil.Companion.getColorSpan(stock.getStockname() + "  " + stock.getUpdownrate(),
                    ColorUtil.getUpDownColor(stock.getUpdownrate()), stock.getStockname().length() + 2));
        }
    }
}
