package com.talrevel.stock.data.entity.kotlinData

/**
 * Limit-up stock picks: each stock with its run of limit-up days, reason and strength (1 weak, 2 medium, 3-4 strong).
 */
data class LimitUpStockPick(
        val list: List<LimitUpStockPickItem>?
) {
    data class LimitUpStockPickItem(
            val stockname: String?,
            val stockcode: String?,
            val innercode: String?,
            val market: String?,
            val riselimitday: String?,
            val risereason: String?,
            val riseintension: Int,
            val selectedtime: String?
    )
}
