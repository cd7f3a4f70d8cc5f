/*
 * Shows a daily seat-ranking screen: a paged, sortable list of stocks below three header views,
 * one of which holds a swipeable focus carousel, all filtered by one search date. At startup the
 * headers and list are built, then refreshData sends request 704 for a list page and request 705
 * for the carousel. Both replies come back through updateViewData, matched by request ID, and
 * failures come back through onRequestErrorCallBack. Four paths share the fields pageIndex,
 * sortState and searchDate: pull-to-refresh, load-more, the date picker and the sort headers. Each
 * path rewrites those fields before it sends 704 again. The headers must be bound before any reply
 * arrives, because the reply handlers write into lateinit fields that are set during binding.
 */
package com.talrevel.stock.billboard

import kotterknife.bindView
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.FocusQuestionDialogFragment
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.BillBoardForce
import com.talrevel.stock.data.entity.kotlinData.BillboardHome
import com.talrevel.stock.data.manager.SharedPreferencesManager
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.resolver.impl.JsonResolver
import com.talrevel.stock.ui.component.CircleIndicator
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.LoadMoreFooterView
import com.talrevel.stock.ui.component.calendar.CustomDate
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Acts as its own click listener for the three sort headers, its own load-more listener for the
 * list adapter and its own refresh listener for the pull-down layout.
 */
