/*
 * A MarketListFragment constructed with US. Its tab visibility and request error callbacks are
 * left empty, so those events change nothing here.
 */
package com.hz.hkus.quotes.fragment;

import com.talrevel.stock.fragment.MarketListFragment;

/**
 * 行情页（MarketStockFragment）的美股子页：美股的行情列表（MarketListFragment）。
 */
public class MarketOfUSFragment extends MarketListFragment {

    public MarketOfUSFragment() {
        super(US);
    }

    public static MarketOfUSFragment newInstance() {
        return new MarketOfUSFragment();
    }

    public void onTabVisible(int position) {
    }

    public void onTabInvisible(int position) {
    }

    public void onRequestError(int requestID) {
    }
}
