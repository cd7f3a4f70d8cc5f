/*
 * Shows one row for each entry of the strategy_sort_options string array, marks the row whose
 * index equals sort as selected, and when a row is tapped reports its index and text to the
 * listener, then dismisses itself.
 */
package com.calveren.mvp.ui.popup

import android.content.Context
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.calveren.R

/** The strategy market's order choices, under the filter bar; the current one is selected. */
class StrategyFilterPopup(context: Context, private val sort: Int) : FixedPartShadowPopupView(context) {
    /**
     * Optional, so a tap with no listener set only dismisses the popup.
     */
    private var listener: OnSelectedListener? = null

    interface OnSelectedListener {
        fun onSelected(i: Int, currentText: String)
    }

    fun setOnSelectedListener(listener: OnSelectedListener) {
        this.listener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_strategy_filter

    override fun onCreate() {
        super.onCreate()
        val options = findViewById<LinearLayout>(R.id.option_layout)
        // The array index is the value passed back as i and compared with sort, so the array order
        // must match the sort codes the caller uses.
        context.resources.getStringArray(R.array.strategy_sort_options).forEachIndexed { i, text ->
            options.addView(AppCompatTextView(context).apply {
                this.text = text
                // Selected state only takes effect visually if the text view's colours or
                // background react to it; with sort out of range, no row is selected.
                isSelected = i == sort
                // Padding is in raw pixels, not dp.
                setPadding(40, 30, 40, 30)
                setOnClickListener {
                    listener?.onSelected(i, text)
                    dismiss()
                }
            })
        }
    }
}
