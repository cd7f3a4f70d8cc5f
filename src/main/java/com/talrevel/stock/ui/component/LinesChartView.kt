/*
 * Draws two percentage series from the same points as a line chart: line1 in red and line2 in
 * blue, on a four-by-four grid with four percentage labels on the left and up to four x labels
 * along the bottom. setData stores the points and schedules a redraw. Each onDraw first runs
 * computeRange, which sets the value range, the grid line where zero sits, the y labels and
 * plotRect. The label, grid and line steps then all draw from that state. They also share one
 * Paint whose color, style and stroke each step overwrites, so their order matters.
 */
package com.talrevel.stock.ui.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlin.math.ceil
import kotlin.math.floor

class LinesChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : View(context, attrs, defStyle) {
    /**
     * One Paint shared by every drawing step, with a 10sp text size that stays fixed so label
     * measurements match between computeRange and the draws.
     */
    private val mPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, context.resources.displayMetrics)
        }
    }

    fun setData(data: List<ChartPoint>) {
        // Entries missing x, line1 or line2 are dropped, so later code can unwrap these fields
        // with !!.
        points = data.filter { it.x != null && it.line1 != null && it.line2 != null }
        postInvalidate()
    }

    private var points: List<ChartPoint>? = null
    /**
     * Four labels from top to bottom: max, the two thirds in between, and min, each as a value
     * with two decimals and a percent sign.
     */
    private var yLabels: ArrayList<String>? = null
    private var valueRange: Float = 0f
    private var baseline: Int = 0
    /**
     * The area that holds the grid and the lines; top is always 0, left leaves room for the widest
     * y label, and bottom leaves room for the x labels.
     */
    private val plotRect = RectF()
    /**
     * Scratch rectangle reused for every text measurement.
     */
    private val textBounds = Rect()
    /**
     * Inset that keeps the data away from the top and right edges of plotRect: both axes span
     * their length minus padding.
     */
    private val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.5f, context.resources.displayMetrics).toInt()
    private val labelGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics).toInt()
    private val bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.resources.displayMetrics).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The measured size is replaced only when the parent does not fix the height; the 170dp
        // height is wrapped in an EXACTLY spec.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170f, context.resources.displayMetrics).toInt(),
                    MeasureSpec.EXACTLY))
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (points.isNullOrEmpty()) {
            return
        }

        // Must run first because the drawing steps read plotRect, yLabels, valueRange and baseline
        // from it. drawXLabels sets no paint color, so it draws in the grey fill that drawYLabels
        // leaves behind.
        computeRange()
        //绘制Y轴坐标
        drawYLabels(canvas)
        //绘制X轴坐标
        drawXLabels(canvas)
        //绘制图表网格
        drawGrid(canvas)

        //绘制图表线条
        drawLines(canvas)
    }

    private fun drawGrid(canvas: Canvas) {
        mPaint.apply {
            this.color = Color.parseColor("#E8E8E8")
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.resources.displayMetrics)
        }
        // Grid cells are a third of the padded plot size. Vertical lines run from left to right
        // minus padding; horizontal lines run from padding down to the plot bottom.
        val width = (plotRect.width() - padding) / 3
        val height = (plotRect.height() - padding) / 3
        (0..3).forEach { i ->
            canvas.drawLine(plotRect.left + width * i, 0f, plotRect.left + width * i, plotRect.bottom.toFloat(), mPaint)
            canvas.drawLine(plotRect.left, padding + height * (i.toFloat()), plotRect.right, padding + height * i.toFloat(), mPaint)
        }

    }

    private fun drawLines(canvas: Canvas) {
        // Points are spread evenly over the padded width, so the first sits on the left edge and
        // the last on the rightmost grid line.
        val dataStep = (plotRect.width() - padding) / (points!!.size - 1)
        val linePath = Path()
        val artPath = Path()
        //数值0所在的Y坐标
        val baselineY = if (baseline == -1) {
            plotRect.top + padding + (plotRect.height() - padding) / 2
        } else {
            plotRect.top + padding + baseline * ( (plotRect.height() - padding) / 3)
        }
        // Pixels per percent: with 150px of usable height and a range of 7.5, one percent is 20px;
        // a zero range flattens both lines onto the zero line.
        val yScale = if (valueRange == 0f) 0f else (plotRect.height() - padding) / valueRange
        points!!.forEachIndexed { i, point ->
            //x坐标
            val dataX1 = plotRect.left + dataStep * i
            val dataX2 = plotRect.left + dataStep * i
            //y坐标=数值0所在的Y坐标-值*绘制区域实际高度/值域。
            val dataY1 = baselineY - point.line1!! * yScale
            val dataY2 = baselineY - point.line2!! * yScale
            if (i == 0) {
                linePath.moveTo(dataX1, dataY1)
                artPath.moveTo(dataX2, dataY2)
            } else {
                // Because the control point equals the end point, each segment is a straight line
                // to the next point.
                linePath.quadTo(dataX1, dataY1, dataX1, dataY1)
                artPath.quadTo(dataX2, dataY2, dataX2, dataY2)
            }

        }
        // STROKE style is set here because drawYLabels left the paint in FILL mode.
        mPaint.apply {
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics)
            this.color = Color.parseColor("#FF424A")
        }
        canvas.drawPath(linePath, mPaint)
        mPaint.color = Color.parseColor("#458CF5")
        canvas.drawPath(artPath, mPaint)
    }

    /**
     * 绘制X轴坐标
     */
    private fun drawXLabels(canvas: Canvas) {
        // With four or more points, labels come from the first point, the points at a third and
        // two thirds, and the last point; 10 points give indices 0, 3, 6 and 9. Fewer points leave
        // the middle two labels blank, and blank labels are skipped.
        val xLabels = if (points!!.size >= 4) {
            arrayListOf(points!![0].x, points!![points!!.size / 3].x, points!![points!!.size * 2 / 3].x, points!!.last().x)
        } else {
            arrayListOf(points!![0].x, "", "", points!!.last().x)
        }
        //X轴坐标一共4个
        val xInterval = (plotRect.width() - padding) / 3

        xLabels.forEachIndexed{i, label ->
            if (label!!.isNotEmpty()) {
                mPaint.getTextBounds(label, 0, label.length, textBounds)
                when (i) {
                    0 -> {
                        // The first label is left-aligned to the plot and the last right-aligned,
                        // so neither runs off the view; all baselines sit 3px above the bottom.
                        canvas.drawText(label, plotRect.left, measuredHeight - 3f, mPaint)
                    }
                    3 -> {
                        canvas.drawText(label, plotRect.right - textBounds.width(), measuredHeight - 3f, mPaint)
                    }
                    else -> {
                        // Middle labels are shifted left by a quarter (i=1) or half (i=2) of their
                        // width relative to their grid line.
                        canvas.drawText(
                            label,
                            plotRect.left + xInterval * i - i.toFloat() / 4 * textBounds.width(),
                            measuredHeight - 3f,
                            mPaint
                        )
                    }
                }
            }
        }
    }

    /**
     * 绘制Y轴坐标
     */
    private fun drawYLabels(canvas: Canvas) {
        mPaint.apply {
            this.color = Color.parseColor("#9999A3")
            style = Paint.Style.FILL
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics)
        }
        //Y轴坐标一共四个，所以到下一个坐标的高度是 (绘制区域实际高度-padding)/ 3，padding：防止画出绘制区域
        val yInterval = (plotRect.height() - padding) / 3
        yLabels?.forEachIndexed { i, text ->
            var text = text
            // A small negative value formats as a signed zero; the sign is dropped so the label
            // reads as plain zero.
            if (text =="-0.00%") {
                text = "0.00%"
            }
            mPaint.getTextBounds(text, 0, text.length, textBounds)

            val width = textBounds.width()
            val height = textBounds.height()
            // Only the bottom of this box is used: it puts the text baseline half a text height
            // below grid line i, so the label centers on that line. Text starts at paddingLeft.
            with(textBounds) {
                right = (plotRect.left - labelGap).toInt()
                left = right - width
                top = (padding + yInterval * i - height / 2).toInt()
                bottom = top + height
            }
            canvas.drawText(
                text, paddingLeft.toFloat(), textBounds.bottom.toFloat(), mPaint
            )
        }
    }

    /**
     * Finds the largest and smallest value across both lines, rounds them outward, then widens one
     * end so zero falls on a grid line or at the middle. From the final range it builds the y
     * labels and lays out plotRect.
     */
    private fun computeRange() {
        // Both extremes start at 0, so the range always includes zero.
        var valueMax = 0f
        var valueMin = 0f
        points!!.forEach {
            val line1Max = Math.max(it.line1!!, it.line2!!)
            val line1Min = Math.min(it.line1!!, it.line2!!)
            if (valueMax < line1Max) {
                valueMax = line1Max
            }
            if (valueMin > line1Min) {
                valueMin = line1Min
            }
        }
        valueMax = roundValue(valueMax)
        valueMin = roundValue(valueMin)
        var max = valueMax
        var min = valueMin
        // When every value rounds to zero, the range is 0 and the lines lie on the zero line.
        if (min > 0) {
            min = 0f
        }
        if (max < 0) {
            max = 0f
        }

        // All values are zero or below: min is aligned to a multiple of 3 and zero goes on the top
        // line.
        if (max == 0f) {
            min = alignToTick(min)
            max = 0f
            baseline = 0
        } else if (min == 0f) {
            max = alignToTick(max)
            min = 0f
            baseline = 3
        } else {
            if (max == -min) {
                max = alignToTick(max)
                min = -max
                baseline = -1
            } else if (max > -min) {
                if (max / -min >= 2) {
                    min = -max / 2
                    baseline = 2
                } else if (max / -min >= 1.5f) {
                    max = -min * 2
                    baseline = 2
                } else {
                    // Below a ratio of 1.5 the range is made symmetric: max 3, min -2.5 become 3
                    // and -3, with zero at mid-height.
                    max = alignToTick(max)
                    min = -max
                    baseline = -1
                }
            } else if (max < -min) {
                if (-min / max >= 2) {
                    max = -min / 2
                    baseline = 1
                } else if (-min / max >= 1.5f) {
                    min = -max * 2
                    baseline = 1
                } else {
                    min = alignToTick(min)
                    baseline = -1
                    max = -min
                }
            } else {
                max = 0f
                min = 0f
            }
        }
        valueRange = max - min

        yLabels = arrayListOf("${String.format("%.2f", max)}%",
            "${String.format("%.2f", max - valueRange / 3)}%",
            "${String.format("%.2f", max - valueRange * 2 / 3)}%",
            "${String.format("%.2f", min)}%")
        val width = yLabels?.run {
            var maxWidth = 0
            forEach {
                mPaint.getTextBounds(it, 0, it.length, textBounds)
                if (maxWidth < textBounds.width()) {
                    maxWidth = textBounds.width()
                }
            }
            maxWidth
        } ?: 0
        // The plot starts right of the widest y label plus labelGap.
        plotRect.left = paddingLeft + width + labelGap.toFloat()
        plotRect.top = 0f
        // Only the first three characters are measured, giving a digit height to reserve for the x
        // labels.
        mPaint.getTextBounds("2020", 0, 3, textBounds)
        plotRect.bottom = (measuredHeight - textBounds.height() - bottomMargin).toFloat()
        plotRect.right = (measuredWidth - paddingRight).toFloat()
    }

    /**
     * 将最大值，最小值向上取整
     */
    fun roundValue(value: Float): Float {
        // Rounds away from zero at the first significant digit: 0.234 scales to 2.34, ceils to 3
        // and returns 0.3. 2.3 gives 3 and -2.3 gives -3. Exactly 1 or -1 is returned unchanged.
        return if (value == 0f) {
            value
        } else if (value < 1 && value > -1) {
            var times = 1
            var scaled = value
            // The test is on the unscaled value, so for fractions the loop only ends when scaled
            // passes 1 or -1.
            while (value % 1 != 0f) {
                times *= 10
                scaled *= 10
                if (scaled > 1) {
                    scaled = ceil(scaled.toDouble()).toFloat()
                    break
                } else if (scaled < -1) {
                    scaled = floor(scaled.toDouble()).toFloat()
                    break
                }
            }
            scaled / times
        } else if (value > 1) {
            ceil(value.toDouble()).toFloat()
        } else if (value < -1) {
            floor(value.toDouble()).toFloat()
        } else {
            value
        }
    }

    /**
     * 调整坐标值，保证坐标值是3的倍数
     */
    private fun alignToTick(value: Float): Float {
        // Moves a value away from zero to the next multiple of 3 in units of its last decimal
        // digit, so the three grid steps have round sizes. E.g. 5 becomes 6, -4 becomes -6, and
        // 0.4 becomes 0.6.
        var value = value
        if (value % 3 != 0f) {
            var times = 1
            // Scales by 10 until the value is whole, so the modulo works on whole units of the
            // last decimal digit.
            while (value % 1 != 0f) {
                times *= 10
                value *= 10
            }
            if (value > 0) {
                value += 3 - value % 3
            }
            // For negatives, Kotlin's % keeps the sign: -4 % 3 is -1, so -4 minus (3 - 1) gives
            // -6.
            if (value < 0) {
                value -= 3 + value % 3
            }
            value /= times
        }
        return value
    }
}
