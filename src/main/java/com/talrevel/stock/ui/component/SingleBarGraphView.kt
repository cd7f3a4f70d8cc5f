/*
 * Draws each inner list given to setData as a group of bars around the horizontal middle line,
 * positive values up and negative values down, and can overlay one dot per rate. onDraw paints the
 * bars and also rebuilds rectList, which onTouchEvent hit-tests, so taps match the last drawn
 * frame.
 */
package com.talrevel.stock.ui.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The finance tab's bar graph: one group per period (its bars stacked, or side by side when isAnnual), the
 * year-on-year rate of each period as a dot line over it; a tap on a group reports it, elsewhere clears.
 */
class SingleBarGraphView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface SingleBarItemClickListener {
        fun onNothingSelected()
        fun onItemSelected(position: Int, x: Int, y: Int)
    }

    /** Each group's area, in the order of the data. */
    val rectList = mutableListOf<RectF>()
    private var data: List<List<Float>> = emptyList()
    private var rates: List<Float> = emptyList()
    private var drawRate = true
    private var isAnnual = false
    private var listener: SingleBarItemClickListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setData(data: List<List<Float>>, xAlias: List<String>, rates: List<Float>, drawRate: Boolean, isAnnual: Boolean = false) {
        this.data = data
        this.rates = rates
        this.drawRate = drawRate
        this.isAnnual = isAnnual
        contentDescription = xAlias.joinToString()
        requestLayout()
        invalidate()
    }

    fun setOnItemClickListener(listener: SingleBarItemClickListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        rectList.clear()
        if (data.isEmpty()) return
        // Annual groups scale by their largest absolute bar and stacked groups by the sum of their
        // absolute values; the biggest group overall reaches half the height. The floor avoids
        // dividing by zero when all values are 0. For example, stacked groups [3, 1] and [2] give
        // max 4.
        val max = data.maxOf { group -> if (isAnnual) group.maxOf { Math.abs(it) } else group.sumOf { Math.abs(it).toDouble() }.toFloat() }.coerceAtLeast(1e-6f)
        val slot = width.toFloat() / data.size
        val base = height / 2f
        data.forEachIndexed { i, group ->
            val rect = RectF(i * slot + slot / 4, 0f, (i + 1) * slot - slot / 4, height.toFloat())
            rectList.add(rect)
            var top = base
            group.forEachIndexed { j, v ->
                paint.color = if (j % 2 == 0) Color.parseColor("#3D7EFF") else Color.parseColor("#7FA9FF")
                val h = v / max * base
                if (isAnnual) {
                    val w = rect.width() / group.size
                    canvas.drawRect(rect.left + j * w, Math.min(base, base - h), rect.left + (j + 1) * w, Math.max(base, base - h), paint)
                } else {
                    // Each stacked bar starts where the previous one ended. With max 4 and base
                    // 100, values 3 then 1 fill from 100 up to 25 and then from 25 up to 0.
                    canvas.drawRect(rect.left, Math.min(top, top - h), rect.right, Math.max(top, top - h), paint)
                    top -= h
                }
            }
        }
        if (drawRate && rates.isNotEmpty()) {
            // Rates use their own scale, so the largest absolute rate reaches the top or bottom
            // edge whatever the bar scale is.
            val rateMax = rates.maxOf { Math.abs(it) }.coerceAtLeast(1e-6f)
            paint.color = Color.parseColor("#FFB400")
            rates.forEachIndexed { i, r ->
                if (i < rectList.size) canvas.drawCircle(rectList[i].centerX(), base - r / rateMax * base, 6f, paint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val position = rectList.indexOfFirst { it.contains(event.x, event.y) }
            if (position < 0) listener?.onNothingSelected() else listener?.onItemSelected(position, event.x.toInt(), event.y.toInt())
        }
        // Consuming every event, ACTION_DOWN included, is what lets the view receive the later
        // ACTION_UP.
        return true
    }
}
