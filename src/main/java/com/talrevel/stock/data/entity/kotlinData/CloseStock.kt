/*
 * Holds one stock's quote fields as strings, with its CloseDatails entries kept in a mutable
 * ArrayList.
 */
package com.talrevel.stock.data.entity.kotlinData

data class CloseStock(
        var tradeqrr: String,
        var bidqrr: String,
        var tradeamount: String,
        var updownrate: String, //涨跌幅
        var innercode: String,
        var stockname: String,
        var stockcode: String,
        var market: String,
        var details :ArrayList<CloseDatails>


)
