/*
 * Groups a title and an integer executing state with its list of PositionBean trades.
 */
package com.talrevel.stock.data.entity

data class HistoryPlanListBean(var title:String,var executingState:Int,var tradeList:List<PositionBean>) {
}
