/*
 * Wraps one NorthKlineData, which carries both series and the totals.
 */
package com.talrevel.stock.data.entity.kotlinData

data class NorthKlineBean (
        var data: NorthKlineData
)
