/*
 * Draws a combined chart: a horizontal grid, left-side axis labels and red/green bars from the
 * first data list, and right-side labels plus a blue polyline from the second data list, with
 * date-style labels along the x axis. Callers hand over data through the setters, which only store
 * the lists, and everything is computed again in each onDraw pass. The drawing steps share state:
 * drawLine1Values stores maxValue/minValue, which drawBars then reads, and drawLine2Values stores
 * line2MaxValue/line2MinValue, which drawLine2 then reads. Horizontal geometry comes from the
 * screen width through ScreenSize rather than from the view's measured width.
 */
package com.talrevel.stock.quant

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.util.DensityUtil.dpToPx
import com.talrevel.stock.util.LogUtil
import java.text.DecimalFormat

/**
 * 柱状图与折线图组合视图
 */
class ChartForBarAndLineView : View {

    /**
     * Symmetric range of the first list, written by drawLine1Values and read by drawBars in the
     * same draw pass.
     */
    private var minValue: Double = 0.0
    private var maxValue: Double = 0.0
    /**
     * Range of the second list, written by drawLine2Values and read by drawLine2.
     */
    private var line2MinValue: Double = 0.0
    private var line2MaxValue: Double = 0.0
    //灰色
    private val grayColor = Color.parseColor("#9999A3")
    //蓝色
    private val blueColor = Color.parseColor("#458CF5")
    //浅灰色
    private val lightGrayColor = Color.parseColor("#e8e8e8")
    //标签颜色
    private val labelColor = Color.parseColor("#9999A3")
    //深灰色
    private val darkGrayColor = Color.parseColor("#66687F")
    //红色
    private val redColor = Color.parseColor("#FF424A")
    //绿色
    private val greenColor = Color.parseColor("#00A93B")

    /**
     * Property initializers such as axisPaint and chartHeight run before this body, so axisPaint
     * is already non-null and chartHeight already holds 181dp here; the other paints are created
     * in this body.
     */
    constructor(context: Context?) : super(context) {
        axisPaint?.color = grayColor
        axisPaint?.isAntiAlias = true
        axisPaint?.strokeWidth = dpToPx(1).toFloat()
        axisPaint?.textSize = spToPx(9).toFloat()
        line1Paint = Paint()
        line1Paint?.color = blueColor
        line1Paint?.isAntiAlias = true
        line1Paint?.strokeWidth = dpToPx(1).toFloat()
        line1Paint?.textSize = spToPx(9).toFloat()
        gridPaint = Paint()
        gridPaint?.color = lightGrayColor
        gridPaint?.isAntiAlias = true
        gridPaint?.textSize = spToPx(9).toFloat()
        labelPaint = Paint()
        labelPaint?.color = labelColor
        labelPaint?.isAntiAlias = true
        labelPaint?.textSize = spToPx(9).toFloat()
        referencePaint = Paint()
        referencePaint?.color = darkGrayColor
        referencePaint?.isAntiAlias = true
        referencePaint?.strokeWidth = dpToPx(1).toFloat()
        referencePaint?.textSize = spToPx(9).toFloat()
        barPaint = Paint()
        barPaint?.color = redColor
        barPaint?.isAntiAlias = true
        barPaint?.strokeWidth = dpToPx(1).toFloat()
        barPaint?.textSize = spToPx(9).toFloat()
        // Leaves room under the baseline for the x labels: with 1dp = 2px, chartHeight = 362 and a
        // label half-height of 10px, bottomY = 362 - 10 - 14 = 338.
        bottomY = chartHeight.toFloat() - measureText("2020-00-00", spToPx(9), labelPaint!!)[1] - dpToPx(7)
        leftX = dpToPx(16).toFloat()
        rightX = (ScreenSize.screenWidth - dpToPx(16)).toFloat()
        barOffsetX = dpToPx(16).toFloat()
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        axisPaint?.color = grayColor
        axisPaint?.isAntiAlias = true
        axisPaint?.strokeWidth = dpToPx(1).toFloat()
        axisPaint?.textSize = spToPx(9).toFloat()
        line1Paint = Paint()
        line1Paint?.color = blueColor
        line1Paint?.isAntiAlias = true
        line1Paint?.strokeWidth = dpToPx(1).toFloat()
        line1Paint?.textSize = spToPx(9).toFloat()
        gridPaint = Paint()
        gridPaint?.color = lightGrayColor
        gridPaint?.isAntiAlias = true
        gridPaint?.textSize = spToPx(9).toFloat()
        labelPaint = Paint()
        labelPaint?.color = labelColor
        labelPaint?.isAntiAlias = true
        labelPaint?.textSize = spToPx(9).toFloat()
        referencePaint = Paint()
        referencePaint?.color = darkGrayColor
        referencePaint?.isAntiAlias = true
        referencePaint?.strokeWidth = dpToPx(1).toFloat()
        referencePaint?.textSize = spToPx(9).toFloat()
        barPaint = Paint()
        barPaint?.color = redColor
        barPaint?.isAntiAlias = true
        barPaint?.strokeWidth = dpToPx(1).toFloat()
        barPaint?.textSize = spToPx(9).toFloat()
        bottomY = chartHeight.toFloat() - measureText("2020-00-00", spToPx(9), labelPaint!!)[1] - dpToPx(7)
        leftX = dpToPx(16).toFloat()
        rightX = (ScreenSize.screenWidth - dpToPx(16)).toFloat()
        barOffsetX = dpToPx(16).toFloat()
    }

