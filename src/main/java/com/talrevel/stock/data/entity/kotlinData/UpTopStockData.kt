/*
 * Declares the data classes for a response with a `data` wrapper, which holds a boolean flag and a
 * list of stock entries. Each entry keeps codes, names, market and text fields, plus three integer
 * counters.
 */
package com.talrevel.stock.data.entity.kotlinData

data class UpTopStockData(
        val data: Data
){
    data class Data(
            val hasdkright: Boolean,
            val stocks: ArrayList<Stock>
    )

    /**
     * `updownrate` is kept as a String, while `caldays`, `limituptimes` and `limitupintension` are
     * typed Int. A numeric mismatch in the JSON for those three fails when this class is parsed.
     */
    data class Stock(
            val innercode: String,
            val stockcode: String,
            val stockname: String,
            val market: String,
            val updownrate: String,
            val caldays: Int,
            val limituptimes: Int,
            val limitupdesc: String,
            val limitupintension: Int,
            val limitupintensiondisplay: String,
            val limitupreason: String,
            val suggest: String
    )
}
