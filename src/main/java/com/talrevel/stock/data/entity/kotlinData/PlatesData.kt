/*
 * Pairs a time String with a mutable list of MarginBlock entries.
 */
package com.talrevel.stock.data.entity.kotlinData

data class PlatesData(
    var time: String,
    var list: ArrayList<MarginBlock>
)
