package com.talrevel.trade.hx.entity

/**
 * 股票基本信息
 */
data class TradeHxStockInfo(
    val symbol: String,
    val innercode: String,
    val market: String,
    val stockname: String,
    val boardname: String?,
    val stocktype: Int?,
)
