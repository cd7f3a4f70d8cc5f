package com.talrevel.stock.util;

/**
 * A tab that handles Back itself (true: handled, MainActivity does not go on to its exit check).
 */
public interface BackPressHandler {
    boolean handleBackPressed();
}
