/*
 * Immutable event that carries only the step number, read back with getType.
 */
package com.talrevel.stock.event;

/**
 * EventBus 事件：自选页新手引导的步骤（1 引导开始，2 引导结束，3 引导后刷新）。
 */
public class MyStockGuideEvent {

    private final int type;

    public MyStockGuideEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
