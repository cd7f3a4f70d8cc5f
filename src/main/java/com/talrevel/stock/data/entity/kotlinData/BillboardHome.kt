package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

/**
 * Billboard list of the day (request 704): a tip line, the date the server used and the stocks.
 */
data class BillboardHome(
    val jqkaInfo: JqkaInfo
) {
    data class JqkaInfo(
        val tip: String,
        val searchDate: String,
        val jqkaList: List<Jqka>
    ) {
        data class Jqka(
            val id: String,
            val stockCode: String,
            val stockName: String,
            val riseAndFall: String,
            val buyAmount: String,
            val netAmount: String,
            val ltpRate: String,
            val tagName: List<String>,
            @SerializedName("isThirdDays") private val thirdDays: Int
        ) {
            fun isThirdDays(): Int = thirdDays
        }
    }
}
