/*
 * stockChartsDetail is nullable, so Kotlin callers must check for null before reading the record;
 * inside it every figure stays a String as sent. The buying and selling lists use two data classes
 * with identical fields, so a row of one type cannot go where the other is expected without
 * converting it.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * One stock's billboard record (requests 711 / 721): quote, reason, totals and the top five buying
 * and selling sales departments.
 */
data class StockDetailInfo(
    val stockChartsDetail: StockChartsDetail?
) {
    data class StockChartsDetail(
        val onListInfo: String,
        val innerCode: String,
        val market: String,
        val price: String,
        val riseAndFall: String,
        val plate: String,
        val marketValue: String,
        val marketShareCapital: String,
        val reason: String,
        val aggregateBuy: String,
        val sellTogether: String,
        val buyAmount: String,
        val buySellAreaSort: List<BuySellAreaSort>,
        val sellSellAreaSort: List<SellSellAreaSort>
    ) {
        data class BuySellAreaSort(
            val id: Int,
            val name: String,
            val buyAmount: String,
            val sellAmount: String,
            val successRate: String,
            val tagName: List<String>
        )

        data class SellSellAreaSort(
            val id: Int,
            val name: String,
            val buyAmount: String,
            val sellAmount: String,
            val successRate: String,
            val tagName: List<String>
        )
    }
}
