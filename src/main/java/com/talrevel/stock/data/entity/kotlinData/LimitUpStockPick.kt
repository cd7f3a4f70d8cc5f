package com.talrevel.stock.data.entity.kotlinData

/**
 * Limit-up stocks of the day: days in a row at the limit, the reason and the strength (1 weak,
 * 2 medium, 3-4 strong).
 */
data class LimitUpStockPick(
    val data: List<LimitUpStockPickItem>
) {
    data class LimitUpStockPickItem(
        val innercode: String,
        val stockcode: String,
        val stockname: String,
        val market: String,
        val riselimitday: String,
        val risereason: String,
        val riseintension: Int,
        // When the pick was made, shown under the market home's limit-up list.
        val selectedtime: String?
    )
}
