package com.talrevel.stock.socket;

/**
 * A parsed push of the detail screen's quote socket; adds the market state ("1" open, "0" closed).
 */
public class QuoteMessage extends QuoteConfig {
    private String marketState;

    public String getMarketState() { return marketState; }
}
