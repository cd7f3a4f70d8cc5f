package com.talrevel.stock.fragment.agu;

import com.talrevel.stock.data.entity.BrokerData;

/**
 * Sticky: a broker was chosen on the A-share trade pager.
 */
public class BrokerSelectEvent {
    private BrokerData brokerData;

    public BrokerSelectEvent() {
    }

    public BrokerSelectEvent(BrokerData brokerData) {
        this.brokerData = brokerData;
    }

    public BrokerData getBrokerData() {
        return brokerData;
    }
}