    /**
     * Same setup again, for inflation with a default style attribute.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        axisPaint?.color = grayColor
        axisPaint?.isAntiAlias = true
        axisPaint?.strokeWidth = dpToPx(1).toFloat()
        axisPaint?.textSize = spToPx(9).toFloat()
        line1Paint = Paint()
        line1Paint?.color = blueColor
        line1Paint?.isAntiAlias = true
        line1Paint?.strokeWidth = dpToPx(1).toFloat()
        line1Paint?.textSize = spToPx(9).toFloat()
        gridPaint = Paint()
        gridPaint?.color = lightGrayColor
        gridPaint?.isAntiAlias = true
        gridPaint?.textSize = spToPx(9).toFloat()
        labelPaint = Paint()
        labelPaint?.color = labelColor
        labelPaint?.isAntiAlias = true
        labelPaint?.textSize = spToPx(9).toFloat()
        referencePaint = Paint()
        referencePaint?.color = darkGrayColor
        referencePaint?.isAntiAlias = true
        referencePaint?.strokeWidth = dpToPx(1).toFloat()
        referencePaint?.textSize = spToPx(9).toFloat()
        barPaint = Paint()
        barPaint?.color = redColor
        barPaint?.isAntiAlias = true
        barPaint?.strokeWidth = dpToPx(1).toFloat()
        barPaint?.textSize = spToPx(9).toFloat()
        bottomY = chartHeight.toFloat() - measureText("2020-00-00", spToPx(9), labelPaint!!)[1] - dpToPx(7)
        leftX = dpToPx(16).toFloat()
        rightX = (ScreenSize.screenWidth - dpToPx(16)).toFloat()
        barOffsetX = dpToPx(16).toFloat()
    }

    //图表宽度
    private var chartWidth = ScreenSize.screenWidth - dpToPx(16) * 2

    //图表高度
    private var chartHeight = dpToPx(181)

    //画笔
    private var line1Paint: Paint? = null
    /**
     * Checked only by drawLine2Values, so it hides the right-side labels but not the polyline.
     */
    private var line2Enabled = true
    private var gridPaint: Paint? = null
    private var labelPaint: Paint? = null
    private var axisPaint: Paint? = Paint()
    private var referencePaint: Paint? = null
    private var barPaint: Paint? = null

    //轴线y值
    private var bottomY = 0f

    //左轴起点
    private var leftX = 0f

