package com.talrevel.stock.event;

/** A stock's watch-list status changed ("ACTION_MY_STOCK_UI" broadcast): its inner code and whether it is watched now. */
public class StockStatusEvent {
    private final boolean optional;
    private final String innerCode;

    public StockStatusEvent(boolean optional, String innerCode) {
        this.optional = optional;
        this.innerCode = innerCode;
    }

    public boolean isOptional() { return optional; }
    public String getInnerCode() { return innerCode; }
}
