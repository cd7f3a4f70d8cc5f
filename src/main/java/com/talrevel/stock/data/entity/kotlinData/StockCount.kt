/*
 * Mutable holder for a count, a time string, shcount and szcount.
 */
package com.talrevel.stock.data.entity.kotlinData

data class StockCount(var count: Int, var time: String, var shcount: Int, var szcount: Int)
