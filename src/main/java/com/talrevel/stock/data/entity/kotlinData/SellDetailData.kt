package com.talrevel.stock.data.entity.kotlinData

/**
 * One sales department's billboard history (request 707): its name and the stocks it traded, by
 * date.
 */
data class SellDetailData(
    val sellAreaInfo: SellAreaInfo
) {
    data class SellAreaInfo(
        val name: String?,
        val stockHistoryList: List<StockHistory>
    ) {
        data class StockHistory(
            val adddate: String?,
            val stockName: String?,
            val riseAndFall: String?,
            val aggregateBuy: String?,
            val sellTogether: String?
        )
    }
}
