package com.talrevel.stock.data.entity.kotlinData

/**
 * 策略列表及状态
 */
data class StrategyData(var strategyid: Int, var strategyname: String, var status: Int)
