/*
 * Lists held positions with name, market value, last price, cost, quantity, sellable amount and
 * profit. At most one row can be expanded to reveal its buy, sell and condition buttons.
 * selectExpandPosition is the one shared state: setSelectExpandPosition and folder change it and
 * redraw the whole list, and bindItem reads it to decide which row shows its buttons.
 */
package com.talrevel.trade.hx.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.trade.R;
import com.talrevel.trade.hx.entity.TradeHxTradeEntity;

import app.stock.util.QuoteFormat;

public final class TradeHXPositionAdapter extends BaseQuickAdapter<TradeHxTradeEntity, BaseViewHolder> {

    /**
     * Adapter index of the expanded row, or -1 when no row is expanded.
     */
    public int selectExpandPosition;

    public TradeHXPositionAdapter() {
        super(R.layout.view_trade_position_view);
        this.selectExpandPosition = -1;
    }

    /**
     * True only for 0 <= position < item count, so -1 and indexes left stale after the list
     * shrinks are rejected.
     */
    private final boolean checkPosition(int position) {
        int count = getItemCount();
        boolean ret = false;
        if (position >= 0 && count > position)  {
            ret = true;
        }
        return ret;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, TradeHxTradeEntity item) {
        bindItem(baseViewHolder, item);
    }

    /**
     * Collapses the expanded row, and skips the redraw when no valid row is expanded.
     */
    public final void folder() {
        boolean inRange = this.checkPosition(this.selectExpandPosition);
        if (inRange) {
            this.selectExpandPosition = -1;
            this.notifyDataSetChanged();
        }

    }

    public final void setSelectExpandPosition(int selectExpandPosition) {
        // Selecting the row that is already expanded closes it: with row 2 expanded, a call with 2
        // goes to folder and leaves -1.
        if (this.selectExpandPosition == selectExpandPosition) {
            this.folder();
        } else {
            this.selectExpandPosition = selectExpandPosition;
            boolean inRange = this.checkPosition(selectExpandPosition);
            if (inRange) {
                this.notifyDataSetChanged();
            } else {
                // An index outside the list falls back to -1 without a redraw.
                this.selectExpandPosition = -1;
            }

        }
    }

    public void bindItem(BaseViewHolder helper, TradeHxTradeEntity item) {
        helper.setText(R.id.stock_name_actv, item.getSymbol());
        helper.setText(R.id.stock_market_value_actv, item.getMarketValueText());
        helper.setText(R.id.stock_price_actv, item.getLastPriceText());
        helper.setText(R.id.stock_cost_actv, item.getPriceText());
        helper.setText(R.id.stock_position_actv, item.getQuantity());
        helper.setText(R.id.stock_sellable_actv, item.getAvailable());
        helper.setText(R.id.stock_profit_actv, item.getProfitText());
        helper.setText(R.id.stock_rate_actv, item.getProfitPercentText());
        // Profit and rate share one color taken from the percent text, so both are tinted alike.
        int color = QuoteFormat.percentColor(item.getProfitPercentText());
        helper.setTextColor(R.id.stock_profit_actv, color);
        helper.setTextColor(R.id.stock_rate_actv, color);
        // Only the row whose adapter position equals selectExpandPosition shows its button group
        // and condition button.
        helper.setGone(R.id.group_sbs, this.selectExpandPosition == helper.getAdapterPosition());
        helper.setGone(R.id.stock_condition_sb, this.selectExpandPosition == helper.getAdapterPosition());
        helper.addOnClickListener(R.id.stock_buy_sb, R.id.stock_sell_sb, R.id.stock_condition_sb);
    }
}
