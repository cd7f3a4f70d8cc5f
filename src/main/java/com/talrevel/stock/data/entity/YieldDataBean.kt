/*
 * Pairs benchmark and strategy returns by time and serves them as one point of a two-line chart.
 */
package com.talrevel.stock.data.entity

import com.talrevel.stock.ui.component.ChartPoint

data class YieldDataBean(
        var time: String?,                      //时间
        var hS300: Float?,                       //基准收益
        var strategy: Float?                     //策略收益
) : ChartPoint {
    /**
     * Reads straight through to time, so a change to time shows here.
     */
    override val x: String?
        get() = time

    /**
     * line1 carries the hS300 benchmark value.
     */
    override val line1: Float?
        get() = hS300

    /**
     * line2 carries the strategy value, and each of these may be null.
     */
    override val line2: Float?
        get() = strategy

}
