/*
 * Text line that shows financing and securities-lending balances and their update time once
 * setFinancing has supplied data. Every entry point funnels into render, which hides the view
 * until data exists or while the orientation is 2 (landscape). The activity and buy/sell info
 * given to init are stored but not read by render.
 */
package com.talrevel.stock.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.data.entity.FinancingData;
import com.talrevel.stock.data.entity.IEntityData;

/**
 * The margin-financing line of the detail screen (request 459): financing and securities-lending
 * balances with their date, shown in portrait once the stock's financing data has arrived.
 */
public class FinanceShortView extends LinearLayout {
    private final TextView textView;
    private SystemBasicActivity activity;
    private BuySellInfoDetailViewData buySellInfo;
    /**
     * Stays null until setFinancing is called, and while it is null the view remains GONE.
     */
    private FinancingData financing;

    public FinanceShortView(Context context) {
        this(context, null);
    }

    public FinanceShortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        addView(textView);
    }

    public void init(SystemBasicActivity activity, BuySellInfoDetailViewData buySellInfo) {
        this.activity = activity;
        this.buySellInfo = buySellInfo;
    }

    public void setFinancing(FinancingData financing) {
        this.financing = financing;
        // The caller passes no orientation here, so the current configuration's orientation is
        // used.
        render(getResources().getConfiguration().orientation);
    }

    /**
     * The stock data and code arguments are not read. Only the orientation decides the render.
     */
    public void refresh(IEntityData stockData, String stockCode, int orientation) {
        render(orientation);
    }

    /**
     * Same as refresh: only the orientation reaches render.
     */
    public void update(IEntityData stockData, String stockCode, int orientation, boolean resumePending) {
        render(orientation);
    }

    private void render(int orientation) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE, so the line shows only in portrait (or
        // undefined) orientation and only after data has arrived.
        if (financing == null || orientation == 2) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        textView.setText("融资余额 " + financing.getFinancingbalance() + "  融券余额 " + financing.getSecuritiesbalance()
                + "  " + financing.getUpdatetime());
    }
}
