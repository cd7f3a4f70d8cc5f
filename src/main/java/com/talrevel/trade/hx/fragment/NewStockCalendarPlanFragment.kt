/*
 * Shows one tab of a new-stock calendar as a grouped list of issue records fetched from the trade
 * API. initView finds the list and pull-to-refresh views and wires refresh to requestData.
 * onFirstVisible then installs a LinearLayoutManager and the inner ListAdapter, so it must run
 * after initView. requestData replaces calendatList with each response, and ListAdapter binds rows
 * from that same list, looking at the next entry to decide dividers. Each item's type, 0 to 4,
 * picks both the column headings from stockTitles and which fields fill the value columns.
 */
package com.talrevel.trade.hx.fragment

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.trade.R
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.entity.NewStockCalendarPlan
import com.talrevel.trade.util.TradeUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.network.RxSchedulers
import app.util3.DisplayUtil
import io.reactivex.observers.DisposableObserver

/**
 * 新股日历中的计划记录部分
 */
class NewStockCalendarPlanFragment : BaseLazyLoadFragment() {

    /**
     * 下拉刷新
     */
    var refreshLayout: SmartRefreshLayout? = null

    /**
     * Set in initView; onFirstVisible dereferences it with !!, so the layout must contain
     * R.id.recyclerView.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Null until onFirstVisible; the response handler uses safe calls, so its adapter updates are
     * skipped while this is still null.
     */
    private var listAdapter: ListAdapter? = null
    /**
     * Backing list shared by the adapter and the click listener; requestData either clears it or
     * swaps in the response list, and onFragmentResume treats an empty list as not yet loaded.
     */
    var calendatList = mutableListOf<NewStockCalendarPlan.NewStockData>()

    /**
     * 标题行
     */
    private val stockTitles = arrayOf(
            arrayOf("申购代码", "发行价", "发行市盈率", "可申购上限"),
            arrayOf("股票代码", "发行价", "发行市盈率", "上市日期"),
            arrayOf("股票代码", "发行价", "发行市盈率", "中签率"),
            arrayOf("股票代码", "发行价", "中签公布", "上市日期"),
            arrayOf("申购代码", "发行价", "发行市盈率", "申购日期"))

    private val layoutId = R.layout.trade_activity_trade_layout_recyclerview


