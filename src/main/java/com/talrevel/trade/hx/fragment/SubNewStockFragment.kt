/*
 * Shows a pull-to-refresh, load-more list of stock entries fetched from the trade service 20 per
 * page, plus a dialog that explains the profit metric. initView binds the views, onFirstVisible
 * wires the adapter and listeners and asks for page 1, and requestData's callbacks fill or extend
 * the list. pageIndex is the shared paging state: refresh and resume reset it to 1, load-more
 * increments it, and an empty or failed later page steps it back. stockList holds the same rows
 * that the adapter shows, and an empty stockList makes onFragmentResume fetch page 1 again.
 */
package com.talrevel.trade.hx.fragment

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.RxSchedulers
import app.ui.decoration.DecorationBuilder
import app.util.android.dpIntToPx
import app.util3.DialogHelper
import app.util3.DisplayUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.trade.R
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.entity.TradeIpoSubNewStockData
import com.talrevel.trade.util.TradeUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.observers.DisposableObserver

class SubNewStockFragment : BaseLazyLoadFragment(), OnRefreshListener {
    private var stickHeader: ConstraintLayout? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var subTitle3: TextView? = null
    /**
     * Stays null until onFirstVisible runs, which is why the network callbacks check it before
     * every use.
     */
    private var listAdapter: ListAdapter? = null

    /*
     * 股票列表
     * */
    private var stockList = ArrayList<TradeIpoSubNewStockData.StockData>()

    /*
     * 页码
     * */
    private var pageIndex = 1


