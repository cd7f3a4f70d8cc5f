package com.talrevel.stock.tool;

/**
 * Told which button of the share dialog was pressed (its view id), for shares opened with shareFrom 1.
 */
public interface ShareCallback {
    void onShareClick(int viewID);
}
