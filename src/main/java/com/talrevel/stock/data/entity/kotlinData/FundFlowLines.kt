package com.talrevel.stock.data.entity.kotlinData

/**
 * 资金流向头部数据
 */
data class FundFlowLines (
    var netinflow: String,

    var shindex: String,

    var time: String
)
