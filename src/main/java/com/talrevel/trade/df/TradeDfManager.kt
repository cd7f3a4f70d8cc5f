/*
 * Holds the broker trading session for the df trade screens and routes users into the sale
 * screens. The token, broker id, remembered account, asset-visibility switch and open-account URL
 * live in SPUtil-delegated properties. Login state is read from the token, and the account is
 * masked before display. A lazily built error consumer reacts to 401 responses by showing a login
 * dialog, then reloads the calling screen on success or logs out on refusal. logoutAccount clears
 * local state before notifying the server.
 */
package com.talrevel.trade.df


import com.talrevel.base.network.ServerHost
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.network.RxSchedulers
import com.melrelix.hbsecuritycomponent.authentication.xutils.c.LogUtils
import app.util3.StringUtils
import app.interceptor.normalSubscribe
import app.stock.util.QuoteFormat
import com.talrevel.base.app.ActivityStack
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.entity.HttpErrorWrapper
import com.talrevel.base.util.SPUtil
import com.talrevel.trade.co.entity.TradeHttpErrorConsumer
import com.talrevel.trade.co.fragment.BaseTradeListFragment
import com.talrevel.trade.df.activity.TradeDfFragmentActivity
import com.talrevel.trade.df.activity.TradeDfFragmentType
import com.talrevel.trade.df.api.TradeDfApiManager
import com.talrevel.trade.df.dialog.TradeDfBrokerLoginDialog
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeDfUserAccountEvent
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.df.fragment.TradeDfSaleFragment
import com.talrevel.trade.df.fragment.TradeDfStraightSaleFragment
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

object TradeDfManager {
    /**
     * The object itself, for callers that reach it as TradeDfManager.instance.
     */
    val instance: TradeDfManager
        get() = this


    /**
     * setDevEnv writes this flag.
     */
    internal var isDevEnv: Boolean = false


    /**
     * Weak handle on the login dialog currently shown by the 401 handler, so a second 401 can find
     * and replace it without this object keeping it alive.
     */
    private var loginConfirmDialog: WeakReference<TradeDfBrokerLoginDialog>? = null


    /**
     * 开户url地址存储
     */
    internal var tradeBookUrl: String by SPUtil(
        "trade_df_broker_book_url",
        ServerHost.url("h5/appinline/2021Y_dev/app-melt/index.html")
    )

    /**
     * 登录返回的token存储
     */
    internal var tradeUserToken: String by SPUtil("trade_df_user_token", "")

    /**
     * 登录返回的brokerId
     */
    internal var tradeBrokerId: String by SPUtil("trade_df_broker_id", "")

    /**
     * 登录账号记忆存储
     */
    internal var tradeUserAccount: String by SPUtil("trade_df_user_account", "")

    /**
     * 资产账户详情显示开关
     */
    internal var tradeAssetsOpenStatus: Boolean by SPUtil("trade_df_assets_open_status", true)


    /**
     * Every parameter except context has a default, so callers can open a plain buy screen with
     * context alone.
     */
    internal fun startSaleActivity(
            context: Context?,
            saleType: TradeDfSaleTypeEnum = TradeDfSaleTypeEnum.SALE_BUY,
            tradeType: TradeTypeEnum = TradeTypeEnum.NORMAL_TRADE,
            stockCode: String? = null,
            market: String? = null,
            stockName: String? = null,
            innerCode: String? = null
    ) {
        // A null context opens nothing and throws nothing.
        if (context == null) return
        TradeDfFragmentActivity.start(
                context,
                if (tradeType.isStraightSale()) TradeDfFragmentType.STRAIGHT_SALE_TYPE else TradeDfFragmentType.SALE_TYPE,
                Bundle().apply {
                   // Straight-sale trades open a different fragment type and get no sale-type
                   // extra; only normal sale screens read BUNDLE_SALE_TYPE.
                   if ( !tradeType.isStraightSale()) {
                       putInt("BUNDLE_SALE_TYPE", saleType.type)
                   }
                    putInt("BUNDLE_TRADE_TYPE", tradeType.value)
                    // The four stock extras go in together or not at all: if any one of code,
                    // market, name or inner code is empty, the screen opens with no preset stock.
                    if (!StringUtils.isEmpty(stockCode)
                            && !StringUtils.isEmpty(market)
                            && !StringUtils.isEmpty(stockName)
                            && !StringUtils.isEmpty(innerCode)
                    ) {
                        putString("BUNDLE_STOCK_CODE", stockCode)
                        putString("BUNDLE_STOCK_MARKET", market)
                        putString("BUNDLE_STOCK_NAME", stockName)
                        putString("BUNDLE_STOCK_INNER_CODE", innerCode)
                    }
                }
        )

    }

