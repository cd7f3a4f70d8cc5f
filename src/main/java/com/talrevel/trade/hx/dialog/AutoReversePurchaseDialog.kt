/*
 * A centred popup whose card is built in onCreate from the shared dialog helpers. Its button
 * closes the popup and opens the business handling page; the popup takes 85% of the screen width.
 */
package com.talrevel.trade.hx.dialog

import android.content.Context
import android.graphics.Color
import android.widget.Button
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.talrevel.trade.hx.activity.TradeHxFragmentActivity
import com.talrevel.trade.hx.entity.TradeHxFragmentEnum

/**
 * Automatic reverse repo: what it does, and the way to sign up for it (the business handling page).
 */
class AutoReversePurchaseDialog(context: Context) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val card = whiteCard().apply { setPadding(dp(20), dp(20), dp(20), dp(20)) }
        card.addView(text("自动逆回购", 17f, Color.parseColor("#222222")))
        card.addView(TextView(context).apply {
            text = "开通后，每个交易日收盘前账户闲置资金将自动买入逆回购，到期资金自动回到账户。"
            textSize = 14f
            setPadding(0, dp(12), 0, dp(12))
            setTextColor(Color.parseColor("#666666"))
        })
        card.addView(Button(context).apply {
            text = "去开通"
            setOnClickListener {
                // The popup is dismissed first; then the business handling page is started from
                // the popup's context.
                dismiss()
                TradeHxFragmentActivity.start(context, TradeHxFragmentEnum.BUSINESS_HANDLING)
            }
        })
        centerPopupContainer.addView(card)
    }

    /**
     * For example, a 1080 px wide screen gives a popup 918 px wide.
     */
    override fun getPopupWidth(): Int = (resources.displayMetrics.widthPixels * 0.85f).toInt()
}