    //右轴终点
    private var rightX = 0f

    //是否特殊x轴
    private var xCoordinateSpecial = false

    /**
     * Each label pass must come before the drawing that uses its range, because drawBars and
     * drawLine2 read the ranges those passes store.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawAxis(canvas)
        drawLine1Values(canvas)
        drawXLabels(canvas)
        drawBars(canvas)
        drawLine2Values(canvas)
        drawLine2(canvas)
        drawLine1Values(canvas)
    }

    private var line1Data: ArrayList<Any>? = null

    private var line2Data: ArrayList<Any>? = null

    private var line3Data: ArrayList<Any>? = null

    //x轴标签
    private var xCoordinateList = arrayListOf<String>()

    /**
     * Added only to the three middle grid lines in drawAxis.
     */
    private var lineOffset = 0f

    /**
     * Horizontal start of both the bars and the polyline, the same 16dp as leftX.
     */
    private var barOffsetX = 0f

    /**
     * 绘制直线
     */
    private fun drawAxis(canvas: Canvas?) {
        // measureText also sets gridPaint's text size as a side effect, which is how the top line
        // ends up one label half-height plus 6dp below the view top.
        val txtSize = spToPx(9)
        val labelBounds = measureText("123", txtSize, gridPaint!!)
        canvas?.drawLine(leftX, bottomY, leftX + chartWidth, bottomY, gridPaint)
        //顶部线
        canvas?.drawLine(leftX, labelBounds[1] + dpToPx(6), leftX + chartWidth, labelBounds[1] + dpToPx(6), gridPaint)
        // Splits the band between the top line and bottomY into four equal rows; for a top at 30
        // and bottomY at 330 each row is 75, giving middle lines at 105, 180 and 255.
        val titleHeight = (bottomY - labelBounds[1] - dpToPx(6)) / 4
        //中间网格线
        for (i in 0 until 3) {
            canvas?.drawLine(leftX, labelBounds[1] + titleHeight * (i + 1) + dpToPx(6) + lineOffset, leftX + chartWidth, labelBounds[1] + dpToPx(6) + titleHeight * (i + 1) + lineOffset,
                    gridPaint)
        }
    }

    /**
     * 零轴左侧数据
     */
    private fun drawLine1Values(canvas: Canvas?) {
        // computeRange reads index 0, so an empty or null list must stop here.
        if (CommonUtils.isEmpty(line1Data)) {
            return
        }

        // Because the range is symmetric around zero, the middle label is always 0 and the bars
        // grow up or down from the chart's vertical centre.
        val range = computeRange(line1Data!!)
        //最大值
        maxValue = range[0]
        //最小值
        minValue = range[1]
        //间距1
        val distan1 = CommonUtils.sub(maxValue, minValue)
        // The three inner labels are max minus one, two and three quarters of the span; for a
        // range of 200 to -200 the span is 400 and the labels come out as 100, 0 and -100.
        val value1 = CommonUtils.sub(maxValue, CommonUtils.div(distan1, 4.0, 2))
        //间距2
        val distan2 = CommonUtils.sub(maxValue, minValue)
        val v1 = CommonUtils.div(distan2, 2.0, 2)
        val value2 = CommonUtils.sub(maxValue, v1)
        //间距3
        val distan3 = CommonUtils.sub(maxValue, minValue)
        val v2 = CommonUtils.div(CommonUtils.mul(distan3, 3.0), 4.0, 2)
        val value3 = CommonUtils.sub(maxValue, v2)

        // amountLabel returns a function, so each label below is obtained by invoking its result
        // with ().
        LogUtil.d("maxvalue1", "max:" + maxValue + " min:" + minValue)
        //最大值
        val topLabel = amountLabel(maxValue)()
        // 较大值
        val topCenterValue = amountLabel(value1)()
        val bottomCenterValue = amountLabel(value2)()
        val bottomCentValue = amountLabel(value3)()
        val bottomValue = amountLabel(minValue)()
        val txtSize = spToPx(9)
        val labelBounds = measureText("123", txtSize, axisPaint!!)
        val titleHeight = (bottomY - labelBounds[1] - dpToPx(6)) / 4
        // Labels are left-aligned at leftX; each inner label sits 5dp above its grid line, and the
        // top one sits just below the top line.
        canvas?.drawText(bottomValue, leftX, bottomY - labelBounds[1], axisPaint)

        canvas?.drawText(bottomCentValue, leftX, bottomY - titleHeight - dpToPx(5), axisPaint)
        canvas?.drawText(bottomCenterValue, leftX, bottomY - titleHeight * 2 - dpToPx(5), axisPaint)

        canvas?.drawText(topCenterValue, leftX, bottomY - titleHeight * 3 - dpToPx(5), axisPaint)

        canvas?.drawText(topLabel, leftX, labelBounds[1] + dpToPx(2), axisPaint)


    }

