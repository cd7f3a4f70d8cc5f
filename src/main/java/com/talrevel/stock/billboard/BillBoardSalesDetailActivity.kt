/*
 * Shows the stocks one sales department traded, twenty to a page, for a chosen date. onCreate
 * reads the department, wires the title bar, the date picker, pull-to-refresh and the list's
 * load-more, then asks for page 1. Every request goes through requestPage into the base activity's
 * request cache, and the answer comes back to updateViewData. pageIndex links both ends:
 * refreshData and a new date reset it to 1 so the answer replaces the list, while load-more raises
 * it first so the answer is appended.
 */
package com.talrevel.stock.billboard

import kotterknife.bindView
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageButton
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.kotlinData.SellDetailData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.resolver.impl.JsonResolver
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.calendar.CustomDate
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * A sales department's billboard history (request 707): the stocks it bought or sold, page by
 * page, from the chosen date back. The department id comes in initRequest.id, its name in
 * initRequest.stockName.
 */
class BillBoardSalesDetailActivity : SystemBasicSubActivity(), BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    private val titleBack by bindView<ImageButton>(R.id.titleBack)
    private val titleName by bindView<TextView>(R.id.titleName)
    private val rightDateChoose by bindView<TextView>(R.id.rightDateChoose)
    private val recyclerView by bindView<RecyclerView>(R.id.recyclerView)
    private val refreshLayout by bindView<SmartRefreshLayout>(R.id.refreshLayout)
    private val recyclerAdapter = BillBoardSalesRankAdapter()

    private var salesId = ""
    private var searchDate = ""
    /**
     * The page last asked for; updateViewData reads this field, not the answer, to choose between
     * replacing and appending rows.
     */
    private var pageIndex = 1

    override fun setLayout() {
        setContentView(R.layout.activity_bill_board_sales_rank_detail)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.initStatusBar(this)
        salesId = initRequest?.id ?: ""
        titleBack.setOnClickListener { finish() }
        titleName.text = initRequest?.stockName ?: ""
        rightDateChoose.text = searchDate
        rightDateChoose.setOnClickListener { showCalendar() }
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = recyclerAdapter
        recyclerView.addItemDecoration(ItemDecorationBuilder(this).build())
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        recyclerAdapter.setOnLoadMoreListener(this, recyclerView)
        refreshLayout.setOnRefreshListener(this)
        refreshData()
    }

    private fun showCalendar() {
        val calendarFragment = BottomCalendarCardFragment.newInstance(searchDate)
        calendarFragment.setCalendarDateClickListener(object : BottomCalendarCardFragment.DateSelectListener {
            override fun onDateSelected(date: CustomDate, weekDay: String?) {
                // A new date starts again from page 1, so the rows of the old date are replaced
                // rather than extended.
                searchDate = date.dateString
                rightDateChoose.text = searchDate
                refreshData()
            }
        })
        calendarFragment.show(supportFragmentManager, "canlendar")
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        refreshData()
    }

    override fun onLoadMoreRequested() {
        // Raised before the request so that updateViewData, seeing a value above 1, appends the
        // answer; after pages 1 and 2, a third load asks for page 3.
        pageIndex++
        requestPage(pageIndex)
    }

    override fun refreshData() {
        pageIndex = 1
        requestPage(pageIndex)
    }

    private fun requestPage(pageIndex: Int) {
        val request = ActivityRequestContext()
        request.requestID = 707
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("id", salesId))
        params.add(KeyValueData("searchDate", searchDate))
        params.add(KeyValueData("pageIndex", pageIndex))
        params.add(KeyValueData("pageSize", 20))
        params.add(KeyValueData("usertoken", UserManager.getUserToken()))
        request.keyValueDatas = params
        addRequestToRequestCache(request)
    }

    override fun updateViewData(requestID: Int, responseJson: String?) {
        super.updateViewData(requestID, responseJson)
        if (requestID != 707) return
        // A null result at any step of this chain counts as an empty page.
        val list = JsonResolver.fromJson(responseJson, SellDetailData::class.java)?.sellAreaInfo?.stockHistoryList ?: emptyList()
        if (pageIndex == 1) {
            refreshLayout.finishRefresh()
            // Page 1 stops the pull-to-refresh and replaces the data. The empty view is set only
            // when that page has no rows, and load-more is turned off when the rows do not fill
            // the list.
            if (list.isEmpty()) recyclerAdapter.setEmptyView(R.layout.ngw_tips_empty)
            recyclerAdapter.setNewData(list)
            recyclerAdapter.disableLoadMoreIfNotFullPage()
        } else if (list.isEmpty()) {
            // An empty later page marks the end of the list, so load-more stops asking for pages.
            recyclerAdapter.loadMoreEnd()
        } else {
            // Rows are appended and the load-more footer is reset, so the next scroll to the end
            // can ask for another page.
            recyclerAdapter.addData(list)
            recyclerAdapter.loadMoreComplete()
        }
    }
}
