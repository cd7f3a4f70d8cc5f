package com.talrevel.stock.fragment.trade;

/**
 * EventBus event: the user's HK / US account is open (posted by the no-account pages).
 */
public class AccountOpenedEvent {
}
