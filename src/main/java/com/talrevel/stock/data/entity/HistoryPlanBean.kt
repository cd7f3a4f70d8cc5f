package com.talrevel.stock.data.entity

/**
 * @Description: 网格策略查看历史持仓
 */
data class HistoryPlanBean(var strategyName:String,var strategyDetail:List<HistoryPlanListBean>) {
}
