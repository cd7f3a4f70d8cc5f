/*
 * Builds a centred login card with account and password fields, then posts the robot broker login
 * with the account, device details and tradeType. On error_no 0 it stores, in order: the strategy
 * token for tradeType, the current robot type, the account, any broker user id, and any success
 * flag as the broker jump. It then closes and reports true. Cancel closes and reports false. A
 * failed login toasts the error and leaves the card open without calling action.
 */
package com.talrevel.trade.t0.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import app.interceptor.robotSubscribe
import app.network.RxSchedulers
import app.util3.ToastUtil
import com.lxj.xpopup.core.CenterPopupView
import com.talrevel.base.dialog.DialogViews
import com.talrevel.trade.co.common.CommonDataProvider
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.trade.t0.robot.TradeRobotApiManager
import com.talrevel.trade.util.DeviceInfo

/**
 * Broker trade login of the robot (T0 / T+1) accounts. isVerify: the account of tradeType is
 * logged in again (its saved account is prefilled); otherwise the current type's account is
 * entered. On success the strategy token, account type, account, broker user id and broker jump
 * are stored as the follow login page stores them, then action(true); closing reports false.
 */
class BrokerTradeLoginDialog(
    context: Context,
    private val isVerify: Boolean = false,
    private val tradeType: Int = TradeRobotManager.currentTradeRobotType,
    private val brokerUserId: String = "",
    private val action: ((Boolean) -> Unit)? = null
) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val card = DialogViews.card(context)
        card.addView(DialogViews.title(context, "券商交易登录"))
        val accountView = EditText(context).apply {
            hint = "请输入资金账号"
            // Prefills the saved account for tradeType, or nothing if none is saved. The second
            // argument is !isVerify.
            setText(TradeRobotManager.getRobotAccountValue(tradeType, !isVerify) ?: "")
            // When verifying with a saved account, the field is locked. It stays editable for a
            // plain login, or if nothing was saved.
            isEnabled = !isVerify || text.isEmpty()
        }
        val passwordView = EditText(context).apply {
            hint = "请输入交易密码"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val fields = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(DialogViews.dp(20), DialogViews.dp(8), DialogViews.dp(20), DialogViews.dp(16))
            addView(accountView)
            addView(passwordView)
        }
        card.addView(fields)
        val cancel = DialogViews.button(context, "取消", Color.parseColor("#999999")) {
            dismiss()
            action?.invoke(false)
        }
        val login = DialogViews.button(context, "登录", Color.parseColor("#F04B3C")) {
            val account = accountView.text.toString()
            val password = passwordView.text.toString()
            // Both fields are required. Otherwise a toast is shown and the card stays open without
            // a request.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                ToastUtil.showCancel("请输入账号和密码")
            } else {
                login(account, password)
            }
        }
        card.addView(DialogViews.buttonRow(context, cancel, login))
        centerPopupContainer.addView(card)
    }

    private fun login(account: String, password: String) {
        // Fixed fields are accountType 0 and deviceType 2. The osv value joins "Android" with the
        // release with no space, for example "Android13". loginTradeType tells the server which
        // account is logging in.
        TradeRobotApiManager.getInstance().hxApi().login(
            mapOf(
                "account" to account,
                "passWord" to password,
                "accountType" to 0,
                "appId" to CommonDataProvider.appType.toString(),
                "appUserId" to CommonDataProvider.appUserId,
                "clientDeviceInfo" to mapOf(
                    "deviceType" to 2,
                    "lip" to DeviceInfo.lip(),
                    "mac" to DeviceInfo.mac(),
                    "imei" to DeviceInfo.imei(),
                    "osv" to "Android" + Build.VERSION.RELEASE
                ),
                "encryptMobile" to CommonDataProvider.authToken,
                "EncryptMethod" to CommonDataProvider.encryptMethod,
                "loginTradeType" to tradeType
            )
        ).compose(RxSchedulers.ioMain()).robotSubscribe(onSuccess = {
            if (it.error_no == 0) {
                val data = it.data
                // The token is saved under tradeType before the current type is switched, so both
                // stay in step for later calls.
                TradeRobotManager.saveStrategyToken(data?.strategyToken, tradeType)
                TradeRobotManager.currentTradeRobotType = tradeType
                TradeRobotManager.saveRobotAccountValue(account, tradeType)
                val userId = data?.BrokerUserId
                // An empty or missing broker user id leaves the stored one untouched. A non-empty
                // id goes to the normal slot when tradeType is NORMAL_LOGIN's value, and to the
                // other slot for any other type.
                if (!userId.isNullOrEmpty()) {
                    if (TradeRobotManager.RobotTradeLoginType.NORMAL_LOGIN.value == tradeType) {
                        TradeRobotManager.tradeNormalBrokerUserId = userId
                    } else {
                        TradeRobotManager.tradeDfBrokerUserId = userId
                    }
                }
                // The flag is saved as text, for example "true". A missing flag keeps the previous
                // broker jump.
                data?.isSuccess?.let { success -> TradeRobotManager.saveCurrentBrokerJump(success.toString()) }
                dismiss()
                action?.invoke(true)
            } else {
                ToastUtil.showCancel(it.error_info)
            }
        }, context = context, showLoading = true)
    }
}
