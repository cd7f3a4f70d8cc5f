/*
 * Holds a success flag, error and risk texts, and an item list that may be null.
 */
package com.talrevel.stock.data.entity.kotlinData

data class IndexStockPick(
    val success: Boolean,
    val errormsg: String,
    val data: List<IndexStockPickItem>?,
    val risktext: String
)
