/*
 * Groups a stock list with two OpenTimes series, each paired with its own high and low prices
 * stored as Strings.
 */
package com.talrevel.stock.data.entity.kotlinData

data class OpenIndexQuoteData(
    var stocks: ArrayList<OepnStock>,
    var sh50quotes: ArrayList<OpenTimes>,
    var sh50highprice:String,
    var sh50lowprice:String,
    var fs50quotes: ArrayList<OpenTimes>,
    var fs50highprice: String,
    var fs50lowprice:String,
    var quotememo:String
)
