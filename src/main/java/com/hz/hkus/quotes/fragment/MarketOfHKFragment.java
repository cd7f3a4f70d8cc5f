package com.hz.hkus.quotes.fragment;

import androidx.fragment.app.Fragment;

/**
 * 行情页（MarketStockFragment）的一个子页。本页的内容不在代码中：这里只有行情页放置它所用的成员，显示为空页。
 */
public class MarketOfHKFragment extends Fragment {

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
