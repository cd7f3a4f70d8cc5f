/*
 * Draws a fixed-size time chart of up to three numeric series as connected line segments over a
 * five-line horizontal grid. Value labels for the first series go on the left, labels for the
 * second on the right, and text labels run along the bottom. Callers pass in data, slot counts and
 * label options through setters, which only store values; nothing here calls invalidate, so
 * changes show at the next draw. Each onDraw first runs getThreeLinesMaxYValue, which writes one
 * shared range symmetric around zero into the six min and max fields that the grid, label and line
 * methods then read.
 */
package com.talrevel.stock.quant

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.util.DensityUtil
import com.talrevel.stock.util.LogUtil
import java.text.DecimalFormat
import kotlin.math.absoluteValue

class ChartForTimeViewForNorthFlow : View {
    /**
     * Upper bound read only by drawLine3; getThreeLinesMaxYValue sets it, line1MaxValue2 and
     * line2MaxValue to the same shared maximum.
     */
    private var line1MaxValue: Double = 0.0
    /**
     * Lower bound read only by drawLine3, set to the shared minimum.
     */
    private var line3MinValue: Double = 0.0
    /**
     * Number of horizontal slots for the third series; 0 makes drawLine3 use the list size and
     * store it here, so later lists of another size keep that first size until setLine3Count is
     * called again.
     */
    private var line3Count: Int = 0
    /**
     * When true, bottom labels are spaced in fifths and the second series is squeezed into the
     * right four fifths of the width; it takes precedence over showXAll.
     */
    private var xCoordinateSpecial: Boolean = false
    /**
     * Spreads every bottom label over quarter steps; ignored while xCoordinateSpecial is true.
     */
    private var showXAll: Boolean = false
    private var line1Data: ArrayList<Any>? = null
    private var line2Data: ArrayList<Any>? = null
    private var line3Data: ArrayList<Any>? = null
    /**
     * Added only to the three inner grid lines in drawGrid; the outer lines, labels and series
     * ignore it.
     */
    private var lineOffset = 0f
    private var line1MaxValue2 = 0.0
    private var line1MinValue = 0.0
    private var line2MaxValue = 0.0
    private var line2MinValue = 0.0
    private val colorBlue = Color.parseColor("#458CF5")
    private val colorOrange = Color.parseColor("#FFB000")
    private val colorGridLine = Color.parseColor("#e8e8e8")
    private val colorAxisText = Color.parseColor("#9999A3")
    private val colorPurple = Color.parseColor("#B247CF")
    private var xCoordinateList = ArrayList<String>()
    /**
     * When false, the right-hand value labels are skipped, but the second series is still drawn.
     */
    private var showSecondLabels = true
    /**
     * Slot counts split chartWidth into equal steps, one per point, so a shorter list ends before
     * the right edge and a longer one runs past it.
     */
    private var line1Count = 150
    private var line2Count = 120
    /**
     * Layout comes from the screen width and fixed dp sizes, not from the view's measured size;
     * chartHeight is a fixed 181dp.
     */
    private var chartWidth = ScreenSize.screenWidth - DensityUtil.dp2px(16) * 2
    private var chartHeight = DensityUtil.dp2px(181)
    private val line1Paint = Paint()
    private val line2Paint = Paint()
    private val gridPaint = Paint()
    private val textPaint = Paint()
    private val line3Paint = Paint()
    /**
     * Pixel y of the bottom grid line, where the minimum of the shared range is drawn.
     */
    private var chartBottom = 0f
    /**
     * leftMargin and paddingX are both 16dp: labels start at leftMargin, segments at paddingX, and
     * right-aligned text ends at rightX.
     */
    private var leftMargin = 0f
    private var rightX = 0f
    private var paddingX = 0f

    constructor(context: Context?)
            : super(context)

    constructor(context: Context?, attrs: AttributeSet?)
            : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Sets the paint's text size as a side effect and returns the text width plus half of the
     * font's descent minus ascent; the second value depends only on the size, not on the text.
     */
    private fun measureText(text: String, textSize: Int, paint: Paint): FloatArray {
        paint.textSize = textSize.toFloat()
        return floatArrayOf(paint.measureText(text), (paint.descent() - paint.ascent()) / 2)
    }

