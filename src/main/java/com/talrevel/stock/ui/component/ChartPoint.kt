package com.talrevel.stock.ui.component

/** One x position of LinesChartView with its two line values (a point with a null value is not drawn). */
interface ChartPoint {
    val x: String?
    val line1: Float?
    val line2: Float?
}
