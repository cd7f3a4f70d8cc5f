package com.talrevel.stock.data.entity

/**
 * Every metric is kept as a String, with percent fields as noted beside them.
 */
data class BackTestBean(
        var totalRevenue: String,//累计收益(%)
        var annualizedIncome: String,//年化收益(%)
        var maximumFallback: String,//最大回撤(%)
        var last3IncomeRatio: String,//近三月收益率(%)
        var last6IncomeRatio: String,//近半年收益率（%）
        var volatility: String,//波动率
        var beta: String,//β系数
        var sharpeRatio: String//夏普比例

)
