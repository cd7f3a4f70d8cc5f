package com.talrevel.trade.hx.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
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

    override fun onCreate() {
        super.onCreate()
        val card = whiteCard()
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
        card.addView(buttonRow(cancleText, okText, { dismiss() }, {
            dismiss()
            conditionOrderConfirm?.invoke()
        }))
        centerPopupContainer.addView(card)
    }

    override fun getPopupWidth(): Int = (resources.displayMetrics.widthPixels * 0.8f).toInt()
}
