package com.talrevel.stock.fragment.agu;

/**
 * Sticky: a broker was chosen on the A-share trade pager.
 */
public class BrokerSelectEvent {
}
