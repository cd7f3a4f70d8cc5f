/*
 * Element of NorthKlineData.list; amounts stay strings until a caller parses them.
 */
package com.talrevel.stock.data.entity.kotlinData

data class NorthKline1DayData (
        var time: String, //日期
        var hugutong: String, //沪股通资金量
        var shengutong: String, //深股通资金量
        var total: String //当日资金总量
)
