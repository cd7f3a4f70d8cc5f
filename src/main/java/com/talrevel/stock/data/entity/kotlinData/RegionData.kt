package com.talrevel.stock.data.entity.kotlinData

/**
 * Request 823: the board (plate) ranking, each row with its leading stock.
 */
data class RegionData(
        val list: List<TopStock>?
) {
    data class TopStock(
            val pname: String,
            val platename: String,
            val platecode: String,
            val platetype: String,
            val pid: String,
            val innercode: String,
            val market: String,
            val updownrate: String,
            val topstock: String
    )
}
