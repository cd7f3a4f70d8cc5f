/*
 * Draws each position as one row of four equal columns, each column holding a large top line over
 * a small grey bottom line, built in code rather than inflated. columnsRow builds that row shape
 * and cell reaches a line inside it. The trade-record adapter reuses both helpers. convert fills
 * the eight cells and colours the profit by its sign.
 */
package com.talrevel.trade.t1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.stock.util.QuoteFormat;
import app.trade.model.StockListItemEntity;

/**
 * Rows of the followed strategy's positions: name / code, market value / quantity, price / cost,
 * profit / share of the position. Each column holds two lines; the rows are built in code.
 */
public class T1StrategyFollowPositionAdapter extends BaseQuickAdapter<StockListItemEntity, BaseViewHolder> {

    /**
     * Layout id 0 is passed because rows come from onCreateDefViewHolder, not from a layout
     * resource.
     */
    public T1StrategyFollowPositionAdapter() {
        super(0);
    }

    /** A row of columns, each a pair of lines (the first left-aligned, the others right). */
    static LinearLayout columnsRow(Context context, int columns) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row gets 12dp of side padding and 10dp above and below.
        int padding = (int) (12 * density);
        row.setPadding(padding, (int) (10 * density), padding, (int) (10 * density));
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < columns; i++) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            // The name column is start-aligned and all number columns are end-aligned.
            column.setGravity(i == 0 ? Gravity.START : Gravity.END);
            for (int line = 0; line < 2; line++) {
                TextView text = new TextView(context);
                // The top line is 15sp and dark; the bottom line is 12sp and grey.
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, line == 0 ? 15 : 12);
                text.setTextColor(Color.parseColor(line == 0 ? "#222222" : "#999999"));
                column.addView(text);
            }
            // Zero width with weight 1 gives every column an equal share; with four columns, each
            // takes a quarter.
            row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return row;
    }

    /**
     * Depends on the shape columnsRow builds: the row's child at column, then that column's child
     * at line. A view built another way will fail the cast or return null.
     */
    static TextView cell(View row, int column, int line) {
        return (TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(column)).getChildAt(line);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same four-column row.
        return createBaseViewHolder(columnsRow(parent.getContext(), 4));
    }

    @Override
    protected void convert(BaseViewHolder helper, StockListItemEntity item) {
        View row = helper.itemView;
        cell(row, 0, 0).setText(item.getStockName());
        cell(row, 0, 1).setText(item.getSecurityId());
        cell(row, 1, 0).setText(item.getMarketValue());
        cell(row, 1, 1).setText(item.getTotalPos());
        cell(row, 2, 0).setText(item.getCurrentPrice());
        cell(row, 2, 1).setText(item.getOpenPrice());
        cell(row, 3, 0).setText(item.getProfitLoss());
        // The profit's text colour comes from QuoteFormat.percentColor applied to that same profit
        // text.
        cell(row, 3, 0).setTextColor(QuoteFormat.percentColor(item.getProfitLoss()));
        cell(row, 3, 1).setText(item.getProportion());
    }
}