    /**
     * Converts through TypedValue.applyDimension with the view's display metrics and truncates to
     * Int.
     */
    protected fun dp(value: Int): Int {
        val resources = this@ChartForTimeViewForNorthFlow.resources
        return TypedValue.applyDimension(2, value.toFloat(), resources.displayMetrics).toInt()
    }

    init {
        line1Paint.color = colorBlue
        line1Paint.isAntiAlias = true
        line1Paint.strokeWidth = DensityUtil.dp2px(1).toFloat()
        line1Paint.textSize = dp(9).toFloat()
        line2Paint.color = colorOrange
        line2Paint.isAntiAlias = true
        line2Paint.strokeWidth = DensityUtil.dp2px(1).toFloat()
        line2Paint.textSize = dp(9).toFloat()
        gridPaint.color = colorGridLine
        gridPaint.isAntiAlias = true
        gridPaint.textSize = dp(9).toFloat()
        textPaint.color = colorAxisText
        textPaint.isAntiAlias = true
        textPaint.textSize = dp(9).toFloat()
        line3Paint.color = colorPurple
        line3Paint.isAntiAlias = true
        line3Paint.strokeWidth = DensityUtil.dp2px(1).toFloat()
        line3Paint.textSize = dp(9).toFloat()

        // Leaves room below the plot for the bottom labels: half the text height at dp(9) plus
        // 7dp. All paints share that text size, so this half height matches the one measured with
        // "123" elsewhere, which keeps grid, labels and lines aligned.
        chartBottom = chartHeight - measureText("2020-00-00", dp(9), textPaint)[1] - DensityUtil.dp2px(7)
        leftMargin = DensityUtil.dp2px(16).toFloat()
        rightX = (ScreenSize.screenWidth - DensityUtil.dp2px(16)).toFloat()
        paddingX = DensityUtil.dp2px(16).toFloat()
    }

    /**
     * The range must be computed before anything is drawn, because labels and lines read the
     * fields it writes; the series are drawn last so they sit above grid and labels.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        getThreeLinesMaxYValue()
        drawGrid(canvas)
        drawLine1Labels(canvas)
        drawLine2Labels(canvas)
        drawXLabels(canvas)
        drawLine1(canvas)
        drawLine2(canvas)
        drawLine3(canvas)
    }

    /**
     * Draws five evenly spaced horizontal lines: the top one at half the text height plus 6dp, the
     * bottom one at chartBottom, and three between at quarter steps of that span. For example, a
     * top of 20px and a bottom of 420px give a row height of 100px and inner lines at 120, 220 and
     * 320px.
     */
    private fun drawGrid(canvas: Canvas?) {
        val textBounds = measureText("123", dp(9), gridPaint)
        if (canvas != null)
            canvas.drawLine(leftMargin, this.chartBottom, leftMargin + this.chartWidth, chartBottom, this.gridPaint)
        if (canvas != null)
            canvas.drawLine(leftMargin, textBounds[1] + DensityUtil.dp2px(6), leftMargin + this.chartWidth, textBounds[1] + DensityUtil.dp2px(6), this.gridPaint)
        val rowHeight = (chartBottom - textBounds[1] - DensityUtil.dp2px(6)) / 4
        for (i in 0..2) {
            if (canvas != null) {
                canvas.drawLine(leftMargin, ((i + 1) * rowHeight + textBounds[1] + DensityUtil.dp2px(6) + this.lineOffset),
                        leftMargin + this.chartWidth, (textBounds[1] + DensityUtil.dp2px(6) + (i + 1) * rowHeight + this.lineOffset),
                        gridPaint)
            }
        }
    }

