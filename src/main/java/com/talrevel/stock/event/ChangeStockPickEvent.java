package com.talrevel.stock.event;

/** Posted (sticky) when the user taps to add picked stocks to his own: a logged-out user is asked to log in. */
public class ChangeStockPickEvent {
}
