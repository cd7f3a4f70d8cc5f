/*
 * Pairs a times value with a curp value, both kept as Strings.
 */
package com.talrevel.stock.data.entity.kotlinData

data class OpenTimes(
    var times: String,
    var curp:String
)
