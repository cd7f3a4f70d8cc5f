package com.talrevel.stock.event;

/** Posted (sticky) when a tab's state changes; type 100 asks the subscription detail to relabel its trade button. */
public class TabChangeEvent {
    private final int type;

    public TabChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
