/*
 * Declares an empty final class with no fields or methods.
 */
package com.talrevel.trade.hx.entity;


public final class ReverseRepurchaseTradeRecord {
}
