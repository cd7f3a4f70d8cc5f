package com.talrevel.trade.t1.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.interceptor.t1Subscribe
import app.network.ioMain
import app.util3.ToastUtil
import com.lxj.xpopup.XPopup
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.util.NumberFormatter
import com.talrevel.trade.R
import com.talrevel.trade.co.common.CommonDataProvider
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.trade.t1.AccountStore
import com.talrevel.trade.t1.activity.T1StrategyFollowActivity
import com.talrevel.trade.t1.api.TradeT1ApiManager
import com.talrevel.trade.t1.dialog.T1StrategyAuthAlterDialog

/**
 * T+1 策略授权页: shows the strategy, the logged-in account and its available funds, and
 * authorizes the follow with the funds, stop-loss and trade method filled in the authorization
 * form. Success opens the manage page.
 */
class T1StrategyFollowAuthFragment : BaseFragment() {

    private var strategyId: Long = 0
    private var canAuthFunds: String = "0"
    private var mAuthorizeUrl: String? = null

    // Same table as the manage page: trade-method index -> server followMode code.
    private val followMode = arrayOf(1, 3, 2)

    private lateinit var strategyView: TextView
    private lateinit var fundsView: TextView
    private lateinit var limitView: TextView

    override fun getLayoutId(): Int = 0

    override fun inflaterView(inflater: LayoutInflater, container: ViewGroup?): View {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        fun line(size: Float, color: Int): TextView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
            setTextColor(color)
            setPadding((16 * density).toInt(), (10 * density).toInt(), (16 * density).toInt(), 0)
        }
        strategyView = line(17f, Color.parseColor("#222222"))
        val accountView = line(14f, Color.parseColor("#666666"))
        accountView.text = "券商账户：${TradeRobotManager.getRobotAccountValue(TradeRobotManager.currentTradeRobotType, false) ?: ""}"
        fundsView = line(14f, Color.parseColor("#666666"))
        limitView = line(14f, Color.parseColor("#999999"))
        val authButton = line(16f, Color.WHITE).apply {
            text = getString(R.string.trade_begin_auth)
            gravity = Gravity.CENTER
            setPadding(0, 0, 0, 0)
            setBackgroundColor(Color.parseColor("#F04B3C"))
            setOnClickListener { showAuthDialog() }
        }
        val preAuthView = line(14f, Color.parseColor("#2F7BF5")).apply {
            text = "券商预授权"
            gravity = Gravity.CENTER
            setOnClickListener {
                if (!TextUtils.isEmpty(mAuthorizeUrl)) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mAuthorizeUrl)))
                }
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(strategyView)
            addView(accountView)
            addView(fundsView)
            addView(limitView)
            addView(authButton, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (44 * density).toInt()).apply {
                setMargins((16 * density).toInt(), (24 * density).toInt(), (16 * density).toInt(), 0)
            })
            addView(preAuthView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun initView(contentView: View?) {
        strategyId = arguments?.getLong("BUNDLE_STRATEGY_ID") ?: 0L
    }

    override fun initViewCreated(view: View?, savedInstanceState: android.os.Bundle?) {
        requestData()
    }

    override fun requestData() {
        TradeT1ApiManager.getInstance().service.getStrategyDetail(mapOf("strategyId" to strategyId, "AppId" to CommonDataProvider.appType))
                .compose(ioMain(this))
                .t1Subscribe(onSuccess = {
                    if (it.errorCode == 0) {
                        strategyView.text = it.data.strategyDetail.name
                    }
                }, context = context, fragment = this, showLoading = false)
        TradeT1ApiManager.getInstance().service.getFollowConfig()
                .compose(ioMain(this))
                .t1Subscribe(onSuccess = {
                    if (it.errorCode == 0) {
                        limitView.text = "授权资金范围：${it.data.followBalanceMin}~${it.data.followBalanceMax}${getString(R.string.trade_yuan)}"
                    }
                }, context = context, fragment = this, showLoading = false)
        TradeT1ApiManager.getInstance().service.getAccountInfo()
                .compose(ioMain(this))
                .t1Subscribe(onSuccess = {
                    mAuthorizeUrl = it.data.authorizeUrl
                    if (AccountStore.checkLoginState(it.errorCode, context!!)) {
                        val floatList = it.data.fundAccountInfo
                        canAuthFunds = if (it.errorCode == 0 && floatList != null && floatList.isNotEmpty()) {
                            floatList[0].available
                        } else {
                            "0"
                        }
                        fundsView.text = "可用资金：$canAuthFunds${getString(R.string.trade_yuan)}"
                    }
                }, context = context, fragment = this, showLoading = true)
    }

    private fun showAuthDialog() {
        val context = context ?: return
        XPopup.Builder(context).moveUpToKeyboard(true).autoOpenSoftInput(true)
                .asCustom(T1StrategyAuthAlterDialog(context).apply {
                    setFundInfo(canAuthFunds, null)
                    setConfirmUnit { funds, stopLossRate, tradeMethodIndex, modifyFollowParam, followProportionValue, _, modeIndex ->
                        follow(funds, stopLossRate, tradeMethodIndex, modeIndex, modifyFollowParam, followProportionValue, this)
                    }
                }).show()
    }

    /** 授权跟单 */
    private fun follow(fund: String, stopLossRate: String, authTradeMethod: Int, noEnoughTradeMethod: Int, customHands: String, customMoney: String, dialog: T1StrategyAuthAlterDialog) {
        val params = mapOf(
                "strategyId" to strategyId,
                "trustFund" to fund.toDouble(),
                "stopLossRatio" to NumberFormatter.quotient(stopLossRate, "100").toDouble(),
                "followMode" to followMode[authTradeMethod],
                "followParam" to when (authTradeMethod) {
                    1 -> customHands.toInt()
                    2 -> customMoney.toDouble()
                    else -> 0
                },
                "oddLotMode" to noEnoughTradeMethod
        )
        TradeT1ApiManager.getInstance().service.follow(params)
                .compose(ioMain(this))
                .t1Subscribe(onSuccess = {
                    when (it.errorCode) {
                        0 -> {
                            ToastUtil.showSuccess("授权成功")
                            dialog.dismiss()
                            (activity as? T1StrategyFollowActivity)?.changePage(2)
                        }
                        else -> ToastUtil.showCancel(it.errorMsg)
                    }
                }, context = context, fragment = this, showLoading = true)
    }
}
