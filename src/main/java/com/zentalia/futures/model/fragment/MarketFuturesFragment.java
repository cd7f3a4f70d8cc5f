package com.zentalia.futures.model.fragment;

import androidx.fragment.app.Fragment;

/**
 * 行情页（MarketStockFragment）的期货子页。本页的内容不在代码中：这里只有行情页放置它所用的成员，显示为空页。
 */
public class MarketFuturesFragment extends Fragment {

    public static MarketFuturesFragment newInstance() {
        return new MarketFuturesFragment();
    }
}
