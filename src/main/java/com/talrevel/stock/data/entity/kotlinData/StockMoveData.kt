package com.talrevel.stock.data.entity.kotlinData

/**
 * Unusual-move stocks: one page of new highs (809) or new lows (810) under data, and the rows of
 * the watching dashboard's unusualstocks.
 */
data class StockMoveData(val data: Data?) {
    data class Data(val stocks: ArrayList<Stock>)

    data class Stock(
        val stockname: String,
        val stockcode: String,
        val updownrate: String,
        val market: String,
        val suggest: String,
        val innercode: String,
        val nowprice: String,
        val tracetime: String,
        val tracedesc: String
    )
}
