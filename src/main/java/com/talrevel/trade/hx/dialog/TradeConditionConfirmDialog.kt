package com.talrevel.trade.hx.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView

/**
 * A question about a condition order (or a position action) with cancel / confirm; confirm closes
 * the dialog and runs conditionOrderConfirm. type 1 marks a risky action: the dialog then carries
 * a warning title. cancleText and okText may be changed before it is shown.
 */
class TradeConditionConfirmDialog(
    context: Context,
    private val content: String?,
    private val type: Int = 0,
    private val conditionOrderConfirm: (() -> Unit)? = null
) : CenterPopupView(context) {

    var cancleText: String = "取消"
    var okText: String = "确定"

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    private fun text(value: String?, sp: Float, color: Int): TextView = TextView(context).apply {
        text = value
        textSize = sp
        setTextColor(color)
        gravity = Gravity.CENTER
    }

    override fun onCreate() {
        super.onCreate()
        val card = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = dp(8).toFloat()
            }
        }
        if (type == 1) {
            card.addView(text("温馨提示", 17f, Color.parseColor("#222222")).apply {
                typeface = Typeface.DEFAULT_BOLD
                setPadding(dp(20), dp(20), dp(20), 0)
            })
        }
        card.addView(text(content, 15f, Color.parseColor("#666666")).apply {
            setPadding(dp(20), dp(20), dp(20), dp(20))
        })
        card.addView(View(context).apply { setBackgroundColor(Color.parseColor("#EEEEEE")) },
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1))
        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        buttons.addView(text(cancleText, 16f, Color.parseColor("#999999")).apply {
            setOnClickListener { dismiss() }
        }, LinearLayout.LayoutParams(0, dp(48), 1f))
        buttons.addView(View(context).apply { setBackgroundColor(Color.parseColor("#EEEEEE")) },
            LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT))
        buttons.addView(text(okText, 16f, Color.parseColor("#F04B3C")).apply {
            setOnClickListener {
                dismiss()
                conditionOrderConfirm?.invoke()
            }
        }, LinearLayout.LayoutParams(0, dp(48), 1f))
        card.addView(buttons)
        centerPopupContainer.addView(card)
    }

    override fun getPopupWidth(): Int = (resources.displayMetrics.widthPixels * 0.8f).toInt()
}