    /**
     * Writes five left-aligned values for the first series, one per grid line: the maximum at the
     * top, then the maximum minus one, two and three quarters of the range, then the minimum at
     * the bottom. With the range -100 to 100 the quarter step is 50, so the labels read 100.00,
     * 50.00, 0.00, -50.00 and -100.00. Nothing is drawn when line1Data is empty, and a null canvas
     * skips each drawText.
     */
    private fun drawLine1Labels(canvas: Canvas?) {
        if (CommonUtils.isEmpty(line1Data)) {
            return
        }
        val maxValue = this.line1MaxValue2
        val minValue = this.line1MinValue
        val secondValue = CommonUtils.sub(maxValue, CommonUtils.div(CommonUtils.sub(maxValue, minValue), 4.0, 2))
        val thirdValue = CommonUtils.sub(maxValue, CommonUtils.mul(CommonUtils.div(CommonUtils.sub(maxValue, minValue), 4.0, 2), 2.0))
        val fourthValue = CommonUtils.sub(maxValue, CommonUtils.mul(CommonUtils.div(CommonUtils.sub(maxValue, minValue), 4.0, 2), 3.0))
        val maxLabel = formatValueLabel(maxValue).invoke()
        val secondLabel = formatValueLabel(secondValue).invoke()
        val thirdLabel = formatValueLabel(thirdValue).invoke()
        val fourthLabel = formatValueLabel(fourthValue).invoke()
        val minLabel = formatValueLabel(minValue).invoke()
        val textBounds = measureText("123", dp(9), line1Paint)
        val rowHeight = (chartBottom - textBounds[1] - DensityUtil.dp2px(6)) / 4
        if (canvas != null) {
            // Baselines sit just above their grid lines: the bottom label is raised by half the
            // text height, inner ones by 5dp, and the top label's baseline is 4dp above the top
            // line.
            canvas.drawText(minLabel, leftMargin, chartBottom - textBounds[1], line1Paint)
        }
        if (canvas != null) {
            canvas.drawText(fourthLabel, leftMargin, chartBottom - rowHeight - DensityUtil.dp2px(5), line1Paint)
        }
        if (canvas != null) {
            canvas.drawText(thirdLabel, leftMargin, (chartBottom - 2 * rowHeight) - DensityUtil.dp2px(5), line1Paint)
        }
        if (canvas != null) {
            canvas.drawText(secondLabel, leftMargin, (chartBottom - rowHeight * 3) - DensityUtil.dp2px(5), line1Paint)
        }
        if (canvas != null) {
            canvas.drawText(maxLabel, leftMargin, textBounds[1] + DensityUtil.dp2px(2), line1Paint)
        }
    }

