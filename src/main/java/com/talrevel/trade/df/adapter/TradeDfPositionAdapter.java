package com.talrevel.trade.df.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.trade.R;
import com.talrevel.trade.df.entity.TradeDfTradeEntity;

import app.stock.util.QuoteFormat;

/**
 * Rows of the margin position list. A tap on a row shows its buy / sell buttons (a second tap on
 * the same row hides them); the host handles the buttons as child clicks.
 */
public final class TradeDfPositionAdapter extends BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder> {

    /**
     * Index of the row that shows its buttons; -1 means none.
     */
    public int selectExpandPosition = -1;

    public TradeDfPositionAdapter() {
        super(R.layout.item_trade_df_position);
        setOnItemClickListener((adapter, view, position) -> setSelectExpandPosition(position));
    }

    public void setSelectExpandPosition(int position) {
        selectExpandPosition = selectExpandPosition == position || position < 0 || position >= getItemCount() ? -1 : position;
        notifyDataSetChanged();
    }

    public void clearSelectExpandPosition() {
        if (selectExpandPosition != -1) {
            selectExpandPosition = -1;
            notifyDataSetChanged();
        }
    }

    @Override
    public void convert(BaseViewHolder helper, TradeDfTradeEntity item) {
        helper.setText(R.id.stock_name_actv, item.getSymbol());
        helper.setText(R.id.stock_market_value_actv, item.getMarketValueText());
        helper.setText(R.id.stock_price_actv, item.getLastPriceText());
        helper.setText(R.id.stock_cost_actv, item.getPriceText());
        helper.setText(R.id.stock_position_actv, item.getQuantity());
        helper.setText(R.id.stock_sellable_actv, item.getAvailable());
        helper.setText(R.id.stock_profit_actv, item.getProfitText());
        helper.setText(R.id.stock_rate_actv, item.getProfitPercentText());
        int color = QuoteFormat.percentColor(item.getProfitPercentText());
        helper.setTextColor(R.id.stock_profit_actv, color);
        helper.setTextColor(R.id.stock_rate_actv, color);
        helper.setGone(R.id.group_sbs, selectExpandPosition == helper.getAdapterPosition());
        helper.addOnClickListener(R.id.stockBuyBtn, R.id.stockSellBtn);
    }
}
