package com.talrevel.stock.data.entity.kotlinData

/**
 * Request 737 as the A-share ranking screen reads it: the total row count and one slice of rows, each with its
 * column values in header order (innerList).
 */
data class StockRiseFail(
        val count: Int,
        val list: List<ItemData>
) {
    data class ItemData(
            val innercode: String,
            val stockcode: String,
            val stockname: String,
            val market: String,
            val stocktype: Int,
            val innerList: MutableList<String>
    )
}
