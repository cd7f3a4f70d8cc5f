/*
 * Holds one risk-check result as a mutable data class; equality and hashing also cover the nested
 * rl object through RiskBean's own equals.
 */
package com.talrevel.stock.data.entity

data class StrategyRiskBean(
    var action: String,
    var riskCheck: Int,
    var alertType: Int,
    var priskType: Int,
    var userRiskType: Int,
    var userRiskValidDate: String,
    var riskUrl: String,
    var alertMessage: String,
    var readTip: String,
    var userRiskString: String,
    var priskTypeString: String,
    var rl: RiskBean
)