    private fun drawLine2Values(canvas: Canvas?) {

        // computeMinMax reads index 0, so an empty or null list must stop here.
        if (!line2Enabled || CommonUtils.isEmpty(line2Data)) {
            return
        }

        // Unlike the left axis, this range is the plain minimum and maximum, not made symmetric;
        // index 0 is the maximum.
        val minAndMax = computeMinMax(line2Data!!)
        val rightMinValue: Double = minAndMax[1]
        val rightMaxValue: Double = minAndMax[0]

        val distan1 = CommonUtils.sub(rightMaxValue, rightMinValue)
        val value1 = CommonUtils.sub(rightMaxValue, CommonUtils.div(distan1, 4.0, 2))
        val distan2 = CommonUtils.sub(rightMaxValue, rightMinValue)
        val v1 = CommonUtils.div(distan2, 2.0, 2)
        val value2 = CommonUtils.sub(rightMaxValue, v1)
        val distan3 = CommonUtils.sub(rightMaxValue, rightMinValue)
        val v2 = CommonUtils.div(CommonUtils.mul(distan3, 3.0), 4.0, 2)
        val value3 = CommonUtils.sub(rightMaxValue, v2)
        // Saved for drawLine2, which maps points with the same range these labels show.
        line2MaxValue = rightMaxValue

        line2MinValue = rightMinValue

        //最大值
        val topLabel = amountLabel(rightMaxValue)()
        // 较大值
        val topCenterValue = amountLabel(value1)()
        val bottomCenterValue = amountLabel(value2)()
        val bottomCentValue = amountLabel(value3)()
        val bottomValue = amountLabel(rightMinValue)()

        val labels = arrayListOf<String>(topLabel, topCenterValue, bottomCenterValue, bottomCentValue, bottomValue)
        // Widths are kept in the same order as labels, so index 4 is the bottom label and index 0
        // the top one.
        val labelsOffset = ArrayList<Float>(labels.size).apply {
            labels.forEachIndexed { _, l ->
                add(measureText(l, spToPx(9), line1Paint!!)[0])
            }
        }

        val txtSize = spToPx(9)
        val labelBounds = measureText("123", txtSize, line1Paint!!)
        val titleHeight = (bottomY - labelBounds[1] - dpToPx(6)) / 4
        // Subtracting each label's width from rightX right-aligns the text at the right edge.
        canvas?.drawText(bottomValue, rightX - labelsOffset[4], bottomY - labelBounds[1], line1Paint)

        canvas?.drawText(bottomCentValue, rightX - labelsOffset[3], bottomY - titleHeight - dpToPx(5), line1Paint)
        canvas?.drawText(bottomCenterValue, rightX - labelsOffset[2], bottomY - titleHeight * 2 - dpToPx(5), line1Paint)

        canvas?.drawText(topCenterValue, rightX - labelsOffset[1], bottomY - titleHeight * 3 - dpToPx(5), line1Paint)

        canvas?.drawText(topLabel, rightX - labelsOffset[0], labelBounds[1] + dpToPx(2), line1Paint)


    }

