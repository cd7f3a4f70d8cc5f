/*
 * Keeps the trade session and its settings in SPUtil-backed properties, and routes callers into
 * the trade screens. Login state comes only from the stored token. startLoginPage opens the login
 * screen when the token is empty, the error consumer clears the token and shows a re-login dialog
 * on TOKEN_UNVALID, and logoutHxAccount clears it before telling the server. initConfigInfo
 * refreshes the stored URLs from two server calls, and startOpenAccountActivity and the rist test
 * readers then use them. The plain getters and setters at the end expose the internal properties
 * to other callers.
 */
package com.talrevel.trade.hx


import com.talrevel.base.network.ServerHost
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.hx.fragment.TradeHuaXinAccountWrapperFragment
import android.text.TextUtils
import app.interceptor.ErrorHub
import app.interceptor.normalSubscribe
import app.network.ResponseObserver
import app.network.ioMain
import app.network.ioMainForContext
import app.network.ioMainForLife
import app.ui.widget.putExtras
import app.ui.widget.SharedIntHolder
import com.talrevel.stock.util.LogUtil
import app.util3.NetworkUtil
import app.util3.StringUtils
import cn.com.selmelin.android.activity.X5WebViewActivity
import com.talrevel.base.app.ActivityStack
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.entity.ApiError
import com.talrevel.base.entity.HttpErrorWrapper
import com.talrevel.base.retrofit.ResWrapper
import com.talrevel.base.util.SPUtil
import com.talrevel.trade.co.common.CommonDataProvider
import com.talrevel.trade.co.entity.TradeHttpErrorConsumer
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.hx.activity.BankTransferActivity
import com.talrevel.trade.hx.activity.TradeHxFragmentActivity
import com.talrevel.trade.hx.net.TradeHxContant
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.dialog.TradeHxLoginConfirmDialog
import com.talrevel.trade.hx.entity.RistTestResultInfo
import com.talrevel.trade.hx.entity.TradeHxFragmentEnum
import com.talrevel.trade.hx.entity.TradeHxListFragmentEnum
import com.talrevel.trade.hx.entity.TradeHxUserAccountEvent
import com.talrevel.trade.hx.entity.TradeSdkConfigInfo
import com.talrevel.trade.hx.fragment.TradeHuaXinChildFragment
import com.talrevel.trade.hx.fragment.TradeHuaXinSaleFragment
import com.talrevel.trade.t0.fragment.TradeDialogFragment
import com.talrevel.trade.util.messenger.ResultFragment
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle3.components.support.RxDialogFragment
import io.reactivex.functions.Consumer
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

/**
 * A single shared object. Each stored property below is delegated to SPUtil with the first
 * argument as key and the second as default.
 */
object TradeHuaxinManager {
    /**
     * initConfigInfo replaces this URL with the SDK config's openAccountUrl when that is
     * non-empty, and startOpenAccountActivity appends its query parameters to it.
     */
    private var tradeHxKhUrl by SPUtil(
        "trade_hx_broker_kh_url",
        ServerHost.url("account/?qdid=xt&register=true&reg_channel=NGWAPPW3")
    )
    /**
     * Whether this token is empty alone decides isLogin. It is cleared by logoutHxAccount and by
     * the TOKEN_UNVALID handler, and logoutHxAccount sends it in a Bearer header.
     */
    internal var tradeHxUserToken by SPUtil("trade_hx_user_token", "")
    var tradeHxBrokerId by SPUtil("trade_hx_broker_id", "")
    internal var tradeHxUserMobile by SPUtil("trade_hx_user_mobile", "")
    internal var tradeHxUserAccount by SPUtil("trade_hx_user_account", "")
    internal var tradeHxUserAccountIsSave by SPUtil("trade_hx_user_account_is_save", false)
    internal var tradeHxUserNewStockDialog by SPUtil("trade_hx_newstock_dialog", "")
    internal var tradeHxUserNoticeDialogShowed by SPUtil("trade_hx_notice_dialog", false)
    /**
     * initConfigInfo replaces this default with a non-empty riskUrl. gemUrl and starUrl below
     * share the same default, and the SDK config's gem and star URLs replace them.
     */
    internal var ristTestUrl by SPUtil(
        "trade_hx_rist_test_url",
        ServerHost.url("quantum/zt/zt_index_h5.html?source=ngw")
    )
    internal var gemUrl by SPUtil(
        "trade_hx_gem_url",
        ServerHost.url("quantum/zt/zt_index_h5.html?source=ngw")
    )
    internal var starUrl by SPUtil(
        "trade_hx_star_url",
        ServerHost.url("quantum/zt/zt_index_h5.html?source=ngw")
    )
    internal var tradeHxAssetsOpenStatus by SPUtil("trade_hx_assets_open_status", true)
    /**
     * Set together with ristTestUrl, and only when initConfigInfo gets a non-empty riskUrl, so it
     * is null until then.
     */
    var ristTestUrlInMemory: String? = null
    /**
     * When true, startOpenAccountActivity swaps /account/ for /account-test/ in the URL.
     * changeHuaxinOpenAccountPage and setDebugHxKh set it.
     */
    private var isDebugHxKh = false
    /**
     * Fills format with the fixed broker label and a masked account. With checkLoginState false,
     * the masked account is shown even while logged out.
     */
    fun getTradeHxAccount(
        checkLoginState: Boolean = true,
        format: String = "%s(%s)"
    ): String {
        val userAcc = tradeHxUserAccount
        // An empty account, or a logged-out session when checkLoginState is true, returns the bare
        // label without applying format.
        return if (userAcc.isEmpty() || (checkLoginState && !isLogin)) {
            "华鼎证券"
        } else if (userAcc.length < 5) {
            String.format(format, "华鼎证券", "*****")
        } else {
            // Example: account "1234567890" keeps chars 0-1 and the last three, giving
            // "12*****890". Accounts shorter than five characters show "*****" alone.
            String.format(format, "华鼎证券", userAcc.replaceRange(2, userAcc.length - 3, "*****"))
        }
    }

