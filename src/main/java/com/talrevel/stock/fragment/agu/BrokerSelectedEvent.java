/*
 * Carries one broker id, fixed in the constructor and read through getBrokerId.
 */
package com.talrevel.stock.fragment.agu;

/**
 * EventBus 事件：券商选择页返回了选中的券商（brokerId）。
 */
public class BrokerSelectedEvent {
    private final String brokerId;

    public BrokerSelectedEvent(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getBrokerId() {
        return brokerId;
    }
}
