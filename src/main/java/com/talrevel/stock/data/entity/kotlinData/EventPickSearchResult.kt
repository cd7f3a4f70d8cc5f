package com.talrevel.stock.data.entity.kotlinData

/**
 * Request 750: event plates matching a search word.
 */
data class EventPickSearchResult(
        val data: List<StockEventPickDetail.StockEventPickDetailItem>?
)
