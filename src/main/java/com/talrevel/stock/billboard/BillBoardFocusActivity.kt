/*
 * Shows a paged, sortable list of focus stocks for one date and one tag, and opens a stock's
 * detail screen when a row is tapped. onCreate takes the date and tag from initRequest, and
 * initViews then wires the header, the sort columns and the list before it loads page 1. Each load
 * builds a key-value request in requestStockList and queues it with addRequestToRequestCache; the
 * reply arrives in updateViewData, which either replaces or appends rows depending on pageIndex.
 * Picking a date, tapping a sort column or pulling to refresh changes searchDate or sortMode and
 * restarts from page 1, so these fields are shared state read by every request.
 */
package com.talrevel.stock.billboard

import kotterknife.bindView
import android.annotation.SuppressLint
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.BillBoardForce
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.resolver.impl.JsonResolver
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.LoadMoreFooterView
import com.talrevel.stock.ui.component.calendar.CustomDate
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class BillBoardFocusActivity: SystemBasicSubActivity(),View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    /**
     * The views are resolved lazily on first access, so they are first read in initViews, after
     * super.onCreate has run.
     */
    private val titleBack : ImageButton by bindView(R.id.titleBack)
    private val titleName : TextView by bindView(R.id.titleName)
    private val rightDateChoose : TextView by bindView(R.id.rightDateChoose)
    private val stockName : TextView by bindView(R.id.stockName)
    private val buyNum : TextView by bindView(R.id.buyNum)
    private val fundCount : TextView by bindView(R.id.fundCount)
    private val plateOfCirculate : TextView by bindView(R.id.plateOfCirculate)
    private val dividerBottomLine : View by bindView(R.id.dividerBottomLine)
    private val recyclerView : RecyclerView by bindView(com.talrevel.stock.app2.R.id.recyclerView)
    private val refreshLayout :SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)

    /**
     * Assigned in initRecyclerView; updateViewData uses it, so the list must be set up before any
     * reply arrives.
     */
    private lateinit var recyclerAdapter: BillBoardFocusDetailAdapter
    /**
     * One-based page number. updateViewData reads it to decide between replacing and appending
     * rows, so it must hold the page of the latest request.
     */
    private var pageIndex = 1
    // -1: unsorted; 1/2: buy amount, 3/4: net buy, 5/6: circulating share ratio
    private var sortMode = -1

    /**
     * Stays empty when no start date was passed in; it is sent as is and also shown on the date
     * button.
     */
    private var searchDate = ""

    /**
     * Stays -1 when no tag was passed in, and is sent with every request.
     */
    private var tagId = -1

    override fun setLayout() {
        setContentView(R.layout.activity_bill_board_focus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(this@BillBoardFocusActivity)
        // initRequest may be null, so both fields fall back to their defaults.
        searchDate = initRequest?.startDate ?: ""
        tagId = initRequest?.intTag ?: -1
        // Runs last because it fires the first request, which needs searchDate and tagId.
        initViews()
    }

    private fun initViews(){
        titleBack.setOnClickListener {
            finish()
        }
        titleName.text = "重点关注"
        rightDateChoose.setOnClickListener {
            onDateButtonClick()
        }
        rightDateChoose.text = searchDate
        initSortHeaders()
        refreshLayout.setOnRefreshListener(this)
        initRecyclerView()
        refreshData()
    }

    @SuppressLint("SetTextI18n")
    private fun initSortHeaders() {
        stockName.text = "股票代码"
        buyNum.text = "买入"
        fundCount.text = "净买入"
        // trimMargin strips everything up to each leading '|', which gives a two-line column
        // label.
        plateOfCirculate.text = """
            |流通盘
            |占比
            """.trimMargin()
        dividerBottomLine.visibility = View.VISIBLE
        buyNum.setOnClickListener(this)
        fundCount.setOnClickListener(this)
        plateOfCirculate.setOnClickListener(this)
        // All three sort columns start with the neutral arrow, matching sortMode -1.
        resetSortArrows()
    }

    private fun initRecyclerView(){
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerAdapter = BillBoardFocusDetailAdapter()
        // Pages after the first are requested through onLoadMoreRequested when the list is
        // scrolled to its end.
        recyclerAdapter.setOnLoadMoreListener(this, recyclerView)
        recyclerAdapter.setLoadMoreView(LoadMoreFooterView())
        // The adapter holds Any, so the row is cast back; updateViewData only adds StockAttend
        // items.
        recyclerAdapter.setOnItemClickListener { adapter, _, position ->
            onStockAttendClick(adapter.getItem(position) as BillBoardForce.StockAttendInfo.StockAttend)
        }

        recyclerView.adapter  = recyclerAdapter
        recyclerView.addItemDecoration(
                ItemDecorationBuilder(this)
                        .build()
        )
    }

    /**
     * Passes the current date and the row's code, name and id to the detail screen.
     */
    private fun onStockAttendClick(attend: BillBoardForce.StockAttendInfo.StockAttend) {
        val requestContext = ActivityRequestContext()
        requestContext.startDate = searchDate
        requestContext.stockCode = attend.stockCode
        requestContext.stockName = attend.stockName
        requestContext.id = attend.id
        moveNextActivity(BillboardRealStockDetailActivity::class.java, requestContext)
    }

    private fun onDateButtonClick(){
        // The bottom calendar opens on the currently selected date.
        val calendarFragment = BottomCalendarCardFragment.newInstance(searchDate)
        calendarFragment.setCalendarDateClickListener(object :BottomCalendarCardFragment.DateSelectListener{
            override fun onDateSelected(date: CustomDate, dateString: String?) {
                searchDate = date.dateString
                rightDateChoose.text = searchDate
                // A new date clears sorting and the arrows, then reloads from page 1.
                sortMode = -1
                resetSortArrows()
                refreshData()
            }
        })
        calendarFragment.show(this.supportFragmentManager,"canlendar")
    }

    override fun refreshData(){
        pageIndex = 1
        requestStockList(pageIndex,sortMode)
    }

    override fun onLoadMoreRequested() {
        // The page is advanced before the request, so the reply's pageIndex is above 1 and the
        // rows are appended.
        pageIndex++
        requestStockList(pageIndex,sortMode)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        refreshData()
    }

    /**
     * Sends a fixed page size of 20; sortOrder carries sortMode unchanged, including -1 for
     * unsorted.
     */
    private fun requestStockList(pageIndex: Int, sortOrder: Int) {
        val requestContext = ActivityRequestContext()
        requestContext.requestID = 705
        requestContext.keyValueDatas = listOf(KeyValueData("usertoken", UserManager.getUserToken()),
                KeyValueData("pageIndex", pageIndex),
                KeyValueData("pageSize", 20),
                KeyValueData("searchDate", searchDate),
                KeyValueData("tagId", tagId),
                KeyValueData("sortOrder", sortOrder))
        // The reply comes back through updateViewData under the same request ID.
        addRequestToRequestCache(requestContext)
    }

    override fun updateViewData(requestID: Int, result: String?) {
        super.updateViewData(requestID, result)
        if (requestID == 705) {
            // The reply is parsed without a null check, and its nested list is read directly.
            val biliborad = JsonResolver.fromJson(result,BillBoardForce::class.java)
            val stockList  = biliborad.stockAttendInfo.stockAttendList
            // On page 1 the rows replace the list and the pull-to-refresh spinner stops. Load-more
            // is disabled when the rows don't fill the screen, and an empty reply shows the
            // empty-tips layout.
            if (pageIndex == 1) {
                recyclerAdapter.setNewData(stockList)
                refreshLayout.finishRefresh()
                recyclerAdapter.disableLoadMoreIfNotFullPage()
                if (stockList.isEmpty()) {
                    recyclerAdapter.setEmptyView(R.layout.ngw_tips_empty, recyclerView)
                }
            } else {
                // An empty later page ends load-more, so the footer shows its end state and no
                // more pages are requested.
                if (stockList.isEmpty()) {
                    recyclerAdapter.loadMoreEnd()
                } else {
                    recyclerAdapter.addData(stockList)
                    recyclerAdapter.loadMoreComplete()
                }
            }
        }
    }

    /**
     * Tapping a column that isn't sorted sets its odd mode (1, 3 or 5) with the fall arrow and
     * resets the other columns. Tapping it again toggles between the odd and even mode; for
     * example, buyNum goes -1 → 1 (fall) → 2 (rise) → 1. Every click, whatever its view, then
     * reloads page 1.
     */
    override fun onClick(view: View?) {
        when(view?.id){
            R.id.buyNum -> {
                if ((sortMode == 1 || sortMode == 2) && sortMode != -1) {
                    if (sortMode == 1) {
                        sortMode = 2
                        setSortArrow(buyNum, 1, false)
                    } else if (sortMode == 2) {
                        sortMode = 1
                        setSortArrow(buyNum, 2, false)
                    } else {
                        sortMode = -1
                        setSortArrow(buyNum, 0, false)
                    }
                } else {
                    sortMode = 1
                    // Other arrows are reset only when switching columns; toggling within a column
                    // leaves them alone.
                    setSortArrow(buyNum, 2, true)
                }
            }
            R.id.fundCount -> {
                if ((sortMode == 3 || sortMode == 4) && sortMode != -1) {
                    if (sortMode == 3) {
                        sortMode = 4
                        setSortArrow(fundCount, 1, false)
                    } else if (sortMode == 4) {
                        sortMode = 3
                        setSortArrow(fundCount, 2, false)
                    } else {
                        sortMode = -1
                        setSortArrow(fundCount, 0, false)
                    }
                } else {
                    sortMode = 3
                    setSortArrow(fundCount, 2, true)
                }
            }
            R.id.plateOfCirculate -> {
                if ((sortMode == 5 || sortMode == 6) && sortMode != -1) {
                    if (sortMode == 5) {
                        sortMode = 6
                        setSortArrow(plateOfCirculate, 1, false)
                    } else if (sortMode == 6) {
                        sortMode = 5
                        setSortArrow(plateOfCirculate, 2, false)
                    } else {
                        sortMode = -1
                        setSortArrow(plateOfCirculate, 0, false)
                    }
                } else {
                    sortMode = 5
                    setSortArrow(plateOfCirculate, 2, true)
                }
            }
        }
        // Runs after sortMode is updated, so the new order is sent with page 1.
        refreshData()
    }

    /**
     * type 0 sets the neutral arrow, 1 the rise arrow and 2 the fall arrow; any other value leaves
     * the drawable unchanged. The reset runs first so that it does not overwrite the arrow chosen
     * here.
     */
    private fun setSortArrow(view: TextView, type: Int, isResetAll: Boolean) {
        if (isResetAll) {
            resetSortArrows()
        }
        when (type) {
            0 -> view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(this, R.drawable.default_arrow), null)
            1 -> view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(this, R.drawable.rise_img), null)
            2 -> view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(this, R.drawable.fall_img), null)
        }
    }

    /**
     * Puts the neutral arrow on all three sort columns.
     */
    private fun resetSortArrows() {
        buyNum.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(this, R.drawable.default_arrow), null)
        fundCount.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(this, R.drawable.default_arrow), null)
        plateOfCirculate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(this, R.drawable.default_arrow), null)
    }

    companion object
}
