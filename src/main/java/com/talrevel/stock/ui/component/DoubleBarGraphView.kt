/*
 * For each period, draws two bars from the summed assets and liabilities values and a dot for the
 * rate, all scaled to the view height. onDraw rebuilds listRect with the bar areas it drew.
 * onTouchEvent reports the index of the area under a lifted finger, or that no bar was hit.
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
 * The finance tab's assets / liabilities graph: per period an assets bar and a liabilities bar, the liability
 * rate as a dot line; a tap on a bar reports it (assets 0-4, liabilities 5-9), elsewhere clears.
 */
class DoubleBarGraphView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface DoubleBarItemClickListener {
        fun onNothingSelected()
        fun onItemSelected(position: Int, x: Int, y: Int)
    }

    /** The assets bars' areas, then the liabilities bars'. */
    val listRect = mutableListOf<RectF>()
    private var assets: List<Float> = emptyList()
    private var liabilities: List<Float> = emptyList()
    private var rates: List<Float> = emptyList()
    private var listener: DoubleBarItemClickListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setData(xAlias: List<String>, assets: List<List<Float>>, liabilities: List<List<Float>>, rates: List<Float>) {
        // Each inner list is summed into one bar value; an empty inner list gives 0.
        this.assets = assets.map { it.sum() }
        this.liabilities = liabilities.map { it.sum() }
        this.rates = rates
        contentDescription = xAlias.joinToString()
        invalidate()
    }

    fun setOnItemClickListener(listener: DoubleBarItemClickListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        listRect.clear()
        if (assets.isEmpty()) return
        // Both series share one scale, the largest absolute value. The tiny floor keeps all-zero
        // data from dividing by zero.
        val max = (assets + liabilities).maxOf { Math.abs(it) }.coerceAtLeast(1e-6f)
        // The slot count comes from the assets list. Bars start at one sixth and one half of a
        // slot and are a third wide: for 300 px and 3 periods, period 1's bars span 116.7-150 and
        // 150-183.3.
        val slot = width.toFloat() / assets.size
        val bars = mutableListOf<RectF>()
        listOf(assets, liabilities).forEachIndexed { k, values ->
            paint.color = if (k == 0) Color.parseColor("#3D7EFF") else Color.parseColor("#E93030")
            values.forEachIndexed { i, v ->
                val left = i * slot + slot / 6 + k * slot / 3
                val rect = RectF(left, height - v / max * height, left + slot / 3, height.toFloat())
                canvas.drawRect(rect, paint)
                bars.add(rect)
            }
        }
        listRect.addAll(bars)
        paint.color = Color.parseColor("#FFB400")
        rates.forEachIndexed { i, r ->
            if (i < assets.size) canvas.drawCircle(i * slot + slot / 2, height - r / 100f * height, 6f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Indices follow listRect's order, all assets bars and then all liabilities bars, so
            // with 5 periods index 7 is the third liabilities bar.
            val position = listRect.indexOfFirst { it.contains(event.x, event.y) }
            if (position < 0) listener?.onNothingSelected() else listener?.onItemSelected(position, event.x.toInt(), event.y.toInt())
        }
        // Returning true for every event, including the down, is what lets the view receive the
        // later ACTION_UP.
        return true
    }
}
