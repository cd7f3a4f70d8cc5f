/*
 * Holds a response whose payload adds a strategy name and a start time, and wraps the text and the
 * stock list together in StockInfo.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

class RobotStep3(
    val error_no: Int,
    val error_info: String,
    val data: Data
) {

    data class Data(
        val strategyName: String,
        val startTime: String,
        val stockInfo: StockInfo,
        val authorizationAmount: Int
    )

    data class StockInfo(
        val text: String,
        val stockInfo: ArrayList<Stock>
    )

    /**
     * stockNum and isChecked can change after construction, and isChecked has no default, so every
     * caller must pass it.
     */
    data class Stock(
        val stockId: String,
        val stockName: String,
        val stockCode: String,
        val stockRiskType: Int,
        val numberOfShares: Int,
        var stockNum: Int,
        var isChecked: Boolean
    )
}
