/*
 * Builds a fixed account screen in code. The account and mobile text is read from
 * TradeHuaxinManager once, when the view is built, so it does not change while the screen stays
 * open. One button opens the business handling page in TradeHxFragmentActivity; the other logs the
 * account out and closes the screen. initView and requestData are empty because nothing is loaded.
 */
package com.talrevel.trade.hx.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.talrevel.base.base.BaseActivity
import com.talrevel.trade.hx.TradeHuaxinManager
import com.talrevel.trade.hx.entity.TradeHxFragmentEnum

/**
 * The Huaxin account: broker, fund account and mobile, business handling, and logging out.
 */
class TradeHxInfoActivty : BaseActivity() {

    override val layoutId: Int = 0

    override fun getContentView(): View {
        val pad = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(Color.WHITE)
        }
        root.addView(TextView(this).apply { text = "账户信息"; textSize = 18f })
        root.addView(TextView(this).apply {
            // The first line holds whatever getTradeHxAccount returns; the second adds the mobile
            // number after its label.
            text = String.format("%s\n手机号：%s", TradeHuaxinManager.getTradeHxAccount(), TradeHuaxinManager.tradeHxUserMobile)
            setPadding(0, pad, 0, pad)
        })
        root.addView(Button(this).apply {
            text = "业务办理"
            setOnClickListener { TradeHxFragmentActivity.start(this@TradeHxInfoActivty, TradeHxFragmentEnum.BUSINESS_HANDLING) }
        })
        root.addView(Button(this).apply {
            text = "退出登录"
            setOnClickListener {
                // The account is logged out before the screen finishes.
                TradeHuaxinManager.logoutHxAccount()
                finish()
            }
        })
        return root
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun requestData() {
    }

    companion object {

        /**
         * The companion, for callers that start this screen as TradeHxInfoActivty.launcher.start(...).
         */
        val launcher: Companion
            get() = this

        /**
         * Starts the screen with a plain explicit intent and no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TradeHxInfoActivty::class.java))
        }
    }
}
