package com.talrevel.stock.fragment.daytrade.listener;

/** Told by the simulated-trade panel to switch to the HK / US quick trade of the given side. */
public interface TradeListener {
    void switchToHkusImitate(int buySellType);
}
