package com.broker.trade.event;

/**
 * The account of a broker has logged out.
 */
public class BrokerLogoutEvent {

    private final String brokerId;

    public BrokerLogoutEvent(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getBrokerId() {
        return brokerId;
    }
}
