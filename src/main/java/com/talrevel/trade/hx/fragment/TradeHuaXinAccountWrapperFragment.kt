/*
 * Hosts the trading account flow in one frame and swaps its child screen by login state and by the
 * stock held in its arguments. updateStatus makes the choice; it runs on view creation, on the
 * lazy data request, on each account event from EventBus, and when changeStock finds no sale
 * screen. Logged out, it shows the login screen. Logged in with a stock code, it fills any missing
 * stock details and opens the sale screen; without a code, it either tells the activity that login
 * succeeded or shows the assets screen. The arguments bundle is the shared state: newInstance
 * seeds it, and changeStock and the stock-detail callback rewrite it.
 */
package com.talrevel.trade.hx.fragment

import android.os.Bundle
import android.view.View
import app.util3.StringUtils
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.trade.R
import com.talrevel.trade.hx.TradeHuaxinManager
import com.talrevel.trade.hx.activity.TradeHxFragmentActivity
import com.talrevel.trade.hx.dialog.TradeHxLoginDialog
import com.talrevel.trade.hx.entity.TradeHxUserAccountEvent
import com.talrevel.trade.hx.navigation.actionStockDetail
import com.talrevel.trade.inter.OnLoginStateListener
import com.talrevel.trade.hx.util.TradeHxLoginNotifyListener
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TradeHuaXinAccountWrapperFragment : BaseLazyLoadFragment() {

    private var onLoginStateListener: OnLoginStateListener? = null

    override fun getLayoutId(): Int = R.layout.fragment_trade_huaxin_wrapper

    override fun initView(view: View?) {
        // Registration here is paired with the unregister in onDestroyView, so events stop once
        // the view is gone.
        EventBus.getDefault().register(this)
        updateStatus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(event: TradeHxUserAccountEvent) {
        updateStatus()
    }

    override fun requestData() {
        updateStatus()
    }

    private fun showSaleFragment() {
        // The same arguments bundle, stock keys included, is handed on to the sale screen with its
        // flag set to false.
        arguments?.putBoolean(TradeHuaXinSaleFragment.bundleFlagKey, false)
        // The tab label comes from the sale type: 0, or a missing key (getInt defaults to 0),
        // gives the buy label; any other value gives the sell label, as does a null bundle, since
        // null == 0 is false.
        addFragment(TradeHuaXinSaleFragment::class.java,arguments)
        (activity as? TradeHxFragmentActivity)?.switchTab(2, if (arguments?.getInt("BUNDLE_SALE_TYPE") == 0) "买入" else "卖出")
    }

    fun updateStatus() {
        val stockCode = arguments?.getString("BUNDLE_STOCK_CODE")
        val stockMarket = arguments?.getString("BUNDLE_STOCK_MARKET")
        val stockName = arguments?.getString("BUNDLE_STOCK_NAME")
        val stockInnerCode = arguments?.getString("BUNDLE_STOCK_INNER_CODE")
        // This is null when there are no arguments and false when the key is absent, so only an
        // explicit true takes the login-only branch.
        val onlyLogin = arguments?.getBoolean("BUNDLE_IS_ONLY_LOGIN")
        val isLogin = TradeHuaxinManager.instance.isLogin()
        // The listener hears the current state on every call, before any screen changes.
        onLoginStateListener?.onLoginStateChange(isLogin)
        if (!isLogin) {
            (activity as? TradeHxFragmentActivity)?.switchTab(tabIndex = 0)
            addFragment(TradeLoginFragment::class.java)
        } else {
            if (!StringUtils.isEmpty(stockCode)) {
                // For example, a code with no inner code triggers a lookup by code; the callback
                // writes the market, name and inner code back into the arguments, so later calls
                // skip the lookup.
                if (StringUtils.isEmpty(stockMarket) || StringUtils.isEmpty(stockName) || StringUtils.isEmpty(
                        stockInnerCode
                    )
                ) {
                    //补全stockInnerCode
                    actionStockDetail(this, stockCode) {
                        //下单
                        arguments?.putString("BUNDLE_STOCK_MARKET", it.market)
                        arguments?.putString("BUNDLE_STOCK_NAME", it.stockname)
                        arguments?.putString("BUNDLE_STOCK_INNER_CODE", it.innercode)
                        showSaleFragment()
                    }
                } else {
                    showSaleFragment()
                }
            } else {
                if (onlyLogin == true) {
                    // In login-only mode nothing is shown here; the activity decides what follows.
                    if (activity is TradeHxLoginNotifyListener) {
                        (activity as TradeHxLoginNotifyListener).onLoginSuccess()
                    }
                } else {

                    if (activity is TradeHxFragmentActivity) {
                        (activity as TradeHxFragmentActivity).switchTab(1, refresh = true)
                    }
                    // An assets screen that is already present is asked to reload before
                    // addFragment runs.
                    val fragment =
                        childFragmentManager.findFragmentByTag(TradeHuaXinAssetsFragment::class.java.name)
                    if (fragment != null && fragment is TradeHuaXinAssetsFragment) {
                        fragment.requestData()
                    }
                    // The header flag defaults to true whether the key or the whole bundle is
                    // missing.
                    val showSHeader = arguments?.getBoolean("bundle_show_s_header", true) ?: true
                    val bundle = Bundle()
                    bundle.putBoolean("bundle_show_s_header", showSHeader)
                    addFragment(TradeHuaXinAssetsFragment::class.java, bundle)
                }
            }
        }
    }

    fun showPhoneVerify() {
        // The dialog gets this fragment as its second argument, and context is force-unwrapped, so
        // call this only while attached.
        XPopup.Builder(context)
            .moveUpToKeyboard(true)
            .autoOpenSoftInput(true)
            .asCustom(TradeHxLoginDialog(context!!, this))
            .show()
    }

    private fun addFragment(aClass: Class<out BaseFragment>,  bundle: Bundle? = null) {
        // Every child screen goes into the same frame_layout container.
        addFragment(aClass, R.id.frame_layout, bundle)
    }

    /**
     * Switches to another stock (picked on the search page): the sale screen takes it at once;
     * otherwise the arguments carry it into the next updateStatus.
     */
    fun changeStock(stockCode: String?, stockMarket: String?, stockName: String?, stockInnerCode: String?) {
        arguments?.apply {
            putString("BUNDLE_STOCK_CODE", stockCode)
            putString("BUNDLE_STOCK_MARKET", stockMarket)
            putString("BUNDLE_STOCK_NAME", stockName)
            putString("BUNDLE_STOCK_INNER_CODE", stockInnerCode)
        }
        // The sale screen is looked up by a tag equal to its class name.
        val saleFragment = childFragmentManager.findFragmentByTag(TradeHuaXinSaleFragment::class.java.name)
        if (saleFragment is TradeHuaXinSaleFragment) {
            saleFragment.updateStock(stockCode, stockMarket, stockName, stockInnerCode)
        } else {
            updateStatus()
        }
    }

    fun setOnLoginStateListener(listener: OnLoginStateListener) {
        // Set this before updateStatus first runs to receive the initial state.
        onLoginStateListener = listener
    }

    companion object {
        fun newInstance(
            stockCode: String?,
            stockMarket: String?,
            stockName: String?,
            stockInnerCode: String?,
            saleType: Int
        ): TradeHuaXinAccountWrapperFragment {
            val fragment = TradeHuaXinAccountWrapperFragment()
            val bundle = Bundle()
            // Stock keys are stored only for a non-empty code, so updateStatus later takes the
            // no-stock path; the sale type is always stored.
            if (!StringUtils.isEmpty(stockCode)) {
                bundle.putString("BUNDLE_STOCK_CODE", stockCode)
                bundle.putString("BUNDLE_STOCK_MARKET", stockMarket)
                bundle.putString("BUNDLE_STOCK_NAME", stockName)
                bundle.putString("BUNDLE_STOCK_INNER_CODE", stockInnerCode)
            }
            bundle.putInt("BUNDLE_SALE_TYPE", saleType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
