/*
 * Shows a centered login popup for a broker trade account. The login button is enabled only while
 * both the account and password fields hold text. Tapping it hides the keyboard and passes through
 * TradeCommonMessageDialog with the broker status before login runs. A successful login stores the
 * token, broker user id and typed account in TradeDfManager, dismisses the popup, and then reports
 * true to action. The close button reports false instead.
 */
package com.talrevel.trade.df.dialog

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.module.common.widget.superview.SuperButton
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.talrevel.base.entity.ApiError
import com.talrevel.base.retrofit.ResWrapper
import com.talrevel.base.ui.isEmptyText
import com.talrevel.trade.R
import com.talrevel.trade.co.common.CommonDataProvider
import com.talrevel.trade.co.dialog.TradeCommonMessageDialog
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.api.TradeDfApiManager
import com.talrevel.trade.t0.entity.RobotEntity
import com.talrevel.trade.util.TradeUtil
import com.xw.repo.XEditText
import app.interceptor.normalSubscribe
import app.network.ioMain
import com.talrevel.trade.util.DeviceInfo
import app.util3.DialogHelper
import app.util3.DesCipherUtils as PasswordEncryptor
import app.util3.SimpleTextWatcher
import app.util3.StringUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.XPopupUtils

/**
 * action gets true only after a successful login has dismissed the popup, and false when the close
 * button is tapped. isVerifyLogin switches the submitted account between the stored one and the
 * typed one.
 */
class TradeDfBrokerLoginDialog(context: Context, private val brokerStatus: RobotEntity? = null, var isVerifyLogin: Boolean = false, var action: ((success: Boolean) -> Unit)? = null) :
        CenterPopupView(context) {

    private lateinit var etTradeAccount: XEditText
    private lateinit var tradeLoginBtn: SuperButton
    private lateinit var etTradeAccountPwd: XEditText

    override fun getImplLayoutId(): Int = R.layout.trade_df_login_confirm_dialog

    override fun onCreate() {
        super.onCreate()
        // These lateinit views are assigned here, so reading them before onCreate throws
        // UninitializedPropertyAccessException.
        this.etTradeAccount = findViewById(R.id.etTradeAccount)
        this.tradeLoginBtn = findViewById(R.id.base_ok_btn)
        this.etTradeAccountPwd = findViewById(R.id.etTradeAccountPwd)

        findViewById<View>(R.id.close_dialog_btn).setOnClickListener {
            // When isFastClick reports a fast click, the tap is dropped before action or dismiss
            // can run.
            if (TradeUtil.instance.isFastClick(it)) return@setOnClickListener
            action?.invoke(false)
            dismiss()
        }

        findViewById<View>(R.id.openAccountBtn).setOnClickListener {
            TradeUtil.instance.startWebActivity(context, TradeDfManager.instance.tradeBookUrl, "融资融券预约开户", 1)
        }

        etTradeAccount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Both watchers compute the same condition, so the button reflects both fields
                // whichever one changed. The prefill at setText below also fires this watcher.
                tradeLoginBtn.isEnabled = !etTradeAccount.isEmptyText() && !etTradeAccountPwd.isEmptyText()
            }
        })

        etTradeAccountPwd.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                tradeLoginBtn.isEnabled = !etTradeAccount.isEmptyText() && !etTradeAccountPwd.isEmptyText()
            }
        })

        tradeLoginBtn.setOnClickListener {
            StringUtils.hideKeyboard(context, etTradeAccountPwd)
            // login runs only inside the callback given to showType3RemarkDialogOrInvoke, which
            // also receives brokerStatus.
            TradeCommonMessageDialog.showType3RemarkDialogOrInvoke(context, brokerStatus) {
                login()
            }
        }

        // In verification mode the stored account is prefilled and cannot be edited
        if (isVerifyLogin) {
            // The prefilled field shows tradeAccountValue, while login submits tradeUserAccount in
            // this mode.
            etTradeAccount.setText(TradeDfManager.instance.tradeAccountValue)
            TradeUtil.instance.disableEditText(etTradeAccount)
        }

    }


    private fun login() {
        // The password is encrypted with PasswordEncryptor before sending, and the request asks
        // for a 30-minute expiry. ioMain(context) is composed before normalSubscribe, which runs
        // without a loading indicator under tag_3.
        TradeDfApiManager.getInstance().api().login(
                mapOf(
                        "brokerId" to "",
                        "accountType" to 0,
                        "accountId" to if (isVerifyLogin) TradeDfManager.instance.tradeUserAccount else etTradeAccount.textEx,
                        "accountPwd" to PasswordEncryptor.encrypt(etTradeAccountPwd.textEx),
                        "AppType" to CommonDataProvider.instance.getApplicationId(),
                        "EncryptMobile" to CommonDataProvider.instance.authToken,
                        "appId" to CommonDataProvider.instance.appType.toString(),
                        "appUserId" to CommonDataProvider.instance.appUserId,
                        "EncryptMethod" to CommonDataProvider.instance.encryptMethod,
                        "expireMinutes" to 30,
                        "clientDeviceInfo" to mapOf(
                                "deviceType" to 2,
                                "lip" to DeviceInfo.lip(),
                                "mac" to DeviceInfo.mac(),
                                "imei" to DeviceInfo.imei(),
                                "osv" to "Android${Build.VERSION.RELEASE}"
                        )
                )
        ).compose(ioMain(context))

                .normalSubscribe(onSuccess = {
                    if (!TextUtils.isEmpty(it.token)) {
                        // Results are stored only when the token is non-empty. With an empty token
                        // the popup stays open and action is never invoked.
                        TradeDfManager.instance.tradeUserToken = it.token!!
                        TradeDfManager.instance.tradeBrokerId = it.brokerUserId!!
                        // The typed account is saved only outside verification mode, because
                        // verification already sends the stored account.
                        if (!isVerifyLogin) {
                            TradeDfManager.instance.tradeUserAccount = etTradeAccount.textEx
                        }
                        // action runs in the dismissWith callback, so the caller hears of success
                        // only after the popup has closed.
                        dismissWith {
                            action?.invoke(true)
                        }
                    }
                }, onError = {
                    DialogHelper.instance.showNormalMessageDialog(context!!, it?.message, null)
                }, context = context, showLoading = false, tag = "tag_3")

    }

    /**
     * Width is 80% of XPopupUtils.getWindowWidth(context), truncated; for example, 1080 gives 864.
     */
    override fun getPopupWidth(): Int = (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()

    companion object {
        fun show(context: Context, robotStatus: RobotEntity? = null, action: ((success : Boolean) -> Unit)? = null) {
            // Passes false for isVerifyLogin, so popups built here always take the typed account.
            // They open without animation and are destroyed when dismissed.
            XPopup.Builder(context)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .isDestroyOnDismiss(true)
                    .asCustom(TradeDfBrokerLoginDialog(context, robotStatus, false, action))
                    .show()
        }
    }
}