    /**
     * Mirrors drawLine1Labels on the right edge with the second series' range, but only when
     * showSecondLabels is true and line2Data is not empty. Each label is right-aligned by
     * subtracting its measured width from rightX, and inner labels sit 2dp above their grid lines
     * instead of 5dp.
     */
    private fun drawLine2Labels(canvas: Canvas?) {
        if (!showSecondLabels) {
            return
        }
        if (CommonUtils.isEmpty(line2Data)) {
            return
        }
        val maxValue = this.line2MaxValue
        val minValue = this.line2MinValue
        val secondValue = CommonUtils.sub(maxValue, CommonUtils.div(CommonUtils.sub(maxValue, minValue), 4.0, 2))
        val thirdValue = CommonUtils.sub(maxValue, CommonUtils.mul(CommonUtils.div(CommonUtils.sub(maxValue, minValue), 4.0, 2), 2.0))
        val fourthValue = CommonUtils.sub(maxValue, CommonUtils.mul(CommonUtils.div(CommonUtils.sub(maxValue, minValue), 4.0, 2), 3.0))
        line2MaxValue = maxValue
        line2MinValue = minValue
        val maxLabel = formatValueLabel(maxValue).invoke()
        val secondLabel = formatValueLabel(secondValue).invoke()
        val thirdLabel = formatValueLabel(thirdValue).invoke()
        val fourthLabel = formatValueLabel(fourthValue).invoke()
        val minLabel = formatValueLabel(minValue).invoke()
        val textBounds: FloatArray = measureText("123", dp(9), line2Paint)
        val maxBounds: FloatArray = measureText(maxLabel, dp(9), line2Paint)
        val maxWidth = maxBounds[0]
        val secondBounds: FloatArray = measureText(secondLabel, dp(9), line2Paint)
        val secondWidth = secondBounds[0]
        val thirdBounds: FloatArray = measureText(thirdLabel, dp(9), line2Paint)
        val thirdWidth = thirdBounds[0]
        val fourthBounds: FloatArray = measureText(fourthLabel, dp(9), line2Paint)
        val fourthWidth = fourthBounds[0]
        val minBounds: FloatArray = measureText(minLabel, dp(9), line2Paint)
        val minWidth = minBounds[0]
        val rowHeight = (chartBottom - textBounds[1] - DensityUtil.dp2px(6)) / 4
        if (canvas != null) {
            canvas.drawText(minLabel, (this.rightX - minWidth),
                    chartBottom - textBounds[1], line2Paint)
        }
        if (canvas != null) {
            canvas.drawText(fourthLabel, (this.rightX - fourthWidth),
                    chartBottom - rowHeight - DensityUtil.dp2px(2), line2Paint)
        }
        if (canvas != null) {
            canvas.drawText(thirdLabel, (this.rightX - thirdWidth),
                    (chartBottom - 2 * rowHeight) - DensityUtil.dp2px(2), line2Paint)
        }
        if (canvas != null) {
            canvas.drawText(secondLabel, (this.rightX - secondWidth),
                    (chartBottom - rowHeight * 3) - DensityUtil.dp2px(2), line2Paint)
        }
        if (canvas != null) {
            canvas.drawText(maxLabel, (this.rightX - maxWidth),
                    textBounds[1] + DensityUtil.dp2px(2), line2Paint)
        }
    }

    fun setXCoordinateSpecical(special: Boolean) {
        xCoordinateSpecial = special
    }

    fun setShowXAll(showAll: Boolean) {
        showXAll = showAll
    }

    /**
     * Puts bottom labels on a baseline of chartHeight minus half the text height plus 5dp. In
     * every mode the first label is left-aligned at leftMargin and the last is right-aligned at
     * rightX. xCoordinateSpecial centers the others on fifths of the width, showXAll centers them
     * on quarters, and otherwise only the first and last are drawn. With showXAll and five labels,
     * labels 1 to 3 are centered at one, two and three quarters and label 4 ends at rightX.
     */
    private fun drawXLabels(canvas: Canvas?) {
        if (!CommonUtils.isEmpty(this.xCoordinateList)) {
            if (this.xCoordinateSpecial) {
                val step = (this.rightX - this.leftMargin) / 5
                var j = 0
                while (j < this.xCoordinateList.size) {
                    val str = this.xCoordinateList[j]
                    val textBounds = measureText(str.toString(), dp(9), this.textPaint)
                    if (j == 0) {
                        if (canvas != null)
                            canvas.drawText(str.toString(), this.leftMargin, (chartHeight -
                                    textBounds[1] + DensityUtil.dp2px(5)), this.textPaint)
                    } else if (j == this.xCoordinateList.size - 1) {
                        if (canvas != null)
                            canvas.drawText(str.toString(), (rightX - textBounds[0]),
                                    (chartHeight - textBounds[1] + DensityUtil.dp2px(5)), textPaint)
                    } else {
                        if (canvas != null) {
                            canvas.drawText(str.toString(),
                                    leftMargin + j * step - textBounds[0] / 2,
                                    (chartHeight - textBounds[1] + DensityUtil.dp2px(5)), textPaint)
                        }
                    }
                    j += 1
                }
            } else if (this.showXAll) {
                val step = (this.rightX - this.leftMargin) / 4
                var j = 0
                while (j < this.xCoordinateList.size) {
                    val str: Any = this.xCoordinateList[j]
                    val textBounds: FloatArray = measureText(str.toString(), dp(9), this.textPaint)
                    if (j == 0) {
                        if (canvas != null)
                            canvas.drawText(str.toString(), this.leftMargin, (chartHeight - textBounds[1] + DensityUtil.dp2px(5)), this.textPaint)
                    } else if (j == this.xCoordinateList.size - 1) {
                        if (canvas != null)
                            canvas.drawText(str.toString(), (rightX - textBounds[0]),
                                    (chartHeight - textBounds[1] + DensityUtil.dp2px(5)), textPaint)
                    } else {
                        if (canvas != null) {
                            canvas.drawText(str.toString(),
                                    leftMargin + j * step - textBounds[0] / 2,
                                    (chartHeight - textBounds[1] + DensityUtil.dp2px(5)), textPaint)
                        }
                    }
                    j += 1
                }
            } else {
                // With a single label, first and last are the same string, so it is drawn at both
                // edges.
                val firstLabel: Any = this.xCoordinateList[0]
                val lastLabel: Any = this.xCoordinateList[this.xCoordinateList.size - 1]
                val textBounds: FloatArray = measureText(firstLabel.toString(), dp(9), this.textPaint)
                if (canvas != null)
                    canvas.drawText(firstLabel.toString(), this.leftMargin, (this.chartHeight - textBounds[1] + DensityUtil.dp2px(5)), this.textPaint)
                if (canvas != null)
                    canvas.drawText(lastLabel.toString(), (this.rightX - measureText(lastLabel.toString(), dp(9), this.textPaint)[0]),
                            (this.chartHeight - textBounds[1] + DensityUtil.dp2px(5)), this.textPaint)
            }
        }
    }

