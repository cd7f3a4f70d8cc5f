/*
 * Nested data classes: sellAreaInfo holds the date searched and the department rows, each with
 * fund scale, income and success rates as text plus tag names.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * Sales-department ranking of a day (request 706).
 */
data class BillBoardSellList(
    val sellAreaInfo: SellAreaInfo
) {
    data class SellAreaInfo(
        val searchDate: String,
        val sellAreaList: List<SellArea>
    ) {
        data class SellArea(
            val id: Int,
            val name: String,
            val fundScale: String,
            val incomeRate: String,
            val successRate: String,
            val tagName: List<String>
        )
    }
}
