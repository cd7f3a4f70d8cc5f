/*
 * Shows the day-trade market screen: it sets the layout and the status bar style, then places a
 * MarketDayTradeFragment in fl_container, and that fragment does the screen's work.
 */
package com.talrevel.stock.fragment.daytrade;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.fragment.daytrade.fragment.MarketDayTradeFragment;
import com.talrevel.stock.util.StatusBarUtil;

public class MarketDayTradeActivity extends SystemBasicActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_day_trade);
        StatusBarUtil.setStatusBarStyle(this);
        // This runs only on first creation. After recreation the fragment manager restores the
        // existing fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.add(R.id.fl_container, MarketDayTradeFragment.newInstance());
            beginTransaction.commit();
        }
    }

    /**
     * Request results are ignored here, since both updateViewData callbacks are empty.
     */
    @Override
    protected void updateViewData(int requestId, String result) {

    }

    @Override
    protected void updateViewData(int requestId, String key, String result) {

    }
}
