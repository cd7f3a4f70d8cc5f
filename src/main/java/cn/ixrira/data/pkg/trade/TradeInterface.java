package cn.ixrira.data.pkg.trade;

/**
 * Marks the classes of the trade SDK.
 */
public interface TradeInterface {
}