    /**
     * Login is judged by the stored token alone, so logoutAccount clearing the token is what makes
     * this false.
     */
    internal val isLogin: Boolean
        get() = !TextUtils.isEmpty(tradeUserToken)

    internal fun getTradeAccount(): String {
        val account: String = tradeUserAccount
        // The account is masked as getTradeAccountValue masks it, e.g. "1234567890" becomes
        // "12*****890". Logged-out or empty accounts show the plain name.
        return if (TextUtils.isEmpty(account) || !isLogin) {
            "示例证券"
        } else "示例证券(${getTradeAccountValue()})"
    }


    fun setDevEnv(isDev: Boolean) {
        isDevEnv = isDev
    }

    fun getTradeUserAccount(): String = tradeUserAccount

    fun setTradeUserAccount(account: String) {
        tradeUserAccount = account
    }

    val tradeAccountValue: String
        /**
         * The getter is renamed on the JVM because its default name would clash with the
         * getTradeAccountValue() function below.
         */
        @JvmName("tradeAccountValueText") get() = getTradeAccountValue()

    /**
     * The broker name with the masked account, as the title bar shows it.
     */
    fun getAccountText(): String = getTradeAccount()

    fun getTradeAccountValue(): String {
        val account = tradeUserAccount
        // An empty account comes back empty. Non-empty ones keep their first two and last three
        // characters, and accounts shorter than five characters come back as "*****" alone.
        return if (account.isEmpty()) {
            // The length test comes before replaceRange because replaceRange needs end index
            // length - 3 to be at least 2. A five-character account such as "12345" gives
            // replaceRange(2, 2, ...), which inserts the stars as "12*****345".
            account
        } else if (account.length < 5) {
            "*****"
        } else account.replaceRange(2, account.length - 3, "*****")
    }

