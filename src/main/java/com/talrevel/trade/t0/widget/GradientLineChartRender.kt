package com.talrevel.trade.t0.widget

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * The line renderer ChartStyler.styleLineChart puts on its charts; it draws the line as the chart's
 * own renderer does (the fill, where a data set asks for it, comes from the data set).
 */
class GradientLineChartRender(chart: LineDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
    LineChartRenderer(chart, animator, viewPortHandler)
