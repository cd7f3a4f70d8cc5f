package com.broker.trade.event;

/**
 * Asks the trade page about a broker (e.g. its switch dialog), by broker id.
 */
public class BrokerEvent {

    private final String brokerId;
    private final Object brokerData;

    public BrokerEvent(String brokerId) {
        this(brokerId, null);
    }

    public BrokerEvent(String brokerId, Object brokerData) {
        this.brokerId = brokerId;
        this.brokerData = brokerData;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public Object getBrokerData() {
        return brokerData;
    }
}
