/*
 * Shows a row of index cells, one per entry of an index list, taken from a ScrollbarZSDataInfo
 * (setData) or a ScrollIndexData answer (bindIndexData); both paths rebuild the cells through
 * show. A tap on a cell builds a request context for that index and hands it, with the whole
 * source object as JSON, to the registered TextClickListener. The listener is looked up when the
 * cell is tapped, so it may be set before or after the data, and release drops it along with the
 * cells.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import com.google.gson.Gson;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.RequestContextFactory;
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo;
import com.talrevel.stock.data.entity.kotlinData.ScrollIndexData;
import com.talrevel.stock.image.basic.ColorUtil;

/**
 * The index strip at the bottom of the quote screens: one cell per index (name, price, change rate); a
 * tap expands the index panel for that index (request 6) with the strip's data as JSON.
 */
public class QuoteZSInfoView extends LinearLayout {

    public interface TextClickListener {
        void onClick(ActivityRequestContext requestContext, String data);
    }

    private TextClickListener listener;
    private ScrollbarZSDataInfo data;
    private boolean vertical = true;

    public QuoteZSInfoView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public QuoteZSInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTextClickListener(TextClickListener listener) {
        this.listener = listener;
    }

    /** In portrait the cells sit side by side; otherwise they stack. */
    public void setVerticalScreenChange(Object data) {
        // 2 is the landscape value of Configuration.orientation, so any other value, portrait or
        // undefined, keeps the side-by-side layout.
        vertical = getResources().getConfiguration().orientation != 2;
        setOrientation(vertical ? HORIZONTAL : VERTICAL);
    }

    public void setData(ScrollbarZSDataInfo data) {
        this.data = data;
        show(data == null ? null : data.getIndexinfo(), data);
    }

    /** The watching dashboard's index answer (817): the same cells from its indexes. */
    public void bindIndexData(ScrollIndexData data) {
        show(data == null ? null : data.getData().getIndexes(), data);
    }

    private void show(List<ScrollbarZSDataInfo.IndexinfoBean> indexes, Object data) {
        // Old cells are dropped first, so a null list leaves the strip empty rather than showing
        // stale indexes.
        removeAllViews();
        if (indexes == null) {
            return;
        }
        // Serialized once per call and shared by every cell, so each tap passes the entire source
        // object, not just its own index.
        String json = new Gson().toJson(data);
        for (ScrollbarZSDataInfo.IndexinfoBean index : indexes) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setText(index.getIndexname() + "\n" + index.getNewprice() + "  " + ColorUtil.formatChange(index.getChangerate()));
            cell.setTextColor(ColorUtil.getRateColor(index.getChangerate()));
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(RequestContextFactory.create(6, index.getInnercode(), index.getStockcode(),
                            index.getIndexname(), index.getMarket()), json);
                }
            });
            // Zero width with weight 1 gives each cell an equal share of a horizontal strip; for
            // example, four indexes each take a quarter.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void collapse() {
        setVisibility(VISIBLE);
    }

    public void release() {
        listener = null;
        removeAllViews();
    }
}
