package com.talrevel.stock.data.entity.kotlinData

/**
 * All eight fields are non-nullable vars, and equality compares every one, including both lists
 * element by element.
 */
data class FundFlowData (
    /**
     * 今日资金流
     */
    var todaylines: TodayLines,
    /**
     * 当日流入流出Tab统计信息
     */
    var dailystatistics: DailyStatistics,
    /**
     * 流入流出的股票
     */
    var stocks: ArrayList<MarginStock>,
    /**
     * 流入流出的板块
     */
    var plates: ArrayList<MarginBlock>,
    /**
     * 该产品内付费用户是否已经隐藏提示 false - 未曾隐藏、true - 曾经隐藏
     */
    var subscribed: Boolean,

    /**
     * 功能介绍 H5 页面
     */
    var url: String,

    var productid: String,

    var productmisc: Productmisc
)
