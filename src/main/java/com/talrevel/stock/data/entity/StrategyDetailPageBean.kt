/*
 * Holds everything one strategy detail screen shows in a single data class: the strategy and its
 * back test, yield curves for five time ranges, current holdings, past and same-day adjustment
 * lists, and account, login, trading-time and contact values.
 */
package com.talrevel.stock.data.entity

/**
 * Every property is a non-null var, so callers may reassign any field after construction, and the
 * generated equals, hashCode and copy use all of them. Some flags are typed Int and others
 * Boolean, so check each type before comparing.
 */
data class StrategyDetailPageBean(
        var strategyDetail: StrategyDetailBean,
        var backTest: BackTestBean,
        var yieldCurveAMonth: List<YieldDataBean>,//一个月收益
        var yieldCurve3Month: List<YieldDataBean>,//三个月收益
        var yieldCurve6Month: List<YieldDataBean>,//六个月收益
        var yieldCurve12Month: List<YieldDataBean>,//一年收益
        var yieldCurveAllMonth: List<YieldDataBean>,//所有收益曲线
        var holdPositions: List<PositionBean>,//持仓数据
        var warehouseAdjustment: List<PositionBean>,//历史调仓记录
        var todayWarehouseAdjustment: List<PositionBean>,//今日调仓记录
        var verifyKH: Int,//是否认证开户
        var initialCapital: String,//初始资金
        var totalPositionRatio: String,//建议仓位
        var secId: String,
        var khText: String,
        var khBtnText: String,
        var secKhUrl: String,
        var holdPositionsPage: Boolean,//历史持仓页面更多按钮是否显示
        var transferPage: Boolean,//历史调仓入口是否显示
        var todayTransferPage: Boolean,//当日调仓入口是否显示
        var isLogin: Boolean,//是否认证
        var isEvaluation: Boolean,//是否评测
        var isTradeTime: Int,//是否交易时间
        var isTryUser: Int,
        var tradeTimeTips: String,
        var isTestFlag: Int,
        var serviceTel: String,
        var riskTel: String,
        var bottomRiskTip: String,
        var isBuy: Boolean
)
