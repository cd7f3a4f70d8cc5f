/*
 * Keeps the latest five-level data and rebuilds itself as a vertical list of TextView rows, one
 * per TradePositionData, each showing ask price and volume, then bid price and volume. setData and
 * setVerticalScreenChange store data and call render; updateQuote only stores the pushed quote, so
 * rows change only on those two calls. Visibility follows the orientation on each
 * setVerticalScreenChange and hide sets it gone.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.base.entity.DetailFiveData;
import com.talrevel.base.entity.TradePositionData;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.socket.QuoteMessage;

/**
 * The five-level (bid / ask) book under the portrait chart: one row per level with ask and bid price and
 * volume. Hidden in landscape.
 */
public class QuoteDetailsBuySellInfoView extends LinearLayout {
    private DetailFiveData data;
    private BuySellInfoDetailViewData viewData;
    private String innerCode;
    private String stockMark;
    private QuoteMessage lastQuote;

    public QuoteDetailsBuySellInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public QuoteDetailsBuySellInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(DetailFiveData data, BuySellInfoDetailViewData viewData, String innerCode, String stockMark) {
        this.data = data;
        this.viewData = viewData;
        this.innerCode = innerCode;
        this.stockMark = stockMark;
        render();
    }

    /**
     * A null argument keeps the previous data, so this can be called only to refresh visibility.
     */
    public void setVerticalScreenChange(DetailFiveData data) {
        if (data != null) {
            this.data = data;
        }
        // 2 is Configuration.ORIENTATION_LANDSCAPE: gone in landscape, visible otherwise,
        // including after hide.
        setVisibility(getResources().getConfiguration().orientation == 2 ? GONE : VISIBLE);
        render();
    }

    /** A pushed quote; the book keeps the latest until the next five-level answer. */
    public void updateQuote(QuoteMessage quote) {
        // Only stored; no rows are redrawn here.
        lastQuote = quote;
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void render() {
        // Every call rebuilds from scratch; missing data or list leaves the view empty.
        removeAllViews();
        if (data == null || data.getFiveList() == null) {
            return;
        }
        for (TradePositionData level : data.getFiveList()) {
            TextView row = new TextView(getContext());
            // E.g. askp 10.52, askv 300, bidp 10.51, bidv 120 gives "10.52 300    10.51 120".
            row.setText(level.getAskp() + " " + level.getAskv() + "    " + level.getBidp() + " " + level.getBidv());
            addView(row);
        }
    }
}
