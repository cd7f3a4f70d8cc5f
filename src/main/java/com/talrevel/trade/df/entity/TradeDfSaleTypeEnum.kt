package com.talrevel.trade.df.entity

/**
 * Buy or sell on the margin sale screen; type is the value passed in bundles and to TradeTypeEnum.
 */
enum class TradeDfSaleTypeEnum(val type: Int) {
    SALE_BUY(0),
    SALE_SELL(1)
}
