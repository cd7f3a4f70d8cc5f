package com.talrevel.stock.event;

/**
 * Asks the trade tab to check one of its tabs (the broker list posts it sticky with 0).
 */
public class TabCheckEvent {
    private final int tabIndex;

    public TabCheckEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
