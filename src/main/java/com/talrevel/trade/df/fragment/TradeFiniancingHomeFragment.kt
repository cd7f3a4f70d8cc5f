package com.talrevel.trade.df.fragment

import android.os.Bundle
import android.view.View
import com.lxj.xpopup.XPopup
import com.talrevel.trade.R
import com.talrevel.trade.df.TradeDfManager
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

typealias FinancingHeaderCompactView = financing.header.ui.FinancingHeaderCompactView

/**
 * Margin-trade home page: the account header (logged in: broker and masked account; logged out:
 * the login entry) of the df account. "bundle_padding_top" pads the page below the host's title;
 * the login filter lets the host stop the login entry (it returns true when it handled the tap).
 */
open class TradeFiniancingHomeFragment : BaseFragment(), View.OnClickListener {

    companion object {
        fun newInstance(isMargin: Boolean, paddingTop: Int): TradeFiniancingHomeFragment {
            val fragment = TradeFiniancingHomeFragment()
            fragment.arguments = Bundle().apply { putInt("bundle_padding_top", paddingTop) }
            fragment.isMargin = isMargin
            return fragment
        }
    }

    var isMargin: Boolean = false

    private var loginFilter: (() -> Boolean)? = null

    private var loginStateView: LoginStateViewMoudleListener? = null

    override fun getLayoutId(): Int = R.layout.fragment_trade_finiancing_home_view_for_ngw

    override fun isRegisterEventBus(): Boolean = true

    fun setLoginFilter(filter: () -> Boolean): TradeFiniancingHomeFragment {
        loginFilter = filter
        return this
    }

    override fun initView(view: View?) {
        view ?: return
        view.setPadding(view.paddingLeft, arguments?.getInt("bundle_padding_top") ?: 0, view.paddingRight, view.paddingBottom)
        loginStateView = initLoginStateViewMoudle(view)
        loginStateView?.setLoggedIn(TradeDfManager.instance.isLogin)
    }

    open fun initLoginStateViewMoudle(view: View): LoginStateViewMoudleListener {
        return FinancingHeaderView(view, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChanged(event: TradeDfUserAccountEvent) {
        loginStateView?.setLoggedIn(event.isLogin)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.unLoginBtn, R.id.unLoginText -> showLogin()
            R.id.switch_account -> {
                TradeDfManager.instance.logoutAccount()
                showLogin()
            }
        }
    }

    private fun showLogin() {
        if (loginFilter?.invoke() == true) return
        val ctx = context ?: return
        XPopup.Builder(ctx).asCustom(TradeDfBrokerLoginDialog(ctx) { success ->
            if (success) {
                EventBus.getDefault().post(TradeDfUserAccountEvent(true))
            }
        }).show()
    }
}
