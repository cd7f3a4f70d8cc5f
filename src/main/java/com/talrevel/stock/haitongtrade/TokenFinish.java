package com.talrevel.stock.haitongtrade;

/**
 * Told when the HaiTong broker authorisation has finished.
 */
public interface TokenFinish {
    void getFinish();
}
