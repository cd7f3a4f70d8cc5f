/*
 * Shows a paged ranking of sales departments for one date, which the user can sort by fund size,
 * 3-day follow-buy return or 3-day follow-buy success rate. Column taps, date picks,
 * pull-to-refresh and the first load all reset to page 1 through refreshData; load-more moves to
 * the next page instead. Every page is requested with ID 706 and the current searchDate and
 * sortState. updateViewData then reads the shared pageIndex field to decide whether to replace the
 * list or append to it. Tapping a row opens the detail screen for that department.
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
import com.talrevel.stock.data.entity.kotlinData.BillBoardSellList
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.resolver.impl.JsonResolver
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.LoadMoreFooterView
import com.talrevel.stock.ui.component.calendar.CustomDate
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * @description 龙虎榜营业部割榜-排行页面
 **/
class BillBoardSalesRankActivity : SystemBasicSubActivity(), View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    private val titleBack by bindView<ImageButton>(R.id.titleBack)
    private val titleName by bindView<TextView>(R.id.titleName)
    private val rightDateChoose by bindView<TextView>(R.id.rightDateChoose)
    private val stockName by bindView<TextView>(R.id.stockName) //营业部
    private val fundCount by bindView<TextView>(R.id.fundCount)
    private val incomeRate by bindView<TextView>(R.id.incomeRate)
    private val successRate by bindView<TextView>(R.id.successRate)
    private val dividerBottomLine by bindView<View>(R.id.dividerBottomLine)

    private val recyclerView by bindView<RecyclerView>(com.talrevel.stock.app2.R.id.recyclerView)
    private lateinit var recyclerAdapter: BillBoardSellListAdapter
    private val refreshLayout by bindView<SmartRefreshLayout>(com.hz.hkus.R.id.refreshLayout)

    /**
     * Starts from the date passed by the calling screen, and is replaced when the user picks a
     * date in the calendar; every page request sends it.
     */
    private var searchDate = ""
    /**
     * Shared between the request side and the response side: updateViewData treats a response as a
     * first load only while this is 1.
     */
    private var pageIndex = 1
    /**
     * -1 never reaches the server, because requestPage sends sortOrder 5 in its place, so the
     * unsorted list is ordered like fund size descending.
     */
    private var sortState = -1  //默认-1不排序，3收益率降序，4收益率升序，1成功率降序，2成功率升序，5资金规模降序，6资金规模升序

    companion object {}

    override fun setLayout() {
        setContentView(R.layout.activity_billboard_sell_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.initStatusBar(this)
        // Falls back to an empty date when there is no incoming request or it has no start date.
        searchDate = initRequest?.startDate ?: ""
        initViews()
    }

    private fun initViews() {
        titleBack.setOnClickListener { this.finish() }
        titleName.text = "营业部排行"
        rightDateChoose.setOnClickListener {
            showCalendar()
        }
        rightDateChoose.text = searchDate

        initSortHeaders()
        // Must run before the first refreshData, because updateViewData uses the lateinit
        // recyclerAdapter and would throw if a response arrived first.
        setupRecyclerView()
        refreshLayout.setOnRefreshListener(this)

        //开始加载数据
        this.refreshData()
    }

    //显示日历
    private fun showCalendar() {
        // Opens the bottom calendar on the current searchDate, so the user sees the date that is
        // already shown.
        val calendarFragment =
                BottomCalendarCardFragment.newInstance(searchDate)
        calendarFragment.setCalendarDateClickListener(object : BottomCalendarCardFragment.DateSelectListener {
            override fun onDateSelected(date: CustomDate, endTime: String) {
                applySelectedDate(date, endTime)
            }
        })
        // The calendar reports the chosen day back through the listener set above, which leads to
        // applySelectedDate.
        calendarFragment.show(supportFragmentManager, "canlendar")
    }

    //日历选中日期
    private fun applySelectedDate(date: CustomDate, endTime: String) {
        searchDate = date.dateString
        rightDateChoose.text = searchDate
        // A new date drops any column sort, so the first page for that date comes back in the
        // default order.
        sortState = -1
        // Passing true resets all three headers to the neutral arrow; the 0 then sets fundCount to
        // the neutral arrow again, so no column looks sorted.
        updateSortArrow(fundCount, 0, true)
        refreshData()
    }

    @SuppressLint("SetTextI18n")
    private fun initSortHeaders() {
        stockName.text = "营业部"
        fundCount.text = "资金规模"
        // trimMargin drops the leading newline and the indent up to each '|', so the header shows
        // as two short lines.
        incomeRate.text = """
            |3日跟买
            |收益率""".trimMargin()
        successRate.text = """
            |3日跟买
            |成功率""".trimMargin()

        dividerBottomLine.visibility = View.VISIBLE

        fundCount.setOnClickListener(this)
        incomeRate.setOnClickListener(this)
        successRate.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fundCount -> {
                // Tapping a column that is not the active sort starts it descending and clears the
                // other arrows. Tapping it again toggles the direction. Example: sortState 5
                // becomes 6 with the rise arrow, and 6 becomes 5 with the fall arrow.
                if ((sortState == 5 || sortState == 6) && sortState != -1) { //当前为5/6的两种状态才需要
                    if (sortState == 5) {
                        sortState = 6
                        updateSortArrow(fundCount, 1, false)
                    } else if (sortState == 6) {
                        sortState = 5
                        updateSortArrow(fundCount, 2, false)
                    } else { //否则为默认状态
                        sortState = -1
                        updateSortArrow(fundCount, 0, false)
                    }
                } else {
                    sortState = 5
                    updateSortArrow(fundCount, 2, true)
                }
            }
            R.id.incomeRate -> {
                // Same toggle for return rate. Example: from 3, a tap gives 4 and the rise arrow.
                // From 4, a tap on fundCount instead gives 5, resets every arrow, then marks
                // fundCount descending.
                if ((sortState == 3 || sortState == 4) && sortState != -1) { //当前为3/4的两种状态才需要
                    if (sortState == 3) {
                        sortState = 4
                        updateSortArrow(incomeRate, 1, false)
                    } else if (sortState == 4) {
                        sortState = 3
                        updateSortArrow(incomeRate, 2, false)
                    } else { //否则为默认状态
                        sortState = -1
                        updateSortArrow(incomeRate, 0, false)
                    }
                } else {
                    sortState = 3
                    updateSortArrow(incomeRate, 2, true)
                }
            }
            R.id.successRate -> {
                // Same toggle for success rate, where 1 is descending and 2 is ascending.
                if ((sortState == 1 || sortState == 2) && sortState != -1) { //当前为1/2的两种状态才需要
                    if (sortState == 1) {
                        sortState = 2
                        updateSortArrow(successRate, 1, false)
                    } else if (sortState == 2) {
                        sortState = 1
                        updateSortArrow(successRate, 2, false)
                    } else { //否则为默认状态
                        sortState = -1
                        updateSortArrow(successRate, 0, false)
                    }
                } else {
                    sortState = 1
                    updateSortArrow(successRate, 2, true)
                }
            }
        }
        // Any change of sort restarts from page 1, so the list is rebuilt in the new order rather
        // than mixing orders across pages.
        refreshData()
    }

    //设置箭头显示
    private fun updateSortArrow(view: TextView, arrow: Int, others: Boolean) {
        // Clears the arrows on all three headers before the chosen one is set, so only one column
        // ever shows a direction after a new sort starts.
        if (others) {
            fundCount.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(this, R.drawable.default_arrow), null)
            incomeRate.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(this, R.drawable.default_arrow), null)
            successRate.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(this, R.drawable.default_arrow), null)
        }
        // 0 is the neutral arrow, 1 the rise arrow (ascending) and 2 the fall arrow (descending).
        // Any other value leaves the view as it was.
        when (arrow) {
            0 -> view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(this, R.drawable.default_arrow), null
            )
            1 -> view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(this, R.drawable.rise_img), null
            )
            2 -> view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(this, R.drawable.fall_img), null
            )
        }
    }

    private fun setupRecyclerView() {
        this.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        this.recyclerAdapter = BillBoardSellListAdapter()
        // When the list nears its end, the adapter calls onLoadMoreRequested to fetch the next
        // page.
        this.recyclerAdapter.setOnLoadMoreListener(this, recyclerView) //加载更多
        this.recyclerAdapter.setLoadMoreView(LoadMoreFooterView())
        // Rows are cast to SellArea, which matches the sellAreaList type that updateViewData puts
        // into the adapter.
        this.recyclerAdapter.setOnItemClickListener { adapter, _, position ->
            openSellAreaDetail(adapter.getItem(position) as BillBoardSellList.SellAreaInfo.SellArea) //前往营业部详情
        }
        this.recyclerView.adapter = this.recyclerAdapter
        this.recyclerView.addItemDecoration(ItemDecorationBuilder(this).build())
    }

    //前往营业部详情
    private fun openSellAreaDetail(sa: BillBoardSellList.SellAreaInfo.SellArea) {
        val request = ActivityRequestContext()
        request.intTag = 1
        // The detail screen gets the department id as a string and its name through the request
        // context.
        request.id = sa.id.toString()
        request.stockName = sa.name
        moveNextActivity(BillBoardSalesDetailActivity::class.java, request)
    }

    /*********************** SmartRefreshLayout 刷新 相关的回调方法 ************************/
    //下拉刷新
    override fun onRefresh(refreshlayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        refreshData()
    }

    //上拉加载
    override fun onLoadMoreRequested() {
        // The field is raised before the request goes out, so the response is treated as an
        // append. Example: after page 1, this asks for page 2.
        pageIndex++
        requestPage(pageIndex, sortState)
    }

    //开始加载数据
    override fun refreshData() {
        // Resetting to 1 makes the next response replace the list instead of appending to it.
        pageIndex = 1
        requestPage(pageIndex, sortState)
    }

    /*********************** 网络请求 和 数据解析 ************************/
    private fun requestPage(pageIndex: Int, sort: Int) {
        val request = ActivityRequestContext()
        // 706 tags this request, and updateViewData handles only responses carrying the same ID.
        request.requestID = 706
        val parames = ArrayList<KeyValueData>()
        parames.add(KeyValueData("pageIndex", pageIndex))
        parames.add(KeyValueData("searchDate", searchDate))
        // The page size is fixed at 30, which is the size the adapter checks when deciding whether
        // a first load fills a page.
        parames.add(KeyValueData("pageSize", 30))
        parames.add(KeyValueData("usertoken", UserManager.getUserToken()))
        parames.add(KeyValueData("sortOrder", if (sort == -1) 5 else sort))
        request.keyValueDatas = parames
        addRequestToRequestCache(request)
    }

    override fun updateViewData(requestID: Int, responseJson: String?) {
        // The base class handles the response first. Only the 706 response is parsed here.
        super.updateViewData(requestID, responseJson)
        if (requestID == 706) {
            //加载数据
            val responseBody = JsonResolver.fromJson(responseJson, BillBoardSellList::class.java)
            // Uses the field, which holds the most recently requested page, not the page this
            // response was asked for.
            if (pageIndex == 1) { //初始化加载
                if (responseBody.sellAreaInfo.sellAreaList.isEmpty()) {
                    this.recyclerAdapter.setEmptyView(R.layout.ngw_tips_empty) //显示空视图
                }
                // Stops the pull-to-refresh indicator. This also runs on the first load, even when
                // no pull started it.
                refreshLayout.finishRefresh(true)
                this.recyclerAdapter.setNewData(responseBody.sellAreaInfo.sellAreaList)
                // A first page shorter than one screen turns load-more off, so no empty second
                // request is made.
                this.recyclerAdapter.disableLoadMoreIfNotFullPage() //检测若不够一页，则禁用加载更多
            } else { //加载更多
                // An empty later page marks the end, and the footer stops asking for more.
                if (responseBody.sellAreaInfo.sellAreaList.isEmpty()) {
                    this.recyclerAdapter.loadMoreEnd() //已全部加载,数据为空
                } else {
                    this.recyclerAdapter.loadMoreComplete() //本次加载完
                    this.recyclerAdapter.addData(responseBody.sellAreaInfo.sellAreaList) //追加数据
                }
            }
        }
    }

}
