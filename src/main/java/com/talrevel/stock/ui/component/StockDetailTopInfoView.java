/*
 * Keeps five stacked text lines (price, change, day range, switch link, A/H link) filled from two
 * sources: setData writes all of them from an IEntityData answer, while updateQuote rewrites only
 * the price and change lines from a pushed QuoteMessage. The click handlers on the price, switch
 * and A/H lines look up the OnTopClickListener when tapped, so it can be set at any time, and
 * release clears it.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.socket.QuoteMessage;

/**
 * The quote head of the detail screen: price, change, change rate and the day's open / high / low /
 * volume, with links to the paired listing (switch) and the A/H counterpart; a tap on the price redraws
 * the chart.
 */
public class StockDetailTopInfoView extends LinearLayout {

    public interface OnTopClickListener {
        void onSwitchClick();

        void onAhClick();

        void onChartRefresh();
    }

    private final TextView priceView;
    private final TextView changeView;
    private final TextView dayView;
    private final TextView switchView;
    private final TextView ahView;
    private OnTopClickListener listener;
    private ActivityRequestContext request;
    private QuoteMessage lastQuote;

    public StockDetailTopInfoView(Context context) {
        this(context, null);
    }

    public StockDetailTopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The lines are added in this order, which is the order they appear from top to bottom.
        priceView = addText(context);
        changeView = addText(context);
        dayView = addText(context);
        switchView = addText(context);
        ahView = addText(context);
        priceView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChartRefresh();
            }
        });
        switchView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSwitchClick();
            }
        });
        ahView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAhClick();
            }
        });
    }

    private TextView addText(Context context) {
        TextView view = new TextView(context);
        addView(view);
        return view;
    }

    public void setOnCLickListener(OnTopClickListener listener) {
        this.listener = listener;
    }

    public void setRequest(ActivityRequestContext request) {
        this.request = request;
    }

    public void setData(int requestId, int timeType, String result, IEntityData stockData) {
        // A null entity returns early and leaves whatever the lines showed before.
        if (stockData == null) {
            return;
        }
        // One color, chosen from the rise value, tints both the price and the change line, so the
        // two always match.
        int color = ColorUtil.getRateColor(stockData.rise());
        priceView.setText(stockData.newPrice());
        priceView.setTextColor(color);
        changeView.setText(ColorUtil.formatSigned(stockData.rise()) + "  " + ColorUtil.formatChange(stockData.markUp()));
        changeView.setTextColor(color);
        dayView.setText("开 " + stockData.openPrice() + "  高 " + stockData.highPrice() + "  低 " + stockData.lowPrice()
                + "  量 " + stockData.totalVol());
        switchView.setText(stockData.switchstockname());
        // The switch and A/H lines are hidden when their names are null or empty, so they only
        // take taps when there is a counterpart to open.
        switchView.setVisibility(stockData.switchstockname() == null || stockData.switchstockname().isEmpty() ? GONE : VISIBLE);
        ahView.setText(stockData.ahStockName());
        ahView.setVisibility(stockData.ahStockName() == null || stockData.ahStockName().isEmpty() ? GONE : VISIBLE);
    }

    /** A pushed quote of the socket (commands 103 / 104): the head shows its price and change until the next detail answer. */
    public void updateQuote(QuoteMessage quote) {
        lastQuote = quote;
        // The day range, switch and A/H lines keep the values of the last setData; only price and
        // change follow the push.
        int color = ColorUtil.getRateColor(quote.getUpdown());
        priceView.setText(quote.getNewPirce());
        priceView.setTextColor(color);
        changeView.setText(ColorUtil.formatSigned(quote.getUpdown()) + "  " + ColorUtil.formatChange(quote.getUpdownRate()));
        changeView.setTextColor(color);
    }

    public void release() {
        // With the listener cleared, later taps on the lines do nothing.
        lastQuote = null;
        listener = null;
    }
}
