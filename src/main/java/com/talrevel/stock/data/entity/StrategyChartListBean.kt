package com.talrevel.stock.data.entity

import com.fenvalor.xchartlib.entity.IChartData

data class StrategyChartListBean(
    var time: String,
    var line1: String,
    var line2: String
) : IChartData {

    override fun xValue(): String {
        return time
    }

    // Parses line1 as a number after dropping "%" and collapsing "--" to "-"
    override fun yValue(): Float {
        // Throws NumberFormatException when line1 is empty or non-numeric; for example, "--3.5%"
        // gives -3.5.
        return line1
            .replace("%", "")
            .replace("--", "-")
            .toFloat()
    }

    fun flagValue(): Int = 0
}
