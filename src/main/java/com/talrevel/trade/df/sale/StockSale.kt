/*
 * Opens a stock's sale screen. Launch data comes from the stock detail that actionStockDetail
 * passes to its callback, not from the raw symbol. That detail's symbol, market, name and inner
 * code go to TradeDfManager with the chosen sale and trade types.
 */
package com.talrevel.trade.df.sale

import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.hx.navigation.actionStockDetail

fun BaseFragment.startStockSaleActivity(symbol: String?, saleType: TradeDfSaleTypeEnum, tradeType: TradeTypeEnum) {
        actionStockDetail(this, symbol) { stockDetail ->
            TradeDfManager.startSaleActivity(context!!, saleType, tradeType, stockDetail.symbol, stockDetail.market, stockDetail.stockname, stockDetail.innercode)
        }
}

/**
 * Same launch as a plain function taking the fragment first, under a separate JVM name for Java
 * callers.
 */
@JvmName("startStockSaleActivityFor")
fun startStockSaleActivity(fragment: BaseFragment, symbol: String?, saleType: TradeDfSaleTypeEnum, tradeType: TradeTypeEnum) = fragment.startStockSaleActivity(symbol, saleType, tradeType)
