/*
 * Holds flow lines plus net inflow over 3, 5, 20 and 60 days, with prices kept as strings.
 */
package com.talrevel.stock.data.entity.kotlinData

data class TodayLines(
    var lines: ArrayList<FundFlowLines>,
    var netinflow: String,
    var shprice: String,
    var day3netinflow: String,
    var day5netinflow: String,
    var day20netinflow: String,
    var day60netinflow: String,
    var precloseprice: String
)
