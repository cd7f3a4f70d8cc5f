package com.talrevel.stock.data.entity.kotlinData

/*融资融券明细
* */
data class MarginFinancing(
    var financingbalance: String,
    var marginbalance: String,
    var shindex: String,
    var time: String
)
