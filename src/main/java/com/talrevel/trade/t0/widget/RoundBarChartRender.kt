/*
 * Draws bars as rounded rectangles, and draws highlights as plain rectangles over the selected bar
 * or stack segment. drawHighlighted resolves each Highlight to its data set and entry, picks the
 * value range to cover, and fills mBarRect through the base class helpers before painting it.
 * drawPaint reads one bar's rectangle from the buffer and rounds the corners on the side away from
 * zero, drawing with one reused Path.
 */
package com.talrevel.trade.t0.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import app.util.android.dpIntToPx
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.buffer.BarBuffer
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

class RoundBarChartRender(chart: BarDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
    BarChartRenderer(chart, animator, viewPortHandler) {
    /**
     * One Path is shared by every drawPaint call, so it is reset before each bar.
     */
    private val path by lazy { Path() }
    /**
     * Used as both the x and the y radius of each rounded corner.
     */
    private val halfRadius = dpIntToPx(50).toFloat()

    override fun drawHighlighted(c: Canvas?, indices: Array<out Highlight>?) {
        val barData = mChart.barData
        for (high in indices!!) {
            val set = barData.getDataSetByIndex(high.dataSetIndex)
            if (set == null || !set.isHighlightEnabled) continue
            val e = set.getEntryForXValue(high.x, high.y)
            if (!isInBoundsX(e, set)) continue
            val trans = mChart.getTransformer(set.axisDependency)
            mHighlightPaint.color = set.highLightColor
            mHighlightPaint.alpha = set.highLightAlpha
            // Only a non-negative stackIndex on a stacked entry counts as a stack highlight.
            val isStack = if (high.stackIndex < 0) false else (e!!.isStacked)

            // With full-bar highlighting the whole stack is used,
            // otherwise only the range of the highlighted stack entry.
            val low: Float
            val high2: Float = if (isStack) {
                if (mChart.isHighlightFullBarEnabled)
                    e!!.positiveSum.also {
                        low = -e.negativeSum
                    } else
                    e!!.ranges[high.stackIndex].from.also {
                        low = e.ranges[high.stackIndex].to
                    }
            } else {
                low = 0f
                e!!.y
            }

            // Fills mBarRect with a bar half the bar width on each side of x, spanning the two
            // values, transformed to pixels.
            prepareBarHighlight(e!!.x, high2, low, barData.barWidth / 2f, trans)
            setHighlightDrawPos(high, mBarRect)

            c!!.drawRect(mBarRect, mHighlightPaint)
        }
    }

    override fun drawPaint(c: Canvas?, buffer: BarBuffer?, paintIndex: Int, dataSet: IBarDataSet, paint: Paint?) {
        // The buffer is read as four floats per bar in left, top, right, bottom order, so the
        // entry index is paintIndex / 4; for example paintIndex 8 reads buf[8..11] and entry 2.
        val buf = buffer!!.buffer
        val left = buf[paintIndex]
        val top = buf[paintIndex + 1]
        val right = buf[paintIndex + 2]
        val bottom = buf[paintIndex + 3]

        val rect = RectF(left, top, right, bottom)
        val item = dataSet.getEntryForIndex(paintIndex / 4)
        // Radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left; positive
        // values round the top corners, and zero or negative values round the bottom ones.
        var array = if (item.y > 0) {
            floatArrayOf(
                halfRadius,
                halfRadius,
                halfRadius,
                halfRadius,
                0f,
                0f,
                0f,
                0f
            )
        } else {
            floatArrayOf(
                0f,
                0f,
                0f,
                0f,
                halfRadius,
                halfRadius,
                halfRadius,
                halfRadius
            )
        }
        path.reset()
        path.addRoundRect(rect, array, Path.Direction.CCW)
        c?.drawPath(path, paint)

    }

}
