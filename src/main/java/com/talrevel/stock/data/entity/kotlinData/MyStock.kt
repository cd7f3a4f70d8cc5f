package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.entity.StockIndexData
import java.io.Serializable

/**
 * Java serialization also writes the StockData and Index values, so those types must be
 * Serializable. The lists default to empty.
 */
data class MyStock(
    val update: String,
    val hurl: String,
    val hint: String,
    val autorank: ArrayList<Int>  = ArrayList(),
    val autonum: Int,
    val list: ArrayList<StockData>  = ArrayList(),
    val mindexes: ArrayList<StockIndexData.Index>  = ArrayList(),
    val userIndex: StockIndexData.Index
) : Serializable
