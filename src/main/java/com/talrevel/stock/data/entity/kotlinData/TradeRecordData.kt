/*
 * Wraps a trade record response, whose Data pairs one plan, reusing TradePlanData.Stock, with its
 * list of trade history records.
 */
package com.talrevel.stock.data.entity.kotlinData

class TradeRecordData(
    val error_no: Int,
    val error_info: String,
    val totalCount: Int,
    val data: Data
) {
    data class Data(
        val tradePlan: TradePlanData.Stock,
        val tradeHis: ArrayList<Record>
    )

    data class Record(
        val stockName: String,
        val transactionType: Int,
        val count: Int,
        val referencePrice: String,
        val referMoney: String,
        val strategyState: Int,
        val tradeTime: String,
        val tradeDay: String
    )
}
