package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

/**
 * Focus stocks of the billboard (request 705) for searchDate.
 */
data class BillBoardForce(
    val searchDate: String,
    val stockAttendInfo: StockAttendInfo
) {
    data class StockAttendInfo(
        val stockAttendList: List<StockAttend>
    ) {
        data class StockAttend(
            val id: String,
            val stockCode: String,
            val stockName: String,
            val tagName: List<String>,
            val buyAmount: String,
            val netAmount: String,
            val ltpRate: String,
            @SerializedName("isThirdDays") private val thirdDays: Int
        ) {
            /** 1 when the stock has been on the list three days in a row. */
            fun isThirdDays(): Int = thirdDays
        }
    }
}
