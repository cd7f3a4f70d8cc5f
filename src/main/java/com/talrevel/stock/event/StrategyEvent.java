package com.talrevel.stock.event;

/** Asks the stock-picking pages to show a picking strategy page: the home turns to its first tab, the picks to page position. */
public class StrategyEvent {
    private final int position;

    public StrategyEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
