/*
 * Holds a response with an error code, a message and a payload of text, an authorization amount
 * and stocks; each nested type is Serializable as well.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.io.Serializable
import java.util.ArrayList

class RobotStep(
    val error_no: Int,
    val error_info: String,
    val data: Data
):Serializable {

    data class Data(
        val text: String,
        val stockInfo: ArrayList<StockInfo>,
        val authorizationAmount: Int
    ):Serializable

    /**
     * Only stockNum and isChecked can change after construction, and isChecked is false unless a
     * value is passed in.
     */
    data class StockInfo(
        val stockId: String,
        val exchangeId: Int,
        val side: Int,
        val stockName: String,
        val stockCode: String,
        val price: Double,
        val lastPrice: Double,
        val stockRiskType: Int,
        val numberOfShares: Int,
        var stockNum: Int,
        var isChecked: Boolean = false
    ):Serializable
}
