/*
 * Callback that stores each received stock info on the entity it was built with, replacing any
 * earlier value.
 */
package com.talrevel.trade.df.fragment

import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.hx.entity.TradeHxStockInfo

private class StockInfoCallback(val entity: TradeDfTradeEntity) : (TradeHxStockInfo) -> Unit {
    override fun invoke(p1: TradeHxStockInfo) {
        entity.stockInfo = p1
    }

}
