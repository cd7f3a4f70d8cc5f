/*
 * Shows one stock's billboard trading records as an expandable list, loaded page by page through
 * request 715 for the stock code and name taken from initRequest. onCreate reads the stock info,
 * builds two header views (a period selector and a stock name row) and the adapter, and then sends
 * page 1. Pull-to-refresh, the period selector and the load-more callback all go through
 * requestSalesRank. The reply arrives in updateViewData, which turns each date block into a title
 * holding two subtitle groups. currentPage and searchPeriod are shared state, and updateViewData
 * reads currentPage to decide whether to replace the list or append to it.
 */
package com.talrevel.stock.billboard

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.SearchStockResult
import com.talrevel.stock.data.entity.kotlinData.SearchStockResultTitle
import com.talrevel.stock.data.entity.kotlinData.SearchStockSubTitle
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.resolver.impl.JsonResolver
import com.talrevel.stock.util.DensityUtil
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.LoadMoreFooterView
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotterknife.bindView
class SearchStockDetailActivity : SystemBasicSubActivity(), BaseQuickAdapter.RequestLoadMoreListener ,
        OnRefreshListener{

    private val titleBack by bindView<ImageButton>(R.id.titleBack)
    private val titleName by bindView<TextView>(R.id.titleName)
    private val rightDateChoose by bindView<TextView>(R.id.rightDateChoose)
    private val recyclerView by bindView<RecyclerView>(com.talrevel.stock.app2.R.id.recyclerView)
    private val refreshLayout by bindView<SmartRefreshLayout>(com.hz.hkus.R.id.refreshLayout)

    private lateinit var recyclerAdapter: SearchStockDetailAdapter
    private lateinit var stockNameView :TextView
    private lateinit var stockSymbolView: TextView

    /**
     * Read from initRequest in initStockInfo, falling back to an empty string when there is no
     * request; sent as the stockCode parameter of every page request.
     */
    private lateinit var stockCode: String

    private lateinit var stockNameTitle: String

    private lateinit var stockCodeCopy: String

    /**
     * Page number of the last request. It starts at 1, is reset to 1 on refresh or period change,
     * and goes up by one on each load-more call.
     */
    private var currentPage = 1
    /***
     * searchPeriod 1 一个月 2 三个月 3 六个月
     * */
    private var searchPeriod: Int = 1

    override fun setLayout() {
        setContentView(R.layout.activity_bill_board_sales_rank_detail)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setupStatusBar(this)

        // Must run before initViews, because the title and the stock header read stockNameTitle
        // and stockCode, and reading a lateinit field before it is set throws.
        initStockInfo()
        initViews()
        requestSalesRank(currentPage)
    }

    private fun initStockInfo() {
        stockCode = initRequest?.stockCode ?: ""
        stockNameTitle = initRequest?.stockName ?: ""
        stockCodeCopy = this.stockCode
    }

    private fun initViews() {
        titleBack.setOnClickListener {
            finish()
        }
        titleName.text = stockNameTitle
        rightDateChoose.visibility = View.GONE

        initRecyclerView()
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initRecyclerView() {
        // The adapter has to exist before addStockHeader runs, since both header views are added
        // to it.
        recyclerAdapter = SearchStockDetailAdapter(this)
        recyclerAdapter.setOnLoadMoreListener(this, recyclerView)
        recyclerAdapter.setLoadMoreView(LoadMoreFooterView())
        recyclerView.addItemDecoration(ItemDecorationBuilder(this).build())

        // The period header is added first inside addStockHeader, so the selector sits above the
        // stock name row.
        addStockHeader()

        recyclerView.adapter = recyclerAdapter

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Keeps the header views shown alongside the empty view, so the period can still be
        // switched after an empty first page.
        recyclerAdapter.setHeaderAndEmpty(true)
    }

    @SuppressLint("SetTextI18n")
    private fun addStockHeader() {
        addPeriodHeader()

        val view = LayoutInflater.from(this).inflate(R.layout.layout_billboard_section_stock_item, recyclerView.parent as ViewGroup, false)
        stockNameView = view.findViewById(R.id.stockName)
        stockSymbolView = view.findViewById(R.id.stockSymbol)
        stockNameView.textSize = 18f
        stockNameView.typeface = Typeface.DEFAULT_BOLD

        stockNameView.text = stockNameTitle
        stockSymbolView.text = "(" + stockCode + ")"
        // Fixed row height: 50 dp converted to pixels for this screen's density.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 50f))
        recyclerAdapter.addHeaderView(view)
    }

    private fun addPeriodHeader() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_billboard_period_header, recyclerView.parent as ViewGroup, false)
        val radioGroup = view.findViewById<RadioGroup>(R.id.rgPeriod)

        // Every period change starts again from page 1, so the reply replaces the list instead of
        // appending to it.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            currentPage = 1
            // An id that matches none of the three buttons leaves searchPeriod at its previous
            // value, but the request is still sent.
            when (checkedId) {
                R.id.rbOneMonth -> {
                    searchPeriod = 1
                }
                R.id.rbThreeMonth -> {
                    searchPeriod = 2
                }
                R.id.rbSixMonth -> {
                    searchPeriod = 3
                }
            }
            requestSalesRank(currentPage)
        }
        recyclerAdapter.addHeaderView(view)
    }

    /**
     * Builds one title per date block. Under each title sit two subtitle groups, each holding that
     * block's rank rows.
     */
    private fun buildSectionItems(list: List<SearchStockResult.SearchInfoBean.SellAreaListBean>): ArrayList<MultiItemEntity> {
        val items = ArrayList<MultiItemEntity>()

        for (beans in list) {
            val title = SearchStockResultTitle(beans.adddate, beans.buyAmountSum)

            // Rows with type 1 go under the first subtitle and rows with type 2 under the second.
            // Rows of any other type are dropped. Both subtitles are added even when their filter
            // matches nothing.
            val bulyAreas = beans.sellAreaSortList.filter { it.type == 1 }
            var buySubTitle = SearchStockSubTitle("买入前五营业部")
            for (item in bulyAreas) {
                buySubTitle.addSubItem(item)
            }
            title.addSubItem(buySubTitle)

            val sellAreas = beans.sellAreaSortList.filter { it.type == 2 }
            val sellSubTitle = SearchStockSubTitle("卖出前五营业部")
            for (item in sellAreas) {
                sellSubTitle.addSubItem(item)
            }
            title.addSubItem(sellSubTitle)

            items.add(title)
        }

        return items
    }

    private fun requestSalesRank(currentPage: Int) {
        val context = ActivityRequestContext()
        // The same id must be matched in updateViewData, which handles only the 715 case.
        context.requestID = 715
        // The page comes from the argument, while stockCode and searchPeriod are read from the
        // fields at call time. Page size is fixed at 20.
        context.keyValueDatas = arrayOf(
                KeyValueData("usertoken", UserManager.getUserToken()),
                KeyValueData("stockCode", stockCode),
                KeyValueData("pageIndex", currentPage),
                KeyValueData("pageSize", 20),
                KeyValueData("searchPeriod", searchPeriod)
        ).toList()

        this@SearchStockDetailActivity.addRequestToRequestCache(context)
    }

    override fun onLoadMoreRequested() {
        // Prefix increment: the field is raised before the call, so after page 1 the next request
        // asks for page 2.
        requestSalesRank(++currentPage)
    }

    override fun refreshData() {
        currentPage = 1
        requestSalesRank(currentPage)
    }


    override fun updateViewData(t: Int, result: String?) {
        super.updateViewData(t, result)
        when (t) {
            715 -> {
                // This local shadows the result parameter, so from here on result is the parsed
                // object, not the raw string.
                val result = JsonResolver.parse(result, SearchStockResult::class.java)

                val newLists = result.searchInfo.sellAreaList

                val semcitonItems = buildSectionItems(newLists)

                // Called on every reply, including load-more replies, so a running refresh
                // animation always stops.
                refreshLayout.finishRefresh()
                // currentPage was set before the request was sent, so it tells which kind of
                // request this reply belongs to.
                if (currentPage == 1) {
                    recyclerAdapter.setNewData(semcitonItems)
                    // If page 1 does not fill the screen, load-more is turned off, so
                    // onLoadMoreRequested is not triggered for a short list.
                    recyclerAdapter.disableLoadMoreIfNotFullPage(recyclerView)
                    if (semcitonItems.isEmpty()) {
                        recyclerAdapter.setEmptyView(R.layout.ngw_tips_empty, recyclerView)
                    }
                } else {
                    if (semcitonItems.isEmpty()) {
                        // An empty later page ends paging; passing true hides the footer instead
                        // of showing an end message.
                        recyclerAdapter.loadMoreEnd(true)
                    } else {
                        recyclerAdapter.addData(semcitonItems)
                        recyclerAdapter.loadMoreComplete()
                    }
                }
            }
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        refreshData()
    }

}
