package com.talrevel.trade.hx.logic

/**
 * Kinds of smart condition order; type is the smartOrderType / orderType code of the server and
 * the "bundle_index" the create form is opened with.
 */
enum class OrderType(val type: Int) {
    /** 定时单 */
    Timing(1),
    /** 到价单 */
    LimitPrice(2),
    /** 止盈止损单 */
    StopLoss(3),
    /** 定期单 */
    Regular(4)
}
