/*
 * Holds a serializable snapshot of a stock list with its index entries, and adds a String
 * extension whose getter returns a function, not a string, so callers must invoke it to get bare
 * number text.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.entity.StockIndexData
import java.io.Serializable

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

/** Strips percent/sign markers, or expands a 万/亿/万亿 unit suffix into a plain number. */
val String.deal
    get() = {
        var text = this;
        if (text.contains("%") || text.contains("--") || text.startsWith("+") || text.startsWith("-")) {
            // Every minus is removed, so a negative value such as "-3.2%" becomes "3.2".
            text = text.replace("%", "").replace("--", "").replace("+", "").replace("-", "")
        } else {
            // 万亿 is tested before 亿 and 万 because both are substrings of it; "1.5亿" gives 1.5 ×
            // 100000000, printed by Double.toString as "1.5E8".
            if (text.contains("万亿")) text = (text.replace("万亿", "").toDouble() * 1000000000000).toString()
            else if (text.contains("亿")) text = (text.replace("亿", "").toDouble() * 100000000).toString()
            else if (text.contains("万")) text = (text.replace("万", "").toDouble() * 10000).toString()
        }
        text
    }
