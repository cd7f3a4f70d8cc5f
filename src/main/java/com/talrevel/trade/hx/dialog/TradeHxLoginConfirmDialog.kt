package com.talrevel.trade.hx.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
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

    override fun onCreate() {
        super.onCreate()
        val card = whiteCard()
        card.addView(text("交易登录已失效，请重新登录", 15f, Color.parseColor("#666666")).apply {
            setPadding(dp(20), dp(24), dp(20), dp(24))
        })
        card.addView(buttonRow("取消", "重新登录", {
            dismiss()
            callback(false)
        }, {
            dismiss()
            val activity = context as? Activity
            if (activity == null) {
                callback(false)
            } else {
                TradeHuaxinManager.startLoginPage(activity) { isLoginSuccess -> callback(isLoginSuccess) }
            }
        }))
        centerPopupContainer.addView(card)
    }

    override fun getPopupWidth(): Int = (resources.displayMetrics.widthPixels * 0.8f).toInt()
}
