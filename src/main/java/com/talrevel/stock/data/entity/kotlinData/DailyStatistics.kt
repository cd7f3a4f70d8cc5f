/*
 * Holds a date with five figures stored as strings, so any numeric use must parse them first.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DailyStatistics (
        var date: String,
        var mainnetinflow: String,
        var superlarge: String,
        var large: String,
        var middle: String,
        var small: String

)