    fun setXCoordinateList(xList: ArrayList<String>) {
        xCoordinateList = xList
    }

    fun setShowSecondLabels(show: Boolean) {
        showSecondLabels = show
    }

    fun setLine1Count(count: Int) {
        line1Count = count
    }

    fun setLine2Count(count: Int) {
        line2Count = count
    }

    fun setLine3Count(count: Int) {
        line3Count = count
    }

    /**
     * Draws the first series across line1Count slots starting at paddingX: point i ends at the
     * right edge of slot i, and each segment starts at the previous point's y. For example, a
     * chartWidth of 1000px and 150 slots give an interval of about 6.6667px.
     */
    private fun drawLine1(canvas: Canvas?) {
        if (!CommonUtils.isEmpty(line1Data)) {
            val textBounds = measureText("123", dp(9), line1Paint)
            val top = textBounds[1] + DensityUtil.dp2px(6)
            val interval = CommonUtils.div(chartWidth.toDouble(), line1Count.toDouble(), 4).toFloat()
            val midValue = (line1MaxValue2 + line1MinValue) / 2
            // Pixels per value unit over the plot height; equal max and min give 0, so every point
            // lands on midY instead of dividing by zero. With top 20px, bottom 420px and range
            // -100 to 100, scale is 2 and midY is 220, so a value of 50 is drawn at 220 - 100 =
            // 120.
            val scale = if (line1MaxValue2 == line1MinValue) 0.0 else (chartBottom - top).toDouble() / (line1MaxValue2 - line1MinValue)
            // Because the range is symmetric, midY is the y of zero and of the middle grid line.
            val midY = (chartBottom - top) / 2 + top
            var count = 0
            var lastY = top
            for (index in 0 until line1Data!!.size) {
                val startX = count * interval + paddingX
                count++
                val endX = count * interval + paddingX
                val value = line1Data!![index].toString().toDouble()
                val offset = Math.abs(value - midValue) * scale
                val endY = if (value <= midValue) {
                    offset + ((chartBottom - textBounds[1] - DensityUtil.dp2px(6)) / 2 + top)
                } else {
                    (chartBottom - textBounds[1] - DensityUtil.dp2px(6)) / 2 - offset + top
                }
                // the first segment starts at the vertical middle of the chart
                if (index == 0) {
                    // Unlike the label methods, the series methods dereference canvas with !!, so
                    // a null canvas throws once the list has items.
                    canvas!!.drawLine(startX, midY, endX, endY.toFloat(), line1Paint)
                } else {
                    canvas!!.drawLine(startX, lastY, endX, endY.toFloat(), line1Paint)
                }
                lastY = endY.toFloat()
            }
        }
    }

