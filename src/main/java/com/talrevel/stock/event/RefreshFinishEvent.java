package com.talrevel.stock.event;

/** Posted (sticky) when a refresh elsewhere has finished: the stock picks reload. */
public class RefreshFinishEvent {
}
