/*
 * Holds one stock's figures as a plain record: every scalar value, numeric-looking ones included,
 * is a non-null String, alongside two lists of MarginTwoStockLineData points and buy and sell
 * label lists.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * Being a data class, equals, hashCode and copy use every constructor property, so list contents
 * count toward equality, and copy shares the same ArrayList objects instead of cloning them.
 */
data class MarginStock(
    var netpurchaseratio: String,
    var netpurchaseratiostr: String,
    var netpurchases: String,
    var netpurchasesstr: String,
    var rate: String,
    var purchaseratio: String,
    var purchases: String,
    var netsell: String,
    var netsellratio: String,
    var ratestr: String,
    var innercode: String,
    var stockname: String,
    var stockcode: String,
    var market: String,
    var ratioup: String,
    var line: ArrayList<MarginTwoStockLineData>,
    var lines: ArrayList<MarginTwoStockLineData>,
    var buy: String,
    var sale: String,
    var netinflow: String,
    var netinrate: String,
    var periodupdownrate: String,
    var jumprate: String,
    var mainnetinflow: String,
    var mainnetinflowrate: String,
    var holdratio: String,
    var ratio: String,
    var buy_label: ArrayList<String>,

    var sell_label: ArrayList<String>,
    var label: String
)
