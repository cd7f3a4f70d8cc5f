/*
 * Groups kline, statistics, stocks and plates data with a subscription flag, a URL and product
 * fields into one mutable data class.
 */
package com.talrevel.stock.data.entity.kotlinData

data class NorthTotalData(
    var kline: NorthKlineData,
    var statistics: NorthEveryDayData,
    var stocks: StocksData,
    var plates: PlatesData,
    var subscribed: Boolean,
    var url: String,
    var productid: String,
    var productmisc: Productmisc
)
