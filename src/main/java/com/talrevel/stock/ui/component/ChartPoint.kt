package com.talrevel.stock.ui.component

/** One x position of LinesChartView: its label and the values of the two lines (null points are dropped). */
interface ChartPoint {
    val x: String?
    val line1: Float?
    val line2: Float?
}
