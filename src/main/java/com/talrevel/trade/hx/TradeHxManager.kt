package com.talrevel.trade.hx

/**
 * The Huaxin trade manager under the name several callers use.
 */
typealias TradeHxManager = TradeHuaxinManager
