/*
 * Immutable event that holds only the new mode value, read back through getMode.
 */
package com.talrevel.stock.event;

/**
 * EventBus 事件：换肤（日间 / 夜间）之后发出，mode 为新的皮肤模式。
 */
public class SkinChangeEvent {

    private final int mode;

    public SkinChangeEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
