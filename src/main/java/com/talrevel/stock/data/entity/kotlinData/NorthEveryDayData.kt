package com.talrevel.stock.data.entity.kotlinData

/**
 * Every field is a non-null String, including the rate and money amounts, so parse them before
 * doing arithmetic.
 */
data class NorthEveryDayData (
        var time: String, //日期
        var ratio: String, //沪深300涨跌幅
        var buy: String, //北向资金沪股通
        var sale: String, //北向资金深股通
        var total: String //北向资金总净流入
)