    companion object {
        /**
         * The arguments Bundle is empty, so the fragment needs no input to build its list.
         */
        fun newInstance(): SubNewStockFragment {
            val args = Bundle()
            val fragment = SubNewStockFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Builds the placeholder that the adapter shows when page 1 comes back empty, with the retry
     * text hidden and only the empty image left.
     */
    private fun createEmptyView(parentView: RecyclerView): View {
        val emptyView =
            layoutInflater.inflate(R.layout.base_layout_status_layout_manager_empty, parentView, false)
        val emptyImageView = emptyView.findViewById<ImageView>(R.id.status_layout_manager_iv_status_empty_img)
        val emptyTextview = emptyView.findViewById<TextView>(R.id.status_layout_manager_bt_status_empty_click)
        emptyTextview.visibility = View.GONE
        emptyImageView.setImageResource(R.drawable.base_status_layout_manager_ic_empty)
        // Inflating with the RecyclerView as root but not attaching gives the view layout params
        // from that parent, so this is not null.
        val layoutParams = emptyView.layoutParams
        layoutParams.width = DisplayUtil.getScreenSize(context).x
        // Integer math divides before it multiplies, so a 1920-pixel-tall screen gives 1920 / 6 =
        // 320, then 320 * 5 = 1600.
        layoutParams.height = DisplayUtil.getScreenSize(context).y / 6 * 5
        return emptyView
    }


    /**
     * A pull always starts over from page 1, and the success path then replaces the whole list
     * instead of appending.
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageIndex = 1
        requestData(pageIndex)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Relies on initView having bound the views first; the !! calls throw if any view is
        // missing from the layout.
        recyclerView!!.addItemDecoration(DecorationBuilder(context).build())
        val manager = LinearLayoutManager(context)
        recyclerView!!.layoutManager = manager

        listAdapter = ListAdapter()
        listAdapter!!.setEnableLoadMore(true)
        // The index moves forward before the request goes out, and requestData steps it back if
        // that page is empty or fails, so the next attempt asks for the same page again.
        listAdapter!!.setOnLoadMoreListener({
            pageIndex += 1
            requestData(pageIndex)
        }, recyclerView)
        recyclerView!!.adapter = listAdapter
        refreshLayout!!.setOnRefreshListener(this)

        // Asks for page 1 directly and leaves pageIndex alone, which holds only because pageIndex
        // still starts at 1 here.
        requestData(1)

        // 衡量打新收益的指标
        subTitle3!!.setOnClickListener {
            // Ignores repeated taps that TradeUtil reports as too fast, so only one dialog opens.
            if (TradeUtil.isFastClick(it)) {
                return@setOnClickListener
            }

            val builder = StringBuilder()
            builder.append("衡量打新收益的指标:").append("\n")
                .append("\n")
                .append("沪市申购(中签)单位：1000股").append("\n")
                .append("深市(含创业板)申购(中签)单位:500股").append("\n")
                .append("\n")
                .append("每中一签获利:").append("\n")
                .append("开板前:(股票当前价-发行价)*申购单位").append("\n")
                .append("开板后:(开板日最高价-发行价)*申购单位")

            // Needs the fragment to be attached, since context!! throws once it is detached.
            DialogHelper.instance.showNormalMessageDialog(context!!, builder.toString(), null)
        }

    }

    override fun onFragmentResume(isFirstResume: Boolean) {
        super.onFragmentResume(isFirstResume)
        // 列表为空时重新请求第一页数据
        if (stockList.isEmpty()) {
            pageIndex = 1
            requestData(pageIndex)
        }
    }

    /**
     * 获取次新股数据
     */
    private fun requestData(currentIndex: Int) {
        // Fetches up to 20 rows for the given page, and applySchedulers receives this fragment.
        TradeHxApiManager.getApi().getTradeService().getSubNewStockCalendar(20, currentIndex)
            .compose(RxSchedulers.applySchedulers(this))
            .subscribe(object : DisposableObserver<TradeIpoSubNewStockData>() {
                override fun onNext(t: TradeIpoSubNewStockData) {
                    // Ends the pull animation on every response, even one that came from load-more
                    // or the first load.
                    if (refreshLayout != null) {
                        refreshLayout!!.finishRefresh()
                    }
                    // A null or empty later page steps pageIndex back and ends load-more. A null
                    // or empty first page clears the list and shows the empty view.
                    if (t.list == null || t.list!!.isEmpty()) {
                        if (currentIndex > 1) {
                            // For example, if page 3 comes back empty, pageIndex goes back to 2
                            // and load-more is ended, so no more pages are requested.
                            pageIndex = currentIndex - 1
                            if (listAdapter != null) {
                                listAdapter!!.loadMoreEnd()
                            }
                            return
                        }
                        stockList.clear()
                        if (listAdapter != null) {
                            listAdapter!!.replaceData(stockList)
                            // The empty view is set only while the RecyclerView is bound, so a
                            // page-1 result after the view is gone just clears the data.
                            listAdapter!!.setEmptyView(if (recyclerView != null) createEmptyView(recyclerView!!) else null)
                        }
                        return
                    }

                    if (currentIndex > 1) {
                        // A later page is appended to both stockList and the adapter, so the two
                        // lists keep the same rows.
                        stockList.addAll(t.list!!)
                        if (listAdapter != null) {
                            listAdapter!!.loadMoreComplete()
                        }
                        if (listAdapter != null) {
                            listAdapter!!.addData(t.list!!)
                        }
                    } else {
                        // Page 1 replaces stockList with the response's own list and then hands it
                        // to replaceData.
                        stockList = t.list!!
                        if (listAdapter != null) {
                            listAdapter!!.loadMoreComplete()
                        }
                        if (listAdapter != null) {
                            listAdapter!!.replaceData(stockList)
                        }
                    }

                }

                override fun onError(e: Throwable) {
                    if (refreshLayout != null) {
                        refreshLayout!!.finishRefresh()
                    }
                    // A failed first page leaves the current rows and pageIndex unchanged. A
                    // failed later page rolls the index back and shows the load-more failure
                    // state.
                    if (currentIndex > 1) {
                        pageIndex = currentIndex - 1
                        if (listAdapter != null) {
                            listAdapter!!.loadMoreFail()
                        }
                    }
                }

                override fun onComplete() {
                }

            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_subnew_stock
    }

    override fun initView(view: View?) {
        stickHeader = view!!.findViewById<ConstraintLayout>(R.id.stickHeader)
        refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        subTitle3 = view.findViewById<TextView>(R.id.subTitle3)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 次新股列表item
     */
    inner class ListAdapter : BaseQuickAdapter<TradeIpoSubNewStockData.StockData, BaseViewHolder>(R.layout.item_trade_subnew_stock) {
        /**
         * Hands every row to convertItem, which fills all of the row's fields.
         */
        override fun convert(helper: BaseViewHolder, item: TradeIpoSubNewStockData.StockData) {
            convertItem(helper,item)
        }
        private fun convertItem(helper: BaseViewHolder, item: TradeIpoSubNewStockData.StockData) {
            helper.setText(R.id.stockName, item.stockname)
            helper.setText(R.id.tv_stock_code, item.tradingcode)
            helper.setText(R.id.tv_value2, item.listingprice)
            helper.setText(R.id.tv_value2_date, item.listingdate)
            helper.setText(R.id.tv_value3, item.profitpershare)
            helper.setText(R.id.tv_value4, item.consecutivedays)
            // The tv_value4_state label is made visible only when isopenlimit is 0.
            if (item.isopenlimit == 0) {
                helper.setVisible(R.id.tv_value4_state, true)
            } else {
                helper.setGone(R.id.tv_value4_state, false)
            }

            val marketText = helper.getView<TextView>(R.id.tv_market_img)

            // 市场标签颜色按 htmarket 区分，科创板另用一色
            var colorInt = R.color.Base_NC12
            // htmarket "1" and any value other than "0" keep NC12. "0" gives NC13, unless market
            // is "科", which gives NC15.
            if ("1" == item.htmarket) {
                colorInt = R.color.Base_NC12
            } else if ("0" == item.htmarket) {
                colorInt = R.color.Base_NC13
                if ("科" == item.market) {
                    colorInt = R.color.Base_NC15
                }
            }

            // The row background must be a GradientDrawable, or these casts throw, and activity!!
            // needs the fragment to be attached.
            marketText.setTextColor(ContextCompat.getColor(activity!!, colorInt))
            (marketText.background as GradientDrawable).setStroke(dpIntToPx(1), ContextCompat.getColor(activity!!, colorInt))
            (marketText.background as GradientDrawable).setColor(ContextCompat.getColor(activity!!, R.color.Base_transparent))
            (marketText.background as GradientDrawable).cornerRadius = 1.0f
            marketText.text = item.market
            // Stores the bound item on the row view so the click listener can read it back without
            // looking up the position.
            helper.itemView.tag = item
            helper.itemView.setOnClickListener(ItemListener())
        }
    }

    /**
     * Reads the StockData that convertItem stored in the tapped row's tag, after the same
     * fast-click filter that the dialog uses.
     */
    inner class ItemListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (TradeUtil.isFastClick(v)) {
                return
            }
            val item = v.tag as TradeIpoSubNewStockData.StockData
        }
    }
}
