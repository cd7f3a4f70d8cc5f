/*
 * Gathers a subscription flag, a url, a product id, financing entries, statistics, top stock and
 * plate lists, and product extras.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * Every property is non-null and mutable, and the lists are ArrayLists that can be changed in
 * place.
 */
data class MarginTotalData (   var subscribed: Boolean,
                               var url: String,
                               var productid: String,
                               var marginfinancing: ArrayList<MarginFinancing>,
                               var statistics: MarginStatistics,
                               // 融资融券 10前十名
                               var stocktop10: ArrayList<MarginStock>,
                               var platetop10: ArrayList<MarginBlock>,
                               var productmisc: Productmisc)
