/*
 * STAR-market sub-page: the shared market list with block KCB.
 */
package com.talrevel.stock.fragment;

/**
 * 行情页（MarketStockFragment）的科创板子页：科创板的行情列表（MarketListFragment）。
 */
public class KcbFragment extends MarketListFragment {

    /**
     * The no-argument constructor fixes the block, so a recreated page asks for the same market.
     */
    public KcbFragment() {
        super(KCB);
    }

    public static KcbFragment newInstance(int marketType) {
        return new KcbFragment();
    }

    public void onTabVisible(int position) {
    }

    public void onTabInvisible(int position) {
    }

    public void onRequestError(int requestID) {
    }
}
