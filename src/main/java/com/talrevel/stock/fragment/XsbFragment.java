/*
 * New OTC board sub-page: the shared market list with block XSB.
 */
package com.talrevel.stock.fragment;

/**
 * 行情页（MarketStockFragment）的新三板子页：新三板的行情列表（MarketListFragment）。
 */
public class XsbFragment extends MarketListFragment {

    /**
     * The no-argument constructor fixes the block, so a recreated page asks for the same market.
     */
    public XsbFragment() {
        super(XSB);
    }

    public static XsbFragment newInstance(int marketType) {
        return new XsbFragment();
    }

    public void onTabVisible(int position) {
    }

    public void onTabInvisible(int position) {
    }

    public void onRequestError(int requestID) {
    }
}
