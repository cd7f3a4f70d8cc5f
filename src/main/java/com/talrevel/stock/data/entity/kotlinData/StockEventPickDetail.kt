package com.talrevel.stock.data.entity.kotlinData

/**
 * Event plates of the event stock picker (request 745), one page.
 */
data class StockEventPickDetail(
    val data: List<StockEventPickDetailItem>
) {
    data class StockEventPickDetailItem(
        val plateid: String,
        val platename: String,
        val platetype: Int,
        val innercode: String,
        val stockcode: String,
        val market: String
    )
}