    /**
     * 计算以零为中心对称的最大值和最小值
     */
    fun computeRange(dataList: ArrayList<Any>): DoubleArray {

        // Both ends start from the first element, so an empty list throws
        // IndexOutOfBoundsException; the callers check for emptiness first.
        var maxVal = dataList[0].toString().toDouble()
        var minVal = dataList[0].toString().toDouble()

        for (v in dataList) {
            val valf = v.toString().toDouble()
            if (valf >= maxVal) {
                maxVal = valf
            }
            if (valf <= minVal) {
                minVal = valf
            }
        }
        // Mirrors the end with the larger magnitude: for 3, -8, 5 the raw range is 5 and -8, and
        // since |5| < |-8| the result is [8.0, -8.0].
        if (Math.abs(maxVal) >= Math.abs(minVal)) {
            minVal = -maxVal
        }else{
            maxVal = -minVal
        }
        return doubleArrayOf(maxVal, minVal)
    }

    /**
     * Returns [max, min] without adjustment; for 2, 7, 4 it returns [7.0, 2.0].
     */
    fun computeMinMax(dataList: ArrayList<Any>): DoubleArray {

        var maxVal = dataList[0].toString().toDouble()
        var minVal = dataList[0].toString().toDouble()
        for (v in dataList) {
            val valf = v.toString().toDouble()
            if (valf >= maxVal) {
                maxVal = valf
            }
            if (valf <= minVal) {
                minVal = valf
            }
        }
        return doubleArrayOf(maxVal, minVal)
    }

    private fun drawBars(canvas: Canvas?) {
        if (CommonUtils.isEmpty(line1Data)) {
            return
        }
        val labelBounds = measureText("123", spToPx(9), barPaint!!)

        // Every value gets an equal slot, and the slots fill the whole chart width: 10 values on a
        // 340px chart give 34px per bar.
        val barWidth = CommonUtils.div(chartWidth.toDouble(), line1Data!!.size, 4).toFloat()
        val offset = labelBounds[1] + dpToPx(6)
        // With the symmetric range from computeRange this midpoint is 0, so bar heights are
        // measured from zero.
        val midDis = (maxValue + minValue) / 2
        // Pixels per data unit across the plotting band; when max equals min (all zeros) the scale
        // is 0 to avoid dividing by zero, so every bar has zero height.
        val disVal: Double = if (maxValue == minValue) 0.0 else (bottomY - offset).toDouble() / (maxValue - minValue)
        line1Data!!.forEachIndexed { index, d ->
            val xOffset = index * barWidth + barOffsetX
            val xStartOffset = barOffsetX
            //比例
            val startY = Math.abs(d.toString().toDouble() - midDis) * disVal
            // With a top offset of 30, bottomY of 330 and a range of ±10, the scale is 15px per
            // unit and midY is 180; a value of 4 gives a bar from 120 down to 180, and -2 gives
            // one from 180 down to 210.
            val midY = (bottomY + offset) / 2
            val endY = if (d.toString().toDouble() >= midDis) (midY - startY) else (midY + startY)
            LogUtil.d("midvalue", "$midDis" + "值" + d.toString().toDouble() + "endY:" + endY)
            val rectF = Rect()
            // The colour follows the sign of the value, and the rectangle is ordered so that its
            // top is always the smaller y; each bar is 1dp narrower than its slot, which leaves a
            // gap.
            if (d.toString().toDouble() >= 0) {
                barPaint?.color = redColor
                rectF.set(xOffset.toInt(), endY.toInt(), (xOffset + barWidth - dpToPx(1)).toInt(), midY.toInt())
            } else {
                barPaint?.color = greenColor
                rectF.set(xOffset.toInt(), midY.toInt(), (xOffset + barWidth - dpToPx(1)).toInt(), endY.toInt())
            }

            canvas!!.drawRect(rectF, barPaint)
        }
    }