    /**
     * Built once on first use, so every caller shares the same instance and its dialog tracking.
     */
    val consumer: TradeHttpErrorConsumer by lazy {
        object : TradeHttpErrorConsumer() {
            override fun tag() = "tag_3"

            override fun accept(it: HttpErrorWrapper) {
                when (it.error.code) {
                    // 登录失效，弹出重新登录框
                    401 -> {
                        LogUtils.log("httpError", "start1")
                        // With no context to show a dialog in, the 401 closes all activities and
                        // logs out immediately.
                        if (it.context == null) {
                            ActivityStack.finishAll()
                            logoutAccount()
                            return
                        }
                        // When a login dialog is already showing for the same tContext, a repeated
                        // 401 returns without stacking a second dialog. For any other context, the
                        // old dialog is dismissed and replaced.
                        if (loginConfirmDialog?.get()?.isShow() == true) {
                            if (it.tContext == (loginConfirmDialog?.get()?.context)) return
                            loginConfirmDialog?.get()?.dismiss()
                        }
                        loginConfirmDialog?.clear()
                        loginConfirmDialog = null
                        LogUtils.log("httpError", "start2")
                        // The callback receives true when the user confirms the login dialog and
                        // false when they decline it.
                        val popup = TradeDfBrokerLoginDialog(it.context!!, null, true) { isOK ->
                            if (isOK) {
                                val fragment = it.fragment
                                if (fragment is BaseFragment) {
                                    fragment.showContentLayout()
                                    // A list fragment nested in a sale fragment asks the parent to
                                    // reload instead. flag records that a parent handled it, so
                                    // the list does not also refresh itself.
                                    if (fragment is BaseTradeListFragment<*>) {
                                        var flag = false
                                        fragment.parentFragment?.let { parent ->
                                            if (parent is TradeDfSaleFragment) {
                                                parent.requestData()
                                                flag = true
                                            }
                                            if (parent is TradeDfStraightSaleFragment) {
                                                parent.requestData()
                                                flag = true
                                            }
                                        }
                                        if (!flag) {
                                            fragment.onRefresh(null)
                                        }
                                    } else {
                                        // Non-list fragments refresh through onRefresh(null) when
                                        // they implement the listener, and through requestData
                                        // otherwise.
                                        if (fragment is OnRefreshListener) {
                                            fragment.onRefresh(null)
                                        } else {
                                            fragment.requestData()
                                        }
                                    }
                                } else if (it.context is BaseActivity) {
                                    // Used only when the failing request came from something other
                                    // than a BaseFragment.
                                    it.context.requestData()
                                }
                            } else {
                                // Declining the login closes every activity and clears the
                                // session.
                                ActivityStack.finishAll()
                                logoutAccount()
                            }
                        }
                        LogUtils.log("httpError", "start3")
                        // The dialog cannot be closed with back or outside taps, so it ends only
                        // through its own buttons.
                        XPopup.Builder(it.tContext!!).hasShadowBg(true).setPopupCallback(object : SimpleCallback() {
                            override fun onDismiss() {
                                // Clearing on dismiss, while this dialog is still the held one,
                                // means the next 401 builds a fresh dialog.
                                if (loginConfirmDialog?.get() === popup) {
                                    loginConfirmDialog?.clear()
                                    loginConfirmDialog = null
                                }
                            }
                        }).dismissOnBackPressed(false).dismissOnTouchOutside(false).isDestroyOnDismiss(true).asCustom(popup).show()
                        // Stored after show() so the next 401 can compare against this dialog.
                        loginConfirmDialog = WeakReference(popup)
                    }
                }
            }
        }
    }

    /**
     * Returns one of three ARGB colors. Values that QuoteFormat treats as empty get the neutral
     * one.
     */
    fun getValueColor(value: String?): Int {
        if (QuoteFormat.isEmpty(value)) return 0xFF20202A.toInt()
        // A value counts as rising if it starts with "+" or parses above zero, so "1.5%" takes the
        // first color. A value such as "-2" takes the second. Unparseable text such as "abc"
        // becomes 0.0 and gets the neutral color.
        return if (value!!.startsWith("+") || toNum(value) > 0) 0xFFFF424A.toInt() else if (value.startsWith(
                "-"
        )) 0xFF00A93B.toInt() else 0xFF20202A.toInt()
    }


    /**
     * Every "%" is removed before parsing, so "3.2%" gives 3.2. Any parse failure yields 0.0
     * instead of throwing.
     */
    fun toNum(value: String): Double {
        return try {
            value.replace("%", "").toDouble()
        } catch (e: Exception) {
            0.0
        }
    }

    /**
     * With no token, nothing happens, so repeated calls after the first are no-ops and post no
     * event.
     */
    fun logoutAccount() {
        if (TextUtils.isEmpty(tradeUserToken)) {
            return
        }
        // The token is copied before it is blanked, because the server logout still needs it.
        val token = tradeUserToken
        // Local state is cleared and the logged-out event posted before the network call, so the
        // UI updates even if the request fails.
        tradeUserToken = ""
        tradeBrokerId = ""
        EventBus.getDefault().post(TradeDfUserAccountEvent(false))
        // The request runs on the io scheduler and ends on main, and its errors produce no toast.
        TradeDfApiManager.getInstance().api()
                .logout("Bearer $token")
                .compose(RxSchedulers.ioMain())
                .normalSubscribe(showErrorToast = false)
    }

}
