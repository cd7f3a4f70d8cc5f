/*
 * Draws a fixed-size line chart with up to three series over a five-line horizontal grid. Value
 * labels for the first series go on the left, labels for the second series go on the right, and
 * date-style labels run along the bottom. Callers pass data through the setters, and onDraw then
 * runs the grid, the two label passes, the bottom labels and the three line passes in that order.
 * The label passes compute each series' maximum and minimum and store them in fields that the
 * matching line pass reads afterwards, so the order in onDraw matters. Each series is scaled so
 * its own minimum lands on the bottom grid line and its maximum on the top one; the third series
 * is drawn dashed and gets no labels.
 */
package com.talrevel.stock.quant

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.util.DensityUtil
import com.talrevel.stock.util.LogUtil
import java.text.DecimalFormat
import kotlin.math.abs

open class ChartView : View {
    /**
     * Extremes of the third series, recomputed by drawLine3 from its own data on every draw.
     */
    private var lineThreeMax = 0.0
    private var lineThreeMin = 0.0
    /**
     * When true, the bottom labels are spread across five equal steps and the second series is
     * squeezed into the right four fifths of the width.
     */
    private var xCoordinateSpecial = false
    /**
     * When true, "%" is appended to each of the five right-hand value labels of the second series.
     */
    private var xCoordinatePercent = false
    private var line1Data: ArrayList<Any>? = null
    private var line2Data: ArrayList<Any>? = null
    private var line3Data: ArrayList<Any>? = null
    /**
     * Added to the y of the three inner grid lines; no method here changes it from 0.
     */
    private var yOffset = 0f
    /**
     * Extremes of the first and second series, written by the label passes and read by drawLine1
     * and drawLine2 in the same onDraw; they stay 0 until a label pass runs.
     */
    private var line1Max = 0.0
    private var line1Min = 0.0
    private var line2Max = 0.0
    private var line2Min = 0.0
    private val line1Color: Int = Color.parseColor("#458CF5")
    private val line2Color: Int = Color.parseColor("#FFB000")
    private val gridColor: Int = Color.parseColor("#e8e8e8") // #e8e8e8
    private val labelColor: Int = Color.parseColor("#9999A3")
    private val line3Color: Int = Color.parseColor("#66687F")
    /**
     * Bottom labels; only the first and last are drawn unless xCoordinateSpecial is set.
     */
    private var xCoordinateList =
        ArrayList<String>()
    private var line2Visible = true
    /**
     * Size comes from the screen width minus 16dp margins on each side and a fixed 181dp height,
     * not from the measured view size.
     */
    private var chartWidth: Int = ScreenSize.width - DensityUtil.dipToPx(16) * 2
    private var chartHeight: Int = DensityUtil.dipToPx(181)
    private val line1Paint = Paint()

    private val line2Paint = Paint()

    private val gridPaint = Paint()

    private val labelPaint = Paint()

    private val line3Paint = Paint()

    /**
     * 各个位置的坐标
     */
    private var plotBottom = 0f
    /**
     * plotLeft is 0 and plotRight equals chartWidth, so right-aligned text ends at the same edge
     * the grid lines reach.
     */
    private var plotLeft = 0f
    private var plotRight = 0f
    private var xOffset = 0f

