package com.talrevel.stock.data.entity.kotlinData

/**
 * Request 745: one page of event picks (hot themes), each a plate with its reasons and example stocks; the market
 * home shows one as its hot theme (QuoteHomeData.hottheme).
 */
data class StockEventPickDetail(
        val data: List<StockEventPickDetailItem>
) {
    data class StockEventPickDetailItem(
            val plateid: String,
            val platename: String,
            val platetype: String,
            val innercode: String,
            val stockcode: String,
            val market: String,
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
