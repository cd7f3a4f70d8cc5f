package com.zentalia.futures.widget;

import com.zentalia.futures.data.StockIndexFuturesBean;

/** Told what the futures-vs-spot comparison loaded (null when there is nothing to show). */
public interface ISpotCompareListener {
    void onDataReturn(StockIndexFuturesBean data);
}