    /**
     * Each of the three constructors sets up the five paints identically (1dp strokes, 9sp text)
     * and then derives the plot edges; the paints must be ready first because plotBottom measures
     * text with labelPaint.
     */
    constructor(context: Context?) : super(context) {
        line1Paint.color = line1Color
        line1Paint.isAntiAlias = true
        line1Paint.strokeWidth = 1f * DensityUtil.dipToPx(1)
        line1Paint.textSize = spToPx(9).toFloat()
        line2Paint.color = line2Color
        line2Paint.isAntiAlias = true
        line2Paint.strokeWidth = 1f * DensityUtil.dipToPx(1)
        line2Paint.textSize = spToPx(9).toFloat()
        gridPaint.color = gridColor
        gridPaint.isAntiAlias = true
        gridPaint.textSize = spToPx(9).toFloat()
        labelPaint.color = labelColor
        labelPaint.isAntiAlias = true
        labelPaint.textSize = spToPx(9).toFloat()
        line3Paint.color = line3Color
        line3Paint.isAntiAlias = true
        line3Paint.strokeWidth = 1f * DensityUtil.dipToPx(1)
        line3Paint.textSize = spToPx(9).toFloat()
        // Leaves room under the plot for the bottom labels by taking half the height of 9sp text
        // plus 7dp off the 181dp chart height; the sample string only serves to measure text
        // height.
        plotBottom = chartHeight - measureText("2020-00-00", spToPx(9), labelPaint)[1] - DensityUtil.dipToPx(7)
        plotLeft = DensityUtil.dipToPx(0).toFloat()
        plotRight = 1f * ScreenSize.width - DensityUtil.dipToPx(16) * 2
        xOffset = DensityUtil.dipToPx(0).toFloat()
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from layout XML.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        line1Paint.color = line1Color
        line1Paint.isAntiAlias = true
        line1Paint.strokeWidth = 1f * DensityUtil.dipToPx(1)
        line1Paint.textSize = spToPx(9).toFloat()
        line2Paint.color = line2Color
        line2Paint.isAntiAlias = true
        line2Paint.strokeWidth = 1f * DensityUtil.dipToPx(1)
        line2Paint.textSize = spToPx(9).toFloat()
        gridPaint.color = gridColor
        gridPaint.isAntiAlias = true
        gridPaint.textSize = spToPx(9).toFloat()
        labelPaint.color = labelColor
        labelPaint.isAntiAlias = true
        labelPaint.textSize = spToPx(9).toFloat()
        line3Paint.color = line3Color
        line3Paint.isAntiAlias = true
        line3Paint.strokeWidth = 1f * DensityUtil.dipToPx(1)
        line3Paint.textSize = spToPx(9).toFloat()
        plotBottom = chartHeight - measureText("2020-00-00", spToPx(9), labelPaint)[1] - DensityUtil.dipToPx(7)
        plotLeft = DensityUtil.dipToPx(0).toFloat()
        plotRight = 1f * ScreenSize.width - DensityUtil.dipToPx(16) * 2
        xOffset = DensityUtil.dipToPx(0).toFloat()
    }

    /**
     * Same setup again for callers that also pass a default style attribute.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        line1Paint.color = line1Color
        line1Paint.isAntiAlias = true
        line1Paint.strokeWidth = 1f * DensityUtil.dipToPx(1)
        line1Paint.textSize = spToPx(9).toFloat()
        line2Paint.color = line2Color
        line2Paint.isAntiAlias = true
        line2Paint.strokeWidth = 1f * DensityUtil.dipToPx(1)
        line2Paint.textSize = spToPx(9).toFloat()
        gridPaint.color = gridColor
        gridPaint.isAntiAlias = true
        gridPaint.textSize = spToPx(9).toFloat()
        labelPaint.color = labelColor
        labelPaint.isAntiAlias = true
        labelPaint.textSize = spToPx(9).toFloat()
        line3Paint.color = line3Color
        line3Paint.isAntiAlias = true
        line3Paint.strokeWidth = 1f * DensityUtil.dipToPx(1)
        line3Paint.textSize = spToPx(9).toFloat()
        plotBottom = chartHeight - measureText("2020-00-00", spToPx(9), labelPaint)[1] - DensityUtil.dipToPx(7)
        plotLeft = DensityUtil.dipToPx(0).toFloat()
        plotRight = 1f * ScreenSize.width - DensityUtil.dipToPx(16) * 2
        xOffset = DensityUtil.dipToPx(0).toFloat()
    }

    /**
     * Labels are drawn before lines because drawLine1Labels and drawLine2Labels store the ranges
     * that drawLine1 and drawLine2 scale with.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawGrid(canvas)
        drawLine1Labels(canvas)
        drawLine2Labels(canvas)
        drawXLabels(canvas)
        drawLine1(canvas)
        drawLine2(canvas)
        drawLine3(canvas)
    }

    /**
     * The top line sits half a text height plus 6dp from the top, leaving space for the maximum
     * labels, and the bottom line sits at plotBottom.
     */
    private fun drawGrid(canvas: Canvas?) {
        val essentialSize = measureText("123", spToPx(9), gridPaint)
        canvas?.drawLine(plotLeft, plotBottom, plotLeft + chartWidth, plotBottom, gridPaint)
        canvas?.drawLine(
            plotLeft,
            essentialSize[1] + DensityUtil.dipToPx(6),
            plotLeft + chartWidth,
            essentialSize[1] + DensityUtil.dipToPx(6),
            gridPaint
        )
        // The space between the top and bottom lines is split into four equal bands; for example,
        // with the top line at 20px and plotBottom at 220px, each band is 50px and the inner lines
        // fall at 70, 120 and 170.
        val blockUnit = (plotBottom - essentialSize[1] - DensityUtil.dipToPx(6)) / 4
        for (index in 0..2) {
            canvas?.drawLine(
                plotLeft,
                (index + 1) * blockUnit + (essentialSize[1] + DensityUtil.dipToPx(6)) + yOffset,
                plotLeft + chartWidth,
                (essentialSize[1] + DensityUtil.dipToPx(6)) + (index + 1) * blockUnit + yOffset,
                gridPaint
            )
        }
    }

