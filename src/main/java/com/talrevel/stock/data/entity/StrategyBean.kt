package com.talrevel.stock.data.entity

/**
 * 策略定制
 */
data class StrategyBean (
    //strategyID
    var strategyId: Long,
    //courseID
    var courseId: Long,
    //strategyName
    var strategyName: String,
    //strategyState
    var strategyState: Int,
    //chart
    var chart: StrategyChartBean,
    //title
    var title: String,
    //rate
    var rate: String,
    //tags
    var tags: List<StrategyTagBean>,
    //目标年化
    var annualizedIncome: String,
    //最大回撤
    var maximumFallback: String,
    //最近3月收益
    var last3IncomeRatio: String,
    //最近6月收益
    var last6IncomeRatio: String,
    //波动率
    var volatility: String,
    //信息比
    var informationRatio: String,
    //夏普比
    var sharpeRatio: String
)