    internal var isDevEnv = false
    /**
     * Calls callback(true) at once when the stored token exists. Otherwise it starts the
     * login-only sale screen and reports whether that screen returned a result.
     */
    fun startLoginPage(activity: Activity, callback: (isLoginSuccess: Boolean) -> Unit) {
        when (isLogin) {
            true -> {
                callback.invoke(true)
            }
            false -> {
                val intent = Intent(activity, TradeHxFragmentActivity::class.java).putExtras(
                    "BUNDLE_SALE_TYPE" to Bundle().apply {
                        putBoolean("BUNDLE_IS_ONLY_LOGIN", true)
                    },
                    "BUNDLE_FRAGMENT_TYPE" to TradeHxFragmentEnum.SALE_LOGIN.type
                )
                // A headless ResultFragment carries the launch. The shared counter is incremented
                // first so that this launch is registered under a new number.
                val resultFragment = ResultFragment()
                SharedIntHolder.value++
                resultFragment.init(SharedIntHolder.value, intent) { result ->
                    callback.invoke(result != null)
                    activity.fragmentManager.beginTransaction().remove(resultFragment)
                        .commitAllowingStateLoss()
                }
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state.
                activity.fragmentManager.beginTransaction()
                    .add(resultFragment, ResultFragment::class.java.simpleName)
                    .commitAllowingStateLoss()
            }
        }
    }

    fun startOpenAccountActivity(context: Context?) {
        val intent = Intent(context, X5WebViewActivity::class.java)
        val url = if (isDebugHxKh) {
            tradeHxKhUrl.replace("/account/", "/account-test/")
        } else {
            tradeHxKhUrl
        }
        // For example, a URL already holding "?qdid=xt" gets "&cip=...&cid=...", while one without
        // a query gets "?cip=...". A null context builds the intent but starts nothing.
        intent.putExtra("url", url + (if (url.contains("?")) "&" else "?") + "cip=" + NetworkUtil.getIpAddress() + "&cid=" + CommonDataProvider.getAppName())
        context?.startActivity(intent)
    }

    internal fun startHxSaleActivity(
        context: Context,
        saleType: Int = 0,
        stockCode: String? = null,
        market: String? = null,
        stockName: String? = null,
        innerCode: String? = null
    ) {
        TradeHxFragmentActivity.start(context, TradeHxFragmentEnum.SALE_TYPE, Bundle().apply {
            putInt("BUNDLE_SALE_TYPE", saleType)
            // Stock extras are added only when all four values are non-empty. If any one is
            // missing, the sale screen opens with just the sale type.
            if (!StringUtils.isEmpty(stockCode) && !StringUtils.isEmpty(market)
                && !StringUtils.isEmpty(stockName) && !StringUtils.isEmpty(innerCode)
            ) {
                putString("BUNDLE_STOCK_CODE", stockCode)
                putString("BUNDLE_STOCK_MARKET", market)
                putString("BUNDLE_STOCK_NAME", stockName)
                putString("BUNDLE_STOCK_INNER_CODE", innerCode)
            }
        })
    }

