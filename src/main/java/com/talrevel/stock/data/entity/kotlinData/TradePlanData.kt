/*
 * Holds a list of trade plan stocks with an error code, an error message and a total count, all
 * Java-serializable.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.io.Serializable

class TradePlanData(
    val data: ArrayList<Stock>,
    val error_no: Int,
    val error_info: String,
    val totalCount: Int
) : Serializable {
    /**
     * The var fields can change in place, and because this is a data class, doing so changes its
     * equals and hashCode.
     */
    data class Stock(
        val id: String,
        val stockId: String,
        val stockName: String,
        val stockCode: String,
        val accumulatedIncomeRate: String,//累计收益率
        val tradeEarning: String,
        var robotRunState: Int,
        var authorizationCopies: Int,
        val countEarningsRate: String,
        var stockNum: Int,
        var openInterest: Int
    ) : Serializable
}
