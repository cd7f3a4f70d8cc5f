/*
 * Holds a response whose data wraps a list of stock rows and a total record count.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

/**
 * @Description 主力净买的数据结构
 */
data class MainBuyData(
    val data: Data
) {
    /**
     * totalrecord is stored separately, and nothing here ties it to stocks.size.
     */
    data class Data(
        val stocks: ArrayList<MainStock>,
        val totalrecord: Int
    )

    /**
     * Prices, rates and money amounts are Strings, so callers must parse them before doing
     * arithmetic.
     */
    data class MainStock(
        val innercode: String,
        val stockcode: String,
        val stockname: String,
        val market: String,
        val nowprice: String,
        val updownrate: String,
        val updownrateval: String,
        val addingmoney: String,
        val addingmoneyvalue: String,
        val sequence: Int
    )
}
