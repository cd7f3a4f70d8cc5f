package com.talrevel.trade.df.entity

/**
 * Posted on the EventBus when the margin-account login state changes.
 */
data class TradeDfUserAccountEvent(val isLogin: Boolean)
