/*
 * Draws a circular progress ring as a 2dp stroked arc with a vertical pink-to-red gradient, sized
 * 42dp on each side unless the parent gives an exact size. Callers set the maximum and the current
 * value, and onDraw turns their ratio into the arc's sweep angle from the top.
 */
package com.talrevel.stock.activity.main.fragment.find.audio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class ProgressView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.resources.displayMetrics)
    /**
     * Built lazily on the first draw so measuredWidth and measuredHeight are known for the
     * gradient; the shader keeps those first sizes even if the view is later resized.
     */
    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = this@ProgressView.strokeWidth
            style = Paint.Style.STROKE
            shader = LinearGradient(measuredWidth / 2.0f, 0f, measuredWidth / 2.0f, measuredHeight.toFloat(),
                    Color.parseColor("#FF7781"), Color.parseColor("#FF424A"), Shader.TileMode.MIRROR)
        }
    }
    private val arcBounds = RectF()
    private var maxProgress = 100L
    private var progress = 80L
    /**
     * EXACTLY specs keep the given size, while AT_MOST and UNSPECIFIED both fall back to 42dp, so
     * wrap_content gives a 42dp square.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width  = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec)
            else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42.0f, context.resources.displayMetrics).toInt()
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(heightMeasureSpec)
            else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42.0f, context.resources.displayMetrics).toInt()
        setMeasuredDimension(width, height)
    }

    /**
     * Does not invalidate, so a new maximum shows only on the next redraw, such as the one
     * setProgress triggers.
     */
    fun setMaxProgress(max: Long) {
        maxProgress = max
    }

    fun setProgress(progress: Long) {
        this.progress = progress
        // postInvalidate lets this be called from a background thread.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The fraction of a full turn, for example 80 of 100 gives 288 degrees and 25 of 100 gives
        // 90.
        val sweepAngle = progress * 360f / maxProgress
        // Insetting by half the stroke keeps the whole line inside the view instead of clipping
        // its outer half.
        arcBounds.left = strokeWidth/2.0f
        arcBounds.top = strokeWidth/2.0f
        arcBounds.right = measuredWidth - strokeWidth/2.0f
        arcBounds.bottom = measuredHeight - strokeWidth/2.0f
        // -90 degrees starts the arc at twelve o'clock and it sweeps clockwise; useCenter false
        // leaves an open arc with no wedge.
        canvas.drawArc(arcBounds, -90f, sweepAngle, false, paint)
    }
}
