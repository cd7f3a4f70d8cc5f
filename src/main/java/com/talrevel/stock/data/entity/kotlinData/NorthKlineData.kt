package com.talrevel.stock.data.entity.kotlinData

/**
 * Only day5, day20 and day60 are nullable, so null must be handled before those totals are
 * displayed or parsed.
 */
data class NorthKlineData (
        var list: ArrayList<NorthKline1DayData>,//每分钟沪深港通数据
        var list60: ArrayList<NorthKline60DayData>,//最近60个交易日的北向资金数据
        var day5: String?,//最近5日北向资金合计
        var day20: String?,//最近20日北向资金合计
        var day60: String?,//最近60日北向资金合计
        var sh: String,//沪股通
        var sz: String,//深股通
        var total: String //北向资金总量
)
