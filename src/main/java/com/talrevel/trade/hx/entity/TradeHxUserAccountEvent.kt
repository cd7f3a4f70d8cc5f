package com.talrevel.trade.hx.entity

/**
 * Posted on the EventBus when the Huaxin broker login state changes.
 */
data class TradeHxUserAccountEvent(val isLogin: Boolean)
