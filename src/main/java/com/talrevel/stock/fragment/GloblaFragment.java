/*
 * Global-market sub-page: the shared market list with block GLOBAL.
 */
package com.talrevel.stock.fragment;

/**
 * 行情页（MarketStockFragment）的环球市场子页：环球市场的行情列表（MarketListFragment）。
 */
public class GloblaFragment extends MarketListFragment {

    /**
     * The no-argument constructor fixes the block, so a recreated page asks for the same market.
     */
    public GloblaFragment() {
        super(GLOBAL);
    }

    public static GloblaFragment newInstance(int marketType) {
        return new GloblaFragment();
    }

    public void onTabVisible(int position) {
    }

    public void onTabInvisible(int position) {
    }

    public void onRequestError(int requestID) {
    }
}
