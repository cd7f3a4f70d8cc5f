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
        val market: String,
        // The market home shows one item as its hot theme (request 736, hottheme) with these.
        val selectionreason: String?,
        val stockselectionreason: String?,
        val createtimeformate: String?,
        val updownrate: String?,
        val stocks: List<Stock>?
    ) {
        data class Stock(
            val stockname: String,
            val updownrate: String?
        )
    }
}
