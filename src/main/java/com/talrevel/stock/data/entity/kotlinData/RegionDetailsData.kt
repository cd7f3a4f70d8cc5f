package com.talrevel.stock.data.entity.kotlinData

/**
 * A block's constituent stocks (requests 4, 135 and 792, read by quotes.BlockFragment), in the order the server sorted them.
 */
data class RegionDetailsData(val list: List<Stock>?) {

    data class Stock(
        val innercode: String,
        val stockcode: String,
        val stockname: String,
        val market: String,
        val nowv: String,
        val updown: String,
        val updownrate: String,
        val seltype: String,
        val selid: String
    )
}