class BillboardActivity : SystemBasicSubActivity(), View.OnClickListener,
    BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {
    private val titleBack: ImageButton by bindView(R.id.titleBack)
    private val titleName: TextView by bindView(R.id.titleName)
    private val rightDateChoose: TextView by bindView(R.id.rightDateChoose)


    private val recyclerView: RecyclerView by bindView(com.talrevel.stock.app2.R.id.recyclerView)
    private val refreshLayout: SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)


    /**
     * Assigned in bindTodayRankHeader. The three sort headers must be bound before resetSortArrows
     * or onClick touches them.
     */
    private lateinit var buyNum: TextView// 买入席位
    private lateinit var fundCount: TextView
    private lateinit var plateOfCirculate: TextView//流通盘


    private lateinit var transactionTitleText: TextView//标题文字
    private lateinit var recyclerAdapter: BillBoardRecommendAdapter
    private lateinit var focusPagerAdapter: FocusPagerAdapter

    private val guideImage: ImageView by bindView(R.id.guideImage)


    /**
     * 1-based page number for list request 704. It is raised before each load-more request and set
     * back to 1 by refresh, by a date change and by a sort change.
     */
    private var pageIndex = 1

    // 1 买入席位正序,2 买入席位反序,3买入资金正序，4买入资金反序.5占比正序,6占比反序
    private var sortState = -1// -1默认
    private lateinit var circleIndicator : CircleIndicator
    /**
     * Starts empty, so the first 704 request leaves the date choice to the server. Each 704 reply
     * overwrites it with the date the server used, and that value is passed to later requests and
     * to the pages opened from here.
     */
    private var searchDate = ""
    /**
     * Row shown when the first page comes back empty. The item click handler compares each row
     * against this value, so tapping a filler row opens nothing.
     */
    private val placeholderItem = BillboardHome.JqkaInfo.Jqka("", "--", "--", "--", "--", "--","--",emptyList(),0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.initStatusBar(this)
        initViews()
    }

    override fun setLayout() {
        setContentView(R.layout.activity_billboard)
    }

    private fun initViews() {
        titleBack.setOnClickListener {
            finish()
        }
        titleName.text = "席位密码"
        rightDateChoose.text = searchDate
        rightDateChoose.setTextColor(Color.WHITE)
        rightDateChoose.setOnClickListener {
            showCalendar()
        }
        refreshLayout.setOnRefreshListener(this)
        initRecyclerView()
        // Runs after initRecyclerView, so the header fields that the 704 and 705 replies write
        // into already exist.
        refreshData()
        // 首次进入时展示引导图，点击消失
        val showGuide = SharedPreferencesManager.getInt(this, "DETAIL_XIWEI_GUIDE_HOME", 0)
        if (showGuide == 0) {
            guideImage.visibility = View.VISIBLE
            guideImage.setImageResource(R.drawable.billboard_home_guide)
            guideImage.setOnClickListener {
                guideImage.visibility = View.GONE
            }
            // The flag is written as soon as the guide is shown, not when it is dismissed. The
            // guide therefore appears on one launch only, even if it is never tapped.
            SharedPreferencesManager.putInt(this, "DETAIL_XIWEI_GUIDE_HOME", 1)
        }
    }


    private fun showCalendar() {

        // The current date is passed in as the picker's starting value, and the chosen date comes
        // back through onDateChosen.
        val bundle = BottomCalendarCardFragment.newInstance(searchDate)
        bundle.setCalendarDateClickListener(object : BottomCalendarCardFragment.DateSelectListener {
            override fun onDateSelected(date: CustomDate, endTime: String) {
                onDateChosen(date, endTime)
            }
        })
        bundle.show(supportFragmentManager, "canlendar")
    }

    private fun initRecyclerView() {
        val layoutMannager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutMannager
        recyclerAdapter = BillBoardRecommendAdapter()
        recyclerView.adapter = recyclerAdapter
        addHeaderViews()
        recyclerView.addItemDecoration(
            ItemDecorationBuilder(this)
                .build()
        )

        // Scrolling to the end of the list calls onLoadMoreRequested, which asks for the next
        // page.
        recyclerAdapter.setOnLoadMoreListener(this, recyclerView)
        recyclerAdapter.setLoadMoreView(LoadMoreFooterView())
        recyclerAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as BillboardHome.JqkaInfo.Jqka
            if (item != placeholderItem) {
                openStockDetail(item.stockCode, item.stockName, searchDate, item.id)
            }
        }
    }

    private fun addHeaderViews() {
        val transactionView =
            LayoutInflater.from(this).inflate(R.layout.layout_biliboard_transaction_header, recyclerView, false)
        val focusView =
            LayoutInflater.from(this).inflate(R.layout.layout_transaction_focus, recyclerView, false)
        val todayRankView =
            LayoutInflater.from(this).inflate(R.layout.layout_transaction_today_rank_header, recyclerView, false)
        // Headers stack in the order they are added: action buttons, then the focus carousel, then
        // the sortable column titles.
        recyclerAdapter.addHeaderView(transactionView)
        recyclerAdapter.addHeaderView(focusView)
        recyclerAdapter.addHeaderView(todayRankView)



        bindTransactionHeader(transactionView)
        bindFocusHeader(focusView)
        bindTodayRankHeader(todayRankView)//今日上榜


    }

    private fun        bindTodayRankHeader(todayRankView: View) {
        buyNum = todayRankView.findViewById(R.id.buyNum)
        fundCount = todayRankView.findViewById(R.id.fundCount)
        plateOfCirculate = todayRankView.findViewById(R.id.plateOfCirculate)
        buyNum.setOnClickListener(this)
        fundCount.setOnClickListener(this)
        // trimMargin strips the indentation and the margin markers, leaving a two-line column
        // title.
        plateOfCirculate.text = """
            |流通盘
            |占比
            """.trimMargin()
        plateOfCirculate.setOnClickListener(this)
    }

    private fun bindTransactionHeader(transactionView: View) {
        transactionTitleText = transactionView.findViewById(R.id.transactionTitleText)

        val focusBtn = transactionView.findViewById<View>(R.id.focusIcon)
        focusBtn.setOnClickListener {
            openFocusPage()
        }
        val searchBtn = transactionView.findViewById<View>(R.id.searchIcon)
        searchBtn.setOnClickListener {
            openSearchPage()
        }
        val rankBtn = transactionView.findViewById<View>(R.id.rankIcon)
        rankBtn.setOnClickListener {
            openSalesRank()
        }

        val homePageBtn = transactionView.findViewById<View>(R.id.simuIcon)
        homePageBtn.setOnClickListener {
            openSmjhPage();
        }

    }

    private fun bindFocusHeader(focusView: View) {
        val expandTagBtn = focusView.findViewById<View>(R.id.fourRightBtn)
        val question = focusView.findViewById<View>(R.id.title)
        question.setOnClickListener {
            showQuestionDialog()
        }

        val focusViewPager = focusView.findViewById<ViewPager>(R.id.focusViewPager)
        circleIndicator= focusView.findViewById(R.id.circleIndicator)
        expandTagBtn.setOnClickListener {
            openFocusPage()
        }
        focusPagerAdapter = FocusPagerAdapter()
        focusViewPager.adapter = focusPagerAdapter
        // The margin is in pixels. Up to three pages on each side stay attached, so swiping does
        // not rebuild neighbouring pages.
        focusViewPager.pageMargin = 20
        focusViewPager.offscreenPageLimit = 3
        // The indicator is tied to the pager here. When new data arrives it needs refresh(), as
        // done for reply 705.
        circleIndicator.setViewPager(focusViewPager)

    }

    private fun showQuestionDialog() {
        val fragment = FocusQuestionDialogFragment.newInstance(getString(R.string.billboard_question_info))
        fragment.show(supportFragmentManager, "")
    }

    override fun refreshData() {
        // A refresh always restarts the list at page 1 with the current sort and date, and reloads
        // the carousel alongside it.
        pageIndex = 1
        requestJqkaList(pageIndex, sortState, searchDate)
        requestForceList(searchDate)
    }

    private fun onDateChosen(date: CustomDate, endTime: String) {
        searchDate = date.dateString
        rightDateChoose.text = searchDate
        // A new date drops any column sort: the state returns to -1 and all three arrows return to
        // the default image before the reload.
        sortState = -1
        resetSortArrows()
        refreshData()
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        refreshData()
    }

    override fun onLoadMoreRequested() {
        // Raised before sending so the request asks for the next page; for example, after page 1
        // this call sends pageIndex 2.
        pageIndex++
        requestJqkaList(pageIndex, sortState, searchDate)
    }



    override fun onRequestErrorCallBack(errorCode: Int, exception: Exception?) {
        super.onRequestErrorCallBack(errorCode, exception)
        // Stops the pull-down spinner as failed for any failed request, list or carousel.
        refreshLayout.finishRefresh(false)
        // The adapter call runs on the UI thread. Any failed request marks load-more as failed;
        // a failed list page (704) steps a raised pageIndex back so a retry asks for the same page.
        runOnUiThread {
            if (errorCode == 704 && pageIndex > 1) {
                pageIndex--
            }
            recyclerAdapter.loadMoreFail()
        }
    }

    override fun updateViewData(requestType: Int, entity: String?) {
        super.updateViewData(requestType, entity)
        when (requestType) {
            704 -> {
                // The tip and the date are both read from every 704 reply. So a first request with
                // an empty date still ends with the server's date shown in the title bar.
                val homeInfo = JsonResolver.parse(entity, BillboardHome::class.java)
                transactionTitleText.text = homeInfo.jqkaInfo.tip
                val listData = homeInfo.jqkaInfo.jqkaList
                searchDate = homeInfo.jqkaInfo.searchDate
                rightDateChoose.text = searchDate
                // pageIndex tells whether this reply answers a refresh (page 1) or a load-more
                // (page 2 and up).
                if (pageIndex == 1) {
                    if (listData.isEmpty()) {
                        // An empty first page is replaced by filler rows, so the list area keeps
                        // its shape.
                        recyclerAdapter.setNewData(createPlaceholderList())
                    } else {
                        recyclerAdapter.setNewData(listData)
                    }
                    // If the first page does not fill the screen, load-more is switched off so the
                    // footer does not trigger further requests.
                    recyclerAdapter.disableLoadMoreIfNotFullPage()
                    refreshLayout.finishRefresh()
                } else {
                    if (listData.isEmpty()) {
                        // An empty later page marks the end of the data, and the adapter stops
                        // asking for more.
                        recyclerAdapter.loadMoreEnd()
                    } else {
                        recyclerAdapter.addData(listData)
                        recyclerAdapter.loadMoreComplete()
                    }
                }
            }
            705 -> {
                val force = JsonResolver.parse(entity, BillBoardForce::class.java)
                val focusList = force.stockAttendInfo.stockAttendList
                // The carousel receives the server's date along with its list, and refresh then
                // redraws the dots for the new page count.
                focusPagerAdapter.setData(focusList, force.searchDate)
                circleIndicator.refresh()
            }
        }

    }

    private fun createPlaceholderList(): MutableList<BillboardHome.JqkaInfo.Jqka> {
        val list = ArrayList<BillboardHome.JqkaInfo.Jqka>()
        // 0..5 is inclusive, giving six rows, all the same placeholder instance.
        for (i in 0..5) {
            list.add(placeholderItem)
        }
        return list
    }

    private fun requestJqkaList(pageIndex: Int, sortState: Int, searchDate: String) {
        val requestContext = ActivityRequestContext()
        requestContext.requestID = 704
        val datas = ArrayList<KeyValueData>()
        datas.add(KeyValueData("searchDate", searchDate))
        datas.add(KeyValueData("pageIndex", pageIndex))
        // The page size is 20. A later page shorter than this is still appended; only an empty
        // page ends loading.
        datas.add(KeyValueData("pageSize", 20))
        datas.add(KeyValueData("usertoken", UserManager.getUserToken()))
        datas.add(KeyValueData("sortOrder", sortState))
        requestContext.keyValueDatas = datas
        // Queued through the base activity. The reply is handled in updateViewData under request
        // type 704.
        addRequestToRequestCache(requestContext)
    }

    private fun requestForceList(searchDate: String) {
        val requestContext = ActivityRequestContext()
        requestContext.requestID = 705
        val datas = ArrayList<KeyValueData>()
        datas.add(KeyValueData("searchDate", searchDate))
        datas.add(KeyValueData("usertoken", UserManager.getUserToken()))
        // Fixed filters for the carousel request: tag -1, first page of 25, sort -1. Only the date
        // changes between calls.
        datas.add(KeyValueData("tagid", -1))
        datas.add(KeyValueData("pageSize", 25))
        datas.add(KeyValueData("pageIndex", 1))
        datas.add(KeyValueData("sortOrder", -1))

        requestContext.keyValueDatas = datas
        addRequestToRequestCache(requestContext)

    }

    private fun openFocusPage() {
        val requestContext = ActivityRequestContext()
        requestContext.startDate = searchDate
        // The focus page opens with the current date and tag -1, the same tag the carousel request
        // uses.
        requestContext.intTag = -1
        moveNextActivity(BillBoardFocusActivity::class.java, requestContext)
    }

    /**
     * Passes the tapped row's code, name and id with the page's date, so the detail page opens on
     * that stock for that day.
     */
    private fun openStockDetail(stockCode: String, stockName: String, searchDate: String, id: String) {
        val requestContext = ActivityRequestContext()
        requestContext.stockCode = stockCode
        requestContext.startDate = searchDate//查询日期
        requestContext.stockName = stockName
        requestContext.id = id
        moveNextActivity(BillboardRealStockDetailActivity::class.java, requestContext)

    }

    private fun openSalesRank() {
        val requestContext = ActivityRequestContext()
        requestContext.startDate = searchDate//查询日期
        moveNextActivity(BillBoardSalesRankActivity::class.java, requestContext)
    }

    private fun openSmjhPage() {
        val requestContext = ActivityRequestContext()
        requestContext.startDate = searchDate//查询日期
        moveNextActivity(BillboardSMJHActivity::class.java, requestContext)
    }

    private fun openSearchPage() {
        moveNextActivity(BillBoardSearchActivity::class.java, false)
    }

    companion object {}

    override fun onClick(v: View?) {
        when (v?.id) {
            // Sort states come in pairs per column: buyNum uses 1 and 2, fundCount uses 3 and 4,
            // plateOfCirculate uses 5 and 6. Tapping a column that is not currently sorted selects
            // its first state and clears the other arrows; tapping it again flips between the
            // pair. For example, from state -1 a tap on buyNum gives 1 with the flag-2 arrow, a
            // second tap gives 2 with the flag-1 arrow, and a third tap gives 1 again.
            R.id.buyNum ->
                if (sortState != 1 && sortState != 2 || sortState == -1) {//未按此列排序
                    sortState = 1
                    applySortArrow(buyNum, 2, true)
                } else if (sortState == 1) {
                    sortState = 2
                    applySortArrow(buyNum, 1, false)
                } else if (sortState == 2) {
                    sortState = 1
                    applySortArrow(buyNum, 2, false)
                } else {
                    sortState = -1
                    applySortArrow(buyNum, 0, false)
                }

            // Same cycle for fundCount: any other state goes to 3 and clears the other arrows,
            // then each tap alternates between 3 and 4.
            R.id.fundCount ->
                if (sortState != 3 && sortState != 4 || sortState == -1) {//未按此列排序
                    sortState = 3
                    applySortArrow(fundCount, 2, true)
                } else if (sortState == 3) {
                    sortState = 4
                    applySortArrow(fundCount, 1, false)
                } else if (sortState == 4) {
                    sortState = 3
                    applySortArrow(fundCount, 2, false)
                } else {
                    sortState = -1
                    applySortArrow(fundCount, 0, false)
                }

            // Same cycle for the ratio column, using states 5 and 6.
            R.id.plateOfCirculate ->
                if (sortState != 5 && sortState != 6 || sortState == -1) {//未按此列排序
                    sortState = 5
                    applySortArrow(plateOfCirculate, 2, true)
                } else if (sortState == 5) {
                    sortState = 6
                    applySortArrow(plateOfCirculate, 1, false)
                } else if (sortState == 6) {
                    sortState = 5
                    applySortArrow(plateOfCirculate, 2, false)
                } else {
                    sortState = -1
                    applySortArrow(plateOfCirculate, 0, false)
                }

        }
        // Any sort change reloads from page 1, so the list is replaced rather than appended. The
        // carousel is not reloaded.
        pageIndex = 1;
        requestJqkaList(pageIndex, sortState, searchDate)

    }


    //    0代表默认箭头，1代表朝上箭头，2代表朝下箭头
    private fun applySortArrow(view: TextView, flag: Int, resetOtherArrow: Boolean) {
        // Only a switch to a new column resets all three arrows first; flipping within one column
        // just swaps this view's icon.
        if (resetOtherArrow) {
            resetSortArrows()
        }
        // The icon goes in the end slot of the relative API, which is the right side in
        // left-to-right layouts. A flag outside 0 to 2 leaves the view unchanged.
        when (flag) {
            0 ->
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(this, R.drawable.default_arrow),
                    null
                )
            1 ->
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(this, R.drawable.rise_img),
                    null
                )
            2 ->
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(this, R.drawable.fall_img),
                    null
                )
        }
    }


    /**
     * Puts the default arrow on all three sort headers. It is called when the sort moves to a new
     * column and when the date changes.
     */
    private fun resetSortArrows() {
        buyNum.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(this, R.drawable.default_arrow),
            null
        )
        fundCount.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(this, R.drawable.default_arrow),
            null
        )

        plateOfCirculate.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(this, R.drawable.default_arrow),
            null
        )
    }

}