    fun setXCoordinateSpecical(special: Boolean) {
        xCoordinateSpecial = special
    }

    private fun drawXLabels(canvas: Canvas?) {

        if (CommonUtils.isEmpty(xCoordinateList))
            return
        // Special mode spreads the labels at fifths of the axis width: the first is left-aligned,
        // the last is right-aligned, and the rest are centred on leftX + index × width/5.
        if (xCoordinateSpecial) {
            val offset = (rightX - leftX) / 5
            for (index in 0 until xCoordinateList.size) {
                val value = xCoordinateList[index]
                val bounds = measureText(value, spToPx(9), labelPaint!!)
                if (index == 0) {
                    // The baseline sits 5dp below chartHeight minus the label half-height, inside
                    // the space reserved under bottomY.
                    canvas?.drawText(value, leftX, chartHeight.toFloat() - bounds[1] + dpToPx(5), labelPaint!!)
                } else if (index == xCoordinateList.size - 1) {
                    canvas?.drawText(value, rightX - bounds[0], chartHeight - bounds[1] + dpToPx(5), labelPaint!!)
                } else {
                    canvas?.drawText(value, leftX + index * offset - bounds[0] / 2, chartHeight - bounds[1] + dpToPx(5), labelPaint!!)
                }
            }
        } else {
            // Only the first, second and last entries are drawn; a one-element list throws
            // IndexOutOfBoundsException when index 1 is read.
            val leftLabel = xCoordinateList[0]
            val centerLabel = xCoordinateList[1]
            val rightLabel = xCoordinateList[xCoordinateList.size - 1]
            // 三个标签都按左侧标签的尺寸排布
            val leftBounds = measureText(leftLabel, spToPx(9), labelPaint!!)
            canvas?.drawText(leftLabel, leftX, chartHeight - leftBounds[1] + dpToPx(5), labelPaint!!)
            canvas?.drawText(rightLabel, rightX - leftBounds[0], chartHeight - leftBounds[1] + dpToPx(5), labelPaint!!)
            canvas?.drawText(centerLabel, (chartWidth / 2).toFloat() - leftBounds[0] / 2, chartHeight - leftBounds[1] + dpToPx(5), labelPaint!!)
        }

    }

    fun setXCoordinateList(xList: ArrayList<String>) {
        xCoordinateList = xList
    }

