/*
 * Hosts the margin home page. initView pads the root, creates the login header, adds one tab per
 * entry of pages and wires the seven menu buttons, then shows the first list if the df account is
 * logged in. Login state travels over the EventBus: a successful login in the broker dialog posts
 * TradeDfUserAccountEvent(true), and onAccountChanged then updates the header and shows the assets
 * page. Menu buttons open the sale screens through TradeDfManager and the transfer screen through
 * TradeDfFragmentActivity. The fragment is its own click listener and is handed to the header
 * view.
 */
package com.talrevel.trade.df.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.talrevel.trade.R
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.activity.TradeDfFragmentActivity
import com.talrevel.trade.df.activity.TradeDfFragmentType
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.df.dialog.TradeDfBrokerLoginDialog
import com.talrevel.trade.df.entity.TradeDfUserAccountEvent
import com.talrevel.base.base.BaseFragment
import financing.header.ui.FinancingHeader
import financing.header.ui.FinancingHeaderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The header a home layout shows for the account / login state. */
typealias LoginStateViewMoudleListener = FinancingHeader

/**
 * Short name for financing.header.ui.FinancingHeaderCompactView, so code in this package can use
 * it without the full path.
 */
typealias FinancingHeaderCompactView = financing.header.ui.FinancingHeaderCompactView

/**
 * Margin-trade home page: the account header (logged in: broker and masked account; logged out:
 * the login entry) of the df account; logged in, the trade menu (margin buy, short sell, repayments,
 * collateral transfer) and the account's lists (assets, positions, orders, deals, liabilities). "bundle_padding_top" pads the page below the host's title;
 * the login filter lets the host stop the login entry (it returns true when it handled the tap).
 */
