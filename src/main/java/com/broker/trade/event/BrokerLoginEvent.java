package com.broker.trade.event;

/**
 * Sticky: a broker account has logged in (BrokerManager holds it).
 */
public class BrokerLoginEvent {
}
