/*
 * Holds one time point of margin-trading line data; every field, including prices and ratios, is
 * kept as a String, so callers must parse values before any arithmetic.
 */
package com.talrevel.stock.data.entity.kotlinData

data class MarginTwoStockLineData
    (var time: String,
     var netpurchase: String,
     var netpurchaseratio: String,
     var netpurchases: String,
     var netpurchasesratio: String,
     var holdratio: String,
     var stocknowv: String,
     var netinrate: String,
     var netinflow: String,
     var jumpuprate: String,
     var price: String,
     var nowv: String,
     var netsell: String
)
