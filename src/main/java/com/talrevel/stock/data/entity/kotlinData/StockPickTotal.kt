package com.talrevel.stock.data.entity.kotlinData

/**
 * The stock-picking home (request 744, action index): the risk note, today's featured strategies, the indicator
 * strategies and the quantity strategies.
 */
data class StockPickTotal(
    val risktext: String?,
    val todaySelect: List<TodaySelectItem>?,
    val strategySelectionIndex: List<IndexStockPickItem>?,
    val quantitySelectionIndexVm: List<QuantitySelectionItem>?
)
