/*
 * Binds sector entries to grid cells: name, change rate, top stock and that stock's rate. The
 * change-rate text color comes from ColorUtil.getRateColor on the same string. A tap passes the
 * item's identifiers to StockNavigator.openPlate. blockType is only stored and returned for
 * callers; convert never reads it.
 */
package com.talrevel.stock.quotes.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.QuoteHomeData;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.image.basic.ColorUtil;

import java.util.ArrayList;

/**
 * The sector grid of the market home: sector name, change and leading stock; a tap opens the sector.
 * blockType says which grid is shown (0 industry, 1 topic, 2 territory).
 */
public class QuoteHomeBlockAdapter extends BaseQuickAdapter<QuoteHomeData.Industry, BaseViewHolder> {
    private int blockType;

    public QuoteHomeBlockAdapter(Context context) {
        // Starts with an empty list, so the grid shows nothing until data is set through the base
        // adapter.
        super(R.layout.item_fragment_quote_block, new ArrayList<>());
    }

    public void setBlockType(int blockType) {
        this.blockType = blockType;
    }

    public int getBlockType() {
        return blockType;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuoteHomeData.Industry item) {
        helper.setText(R.id.tv_stock_name, item.getPlatename());
        helper.setText(R.id.tv_stock_updowwnrate, item.getUpdownrate());
        // The color is derived from the rate text itself, so it matches whatever string the item
        // carries.
        helper.setTextColor(R.id.tv_stock_updowwnrate, ColorUtil.getRateColor(item.getUpdownrate()));
        helper.setText(R.id.tv_stock_code, item.getTopstock());
        helper.setText(R.id.tv_stock_updownvalue, item.getTopstockupdownrate());
        // The listener is set again on every bind, so a recycled cell opens the item it currently
        // shows.
        helper.itemView.setOnClickListener(v -> StockNavigator.openPlate(item.getInnercode(), item.getMarket(),
                item.getPlatename(), item.getPlatecode(), item.getPlatetype(), item.getPid()));
    }
}
