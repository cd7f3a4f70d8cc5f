/*
 * These are extension functions on View, so any popup can call them and take its context and
 * display density from itself. dp rounds to the nearest pixel by adding 0.5 before truncating.
 */
package com.talrevel.trade.hx.dialog

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

// What the hx dialogs built in code share: dp sizes, the white rounded card, centred texts and the
// cancel / confirm button row.

internal fun View.dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

internal fun View.whiteCard(): LinearLayout = LinearLayout(context).apply {
    orientation = LinearLayout.VERTICAL
    background = GradientDrawable().apply {
        setColor(Color.WHITE)
        // For example, at density 2.75, dp(8) is 22.5, which becomes 22 px for the corner radius.
        cornerRadius = dp(8).toFloat()
    }
}

/**
 * The text is centred, so it sits in the middle of the full-width card and of each button half.
 */
internal fun View.text(value: String?, sp: Float, color: Int): TextView = TextView(context).apply {
    text = value
    textSize = sp
    setTextColor(color)
    gravity = Gravity.CENTER
}

/**
 * Both labels have width 0 and weight 1, so they split the width left after the 1 px divider
 * equally, each 48 dp high. A tap only runs its callback; dismissing the popup is left to the
 * caller.
 */
internal fun View.buttonRow(cancelText: String, okText: String, onCancel: () -> Unit, onOk: () -> Unit): LinearLayout {
    val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    buttons.addView(text(cancelText, 16f, Color.parseColor("#999999")).apply {
        setOnClickListener { onCancel() }
    }, LinearLayout.LayoutParams(0, dp(48), 1f))
    buttons.addView(View(context).apply { setBackgroundColor(Color.parseColor("#EEEEEE")) },
        LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT))
    buttons.addView(text(okText, 16f, Color.parseColor("#F04B3C")).apply {
        setOnClickListener { onOk() }
    }, LinearLayout.LayoutParams(0, dp(48), 1f))
    return buttons
}
