/*
 * Holds the same fields as DragonTigerData, but with historycount and a plates list of
 * MarginBlock, plus a time string.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DragonTigerHistoryData(
        var historycount: StockCount,
        var plates: ArrayList<MarginBlock>,


        var time: String,
        var subscribed: Boolean,
        var url: String,
        var productid: String,
        var productmisc: Productmisc
)
