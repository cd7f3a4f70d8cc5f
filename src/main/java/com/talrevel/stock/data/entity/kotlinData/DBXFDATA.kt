package com.talrevel.stock.data.entity.kotlinData

/**
 * Response of request 963 (打板先锋): the whole page sits under data.
 */
data class DBXFDATA(
    var data: AllData
)