    /**
     * A weak hold on the re-login dialog now shown, so this object does not keep the dialog alive.
     * It lets the handler find a dialog that is already open.
     */
    private var loginConfirmDialog: WeakReference<TradeHxLoginConfirmDialog>? = null
    /**
     * Built lazily and acts only on TOKEN_UNVALID. The token and mobile are cleared even when
     * tContext is null, but a dialog needs tContext to appear.
     */
    val consumer: TradeHttpErrorConsumer by lazy {
        object : TradeHttpErrorConsumer() {
            override fun accept(it: HttpErrorWrapper) {
                LogUtil.d("tradehx", it.toString())
                if (it.error.code == TradeHxContant.TradeHxErrorCode.TOKEN_UNVALID.code) {
                    tradeHxUserToken = ""
                    tradeHxUserMobile = ""
                    if (it.tContext != null) {
                        LogUtil.d("tradehx", "start")
                        // A dialog already showing for the same context suppresses a second one.
                        // One showing for another context is dismissed, and the reference is
                        // dropped either way before the new dialog is built.
                        if (loginConfirmDialog != null && loginConfirmDialog?.get() != null) {
                            LogUtil.d("tradehx", "start1")
                            if (loginConfirmDialog?.get()!!.isShow()) {
                                // the dialog is already showing for this context
                                if (it.tContext == loginConfirmDialog?.get()?.context) {
                                    return
                                }
                                loginConfirmDialog?.get()?.dismiss()
                            }
                            loginConfirmDialog?.clear()
                            loginConfirmDialog = null
                        }
                        // On OK, the screen that hit the error reloads: fragments through
                        // showContentLayout and then onRefresh or requestData, otherwise
                        // BankTransferActivity or TradeDialogFragment. On cancel, the activity
                        // stack is finished unless the current TradeHxFragmentActivity is the
                        // login type, and a logged-out event is posted in every cancel case.
                        val confirmDialog =
                            TradeHxLoginConfirmDialog(it.tContext!!) { isOk ->
                                if (isOk) {
                                    val baseFragment = it.fragment
                                    if (baseFragment is BaseFragment) {
                                        baseFragment.showContentLayout()
                                        // A TradeHuaXinChildFragment inside a
                                        // TradeHuaXinSaleFragment refreshes through its parent and
                                        // returns, so its own onRefresh is skipped.
                                        if (baseFragment is TradeHuaXinChildFragment) {
                                            baseFragment.parentFragment?.let { fragment ->
                                                if (fragment is TradeHuaXinSaleFragment) {
                                                    fragment.refreshData()
                                                    return@TradeHxLoginConfirmDialog
                                                }
                                            }
                                            baseFragment.onRefresh(null)
                                        } else if (baseFragment is OnRefreshListener) {
                                            baseFragment.onRefresh(null)
                                        } else {
                                            baseFragment.requestData()
                                        }
                                    } else if (it.context is BankTransferActivity) {
                                        it.context.loadData()
                                    } else if (it.fragment is TradeDialogFragment) {
                                        it.fragment.reload()
                                    }
                                } else {
                                    (it.fragment?.activity as? TradeHxFragmentActivity)?.let { fragmentActivity ->
                                        fragmentActivity.getFragmentType().takeIf {
                                            it == TradeHxFragmentEnum.SALE_LOGIN.type
                                                    || it == TradeHxFragmentEnum.SALE_LOGIN.type
                                        } ?: ActivityStack.finishAll()
                                    } ?: ActivityStack.finishAll()
                                    EventBus.getDefault()
                                        .post(TradeHxUserAccountEvent(false))
                                }
                            }
                        // Stored before show, so an error that arrives while the dialog is
                        // displayed finds this dialog and does not open another.
                        loginConfirmDialog = WeakReference(confirmDialog)
                        // Back presses and outside touches cannot dismiss the dialog, so it closes
                        // only through the dialog's own callback.
                        XPopup.Builder(it.tContext!!)
                            .hasShadowBg(true)
                            .setPopupCallback(object : SimpleCallback() {
                                // Clearing on dismiss, while this dialog is still the held one,
                                // lets the next invalid-token error open a new dialog.
                                override fun onDismiss() {
                                    if (loginConfirmDialog?.get() === confirmDialog) {
                                        loginConfirmDialog?.clear()
                                        loginConfirmDialog = null
                                    }
                                }
                            })
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .isDestroyOnDismiss(true)
                            .asCustom(confirmDialog)
                            .show()
                    }
                }
            }

            /**
             * The same tag that requestRistTestInfo passes to ErrorHub.emitError.
             */
            override fun tag(): String {
                return "tag_1"
            }
        }
    }

