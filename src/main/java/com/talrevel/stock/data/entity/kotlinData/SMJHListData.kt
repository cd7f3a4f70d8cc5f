/*
 * Nested as sellAreaInfo, holding the date and the department rows; each row keeps its buy and
 * sell amounts as text plus tag names.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * Sell-side sales departments of a tag (request 712) for searchDate.
 */
data class SMJHListData(
    val sellAreaInfo: SellAreaInfo
) {
    data class SellAreaInfo(
        val searchDate: String,
        val sellAreaList: List<SellArea>
    ) {
        data class SellArea(
            val id: String,
            val name: String,
            val buyAmount: String,
            val sellAmount: String,
            val tagName: List<String>
        )
    }
}