open class TradeFiniancingHomeFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * isMargin is set directly on the instance, while paddingTop goes into the arguments that
         * initView reads.
         */
        fun newInstance(isMargin: Boolean, paddingTop: Int): TradeFiniancingHomeFragment {
            val fragment = TradeFiniancingHomeFragment()
            fragment.arguments = Bundle().apply { putInt("bundle_padding_top", paddingTop) }
            fragment.isMargin = isMargin
            return fragment
        }
    }

    var isMargin: Boolean = false

    /**
     * Set through setLoginFilter. When it returns true, showLogin stops before opening the login
     * dialog.
     */
    private var loginFilter: (() -> Boolean)? = null

    private var loginStateView: LoginStateViewMoudleListener? = null

    /** The lists under the menu, one shown at a time. */
    private val pages: List<Pair<String, () -> BaseFragment>> = listOf(
        "资产" to { TradeDfAssetsFragment() },
        "持仓" to { TradeDfPositionFragment().apply { arguments = Bundle() } },
        "委托" to { TradeDfListFragment.newInstance(TradeDfListEnum.SALE_COMMISSION) },
        "成交" to { TradeDfListFragment.newInstance(TradeDfListEnum.SALE_DEAL) },
        "融资负债" to { TradeDfListFragment.newInstance(TradeDfListEnum.LIAB_INFO_ZI) },
        "融券负债" to { TradeDfListFragment.newInstance(TradeDfListEnum.LIAB_INFO_QUAN) },
        "历史成交" to { TradeDfHistoryFragment.newInstance(TradeDfListEnum.TRADE_HISTORY_DEAL) })

    override fun getLayoutId(): Int = R.layout.fragment_trade_finiancing_home_view_for_ngw

    override fun isRegisterEventBus(): Boolean = true

    /**
     * Returns this, so a caller can chain it after newInstance.
     */
    fun setLoginFilter(filter: () -> Boolean): TradeFiniancingHomeFragment {
        loginFilter = filter
        return this
    }

    override fun initView(view: View?) {
        view ?: return
        // Only the top padding changes; a missing argument gives 0.
        view.setPadding(view.paddingLeft, arguments?.getInt("bundle_padding_top") ?: 0, view.paddingRight, view.paddingBottom)
        loginStateView = initLoginStateViewMoudle(view)
        loginStateView?.setLoggedIn(TradeDfManager.instance.isLogin)
        val tabs: LinearLayout = view.findViewById(R.id.margin_tab_layout)
        val pad = (8 * resources.displayMetrics.density).toInt()
        // Each tab captures its index, so the tab order follows the order of pages.
        pages.forEachIndexed { index, page ->
            tabs.addView(TextView(view.context).apply {
                text = page.first
                setPadding(pad, pad, pad, pad)
                setOnClickListener { showPage(index) }
            })
        }
        // Every id here must exist in the layout, because findViewById's result is used without a
        // null check.
        listOf(R.id.margin_buy_btn, R.id.margin_short_btn, R.id.margin_sell_repay_btn, R.id.margin_buy_return_btn,
            R.id.margin_repay_btn, R.id.margin_transfer_in_btn, R.id.margin_transfer_out_btn)
            .forEach { view.findViewById<View>(it).setOnClickListener(this) }
        // While logged out, the list container stays empty until a login event arrives.
        if (TradeDfManager.instance.isLogin) showPage(0)
    }

    private fun showPage(index: Int) {
        // An event can arrive while the fragment is not attached, and childFragmentManager would
        // throw then. commitAllowingStateLoss keeps a page switch after onSaveInstanceState from
        // throwing.
        if (!isAdded) return
        // Calling the page's factory builds a new fragment each time, so going back to a tab loads
        // its list again.
        childFragmentManager.beginTransaction().replace(R.id.margin_list_container, pages[index].second()).commitAllowingStateLoss()
    }

    private fun startTransfer(position: Int) {
        TradeDfFragmentActivity.start(context, TradeDfFragmentType.INSURE_EXCHANGE, Bundle().apply { putInt("BUNDLE_POSITION", position) })
    }

    /**
     * Open so that a subclass can supply another header. This one passes the fragment to
     * FinancingHeaderView as its second argument.
     */
    open fun initLoginStateViewMoudle(view: View): LoginStateViewMoudleListener {
        return FinancingHeaderView(view, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChanged(event: TradeDfUserAccountEvent) {
        loginStateView?.setLoggedIn(event.isLogin)
        if (event.isLogin) showPage(0)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.unLoginBtn, R.id.unLoginText -> showLogin()
            // Logs the current account out before showing the login dialog, so switching accounts
            // always goes through a new login.
            R.id.switch_account -> {
                TradeDfManager.instance.logoutAccount()
                showLogin()
            }
            R.id.margin_buy_btn -> TradeDfManager.startSaleActivity(context, TradeDfSaleTypeEnum.SALE_BUY, TradeTypeEnum.DF_TRADE)
            R.id.margin_short_btn -> TradeDfManager.startSaleActivity(context, TradeDfSaleTypeEnum.SALE_SELL, TradeTypeEnum.DF_TRADE)
            R.id.margin_sell_repay_btn -> TradeDfManager.startSaleActivity(context, TradeDfSaleTypeEnum.SALE_SELL, TradeTypeEnum.COUPON_TRADE)
            R.id.margin_buy_return_btn -> TradeDfManager.startSaleActivity(context, TradeDfSaleTypeEnum.SALE_BUY, TradeTypeEnum.COUPON_TRADE)
            // Direct repayment passes only the trade type, by name, and leaves the sale type to
            // startSaleActivity's default.
            R.id.margin_repay_btn -> TradeDfManager.startSaleActivity(context, tradeType = TradeTypeEnum.STRAIGHT_MONEY_TRADE)
            R.id.margin_transfer_in_btn -> startTransfer(0)
            R.id.margin_transfer_out_btn -> startTransfer(1)
        }
    }

    private fun showLogin() {
        // The filter runs first so a host can handle the tap itself. A null context, as after
        // detaching, also skips the dialog.
        if (loginFilter?.invoke() == true) return
        val ctx = context ?: return
        XPopup.Builder(ctx).asCustom(TradeDfBrokerLoginDialog(ctx) { success ->
            if (success) {
                EventBus.getDefault().post(TradeDfUserAccountEvent(true))
            }
        }).show()
    }
}
