package com.talrevel.stock.event;

/** Posted on EventBus when the chart's target changes, so the water line redraws. */
public class QuoteTargetChangedEvent {
}
