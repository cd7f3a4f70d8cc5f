/*
 * Holds two caption strings and a list of StrategyChartListBean entries, all reassignable.
 */
package com.talrevel.stock.data.entity

data class StrategyChartBean(
    //line1Text
    var line1Text: String,
    //line2Text
    var line2Text: String,
    //list
    var list: List<StrategyChartListBean>
)
