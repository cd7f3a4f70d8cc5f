/*
 * Builds a broker login form in code, pre-filled from TradeHuaxinManager: the mobile number is
 * always filled, while the fund account is filled only when remembering is on. login validates the
 * fields and posts them to loginAccount. A non-empty token in the answer is stored in the manager
 * together with the mobile, account, broker id and remember flag. Config is then reloaded and an
 * account event is posted; an empty token counts as a failed login.
 */
package com.talrevel.trade.hx.fragment

import android.graphics.Color
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.network.ResponseObserver
import app.network.ioMain
import app.util3.ToastUtil
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.entity.ApiError
import com.talrevel.base.retrofit.ResWrapper
import com.talrevel.trade.hx.TradeHuaxinManager
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.entity.TradeHxUserAccountEvent
import org.greenrobot.eventbus.EventBus

/**
 * Huaxin broker login: mobile, fund account and trade password. The answer is the broker token; it
 * is stored with the account and mobile, and TradeHxUserAccountEvent(true) tells the hosts.
 */
class TradeLoginFragment : BaseFragment() {

    override fun getLayoutId(): Int = 0

    private lateinit var mobileView: EditText
    private lateinit var accountView: EditText
    private lateinit var passwordView: EditText
    private lateinit var saveAccountView: CheckBox

    override fun inflaterView(inflater: LayoutInflater, container: ViewGroup?): View {
        val context = inflater.context
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val form = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(Color.WHITE)
        }
        form.addView(TextView(context).apply {
            // The text is read with checkLoginState = false.
            text = TradeHuaxinManager.getTradeHxAccount(checkLoginState = false)
            textSize = 16f
        })
        mobileView = EditText(context).apply {
            hint = "手机号"
            inputType = InputType.TYPE_CLASS_PHONE
            // The last stored mobile is always pre-filled.
            setText(TradeHuaxinManager.tradeHxUserMobile)
        }
        accountView = EditText(context).apply {
            hint = "资金账号"
            inputType = InputType.TYPE_CLASS_NUMBER
            // The account is pre-filled only when the remember flag was stored as true.
            if (TradeHuaxinManager.tradeHxUserAccountIsSave) setText(TradeHuaxinManager.tradeHxUserAccount)
        }
        passwordView = EditText(context).apply {
            hint = "交易密码"
            // The password variation masks the digits as they are typed.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        saveAccountView = CheckBox(context).apply {
            text = "记住账号"
            // Starts from the stored flag. Its state at the moment login succeeds becomes the new
            // flag.
            isChecked = TradeHuaxinManager.tradeHxUserAccountIsSave
        }
        form.addView(mobileView)
        form.addView(accountView)
        form.addView(passwordView)
        form.addView(saveAccountView)
        form.addView(Button(context).apply {
            text = "登录"
            setOnClickListener { login() }
        })
        form.addView(TextView(context).apply {
            text = "没有账户？立即开户"
            setPadding(0, pad, 0, 0)
            setOnClickListener { TradeHuaxinManager.startOpenAccountActivity(context) }
        })
        return form
    }

    override fun initView(contentView: View?) {
    }

    private fun login() {
        // Mobile and account are trimmed, but the password is taken exactly as typed.
        val mobile = mobileView.text.toString().trim()
        val account = accountView.text.toString().trim()
        val password = passwordView.text.toString()
        // Only the first empty field is reported, and nothing is sent.
        when {
            mobile.isEmpty() -> ToastUtil.showInfo("请输入手机号")
            account.isEmpty() -> ToastUtil.showInfo("请输入资金账号")
            password.isEmpty() -> ToastUtil.showInfo("请输入交易密码")
            else -> TradeHxApiManager.getInstance().getApi()
                .loginAccount(mapOf<String, Any>("mobile" to mobile, "account" to account, "password" to password))
                .compose(ioMain<ResWrapper<String>>(this))
                .subscribe(object : ResponseObserver<String>(context, true, true) {
                    override fun onSuccess(resWrapper: ResWrapper<String>) {
                        // The data is the token. A null or empty token is treated as a failure
                        // even when the response itself succeeded.
                        val token = resWrapper.data
                        if (token.isNullOrEmpty()) {
                            ToastUtil.showError("登录失败")
                            return
                        }
                        // Everything is stored before initConfigInfo and the event, so both
                        // already see the new login.
                        TradeHuaxinManager.tradeHxUserToken = token
                        TradeHuaxinManager.tradeHxUserMobile = mobile
                        // The account is stored even when remembering is off. In this form the
                        // flag only decides whether the account is pre-filled.
                        TradeHuaxinManager.tradeHxUserAccount = account
                        // A missing brokerUserId is stored as "".
                        TradeHuaxinManager.tradeHxBrokerId = resWrapper.brokerUserId ?: ""
                        TradeHuaxinManager.tradeHxUserAccountIsSave = saveAccountView.isChecked
                        TradeHuaxinManager.initConfigInfo(requireContext())
                        EventBus.getDefault().post(TradeHxUserAccountEvent(true))
                    }

                    override fun onApiError(apiError: ApiError) {
                    }
                })
        }
    }
}
