/*
 * Groups a StockCount, a list of MarginBlock entries and a Productmisc with subscription and link
 * strings.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DragonTigerData(
        var stockcount: StockCount,
        var realtimeplates: ArrayList<MarginBlock>,

        var subscribed: Boolean,
        var url: String,
        var productid: String,
        var productmisc: Productmisc
)