    private fun drawLine2(canvas: Canvas?) {
        if (!CommonUtils.isEmpty(line2Data)) {
            val textBounds = measureText("123", dp(9), line2Paint)
            val top = textBounds[1] + DensityUtil.dp2px(6)
            // By default the second series uses its own line2Count slots across the full width.
            var interval = CommonUtils.div(chartWidth.toDouble(), line2Count.toDouble(), 4).toFloat()
            if (xCoordinateSpecial) {
                // chartWidth is an Int, so chartWidth / 5 is truncated before the four-fifths
                // width is split into line2Count slots.
                interval = CommonUtils.div((chartWidth / 5).toDouble() * 4, line2Count.toDouble(), 4).toFloat()
            }
            val midValue = (line2MaxValue + line2MinValue) / 2
            val scale = if (line2MaxValue == line2MinValue) 0.0 else (chartBottom - top).toDouble() / (line2MaxValue - line2MinValue)
            val midY = (chartBottom - top) / 2 + top
            var count = 0
            var lastY = top
            for (index in 0 until line2Data!!.size) {
                val startOffset = count * interval
                var startX = paddingX + startOffset
                count++
                val endOffset = count * interval
                var endX = paddingX + endOffset
                if (xCoordinateSpecial) {
                    // the line only covers the last four fifths of the chart
                    startX = startOffset + paddingX + chartWidth / 5
                    endX = endOffset + paddingX + chartWidth / 5
                }
                val value = line2Data!![index].toString().toDouble()
                val offset = Math.abs(value - midValue) * scale
                // Logs the previous y, the value, the offset and the range for every point on
                // every draw.
                LogUtil.d("midvalue", "${lastY}\u503c${value}" + "endY:" + offset + "max:${line2MaxValue}" + "min" + line2MinValue)
                val endY = if (value <= midValue) {
                    offset + ((chartBottom - top) / 2 + top)
                } else {
                    top + ((chartBottom - top) / 2 - offset)
                }
                if (index == 0) {
                    canvas!!.drawLine(startX, midY, endX, endY.toFloat(), line2Paint)
                } else {
                    canvas!!.drawLine(startX, lastY, endX, endY.toFloat(), line2Paint)
                }
                lastY = endY.toFloat()
            }
        }
    }

    /**
     * Draws the third series like drawLine1, but with its own slot count and the line1MaxValue and
     * line3MinValue bounds.
     */
    private fun drawLine3(canvas: Canvas?) {
        if (!CommonUtils.isEmpty(line3Data)) {
            val textBounds: FloatArray = measureText("123", dp(9), line3Paint)
            val top = textBounds[1] + DensityUtil.dp2px(6)
            val maxValue = line1MaxValue
            val minValue = line3MinValue
            val scale = if (line1MaxValue == line3MinValue) 0.0 else (chartBottom - top).toDouble() / (line1MaxValue - line3MinValue)
            LogUtil.d("maxvalue", line1MaxValue.toString() + "aaa" + line3MinValue)
            // The list size is stored, so this fallback applies only while the count is still 0.
            if (line3Count == 0) {
                line3Count = line3Data!!.size
            }
            val interval = CommonUtils.div(chartWidth.toDouble(), line3Count.toDouble(), 4).toFloat()
            val midValue = (line1MaxValue + line3MinValue) / 2
            val midY = (chartBottom - top) / 2 + top
            var count = 0
            var lastY = top
            for (index in 0 until line3Data!!.size) {
                val startX = count * interval + paddingX
                count++
                val endX = paddingX + count * interval
                val value = line3Data!![index].toString().toDouble()
                val offset = Math.abs(value - midValue) * scale
                val endY = if (value <= midValue) {
                    offset + ((chartBottom - top) / 2 + top)
                } else {
                    (chartBottom - top) / 2 - offset + top
                }
                if (index == 0) {
                    canvas!!.drawLine(startX, midY, endX, endY.toFloat(), line3Paint)
                } else {
                    canvas!!.drawLine(startX, lastY, endX, endY.toFloat(), line3Paint)
                }
                lastY = endY.toFloat()
            }
        }
    }

