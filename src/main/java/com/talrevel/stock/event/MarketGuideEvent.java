package com.talrevel.stock.event;

/**
 * Sticky: the market tab's guide was asked for.
 */
public class MarketGuideEvent {
}
