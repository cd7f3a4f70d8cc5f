/*
 * Builds a bottom sheet listing each account type's key as a tappable row, followed by a cancel
 * button. The row at the selected index is drawn red. A tap closes the sheet and then reports that
 * row's index with 0 as the second option.
 */
package com.talrevel.trade.t0.dialog

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.talrevel.base.dialog.DialogViews
import com.talrevel.base.entity.KeyValuePairEx

/**
 * Sheet choosing the broker account type to log in with (one row per type, the selected one
 * marked); a tap closes it and reports (row, 0) — there is no second column.
 */
class BrokerTradeChooseTypeLoginDialog(
    context: Context,
    private val types: List<KeyValuePairEx<Int>>,
    private val listener: (options1: Int, options2: Int) -> Unit
) : BottomPopupView(context) {

    private var selected1 = 0

    /**
     * Only the first index is kept. It must be set before the sheet is created, because row
     * colours are decided once in onCreate.
     */
    fun setSelectedIndex(options1: Int, options2: Int) {
        selected1 = options1
    }

    override fun onCreate() {
        super.onCreate()
        val sheet = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        types.forEachIndexed { index, type ->
            sheet.addView(TextView(context).apply {
                text = type.key
                textSize = 16f
                gravity = android.view.Gravity.CENTER
                minHeight = DialogViews.dp(48)
                // For example, with selected1 = 1 the second row is red and all others are dark
                // grey.
                setTextColor(if (index == selected1) Color.parseColor("#F04B3C") else Color.parseColor("#333333"))
                setOnClickListener {
                    dismiss()
                    // The sheet is dismissed before the listener runs, so the listener may open
                    // another dialog.
                    listener(index, 0)
                }
            })
            sheet.addView(DialogViews.divider(context, false))
        }
        sheet.addView(DialogViews.button(context, "取消", Color.parseColor("#999999")) { dismiss() })
        bottomPopupContainer.addView(sheet)
    }
}
