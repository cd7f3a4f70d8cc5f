package com.talrevel.stock.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.R;

import java.util.List;

/**
 * Fills a container with one row per item (stock lists of the search page, trade chances, trade
 * positions, portfolios): each row is inflated from layoutRes, gets rowId as its id and the item
 * as its tag, and reports taps to the listener, which tells the rows apart by id and reads the
 * item from the tag. The buttons inside a trade-chance row carry the item as well.
 */
public class InvestmentListRenderer {

    private static final int[] ITEM_BUTTONS = {R.id.operateBtn, R.id.innerStockLayout, R.id.headLayout};

    public static void render(Context context, ViewGroup container, int layoutRes, List<?> data, int rowId,
                              View.OnClickListener listener) {
        container.removeAllViews();
        if (data == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Object item : data) {
            View row = inflater.inflate(layoutRes, container, false);
            row.setId(rowId);
            row.setTag(item);
            row.setOnClickListener(listener);
            for (int buttonId : ITEM_BUTTONS) {
                View button = row.findViewById(buttonId);
                if (button != null) {
                    button.setTag(item);
                    button.setOnClickListener(listener);
                }
            }
            container.addView(row);
        }
    }
}
