package com.talrevel.trade.hx.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.talrevel.trade.hx.TradeHuaxinManager

/**
 * Shown when the broker answers that the login has expired: cancel reports false; "重新登录" opens
 * the login page and reports whether the login succeeded.
 */
class TradeHxLoginConfirmDialog(
    context: Context,
    private val callback: (isOk: Boolean) -> Unit
) : CenterPopupView(context) {

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    private fun text(value: String, sp: Float, color: Int): TextView = TextView(context).apply {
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
        card.addView(text("交易登录已失效，请重新登录", 15f, Color.parseColor("#666666")).apply {
            setPadding(dp(20), dp(24), dp(20), dp(24))
        })
        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        buttons.addView(text("取消", 16f, Color.parseColor("#999999")).apply {
            setOnClickListener {
                dismiss()
                callback(false)
            }
        }, LinearLayout.LayoutParams(0, dp(48), 1f))
        buttons.addView(View(context).apply { setBackgroundColor(Color.parseColor("#EEEEEE")) },
            LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT))
        buttons.addView(text("重新登录", 16f, Color.parseColor("#F04B3C")).apply {
            setOnClickListener {
                dismiss()
                val activity = context as? Activity
                if (activity == null) {
                    callback(false)
                } else {
                    TradeHuaxinManager.startLoginPage(activity) { isLoginSuccess -> callback(isLoginSuccess) }
                }
            }
        }, LinearLayout.LayoutParams(0, dp(48), 1f))
        card.addView(buttons)
        centerPopupContainer.addView(card)
    }

    override fun getPopupWidth(): Int = (resources.displayMetrics.widthPixels * 0.8f).toInt()
}
