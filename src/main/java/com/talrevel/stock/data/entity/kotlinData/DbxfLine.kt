/*
 * Holds paired current and last_-prefixed strings plus a list of Line; the data class's copy()
 * shares that list.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

data class DbxfLine(
        var dt: String,
        var fengbanlv: String,
        var last_dt: String,
        var last_fengbanlv: String,
        var last_zhaban: String,
        var last_zt: String,
        var zt: String,
        var zhaban: String,
        var line: ArrayList<Line>
)
