/*
 * Holds the data for one trade plan page: its title, execution and confirmation states, strategy
 * name, history entries and time strings.
 */
package com.talrevel.stock.data.entity

/**
 * All fields are declared non-null and mutable, and the history list is kept as the same list
 * object it was given.
 */
data class TradePlanBean(
        var title : String,                         //页面title
        var executingState : Int,                   //执行状态
        var tradeAffirmState : Int,                  //交易确认提示
        var strategyName : String,                   //策略名称
        var tradeHisDetail : List<PlanListBean>,     //历史记录的列表
        var currentTime : String,                   //当前时间
        var endTime : String                        //结束时间

)
