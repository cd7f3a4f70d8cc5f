package com.talrevel.stock.detail;

import com.talrevel.stock.data.entity.EntranceData;

/** The detail host, asked by the quote page to show the DK guide and told of auto-order updates. */
public interface StockDetailCallback {
    void showGuide(EntranceData.Menu menu);

    void onStockUpdated(int status, int position, boolean needNotifyDataChanged);
}