    /**
     * Writes five value labels for the first series down the left edge, from the maximum at the
     * top to the minimum at the bottom, and saves the range for drawLine1.
     */
    private fun drawLine1Labels(canvas: Canvas?) {
        if (CommonUtils.isEmpty(line1Data)) return
        var max = 0.0
        var min = 0.0
        // The emptiness check above guarantees a first element, and findRange's result is forced
        // non-null here.
        val range = findRange(line1Data!!)!!
        max = range[0]
        min = range[1]
        line1Max = max
        line1Min = min
        // labels at a quarter, half and three quarters of the range below the maximum
        val high1 = CommonUtils.sub(max, CommonUtils.divide(CommonUtils.sub(max, min), 4.0, 2))
        val high2 = CommonUtils.sub(
            max,
            CommonUtils.multiply(CommonUtils.divide(CommonUtils.sub(max, min), 4.0, 2), 2.0)
        )
        val high3 = CommonUtils.sub(
            max,
            CommonUtils.multiply(CommonUtils.divide(CommonUtils.sub(max, min), 4.0, 2), 3.0)
        )
        // Worked numbers: with max 100 and min 20 the quarter step is 20, giving labels 100.00,
        // 80.00, 60.00, 40.00 and 20.00 from top to bottom.
        var maxLabel = max.createValueFormatter()()

        var label1 = high1.createValueFormatter()()
        var label2 = high2.createValueFormatter()()
        var label3 = high3.createValueFormatter()()
        var minLabel = min.createValueFormatter()()
        val paintHeight = measureText("123", spToPx(9), line1Paint)
        val blockUnit = (plotBottom - paintHeight[1] - DensityUtil.dipToPx(6)) / 4

        // Each inner label sits 2dp above its grid line; the minimum is lifted half a text height
        // above plotBottom, and the maximum is placed just below the top edge.
        canvas?.drawText(minLabel, plotLeft, plotBottom - paintHeight[1], line1Paint)
        canvas?.drawText(label3, plotLeft, plotBottom - blockUnit - DensityUtil.dipToPx(2), line1Paint)
        canvas?.drawText(label2, plotLeft, plotBottom - blockUnit * 2 - DensityUtil.dipToPx(2), line1Paint)
        canvas?.drawText(label1, plotLeft, plotBottom - blockUnit * 3 - DensityUtil.dipToPx(2), line1Paint)
        canvas?.drawText(
            maxLabel,
            plotLeft,
            paintHeight[1] + DensityUtil.dipToPx(2),
            line1Paint
        )
    }