    /**
     * Fetches the rist test result, bound to life when it is given. With isNotifyListener, API
     * errors are emitted to ErrorHub under tag_1, and onFailure runs except for TOKEN_UNVALID.
     * Without it, every API error goes straight to onFailure.
     */
    fun requestRistTestInfo(
        context: Context?,
        life: RxDialogFragment?,
        onSuccess: ((riskTestResultInfo: ResWrapper<RistTestResultInfo>) -> Unit)? = null,
        onFailure: ((error: ApiError?) -> Unit)? = null,
        isNotifyListener: Boolean
    ) {
        TradeHxApiManager.getInstance().getApi().getRistTestInfo()
            .compose(ioMainForLife(life, context))
            .subscribe(object : ResponseObserver<RistTestResultInfo>(context, false, false) {
                override fun onSuccess(riskTestResultInfo: ResWrapper<RistTestResultInfo>) {
                    onSuccess?.run { invoke(riskTestResultInfo) }
                }

                override fun onApiError(t: ApiError) {
                    if (isNotifyListener) {
                        ErrorHub.getInstance().emitError(
                            "tag_1",
                            t,
                            context,
                            life
                        )
                        // For TOKEN_UNVALID, only the ErrorHub emission happens, and the caller's
                        // onFailure is not invoked.
                        if (t.code != TradeHxContant.TradeHxErrorCode.TOKEN_UNVALID.code) {
                            onFailure?.run { invoke(t) }
                        }
                    } else {
                        onFailure?.run { invoke(t) }
                    }
                }
            })
    }

    /**
     * 启动华鼎证持仓页面
     */
    internal fun startHxPositionActivity(context: Context) {
        // The child type selects the all-position list inside the ALL_POSITION screen.
        val bundle = Bundle()
        bundle.putInt(
            "BUNDLE_SALE_CHILD_TYPE",
            TradeHxListFragmentEnum.SALE_ALL_POSITION.type
        )
        TradeHxFragmentActivity.start(
            context,
            TradeHxFragmentEnum.ALL_POSITION,
            bundle
        )
    }

    fun changeHuaxinOpenAccountPage(isDebug: Boolean) {
        isDebugHxKh = isDebug
    }

    fun logoutHxAccount() {
        // With no token there is nothing to log out. Local state is cleared and the event is
        // posted before the server call, so the session ends locally whatever the request returns.
        if (tradeHxUserToken.isEmpty()) {
            return
        }
        // The token is copied first because the property is cleared on the next line and the
        // server request still needs it.
        val token = tradeHxUserToken
        tradeHxUserToken = ""
        tradeHxUserMobile = ""
        tradeHxBrokerId = ""
        EventBus.getDefault().post(TradeHxUserAccountEvent(false))
        // Error toasts are turned off, and no caller waits on this request's result.
        TradeHxApiManager.getInstance().getApi().logoutAccount(
            "Bearer " + token
        ).compose(ioMain()).normalSubscribe(showErrorToast = false)
    }

    /**
     * Fires two independent requests: rist test info with isNotifyListener false, so nothing is
     * emitted to ErrorHub, and the SDK config for this app type. Each URL is stored only when
     * present and non-empty, so a blank field keeps the earlier value.
     */
    @JvmStatic
    fun initConfigInfo(context: Context) {
        requestRistTestInfo(context, null, { riskTestResultInfo ->
            riskTestResultInfo.data?.riskUrl?.takeIf { it.isNotEmpty() }?.let {
                ristTestUrl = it
                ristTestUrlInMemory = it
            }
        }, null, false)
        // The config's credit URL goes to TradeDfManager.tradeBookUrl, and the gem, star and
        // open-account URLs go to this object. A failure is only printed.
        TradeHxApiManager.getInstance().getApi()
            .getSdkConfig(CommonDataProvider.getAppType())
            .compose(
                ioMainForContext(
                    context
                )
            )
            .subscribe(Consumer<TradeSdkConfigInfo> { info ->
                info?.creditIntroduceUrl?.takeIf { it.isNotEmpty() }?.let {
                    TradeDfManager.tradeBookUrl = it
                }
                info?.gemIntroduceUrl?.takeIf { it.isNotEmpty() }?.let {
                    gemUrl = it
                }
                info?.starIntroduceUrl?.takeIf { it.isNotEmpty() }?.let {
                    starUrl = it
                }
                info?.openAccountUrl?.takeIf { it.isNotEmpty() }?.let {
                    tradeHxKhUrl = it
                }
            }, Consumer<Throwable> {
                it.printStackTrace()
            })
    }

