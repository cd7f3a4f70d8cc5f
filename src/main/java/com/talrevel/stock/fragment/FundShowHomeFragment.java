/*
 * Fund sub-page of the market page: the shared market list with block FUND.
 */
package com.talrevel.stock.fragment;

/**
 * 行情页（MarketStockFragment）的基金子页：基金的行情列表（MarketListFragment）。
 */
public class FundShowHomeFragment extends MarketListFragment {

    /**
     * The public no-argument constructor lets the framework recreate this page, and it fixes the
     * block.
     */
    public FundShowHomeFragment() {
        super(FUND);
    }

    public static FundShowHomeFragment newInstance() {
        return new FundShowHomeFragment();
    }

    public void onTabVisible(int position) {
    }

    public void onTabInvisible(int position) {
    }

    public void onRequestError(int requestID) {
    }
}