    /**
     * 绘制线条
     */
    private fun drawLine2(canvas: Canvas?) {

        if (CommonUtils.isEmpty(line2Data)) {
            return
        }
        val txtSize = spToPx(9)
        val labelBounds = measureText("123", txtSize, line1Paint!!)

        val yStartOffset = labelBounds[1] + dpToPx(6)

        // n points span the chart with n - 1 gaps, so the first and last points land on the two
        // ends.
        var barWidth = CommonUtils.div(chartWidth.toDouble(), line2Data!!.size - 1, 4).toFloat()
        if (xCoordinateSpecial) {
            // In special mode the line covers the right four fifths of the chart and is shifted
            // right by one fifth, lining up with the special x labels.
            val offsetWid = CommonUtils.div((chartWidth / 5).toDouble() * 4, line2Data!!.size - 1, 4).toFloat()
            barWidth = offsetWid
        }
        val midDis = (line2MaxValue + line2MinValue) / 2
        // Pixels per unit of the right-side range; with min 10, max 30 and a band from 30 to 330
        // this is 300 / 20 = 15.
        val disVal: Double = if (line2MaxValue == line2MinValue) 0.0 else (bottomY - yStartOffset).toDouble() / (line2MaxValue - line2MinValue)


        // Despite its name, this holds the y of the previous segment's end point, so each new
        // segment starts exactly where the last one stopped.
        var preX = yStartOffset
        // Draws n - 1 segments, from point i to point i + 1.
        for (i in 0..line2Data!!.size - 2) {
            var xOffset = i * barWidth + barOffsetX
            var stopX = (i + 1) * barWidth + barOffsetX
            if (xCoordinateSpecial) {
                xOffset = i * barWidth + barOffsetX + chartWidth / 5
                stopX = (i + 1) * barWidth + barOffsetX + chartWidth / 5
            }
            //比例
            var startY = Math.abs(line2Data!![i].toString().toDouble() - midDis) * disVal
            LogUtil.d("midvalue", "$preX" + "值" + line2Data!![i].toString().toDouble() + "endY:" + startY + "max:" + line2MaxValue + "min" + line2MinValue)
            // Values at or below the midpoint go below the band's centre: with the numbers above,
            // 25 maps to 150 + 30 - 75 = 105, and 10 maps to 330, the baseline.
            val endY = if (line2Data!![i].toString().toDouble() <= midDis) ((bottomY - yStartOffset) / 2 + yStartOffset + startY)
            else ((bottomY - yStartOffset) / 2 - startY + yStartOffset)
            startY = Math.abs(line2Data!![i + 1].toString().toDouble() - midDis) * disVal
            // The expression bottomY - labelBounds[1] - 6dp equals bottomY - yStartOffset, so the
            // end point uses the same mapping as the start point.
            var stopY = if (line2Data!![i + 1].toString().toDouble() <= midDis) ((bottomY - labelBounds[1] - dpToPx(6)) / 2 + yStartOffset + startY)
            else ((bottomY - labelBounds[1] - dpToPx(6)) / 2 - startY + yStartOffset)
            // Only the first segment needs its own start y; later ones reuse preX.
            if (i == 0) {
                canvas!!.drawLine(xOffset, endY.toFloat(), stopX, stopY.toFloat(), line1Paint)
            } else {
                canvas!!.drawLine(xOffset, preX, stopX, stopY.toFloat(), line1Paint)
            }
            preX = stopY.toFloat()
        }
    }

    /**
     * set data
     */
    fun setLine1Data(data: ArrayList<Any>) {
        // Stores the reference only; the new data appears at the next draw.
        this.line1Data = data
    }

    /**
     * set data
     */
    fun setLine2Data(data: ArrayList<Any>) {
        // Stores the reference only; it feeds both the right-side labels and the polyline.
        this.line2Data = data
    }

    fun setLine3Data(data: ArrayList<Any>) {
        line3Data = data
    }

    /**
     * 测量文本基本属性数据
     *
     * @param text  测量的文本
     * @param textSp 字体大小
     * @param paint 测量者
     * @return 0:宽度 1:高度的一半
     */
    private fun measureText(text: String, textSp: Int, paint: Paint): FloatArray {
        // Sets the paint's text size to the given pixel value as a side effect; every caller here
        // passes spToPx(9), which matches the size set in the constructors.
        paint.textSize = textSp.toFloat()
        // The second value is half the font's ascent-to-descent height, not the full height.
        return floatArrayOf(paint.measureText(text), (paint.descent() - paint.ascent()) / 2)
    }

    /**
     * 将sp值转换成实际px值
     */
    protected fun spToPx(sp: Int): Int {
        // COMPLEX_UNIT_SP applies the user's font scale on top of density, and toInt() truncates
        // the result.
        val dm = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), dm).toInt()
    }


    //格式化坐标数值（万、亿）
    fun amountLabel(value: Double) = {
        val decimalFormat = DecimalFormat()
        decimalFormat.applyPattern("0.00")

        if (Math.abs(value) >= 10000 && Math.abs(value) < 100000000) {
            "${decimalFormat.format(CommonUtils.div(value, 10000.toDouble(), 2))}万"

        } else {
            // Values of 1e4 up to 1e8 are shown in 万 and larger ones in 亿, always with two
            // decimals: 250000 gives 25.00万, 300000000 gives 3.00亿, and 512.3 gives 512.30.
            if (Math.abs(value) >= 100000000) "${decimalFormat.format(CommonUtils.div(value, 100000000.toDouble(), 2))}亿" else
                decimalFormat.format(value)
        }
    }
}
