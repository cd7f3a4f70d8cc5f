/*
 * Holds a StockCount, a mutable list of MarginStock entries, and plain string and boolean fields.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DragonTigerAgencyData(
        var historycount: StockCount,
        var stocks: ArrayList<MarginStock>,
        var time: String,
        var subscribed: Boolean,
        var url: String,
        var productid: String
)
