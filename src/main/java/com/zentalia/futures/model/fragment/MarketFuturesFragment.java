/*
 * The futures sub-page of the market screen: a MarketListFragment built in FUTURES mode.
 */
package com.zentalia.futures.model.fragment;

import com.talrevel.stock.fragment.MarketListFragment;

/**
 * 行情页（MarketStockFragment）的期货子页：期货的行情列表（MarketListFragment）。
 */
public class MarketFuturesFragment extends MarketListFragment {

    /**
     * Public and without arguments, as Android needs to recreate a fragment after process death.
     */
    public MarketFuturesFragment() {
        super(FUTURES);
    }

    public static MarketFuturesFragment newInstance() {
        return new MarketFuturesFragment();
    }
}