    companion object {
        /**
         * Stores the given type in the arguments under the key "type".
         */
        fun newInstance(type: Int): NewStockCalendarPlanFragment {
            val fragment = NewStockCalendarPlanFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Builds the placeholder shown when a response has no records, hiding its button and sizing it
     * to the full screen width and five sixths of the screen height.
     */
    private fun setEmptyView(view: RecyclerView):View {
        val emptyView = layoutInflater.inflate(com.talrevel.trade.R.layout.base_layout_status_layout_manager_empty, view, false)
        val ic_empty = emptyView.findViewById<ImageView>(com.talrevel.trade.R.id.status_layout_manager_iv_status_empty_img)
        emptyView.findViewById<TextView>(com.talrevel.trade.R.id.status_layout_manager_bt_status_empty_click).visibility = View.GONE
        ic_empty.setImageResource(R.drawable.base_status_layout_manager_ic_empty)
        val layoutParams = emptyView.layoutParams
        val width = DisplayUtil.getScreenSize(context).x
        // Integer division happens first: a 1920 px tall screen gives 1920 / 6 = 320, times 5 =
        // 1600; a 1925 px screen also gives 1600.
        val height = DisplayUtil.getScreenSize(context).y / 6 * 5
        layoutParams.width = width
        layoutParams.height = height
        return emptyView
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        val layoutManager = LinearLayoutManager(context)
        // Needs initView to have found recyclerView already.
        recyclerView!!.layoutManager = layoutManager
        listAdapter = ListAdapter()
        // Load-more is off because the whole list comes from one request.
        listAdapter?.setEnableLoadMore(false)
        recyclerView!!.adapter = listAdapter
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // Fetches only while nothing is loaded, so returning to the tab keeps the current rows;
        // pull-to-refresh always fetches again.
        if (calendatList.isEmpty()) {
            requestData()
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(view: View?) {
        recyclerView = view?.findViewById(R.id.recyclerView)
        refreshLayout = view?.findViewById(R.id.refreshLayout)
        // Each pull calls requestData; both onNext and onError call finishRefresh, so the spinner
        // stops on success and on failure.
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
    }

    override fun requestData() {
        super.requestData()
        TradeHxApiManager.getApi().api.newStockCalendarPlan
                .compose(RxSchedulers.bindToLifecycle(this))
                .subscribe(object : DisposableObserver<NewStockCalendarPlan>() {
                    // An error only stops the refresh animation; calendatList and the adapter data
                    // stay as they were.
                    override fun onError(e: Throwable) {
                        refreshLayout?.finishRefresh()
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(t: NewStockCalendarPlan) {
                        refreshLayout?.finishRefresh()
                        val allList = t.allList
                        // A null or empty result clears calendatList and the adapter data and
                        // sets the empty view.
                        if (allList == null || allList.isEmpty()) {
                            // Clearing in place keeps the adapter bound to the same list instance.
                            calendatList.clear()
                            listAdapter?.setNewData(this@NewStockCalendarPlanFragment.calendatList)
                            // The placeholder is built only when recyclerView is present.
                            listAdapter?.setEmptyView(recyclerView?.let { setEmptyView(it) })
                        } else {
                            // The field now points at the response list itself, so the adapter and
                            // later convert calls read this same instance.
                            calendatList = allList
                            listAdapter?.setNewData(this@NewStockCalendarPlanFragment.calendatList)
                        }
                    }
                })
    }

    /**
     * A row can also open a group: when its firstTitle is set, it shows that title plus four
     * column headings chosen by its type.
     */
    inner class ListAdapter : BaseQuickAdapter<NewStockCalendarPlan.NewStockData, BaseViewHolder>(R.layout.item_trade_newstockcalendar_plan) {
        /**
         * 绑定数据
         *
         * @param helper
         * @param item
         */
        override fun convert(helper: BaseViewHolder, item: NewStockCalendarPlan.NewStockData) {
            helper.setText(R.id.stockName, item.secuabbr)
            helper.setText(R.id.tv_stock_code, item.stockcode)//获取股票id
            val tv_market_img = helper.getView<TextView>(R.id.tv_market_img)
            //市场标签的颜色 根据颜色背景设置
            var color = R.color.Base_NC12
            if ("1" == item.htmarket) {
                //沪A的颜色
                color = R.color.Base_NC12
            } else if ("0" == item.htmarket) {
                //深主板
                color = R.color.Base_NC13
                // Example: htmarket "0" with market "科" ends with Base_NC15; htmarket "0" with any
                // other market stays Base_NC13.
                if ("科" == item.market) {
                    color = R.color.Base_NC15
                }
            }
            // activity!! requires the fragment to be attached while rows are bound.
            tv_market_img.setTextColor(ContextCompat.getColor(activity!!, color))
            (tv_market_img.background as GradientDrawable).setStroke(1, ContextCompat.getColor(activity!!, color))
            (tv_market_img.background as GradientDrawable).setColor(ContextCompat.getColor(activity!!, R.color.Base_transparent))
            (tv_market_img.background as GradientDrawable).cornerRadius = 1f
            // The tag shows the market string itself, and an empty market hides the tag.
            tv_market_img.text = item.market
            if (TextUtils.isEmpty(item.market)) {
                tv_market_img.visibility = View.GONE
            } else {
                tv_market_img.visibility = View.VISIBLE
            }
            // type indexes stockTitles, so any row with a firstTitle needs a type from 0 to 4.
            val type = item.type
            // Used below as an index into calendatList, which relies on adapter positions lining
            // up with list indices.
            val position = helper.layoutPosition
            // divider3 is made visible in both branches first; the checks further down hide it
            // with setGone(..., false) when the next row opens a new group.
            if (position == calendatList.size - 1) {
                helper.setGone(R.id.divider3, true)
            } else {
                helper.setVisible(R.id.divider3, true)
            }
            if (!TextUtils.isEmpty(item.firstTitle)) {//有分组标题时显示标题行
                helper.setVisible(R.id.itemTitle, true)
                helper.setVisible(R.id.divider1, true)
                helper.setVisible(R.id.divider2, true)
                helper.setText(R.id.itemTitle, item.firstTitle)
                helper.setVisible(R.id.subTitle1, true)
                helper.setVisible(R.id.subTitle2, true)
                helper.setVisible(R.id.subTitle3, true)
                helper.setVisible(R.id.subTitle4, true)
                helper.setVisible(R.id.divider4, true)
                // Example: type 3 gives the headings 股票代码, 发行价, 中签公布, 上市日期.
                helper.setText(R.id.subTitle1, stockTitles[type][0])//子标题行1
                helper.setText(R.id.subTitle2, stockTitles[type][1])//子标题行2
                helper.setText(R.id.subTitle3, stockTitles[type][2])//子标题行3
                helper.setText(R.id.subTitle4, stockTitles[type][3])//子标题行4
                if (calendatList.size > position + 1 && !TextUtils.isEmpty(calendatList[position + 1].firstTitle)) {//下一项带标题行时隐藏分隔线
                    helper.setGone(R.id.divider3, false)
                }
            } else {
                // Each header view is hidden explicitly because a recycled view may still show the
                // header of an earlier row.
                helper.setGone(R.id.itemTitle, false)
                helper.setGone(R.id.divider1, false)
                helper.setGone(R.id.divider2, false)
                helper.setGone(R.id.subTitle1, false)
                helper.setGone(R.id.subTitle2, false)
                helper.setGone(R.id.subTitle3, false)
                helper.setGone(R.id.subTitle4, false)
                helper.setGone(R.id.divider4, false)
                if (calendatList.size > position + 1 && !TextUtils.isEmpty(calendatList[position + 1].firstTitle)) {//下一项带标题行时隐藏分隔线
                    helper.setGone(R.id.divider3, false)
                }
            }
            // Falls back to "" so a recycled row never keeps another item's ratio or price.
            if (!TextUtils.isEmpty(item.issuingpe)) {//发行市盈率
                helper.setText(R.id.tv_value3, item.issuingpe)
            } else {
                helper.setText(R.id.tv_value3, "")
            }
            if (!TextUtils.isEmpty(item.issuingpx)) {//发行价格
                helper.setText(R.id.tv_value2, item.issuingpx)
            } else {
                helper.setText(R.id.tv_value2, "")
            }
            // Reset on every bind because views are reused; only type 2 rows get "1".
            helper.itemView.tag = "0"
            when (type) {
                0 -> {//可申购
                    // Subscription rows show the subscription code in place of the stock code set
                    // above.
                    helper.setText(R.id.tv_stock_code, item.purchasecode)
                    //可申购上限
                    helper.setText(R.id.tv_value4, item.purchaselimit)//可申购上限
                }
                1 -> {//待上市
                    //上市日期
                    helper.setText(R.id.tv_value4, item.listingdate)
                }
                2 -> {//中签率
                    helper.itemView.tag = "1"
                    //中签率
                    helper.setText(R.id.tv_value4, item.lotrate)
                }
                3 -> {//已上市
                    //中签公布
                    helper.setText(R.id.tv_value3, item.lotpubdate)
                    helper.setText(R.id.tv_value4, item.listingdate)
                }
                4 -> {//已申购
                    //申购日期
                    helper.setText(R.id.tv_value2, "  " + item.issuingpx)
                    helper.setText(R.id.tv_value3, "  " + item.issuingpe + "  ")
                    helper.setText(R.id.tv_value4, "  " + item.purchasedate)
                    helper.setText(R.id.tv_stock_code, item.purchasecode)
                }
            }
            // The listener keeps the position from bind time, and a fresh one is set on each bind
            // so a recycled view points at its current row.
            helper.itemView.setOnClickListener(ItemListener(position))
        }
    }

    inner class ItemListener(private val position: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            // Clicks that isFastClick flags as too quick are ignored.
            if (TradeUtil.instance.isFastClick(view)) {
                return
            }
            // convert always sets the tag to a String, so this cast matches every bound row.
            val tag = view.tag as String
            val newStockData = calendatList[position]
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
