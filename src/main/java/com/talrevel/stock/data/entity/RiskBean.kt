package com.talrevel.stock.data.entity

/**
 * 风险提示
 */
data class RiskBean (var RiskItems: List<RiskUrlBean>)