    /**
     * Mirrors drawLine1Labels for the second series but right-aligns each label at plotRight by
     * subtracting its measured width.
     */
    private fun drawLine2Labels(canvas: Canvas?) {
        // When line2Visible is false this pass returns, leaving line2Max and line2Min as they were
        // before, and drawLine2 scales with those values.
        if (!line2Visible) return
        if (CommonUtils.isEmpty(line2Data)) return
        var max = 0.0
        var min = 0.0
        val range = findRange(line2Data!!)!!
        max = range[0]
        min = range[1]
        val high1 = CommonUtils.sub(max, CommonUtils.divide(CommonUtils.sub(max, min), 4.0, 2))
        val high2 = CommonUtils.sub(
            max,
            CommonUtils.multiply(CommonUtils.divide(CommonUtils.sub(max, min), 4.0, 2), 2.0)
        )
        val high3 = CommonUtils.sub(
            max,
            CommonUtils.multiply(CommonUtils.divide(CommonUtils.sub(max, min), 4.0, 2), 3.0)
        )
        line2Max = max
        line2Min = min
        var maxLabel = max.createValueFormatter()()

        var label1 = high1.createValueFormatter()()
        var label2 = high2.createValueFormatter()()
        var label3 = high3.createValueFormatter()()
        var minLabel = min.createValueFormatter()()
        val paintHeight = measureText("123", spToPx(9), line2Paint)
        // The suffix is added before measuring, so the right alignment accounts for the extra
        // character.
        if (xCoordinatePercent) {
            maxLabel += "%"
            label1 += "%"
            label2 += "%"
            label3 += "%"
            minLabel += "%"
        }
        val maxLabelWidth = measureText(maxLabel, spToPx(9), line2Paint)[0]
        val label1Width = measureText(label1, spToPx(9), line2Paint)[0]
        val label2Width = measureText(label2, spToPx(9), line2Paint)[0]
        val label3Width = measureText(label3, spToPx(9), line2Paint)[0]
        val minLabelWidth = measureText(minLabel, spToPx(9), line2Paint)[0]
        val blockUnit = (plotBottom - paintHeight[1] - DensityUtil.dipToPx(6)) / 4
        canvas?.drawText(minLabel, plotRight - minLabelWidth, plotBottom - paintHeight[1], line2Paint)
        canvas?.drawText(label3, plotRight - label3Width, plotBottom - blockUnit - DensityUtil.dipToPx(2), line2Paint)
        canvas?.drawText(
            label2,
            plotRight - label2Width,
            plotBottom - blockUnit * 2 - DensityUtil.dipToPx(2),
            line2Paint
        )
        canvas?.drawText(
            label1,
            plotRight - label1Width,
            plotBottom - blockUnit * 3 - DensityUtil.dipToPx(2),
            line2Paint
        )
        canvas?.drawText(
            maxLabel,
            plotRight - maxLabelWidth,
            paintHeight[1] + DensityUtil.dipToPx(2),
            line2Paint
        )
    }

    /**
     * This setter and the next only store the flag; the change shows on the next draw.
     */
    fun setXCoordinatePercent(xCoordinatePercent: Boolean) {
        this.xCoordinatePercent = xCoordinatePercent
    }

    fun setXCoordinateSpecical(xCoordinateSpecial: Boolean) {
        this.xCoordinateSpecial = xCoordinateSpecial
    }

