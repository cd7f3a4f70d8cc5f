/*
 * Binds each stock-history row of a sales-rank list into the billboard_sale_rank_item layout. The
 * rise-and-fall text is shown and also colored through ColorUtil.
 */
package com.talrevel.stock.billboard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.kotlinData.SellDetailData;
import com.talrevel.stock.image.basic.ColorUtil;

public final class BillBoardSalesRankAdapter extends BaseQuickAdapter {
    public BillBoardSalesRankAdapter() {
        super(R.layout.billboard_sale_rank_item);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o) {
        // Items are cast unchecked to StockHistory, so the list must hold only that type; any
        // other object throws ClassCastException.
        this.bindItem(baseViewHolder, (SellDetailData.SellAreaInfo.StockHistory)o);
    }

    /**
     * A null item writes null text into every field rather than skipping the row, and a null
     * holder makes the method a no-op.
     */
    protected void bindItem(BaseViewHolder baseViewHolder, SellDetailData.SellAreaInfo.StockHistory item) {
        if (baseViewHolder != null) {
            baseViewHolder.setText(R.id.dateTime, item == null?null:item.getAdddate());
        }

        if (baseViewHolder != null) {
            baseViewHolder.setText(R.id.stockName, item == null?null:item.getStockName());
        }

        if (baseViewHolder != null) {
            baseViewHolder.setText(R.id.riseAndFall, item == null?null:item.getRiseAndFall());
        }

        if (baseViewHolder != null) {
            baseViewHolder.setText(R.id.buyCount, item == null?null:item.getAggregateBuy());
        }

        if (baseViewHolder != null) {
            baseViewHolder.setText(R.id.sellCount, item == null?null:item.getSellTogether());
        }

        if (baseViewHolder != null) {
            // The color comes from the same rise-and-fall string shown in the row, so the text and
            // its color stay consistent.
            baseViewHolder.setTextColor(R.id.riseAndFall, ColorUtil.getRiseFallColor(item == null?null:item.getRiseAndFall()));
        }

    }
}
