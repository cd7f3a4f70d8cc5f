/*
 * Shows the account's held positions in a pull-to-refresh list above a block of summary totals,
 * and in choose mode lets a tapped row send its stock back to the calling activity. setArguments
 * must store the choose flag before the adapter is first built. initView binds the views and calls
 * requestData, which starts two separate requests: one fills the list or the empty view, the other
 * fills the totals. Pulling to refresh runs both requests again, and row buttons open the buy or
 * sell screen for that row's security.
 */
package com.talrevel.trade.df.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ioMain
import app.util3.StringUtils
import app.interceptor.normalSubscribe
import android.text.TextUtils.isEmpty
import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.R
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.adapter.TradeDfPositionAdapter
import com.talrevel.trade.df.api.TradeDfApiManager
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.df.sale.startStockSaleActivity
import com.talrevel.trade.hx.navigation.actionStockDetail
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlin.properties.Delegates

/**
 *Describe 持仓页面
 */

class TradeDfPositionFragment : BaseFragment(), OnRefreshListener {


    override
    fun getLayoutId() = R.layout.fragment_trade_df_position

    /**
     * Reading this before setArguments assigns it throws IllegalStateException. It is read only
     * once, when mAdapter is first built, so later changes to the arguments do not change how
     * clicks are handled.
     */
    private var mIsChooseType by Delegates.notNull<Boolean>()

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var valueTotalMarketValue: TextView
    private lateinit var valueTotalProfitValue: TextView
    private lateinit var valueTotalProfitRate: TextView
    private lateinit var valueRefrenceProfitValue: TextView
    private lateinit var valueRefrenceProfitRate: TextView

    /**
     * Built lazily on first access, which happens in the positions success callback. Until a
     * non-empty response arrives, no adapter is attached to recyclerView. The adapter uses
     * recyclerView, so initView must have run before this is first read.
     */
    private val mAdapter: TradeDfPositionAdapter by lazy {
        TradeDfPositionAdapter().apply {
            this@TradeDfPositionFragment.recyclerView.layoutManager = LinearLayoutManager(context)
            bindToRecyclerView(this@TradeDfPositionFragment.recyclerView)
            // Any child click, whether or not it matches a button, ends by clearing the expanded
            // row. If getItem yields null, a null securityId is passed on.
            setOnItemChildClickListener { baseQuickAdapter, view, i ->
                val tradeEntity = mAdapter.getItem(i) as TradeDfTradeEntity?
                when (view.id) {
                    R.id.stockBuyBtn -> {
                        startStockSaleActivity(this@TradeDfPositionFragment,tradeEntity?.securityId,TradeDfSaleTypeEnum.SALE_BUY,TradeTypeEnum.DF_TRADE)
                    }
                    R.id.stockSellBtn -> {
                        startStockSaleActivity(this@TradeDfPositionFragment,tradeEntity?.securityId,TradeDfSaleTypeEnum.SALE_SELL,TradeTypeEnum.DF_TRADE)
                    }
                }
                mAdapter.clearSelectExpandPosition()
            }
            // Checked only when the adapter is built, so plain row clicks do nothing unless choose
            // mode was set by then.
            if (mIsChooseType){
                // In choose mode, a tapped position returns the picked stock to the calling activity
                setOnItemClickListener { baseQuickAdapter, view, i ->
                    val tradeEntity = mAdapter.getItem(i) as TradeDfTradeEntity?
                    actionStockDetail(this@TradeDfPositionFragment, tradeEntity?.securityId) { stock ->
                        activity?.let {
                            // The result extras are copied from the stock object that the
                            // actionStockDetail callback passes in, not from the row's own data.
                            val intent = Intent().apply {
                                putExtra("BUNDLE_STOCK_CODE",stock.symbol)
                                putExtra("BUNDLE_STOCK_MARKET",stock.market)
                                putExtra("BUNDLE_STOCK_NAME",stock.stockname)
                                putExtra("BUNDLE_STOCK_INNER_CODE",stock.innercode)
                            }
                            it.setResult(Activity.RESULT_OK,intent)
                        }
                        // Runs after setResult, so the host finishes with the result already set.
                        // When there is no host activity, both calls are skipped.
                        this@TradeDfPositionFragment.activity?.finish()
                    }
                }
            }
        }
    }

    companion object {}

