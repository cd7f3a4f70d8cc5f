/*
 * Element of NorthKlineData.list60; unlike the per-minute rows, these values are Doubles.
 */
package com.talrevel.stock.data.entity.kotlinData

data class NorthKline60DayData (
        var sum: Double, //当日资金总量
        var shindex: Double,//沪指
        var time: String //日期
)
