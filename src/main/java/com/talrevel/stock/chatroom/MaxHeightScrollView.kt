/*
 * Caps a ScrollView's height at a dimension from the first MaxHeightScrollView styleable
 * attribute, falling back to 270dp when the layout sets none.
 */
package com.talrevel.stock.chatroom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ScrollView
import com.talrevel.stock.R

class MaxHeightScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ScrollView(context, attrs, defStyleAttr) {

    private val maxHeight: Int

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
        // First attribute of the styleable, defaulting to 270dp
        maxHeight = typedArray.getDimensionPixelSize(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270f, context.resources.displayMetrics).toInt())
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // AT_MOST replaces the parent's height spec, so shorter content shrinks the view but it
        // never exceeds maxHeight, e.g. 810 px at density 3.0 by default.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST))
    }
}