    /**
     * If view is null, no views are bound and no request is made.
     */
    override fun initView(view: View?) {
        view?.let {
            smartRefreshLayout =  view.findViewById(R.id.smartRefreshLayout)
            recyclerView =  view.findViewById(R.id.recyclerView)
            valueTotalMarketValue =  view.findViewById(R.id.valueTotalMarketValue)
            valueTotalProfitValue =  view.findViewById(R.id.valueTotalProfitValue)
            valueTotalProfitRate =  view.findViewById(R.id.valueTotalProfitRate)
            valueRefrenceProfitValue =  view.findViewById(R.id.valueRefrenceProfitValue)
            valueRefrenceProfitRate =  view.findViewById(R.id.valueRefrenceProfitRate)
            smartRefreshLayout.setOnRefreshListener(this)
            // Wraps the recycler in a status layout so that the empty and error views and their
            // message can replace the list.
            initStatusLayoutManager(recyclerView,false,"当前暂无持仓")
            showContentLayout()
            requestData()
        }
    }


    /**
     * The two requests run independently with the same tag, and they may complete in either order.
     */
    override fun requestData() {
        TradeDfApiManager.getInstance()
                .api()
                .getPositions(mutableMapOf(
                        "count" to "-1",
                        "positionAccountType" to "1"
                ))
                .compose(ioMain(this))
                .normalSubscribe(
                        onSuccess = {
                            if (StringUtils.isEmptyList(it.data)){
                                // A null or empty list shows the empty view without calling
                                // setNewData, so any earlier rows stay in the adapter underneath.
                                showEmptyView(null)
                            }else{
                                mAdapter.setNewData(it.data)
                                showContentLayout()
                            }
                        },
                        onError = {
                            showErrorView(it?.message)
                        },
                        onFinish = {
                            if (smartRefreshLayout.isRefreshing){
                                // Only the positions request ends the refresh animation, so the
                                // refresh ends even if credit info is still loading.
                                smartRefreshLayout.finishRefresh()
                            }
                        },
                        fragment = this,
                        showLoading = false,
                        showErrorToast = false,
                        tag = "tag_3")
        // This request has no error or finish handler, so a failure here leaves the totals showing
        // their previous text.
        TradeDfApiManager.getInstance()
                .api()
                .getCreditInfo()
                .compose(ioMain(this))
                .normalSubscribe(
                        onSuccess = {
                            if (it.data != null){
                                val data = it.data
                                valueTotalMarketValue.text = data?.positionValueText
                                // The total profit goes through setTextValue, which may add a plus
                                // sign. The other figures get their colour from
                                // TradeDfManager.getValueColor.
                                setTextValue(valueTotalProfitValue,data?.positionProfitText,true)
                                valueTotalProfitRate.text = data?.positionProfitPercentText
                                valueTotalProfitRate.setTextColor(TradeDfManager.getValueColor(data?.positionProfitPercentText))
                                valueRefrenceProfitValue.text = data?.currentProfitText
                                valueRefrenceProfitValue.setTextColor(TradeDfManager.getValueColor(data?.currentProfitText))
                                valueRefrenceProfitRate.text = data?.currentProfitPercentText
                                valueRefrenceProfitRate.setTextColor(TradeDfManager.getValueColor(data?.currentProfitPercentText))
                            }
                        },
                        fragment = this,
                        showLoading = false,
                        tag = "tag_3")
    }


    override fun onRefresh(refreshLayout: RefreshLayout?) {
        requestData()
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // getBoolean returns false when the key is missing, and the elvis operator covers null
        // args, so choose mode is off by default.
        mIsChooseType =  args?.getBoolean("bundle_is_choose_type") ?: false
    }

    //设置文本
    private fun setTextValue(view: TextView, value: String?,isAddPlus:Boolean) {
        // The text is treated as positive when it starts with "+" or when TradeDfManager.toNum
        // reports it above zero. In that case it gets the positive colour and, if isAddPlus is
        // set, an extra leading "+". Text that starts with "-" and is not counted as positive gets
        // the negative colour. Null or empty text keeps the default colour and is set on the view
        // as it is.
        var value = value
        // This is the default colour, used when the value is neither positive nor starts with "-".
        var valueColor = 0xFF20202A.toInt()
        if (!isEmpty(value)) {
            if (value!!.startsWith("+") || TradeDfManager.toNum(value) > 0) {
                if (isAddPlus)
                    value = "+$value"
                valueColor = 0xFFFF424A.toInt()
            } else if (value.startsWith("-")) {
                valueColor = 0xFF00A93B.toInt()
            }
        }
        view.setTextColor(valueColor)
        view.text = value
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
