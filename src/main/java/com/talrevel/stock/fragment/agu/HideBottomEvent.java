package com.talrevel.stock.fragment.agu;

/**
 * Sticky: show or hide MainActivity's bottom bar.
 */
public class HideBottomEvent {
    private final boolean show;

    public HideBottomEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
