package com.talrevel.stock.data.entity.kotlinData

/**
 * Event plates matching a search text (request 750).
 */
data class EventPickSearchResult(
    val data: List<StockEventPickDetail.StockEventPickDetailItem>
)