    /**
     * The getter reads the token on every access, so isLogin turns false as soon as any path
     * clears the token.
     */
    internal var isLogin: Boolean = false
        get() = tradeHxUserToken.isNotEmpty()

    /**
     * The object itself, for callers that reach it as TradeHuaxinManager.instance.
     */
    val instance: TradeHuaxinManager
        get() = this

    val worldTimeFormat
        get() = TradeUtil.worldTimeFormat

    fun isDevEnv(): Boolean = isDevEnv

    fun isLogin(): Boolean = isLogin

    fun setDevEnv(isDev: Boolean) {
        isDevEnv = isDev
    }

    fun setDebugHxKh(isDebug: Boolean) {
        changeHuaxinOpenAccountPage(isDebug)
    }

    fun getTradeHxUserToken(): String = tradeHxUserToken

    fun getTradeHxUserAccount(): String = tradeHxUserAccount

    fun setTradeHxUserAccount(account: String) {
        tradeHxUserAccount = account
    }

    @JvmName("tradeHxBrokerIdValue")
    fun getTradeHxBrokerId(): String = tradeHxBrokerId

    fun isTradeHxUserNoticeDialogShowed(): Boolean = tradeHxUserNoticeDialogShowed

    fun setTradeHxUserNoticeDialogShowed(showed: Boolean) {
        tradeHxUserNoticeDialogShowed = showed
    }

    fun getTradeHxNewStockDialog(): String = tradeHxUserNewStockDialog

    fun setTradeHxNewStockDialog(value: String) {
        tradeHxUserNewStockDialog = value
    }

    fun isTradeHxAssetsOpenStatus(): Boolean = tradeHxAssetsOpenStatus

    fun setTradeHxAssetsOpenStatus(open: Boolean) {
        tradeHxAssetsOpenStatus = open
    }

    /**
     * The account page (login, then assets) without a stock.
     */
    fun accountWrapperFragment(): TradeHuaXinAccountWrapperFragment = TradeHuaXinAccountWrapperFragment()

    /**
     * The account page that only logs in (and reports back) when isOnlyLogin is set.
     */
    fun accountWrapperFragment(isOnlyLogin: Boolean): TradeHuaXinAccountWrapperFragment =
        TradeHuaXinAccountWrapperFragment().apply {
            arguments = Bundle().apply { putBoolean("BUNDLE_IS_ONLY_LOGIN", isOnlyLogin) }
        }

    /**
     * The account page that opens the buy (0) or sell (1) screen of the stock after login.
     */
    fun accountWrapperFragment(
        stockCode: String?,
        stockMarket: String?,
        stockName: String?,
        innerCode: String?,
        buySellType: Int
    ): TradeHuaXinAccountWrapperFragment =
        TradeHuaXinAccountWrapperFragment.newInstance(stockCode, stockMarket, stockName, innerCode, buySellType)

    /**
     * The sale screen for following a strategy's trade: as startHxSaleActivity, with the course and
     * strategy the order is placed for.
     */
    @JvmStatic
    fun startHxFollowSaleActivity(
        context: Context,
        saleType: Int,
        stockCode: String?,
        market: String?,
        stockName: String?,
        innerCode: String?,
        courseId: String?,
        strategyId: String?
    ) {
        // Unlike startHxSaleActivity, every stock extra is put even when null or empty, together
        // with the course and strategy ids.
        TradeHxFragmentActivity.start(context, TradeHxFragmentEnum.SALE_TYPE, Bundle().apply {
            putInt("BUNDLE_SALE_TYPE", saleType)
            putString("BUNDLE_STOCK_CODE", stockCode)
            putString("BUNDLE_STOCK_MARKET", market)
            putString("BUNDLE_STOCK_NAME", stockName)
            putString("BUNDLE_STOCK_INNER_CODE", innerCode)
            putString("BUNDLE_COURSE_ID", courseId)
            putString("BUNDLE_STRATEGY_ID", strategyId)
        })
    }
}

/**
 * The Huaxin trade manager under the name several callers use.
 */
typealias TradeHxManager = TradeHuaxinManager
