package com.talrevel.stock.data.entity.kotlinData

/**
 * A stock a picking strategy selected, with its change today.
 */
data class Stock(
    var innercode: String = "",
    var stockcode: String = "",
    var stockname: String = "",
    var market: String = "",
    var updownrate: String = ""
)
