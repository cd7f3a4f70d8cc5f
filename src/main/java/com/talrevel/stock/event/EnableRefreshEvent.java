/*
 * One final flag, fixed at construction: true asks to enable, false to disable.
 */
package com.talrevel.stock.event;

/**
 * EventBus 事件：自选列表要求打开 / 关闭外层的下拉刷新（列表横向滑动或引导时关闭）。
 */
public class EnableRefreshEvent {

    private final boolean enable;

    public EnableRefreshEvent(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
