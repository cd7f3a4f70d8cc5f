package com.talrevel.trade.t1

/**
 * The T1 strategy-follow account state under the name several callers use.
 */
typealias AccountStore = TradeT1Manager
