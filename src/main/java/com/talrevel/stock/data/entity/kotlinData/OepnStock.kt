/*
 * Holds one stock's codes, name, market, several rate values, a tip and tradeqrr, all as non-null
 * mutable Strings.
 */
package com.talrevel.stock.data.entity.kotlinData

data class OepnStock(
    var updownrate: String,
    var innercode: String,
    var stockname: String,
    var stockcode: String,
    var market: String,
    var nowupdownrate: String,
    var maxupdownrate: String,
    var preupdownrate: String,
    var tip: String,
    var tradeqrr: String
)
