package com.talrevel.stock.event;

/**
 * Sticky: a user registered, MainActivity shows the reward-points welcome dialog.
 */
public class BullBaoRegisterEvent {
}
