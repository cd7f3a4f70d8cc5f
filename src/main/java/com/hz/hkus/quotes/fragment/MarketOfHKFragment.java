/*
 * A MarketListFragment constructed with HK. Its tab visibility and request error callbacks are
 * left empty, so those events change nothing here.
 */
package com.hz.hkus.quotes.fragment;

import com.talrevel.stock.fragment.MarketListFragment;

/**
 * 行情页（MarketStockFragment）的港股子页：港股的行情列表（MarketListFragment）。
 */
public class MarketOfHKFragment extends MarketListFragment {

    public MarketOfHKFragment() {
        super(HK);
    }

    public static MarketOfHKFragment newInstance() {
        return new MarketOfHKFragment();
    }

    public void onTabVisible(int position) {
    }

    public void onTabInvisible(int position) {
    }

    public void onRequestError(int requestID) {
    }
}
