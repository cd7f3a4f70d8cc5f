/*
 * Builds a popup holding an editable mobile number, prefilled from TradeHuaxinManager. Confirm
 * sends the trimmed number to validateMobile. On success, the popup closes, the Huaxin account is
 * logged out and the wrapper fragment refreshes. The request's ioMain host is the wrapper
 * fragment, not the popup.
 */
package com.talrevel.trade.hx.dialog

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import app.network.ResponseObserver
import app.network.ioMain
import app.util3.ToastUtil
import com.lxj.xpopup.core.CenterPopupView
import com.talrevel.base.entity.ApiError
import com.talrevel.base.retrofit.ResWrapper
import com.talrevel.trade.hx.TradeHuaxinManager
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.fragment.TradeHuaXinAccountWrapperFragment

/**
 * Switching the trade account: the user confirms the mobile number bound to the broker account;
 * once the broker accepts it the current account is logged out and the wrapper shows the login page.
 */
class TradeHxLoginDialog(
    context: Context,
    private val fragment: TradeHuaXinAccountWrapperFragment
) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val card = whiteCard().apply { setPadding(dp(20), dp(20), dp(20), dp(20)) }
        card.addView(text("切换账号需验证手机号", 16f, Color.parseColor("#222222")))
        val mobileView = EditText(context).apply {
            hint = "请输入手机号"
            inputType = InputType.TYPE_CLASS_PHONE
            // The number is only a starting value; the user may change it before confirming.
            setText(TradeHuaxinManager.tradeHxUserMobile)
        }
        card.addView(mobileView)
        card.addView(Button(context).apply {
            text = "确定"
            // Trimming means a field of spaces alone counts as empty.
            setOnClickListener { validate(mobileView.text.toString().trim()) }
        })
        centerPopupContainer.addView(card)
    }

    private fun validate(mobile: String) {
        // An empty number gets a toast and no request.
        if (mobile.isEmpty()) {
            ToastUtil.showInfo("请输入手机号")
            return
        }
        TradeHxApiManager.getInstance().getApi()
            .validateMobile(mapOf<String, Any>("mobile" to mobile))
            .compose(ioMain<ResWrapper<String>>(fragment))
            .subscribe(object : ResponseObserver<String>(context, true, true) {
                override fun onSuccess(resWrapper: ResWrapper<String>) {
                    // The account is logged out before updateStatus runs, so the wrapper refreshes
                    // after the logout has already happened.
                    dismiss()
                    TradeHuaxinManager.logoutHxAccount()
                    fragment.updateStatus()
                }

                // On an API error, the popup stays open with the number, ready for another try.
                override fun onApiError(apiError: ApiError) {
                }
            })
    }

    override fun getPopupWidth(): Int = (resources.displayMetrics.widthPixels * 0.85f).toInt()
}