    /**
     * The setters keep the caller's list itself, so later changes to that list show up at the next
     * draw.
     */
    fun setLine1Data(data: ArrayList<Any>) {
        line1Data = data
    }

    fun setLine2Data(data: ArrayList<Any>) {
        line2Data = data
    }

    fun setLine3Data(data: ArrayList<Any>) {
        line3Data = data
    }

    // Shares one y range between all three lines, made symmetric around zero.
    fun getThreeLinesMaxYValue() {
        // Collects [max, min] of every non-null list, takes the overall extremes, then mirrors
        // whichever has the larger magnitude. For data spanning -30 to 80 the range becomes -80 to
        // 80, and a tie keeps the maximum and negates it. With no lists, or only empty ones, both
        // ends are 0 and every series draws flat on midY.
        val minMax1 = line1Data?.let { findMinMax(it) }
        val minAndMax2 = line2Data?.let { findMinMax(it) }
        val maxAndMin3 = line3Data?.let { findMinMax(it) }
        val checks = arrayListOf<Double>()
        if (minMax1 != null) {
            checks.add(minMax1[0])
            checks.add(minMax1[1])
        }
        if (minAndMax2 != null) {
            checks.add(minAndMax2[0])
            checks.add(minAndMax2[1])
        }
        if (maxAndMin3 != null) {
            checks.add(maxAndMin3[0])
            checks.add(maxAndMin3[1])
        }
        var counts: Double
        var countMin: Double
        if (!CommonUtils.isEmpty(checks)) {
            counts = checks[0]
            countMin = checks[0]
            for (check in checks) {
                if (counts <= check) counts = check
                if (countMin >= check) countMin = check
            }
        } else {
            countMin = 0.0
            counts = 0.0
        }
        if (counts.absoluteValue >= countMin.absoluteValue) {
            countMin = -counts
        } else {
            counts = -countMin
        }
        // All three series get the same bounds, so equal values from different lists land at the
        // same height.
        line1MaxValue2 = counts
        line1MinValue = countMin
        line2MaxValue = counts
        line2MinValue = countMin
        line1MaxValue = counts
        line3MinValue = countMin
    }

    /**
     * Returns [max, min] in that order, parsing each item from its text; an empty list gives [0.0,
     * 0.0].
     */
    fun findMinMax(dataList: ArrayList<Any>): DoubleArray {
        return if (dataList.size > 0) {
            var max = dataList[0].toString().toDouble()
            var min = dataList[0].toString().toDouble()
            for (item in dataList) {
                val value = item.toString().toDouble()
                if (value >= max) max = value
                if (value <= min) min = value
            }
            doubleArrayOf(max, min)
        } else {
            return doubleArrayOf(0.0, 0.0)
        }
    }

    /**
     * Returns a function object rather than a string; callers must invoke it to get the text.
     */
    fun formatValueLabel(value: Double): () -> String = ValueLabelFormatter(value)

    // Formats a value with two decimals, using 万 or 亿 units for large values.
    private class ValueLabelFormatter(private val value: Double) : () -> String {

        // Thresholds compare the absolute value, so negatives take units too: 150000 becomes
        // 15.00万 and -250000000 becomes -2.50亿, while 9999.5 stays 9999.50. The division goes
        // through CommonUtils.div with scale 2 before the pattern pads to two decimals.
        fun format(): String {
            // DecimalFormat() takes the default locale's symbols, so the decimal separator follows
            // the device locale.
            val numberFormat = DecimalFormat()
            numberFormat.applyPattern("0.00")
            val result: String
            if (value.absoluteValue >= 10000 && value.absoluteValue < 100000000) {
                result = "${numberFormat.format(CommonUtils.div(value, 10000.0, 2))}" + "万"
            } else if (value.absoluteValue >= 100000000) {
                result = "${numberFormat.format(CommonUtils.div(value, 100000000.0, 2))}" + "亿"
            } else {
                result = "${numberFormat.format(value)}"

            }
            return result
        }


        override fun invoke(): String = format()
    }


}
