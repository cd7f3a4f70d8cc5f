package com.talrevel.stock.socket;

/**
 * The market screens' view of a quote push: command, price and change under their names here.
 */
public class QuoteConfig extends com.talrevel.stock.quote.QuoteConfig {

    public int getCommand() { return getRequestType(); }
    public void setCommand(int command) { setRequestType(command); }
    public void setMarket(String market) { setStockMarket(market); }
    public String getMarket() { return getStockMarket(); }
    public String getNowPrice() { return getNewPirce(); }
    public String getUpDown() { return getUpdown(); }
    public String getUpDownRate() { return getUpdownRate(); }
}
