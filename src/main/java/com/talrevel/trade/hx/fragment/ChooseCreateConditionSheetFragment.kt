/*
 * Shows the smart order types fetched from the server in a RecyclerView built in code, and opens
 * the create screen for the tapped type. initView calls requestData, and its success callback
 * passes the types to mAdapter. That first read of the lazy adapter also attaches it and a
 * LinearLayoutManager to mRecyclerView. The stock fields read in setupArguments go into the bundle
 * of every item click, after which the host activity is finished.
 */
package com.talrevel.trade.hx.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.RxSchedulers
import app.interceptor.normalSubscribe
import singleton.trade.style.BottomBarStyle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.ui.layout.matchParent
import com.talrevel.base.ui.layout.wrapContent
import com.talrevel.trade.R
import com.talrevel.trade.co.common.CommonDataProvider
import com.talrevel.trade.hx.activity.ConditionSheetActivity
import com.talrevel.trade.hx.activity.TradeHxFragmentActivity
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.entity.SmartOrderType
import com.talrevel.trade.hx.entity.TradeHxFragmentEnum

class ChooseCreateConditionSheetFragment : BaseFragment(), BottomBarStyle {

    private var stockCode:String ?= null
    private var stockMarket:String? = null
    private var stockName:String? = null
    private var stockInnerCode:String? = null
    override fun getLayoutId(): Int = 0

    /**
     * Reads the fragment's own arguments rather than the args parameter; a missing key leaves its
     * field null, and that null is forwarded on click.
     */
    override fun setupArguments(args: Bundle?) {
        stockCode = arguments?.getString("BUNDLE_STOCK_CODE")
        stockMarket = arguments?.getString("BUNDLE_STOCK_MARKET")
        stockName = arguments?.getString("BUNDLE_STOCK_NAME")
        stockInnerCode = arguments?.getString("BUNDLE_STOCK_INNER_CODE")
    }

    override fun getTitle(): String {
        return "监控"
    }

    /**
     * Each call starts ConditionSheetActivity when a context is attached; without one nothing
     * happens.
     */
    override fun bindView(v: View) {
        context?.let {
            ConditionSheetActivity.start(it)
        }
    }

    /**
     * The view is the lazily built RecyclerView rather than an inflated layout resource;
     * getLayoutId returns 0.
     */
    override fun inflaterView(inflater: LayoutInflater, container: ViewGroup?): View {
        return mRecyclerView
    }

    override fun initView(view: View?) {
        requestData()
    }

    override fun requestData() {
        // The second argument is always 2. Loading indicator and error toast are off, so a failed
        // request leaves the list empty with no message.
        TradeHxApiManager.api.getService().getSmartOrderConfig(
                CommonDataProvider.getAppType(),
                2,
                CommonDataProvider.getSdkVersion()
        ).compose(RxSchedulers.ioMain(this)).normalSubscribe({ it ->
            mAdapter.setNewData(it.data?.smartOrderTypes)
        }, showLoading = false, showErrorToast = false)

    }

    private val mRecyclerView by lazy {
        RecyclerView(context!!).apply {
            // sizes above zero are given in dp
            val width = matchParent
            // A fresh view has no layout params, so the height starts at 0 here until the next
            // line replaces the params and keeps this width.
            layoutParams = ViewGroup.MarginLayoutParams(if (width > 0) width.dp() else width, layoutParams?.height ?: 0)
            val height = wrapContent
            layoutParams = ViewGroup.MarginLayoutParams(layoutParams?.width ?: 0, if (height > 0) height.dp() else height)
            setBackgroundColor(ContextCompat.getColor(this.context, R.color.white))
            (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 12.dp()
        }
    }

    private val mAdapter by lazy {
        object : BaseQuickAdapter<SmartOrderType, BaseViewHolder>(R.layout.item_create_condition_sheet) {
            override fun convert(helper: BaseViewHolder, item: SmartOrderType?) {
                helper.setText(R.id.title, item?.title)
                helper.setText(R.id.content, item?.description)
            }
        }.apply {
            setOnItemClickListener { _, _, position -> context?.let { context->
                val bundle = Bundle()
                // If getItem returns null the bundle stays empty, but the activity is still
                // started and this one finished.
                getItem(position)?.let { item ->
                    bundle.putInt("bundle_index", item.smartOrderType)
                    bundle.putString("BUNDLE_STOCK_CODE", stockCode)
                    bundle.putString("BUNDLE_STOCK_MARKET", stockMarket)
                    bundle.putString("BUNDLE_STOCK_NAME", stockName)
                    bundle.putString("BUNDLE_STOCK_INNER_CODE", stockInnerCode)
                }
                TradeHxFragmentActivity.start(context, TradeHxFragmentEnum.CS_CREATE_2, bundle)
                activity?.finish()
            }
            }

            // Runs once, when mAdapter is first read inside the request callback; until then the
            // RecyclerView has no adapter or layout manager.
            mRecyclerView.layoutManager = LinearLayoutManager(context)
            mRecyclerView.adapter = this
        }

    }
}