    /**
     * All bottom labels share one baseline: the chart height minus half a text height plus 5dp.
     */
    private fun drawXLabels(canvas: Canvas?) {
        if (CommonUtils.isEmpty(xCoordinateList)) return
        if (xCoordinateSpecial) {
            // Special layout: label i is centred at i fifths of the width, except the first is
            // left-aligned at plotLeft and the last right-aligned at plotRight; with a 500px
            // width, the label at index 2 is centred at 200px.
            val blockUnit = (plotRight - plotLeft) / 5
            for (index in xCoordinateList.indices) {
                val label = xCoordinateList[index]
                val labelWidth = measureText(label, spToPx(9), labelPaint)
                if (index == 0) {
                    canvas?.drawText(
                        label,
                        plotLeft,
                        chartHeight - labelWidth[1] + DensityUtil.dipToPx(5),
                        labelPaint
                    )
                } else if (index == xCoordinateList.size - 1) {
                    canvas?.drawText(
                        label,
                        plotRight - labelWidth[0],
                        chartHeight - labelWidth[1] + DensityUtil.dipToPx(5),
                        labelPaint
                    )
                } else {
                    canvas?.drawText(
                        label,
                        plotLeft + index * blockUnit - labelWidth[0] / 2,
                        chartHeight - labelWidth[1] + DensityUtil.dipToPx(5),
                        labelPaint
                    )
                }
            }
        } else {
            // Default layout shows only the first and last labels, flush with the left and right
            // edges; a single-entry list draws that label at both ends.
            val startLabel = xCoordinateList[0]
            val endLabel = xCoordinateList[xCoordinateList.size - 1]
            val startLabelWidth = measureText(startLabel, spToPx(9), labelPaint)
            val endLabelWidth = measureText(endLabel, spToPx(9), labelPaint)
            canvas?.drawText(
                startLabel,
                plotLeft,
                chartHeight - startLabelWidth[1] + DensityUtil.dipToPx(5),
                labelPaint
            )
            canvas?.drawText(
                endLabel,
                plotRight - endLabelWidth[0],
                chartHeight - endLabelWidth[1] + DensityUtil.dipToPx(5),
                labelPaint
            )
        }
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show on the next draw.
     */
    fun setXCoordinateList(xList: ArrayList<String>) {
        this.xCoordinateList = xList
    }

    /**
     * 画第一根线
     *
     * @param canvas
     */
    private fun drawLine1(canvas: Canvas) {
        // Each step is w = chartWidth / size wide. Value 0 is drawn as a dot at x = xOffset, and
        // for each later index i a line runs from x = i*w at the previous value's height to x =
        // (i+1)*w at the current one, so the last value reaches the right edge.
        if (CommonUtils.isEmpty(line1Data)) return
        val paintHeight: FloatArray = measureText("123", spToPx(9), line1Paint)
        val topOffset = DensityUtil.dipToPx(6) + paintHeight[1]
        // lastX holds the previous point's y coordinate; it starts at the top offset and is
        // replaced after each point.
        var lastX = topOffset
        val l1Width = CommonUtils.divide(chartWidth.toDouble(), line1Data!!.size.toDouble(), 4).toFloat()
        // max holds the midpoint of the range, not the maximum; values above it rise from the
        // vertical centre, and values at or below it fall.
        val max = (line1Max + line1Min) / 2
        // Pixels per unit, so half the range maps to half the plot height. Example: range 20 to
        // 100 with the plot from 20px to 220px gives 2.5px per unit; 100 is 40 above the midpoint
        // 60 and lands 100px above the centre 120, at 20px, while 20 lands at 220px. A flat series
        // gets 0 and is drawn along the centre.
        val dataUnit = if (line1Max == line1Min) 0.0 else (plotBottom - topOffset) / (line1Max - line1Min)
        line1Data!!.forEachIndexed { index, element ->
            val startX = index * l1Width + xOffset
            val endX = (index + 1) * l1Width + xOffset
            val nowValue = element.toString().toDouble()
            val relativeValue = abs(nowValue - max)
            val realHeightRate = relativeValue * dataUnit
            val endY = when {
                nowValue > max -> {
                    (((plotBottom - paintHeight[1] - DensityUtil.dipToPx(6)) / 2) + topOffset) - realHeightRate
                }
                else -> {
                    ((plotBottom - paintHeight[1] - DensityUtil.dipToPx(6)) / 2) + realHeightRate + topOffset
                }
            }
            if (index == 0) {
                canvas.drawPoint(startX, endY.toFloat(), line1Paint)
            } else {
                canvas.drawLine(startX, lastX, endX, endY.toFloat(), line1Paint)
            }
            lastX = endY.toFloat()
        }
    }

    /**
     * 画第二根线
     *
     * @param canvas
     */
    private fun drawLine2(canvas: Canvas) {
        // Same scaling as drawLine1, using the range saved by drawLine2Labels.
        if (CommonUtils.isEmpty(line2Data)) return
        val paintHeight: FloatArray = measureText("123", spToPx(9), line2Paint)
        val topOffset = DensityUtil.dipToPx(6) + paintHeight[1]
        var lastX = topOffset
        var l2Width = CommonUtils.divide(chartWidth.toDouble(), line2Data!!.size.toDouble(), 4).toFloat()
        // Special layout keeps the series out of the first fifth: with chartWidth 500 and 100
        // values, each step is 4px and the line starts at x = 100, the same x as bottom label
        // index 1 in the special layout.
        if (xCoordinateSpecial) {
            val count = (chartWidth / 5).toDouble() * 4
            l2Width = CommonUtils.divide(count, line2Data!!.size.toDouble(), 4).toFloat()
        }
        val max = (line2Max + line2Min) / 2
        val dataUnit = if (line2Max == line2Min) 0.0 else (plotBottom - topOffset) / (line2Max - line2Min)
        line2Data!!.forEachIndexed { index, element ->
            var startX = index * l2Width + xOffset
            var endX = (index + 1) * l2Width + xOffset
            if (xCoordinateSpecial) {
                // chartWidth / 5 is integer division, so a width of 503 still shifts the line by
                // 100.
                startX = index * l2Width + xOffset + chartWidth / 5
                endX = (index + 1) * l2Width + xOffset + chartWidth / 5
            }
            val nowValue = element.toString().toDouble()
            val relativeValue = abs(nowValue - max)
            val realHeightRate = relativeValue * dataUnit
            LogUtil.d(
                "midvalue",
                lastX.toString() + "值" + nowValue + "endY:" + realHeightRate + "max:" + line2Max + "min" + line2Min
            )
            // The centre here is written as half of plotBottom minus topOffset, plus topOffset,
            // which is the same value drawLine1 reaches through its own expression.
            val endY = when {
                nowValue > max -> {
                    ((plotBottom - topOffset) / 2 + topOffset) - realHeightRate
                }
                else -> {
                    ((plotBottom - topOffset) / 2) + topOffset + realHeightRate
                }
            }
            if (index == 0) {
                canvas.drawPoint(startX, endY.toFloat(), line2Paint)
            } else {
                canvas.drawLine(startX, lastX, endX, endY.toFloat(), line2Paint)
            }
            lastX = endY.toFloat()
        }
    }

    /**
     * Unlike the other two series, the third finds its own range here instead of relying on a
     * label pass, and it joins its points with dashed segments.
     */
    private fun drawLine3(canvas: Canvas) {
        if (CommonUtils.isEmpty(line3Data)) return
        val paintHeight: FloatArray = measureText("123", spToPx(9), line3Paint)
        // lastX here is the fixed top offset of the plot, while lastY carries the previous point's
        // y.
        val lastX = DensityUtil.dipToPx(6) + paintHeight[1]
        val range: DoubleArray? = findRange(line3Data!!)
        // Stops drawing if findRange returns null.
        val max = range?.get(0) ?: return
        val min = range[1]
        lineThreeMax = max
        lineThreeMin = min
        val dataUnit = if (lineThreeMax == lineThreeMin) 0.0 else (plotBottom - lastX) / (lineThreeMax - lineThreeMin)
        LogUtil.d("maxvalue", "$lineThreeMax" + "aaa" + lineThreeMin)
        val l1Width = CommonUtils.divide(chartWidth.toDouble(), line3Data!!.size.toDouble(), 4).toFloat()
        val average = (lineThreeMax + lineThreeMin) / 2
        var lastY = lastX
        line3Data!!.forEachIndexed { index, element ->
            val startX = index * l1Width + xOffset
            val endX = (index + 1) * l1Width + xOffset
            val nowValue = element.toString().toDouble()
            val relativeValue = abs(nowValue - average)
            val realHeightRate = relativeValue * dataUnit
            val endY = when {
                nowValue > average -> {
                    (((plotBottom - lastX) / 2) + lastX) - realHeightRate
                }
                else -> {
                    ((plotBottom - lastX) / 2) + lastX + realHeightRate
                }
            }
            if (index == 0) {
                canvas.drawPoint(startX, endY.toFloat(), line3Paint)
            } else {
                // Each segment is a separate dashed path, so the dash pattern restarts at every
                // point.
                drawDashedLine(startX, lastY, endX, endY.toFloat(), canvas, line3Color)
            }
            lastY = endY.toFloat()
        }
    }

    fun setLine1Data(data: ArrayList<Any>) {
        this.line1Data = data
    }

    fun setLine2Data(data: ArrayList<Any>) {
        this.line2Data = data
    }

    fun setLine3Data(data: ArrayList<Any>) {
        this.line3Data = data
    }

    /**
     * Converts dp to whole pixels with this view's display metrics, dropping the fraction; it is
     * used only for the dashed stroke width.
     */
    private fun dipToPx(dip: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dip.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    /**
     * 传入坐标画虚线
     */
    private fun drawDashedLine(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        canvas: Canvas,
        lineColor: Int
    ) {
        // A fresh Paint per call keeps the dash effect off the shared line paints.
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f * dipToPx(1)
        paint.color = lineColor
        val path = Path()
        path.moveTo(startX, startY)
        path.lineTo(endX, endY)
        // Dashes and gaps are 5px each, with a 5px phase offset.
        val effects = DashPathEffect(floatArrayOf(5f, 5f, 5f, 5f), 5f)
        paint.pathEffect = effects
        canvas.drawPath(path, paint)
    }

    /**
     * 获取绘图的大小
     */
    private fun measureText(labelText: String, textSize: Int, paint: Paint): FloatArray {
        // This sets the paint's text size as a side effect; every caller passes 9sp, so the shared
        // paints keep that size.
        paint.textSize = textSize.toFloat()
        val textWidth = paint.measureText(labelText)
        // Index 0 is the width in pixels, and index 1 is half the full text height (descent minus
        // ascent), which the layout code uses as its text height unit.
        val textHeight = (paint.descent() - paint.ascent()) / 2
        return floatArrayOf(textWidth, textHeight)
    }

    /**
     * Open so subclasses can change how text sizes are converted; all text in the chart is 9sp
     * through this call.
     */
    protected open fun spToPx(sp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    /**
     * 找到list里的最大值和最小值
     */
    open fun findRange(
        dataList: ArrayList<Any>
    ): DoubleArray? {
        // Callers check for an empty list before calling, since this reads index 0 directly.
        if (dataList[0] == null) return null
        var max = dataList[0].toString().toDouble()
        var min = dataList[0].toString().toDouble()
        // One pass keeps the largest and smallest parsed values; for 3, 7, 5 it returns [7.0,
        // 3.0], maximum first.
        dataList.forEach {
            val nowvalue = it.toString().toDouble()
            if (nowvalue >= max) max = nowvalue
            if (nowvalue <= min) min = nowvalue
        }
        return doubleArrayOf(max, min)
    }

    /**
     * Returns a formatter object, which the labels call at once with a second pair of parentheses.
     */
    fun Double.createValueFormatter(): () -> String = AmountFormatter(this)

    /**
     * Wraps an amount as a no-argument function that returns its display text.
     */
    private class AmountFormatter(
        private val amount: Double
    ) : () -> String {
        override fun invoke(): String = formatAmount()

        fun formatAmount(): String {
            val df = DecimalFormat()
            df.applyPattern("0.00")
            return when {
                // Values are shown with two decimals and scaled by magnitude: 150000 becomes
                // "15.00万", 250000000 becomes "2.50亿", and 1234.5 stays "1234.50". The bounds use
                // the absolute value, so negatives scale the same way.
                abs(amount) >= 10000 && abs(amount) < 100000000 -> {
                    "${df.format(CommonUtils.divide(amount, 10000.0, 2))}万"
                }
                abs(amount) >= 100000000 -> {
                    "${df.format(CommonUtils.divide(amount, 100000000.0, 2))}亿"
                }
                else -> {
                    "${df.format(amount)}"
                }
            }
        }
    }

}
