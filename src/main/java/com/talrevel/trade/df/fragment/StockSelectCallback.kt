/*
 * When a stock is chosen, pushes its symbol, market, name and innercode into the sale fragment,
 * then stores a new stock info on the entity.
 */
package com.talrevel.trade.df.fragment

import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.hx.entity.TradeHxStockInfo
import kotlin.jvm.internal.Ref

private class StockSelectCallback(
    val entity: TradeDfTradeEntity,
    val fragment: TradeDfSaleFragment,
    val label: String,
    val flag: Ref.BooleanRef
) :
    (TradeHxStockInfo) -> Unit {
    override fun invoke(p1: TradeHxStockInfo) {
        p1.run {
            TradeDfSaleFragment.updateStockFields(fragment, symbol, market, stockname, innercode)
            // The stored copy keeps four fields and passes null for the last two constructor
            // arguments.
            entity.stockInfo = TradeHxStockInfo(symbol, innercode, market, stockname, null, null)

        }
    }
}
