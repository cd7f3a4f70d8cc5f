/*
 * Shows two paged stock lists, new highs on tab 0 and new lows on tab 1, each in its own
 * RecyclerView page inside a ViewPager driven by a TabSegment. Every list load reads one shared
 * pageIndex and asks for 20 rows, replacing the adapter's data on page 1 and appending on later
 * pages. A separate lock-tips request writes its status and url to DingStatusStore and pushes the
 * tips into both adapters. Loads start in onCreate and come again from pull-to-refresh, from
 * switching to a tab with no rows, and from a delayed reload after a CLOSE_REFRESH_CURRENT_PAGE
 * bus event.
 */
package com.talrevel.stock.stockwatching

import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hz.hkus.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.LockTips
import com.talrevel.stock.data.entity.kotlinData.StockMoveData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.stockwatching.adapter.StockMoveAdapter
import com.talrevel.stock.stockwatching.adapter.ViewPagerAdapter
import com.talrevel.stock.stockwatching.DingStatusStore
import com.talrevel.stock.tool.StringUtils
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.LoadMoreFooterView
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.bramevan.library.widget.AutofitViewPager
import com.fenvalor.xlibkit.rxbus.RxBus
import kotterknife.bindView
import java.lang.ref.WeakReference

/**
 * Implements OnRefreshListener itself, so onRefresh below handles the pull gesture of
 * refreshLayout.
 */
class StockMoveDetailsActivity : SystemBasicSubActivity(), OnRefreshListener {
    private val refreshLayout by bindView<SmartRefreshLayout>(R.id.refreshLayout)
    /**
     * Index of the shown tab: 0 loads new highs, 1 new lows; any other value makes refreshData and
     * onRefresh load no list.
     */
    private var currentTab = 0
    private var isDingEnabled = false
    private var initialType: Int = 0
    private val stockMoveTabLayout by bindView<TabSegment>(com.talrevel.stock.R.id.stockMoveTabLayout)
    private val stockMoveViewPager by bindView<AutofitViewPager>(com.talrevel.stock.R.id.stockMoveViewPager)
    private val tabTitles = arrayOf("创新高", "创新低")

    private val newHighAdapter = StockMoveAdapter(this, 0)
    private val newLowAdapter = StockMoveAdapter(this, 1)

    /**
     * One-based page number shared by both tabs; load-more increments it, refreshes reset it to 1,
     * and tab switches recompute it from that tab's cached row count.
     */
    private var pageIndex = 1
    /**
     * Rows of the new-high tab; replaced on a page-1 result and checked on tab switches to tell
     * whether the tab has rows yet.
     */
    private var newHighStocks:ArrayList<StockMoveData.Stock> = ArrayList()
    private var newLowStocks:ArrayList<StockMoveData.Stock> = ArrayList()
    private var lockTips: LockTips? = LockTips("", "", "", "")


    /**
     * Carries only the delayed refresh posted by the bus callback; onDestroy clears its queue.
     */
    private val handler = ActivityHandler(this)

    companion object {
        // Holds the activity through a WeakReference so a queued message does not keep a finished
        // activity in memory; handleMessage has no work even for a live activity, and Runnables
        // posted with postDelayed run without passing through it.
        private class ActivityHandler(activity: StockMoveDetailsActivity) : Handler() {

            private val activityRef = WeakReference(activity)
            override fun handleMessage(msg: Message) {
                with(activityRef.get()) {
                    if (null != this) {

                    } else return@handleMessage
                }
            }
        }
    }

    override fun setLayout() {
        setContentView(com.talrevel.stock.R.layout.layout_stock_move)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        // initViews must run first: it sets currentTab from initRequest.type, which refreshData
        // then uses to choose which list to load.
        initViews()
        refreshData()
    }

    override fun onResume() {
        super.onResume()
    }
    private fun initViews(){
        titleNameView.text = "个股异动"
        refreshLayout.setOnRefreshListener(this)

        // Setup View Pager
        stockMoveViewPager.adapter = ViewPagerAdapter(tabTitles, createPageViews())
        with(stockMoveTabLayout){
            stockMoveTabLayout.setupWithViewPager(stockMoveViewPager)
            // The first tab comes from the launching request and is selected before the listener
            // below is added, so that selection fires no onTabSelected; refreshData in onCreate
            // loads it instead.
            initialType = initRequest.type
            currentTab = initialType
            stockMoveTabLayout.selectTab(currentTab)

            stockMoveTabLayout.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
                override fun onTabSelected(index: Int) {
                    currentTab = index
                    when(index){
                        0->{
                            // Only a tab with no cached rows triggers a request; a tab that
                            // already has rows keeps them and just restores pageIndex.
                            if(newHighStocks.isEmpty()) {
                                pageIndex = 1
                                loadNewHighStocks()
                            } else {
                                // The shared counter goes back to the last page of 20 this tab loaded.
                                pageIndex = (newHighStocks.size + 19) / 20
                            }
                        }
                        1->{
                            if(newLowStocks.isEmpty()) {
                                pageIndex = 1
                                loadNewLowStocks()
                            } else {
                                // For example 45 cached rows give (45 + 19) / 20 = 3 and exactly
                                // 40 give 59 / 20 = 2, so the next load-more asks for page 4 or
                                // page 3.
                                pageIndex = (newLowStocks.size + 19) / 20
                            }
                        }
                    }
                }

                override fun onTabUnselected(index: Int) {}

                override fun onTabReselected(index: Int) {}

                override fun onDoubleTap(index: Int) {}
            })
        }
        // The sticky copy of the event is dropped on receipt, and the 1000 ms reload is posted
        // through handler so that onDestroy's removeCallbacksAndMessages can cancel it.
        RxBus.getInstance().subscribe(this, "CLOSE_REFRESH_CURRENT_PAGE", object : RxBus.Callback<String?> {
            override fun onEvent(it:String?) {
                RxBus.getInstance().removeSticky("CLOSE_REFRESH_CURRENT_PAGE", String::class.java)
                handler.postDelayed({
                    refreshData()
                }, 1000)
            }
        })
    }

    /**
     * Resets paging and reloads only the current tab's first page, plus the lock tips; the other
     * tab's cached rows stay as they are.
     */
    override fun refreshData() {
        pageIndex = 1
        when(currentTab){
            0->loadNewHighStocks()
            1->loadNewLowStocks()
        }
        loadLockTips()
    }

    /**
     * Requests page pageIndex of the new-high list (request 809, 20 rows per page) without a user
     * token.
     */
    private fun loadNewHighStocks(){
        val listRequest = ArrayList<KeyValueData>()
        listRequest.add(KeyValueData("pageindex", pageIndex))
        listRequest.add(KeyValueData("pagesize", 20))
        val activityRequestContext = ActivityRequestContext().also {
            it.requestID = 809
            it.keyValueDatas = listRequest
        }
        mDisposables.add(NetworkRequest.request<StockMoveData>(
                809,listRequest, StockMoveData::class.java,
                object : NetworkRequest.ResultCallback<StockMoveData>{
                    // finishRefresh runs for every result, so the pull-to-refresh indicator stops
                    // whether rows came back or not.
                    override fun onResult(result: StockMoveData) {
                        refreshLayout.finishRefresh()
                        val data = result.data
                        if(data != null && !StringUtils.isEmpty(data.stocks)){
                            // pageIndex is read when the response arrives: above 1 the rows are
                            // appended after ending the load-more state, at 1 they replace the
                            // list and become newHighStocks.
                            if(pageIndex>1){
                                newHighAdapter.loadMoreComplete()
                                newHighAdapter.addData(data.stocks)
                            }else{
                                newHighStocks = data.stocks
                                newHighAdapter.setNewData(newHighStocks)
                                newHighAdapter.loadMoreComplete()
                            }
                        }else{
                            // A result with no data, or with stocks that StringUtils.isEmpty
                            // reports as empty, marks this list's load-more as ended.
                            newHighAdapter.loadMoreEnd(false)
                        }
                    }
                },NewHighListErrorHandler))
    }

    /**
     * Same flow as loadNewHighStocks for the new-low list (request 810), except the user's token
     * is sent and failures go to StockMoveUserErrorHandler.
     */
    private fun loadNewLowStocks(){
        val listRequest = ArrayList<KeyValueData>()
        listRequest.add(KeyValueData("usertoken", UserManager.getUserToken()))
        listRequest.add(KeyValueData("pageindex", pageIndex))
        listRequest.add(KeyValueData("pagesize", 20))
        val activityRequestContext = ActivityRequestContext().also {
            it.requestID = 810
            it.keyValueDatas = listRequest
        }
        mDisposables.add(NetworkRequest.request<StockMoveData>(
                810,listRequest, StockMoveData::class.java,
                object : NetworkRequest.ResultCallback<StockMoveData>{
                    override fun onResult(result: StockMoveData) {
                        refreshLayout.finishRefresh()
                        val data = result.data
                        // An empty page-1 result leaves newLowStocks unchanged, so a later tab
                        // switch still sees the rows cached before.
                        if(data != null && !StringUtils.isEmpty(data.stocks)){
                            if(pageIndex>1){
                                newLowAdapter.loadMoreComplete()
                                newLowAdapter.addData(data.stocks)
                            }else{
                                newLowStocks = data.stocks
                                newLowAdapter.setNewData(newLowStocks)
                                newLowAdapter.loadMoreComplete()
                            }
                        }else{
                            newLowAdapter.loadMoreEnd(false)
                        }
                    }
                },StockMoveUserErrorHandler))
    }

    /**
     * Asks request 815 for the current user's ding status, passing the ding type held in
     * DingStatusStore; the result feeds both lists.
     */
    private fun loadLockTips(){
        val activityRequestContext = ActivityRequestContext().also {
            it.requestID = 815
        }
        val listRequest = ArrayList<KeyValueData>()
        listRequest.add(KeyValueData("usertoken", UserManager.getUserToken()))
        listRequest.add(KeyValueData("action", "dingstatus"))
        listRequest.add(KeyValueData("courseid", "4357"))
        listRequest.add(KeyValueData("dingtype", DingStatusStore.getDingType()))

        mDisposables.add(NetworkRequest.request<LockTips>(
                815,listRequest, LockTips::class.java,
                object : NetworkRequest.ResultCallback<LockTips>{
                    // The response is kept in lockTips and its status and url are written to
                    // DingStatusStore before isDingEnabled compares the store's enabled value with
                    // that status; both adapters then get the tips and redraw every row.
                    override fun onResult(result: LockTips) {
                        lockTips = result
                        with(result){
                            DingStatusStore.setDingStatus(status)

                            DingStatusStore.setUrl(url)
                            isDingEnabled = DingStatusStore.getEnabledStatus() == DingStatusStore.getDingStatus()
                            newLowAdapter.setLockTips(this)
                            newHighAdapter.setLockTips(this)
                            newLowAdapter.notifyDataSetChanged()
                            newHighAdapter.notifyDataSetChanged()
                        }
                    }
                },LockTipsErrorHandler))
    }

    /**
     * Pull-to-refresh handler: like refreshData it restarts the current tab at page 1, but lock
     * tips are requested again only when lockTips is null.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        when(currentTab){
            0->loadNewHighStocks()
            1->loadNewLowStocks()
        }
        if(null == lockTips) loadLockTips()
    }

    /**
     * Page order must match tabTitles and the tab indexes: the new-high view goes first (tab 0),
     * the new-low view second (tab 1).
     */
    private fun createPageViews(): List<View> {
        val pageViews = ArrayList<View>()

        val newHighLowRecyclerView = createRecyclerView(newHighAdapter,LinearLayoutManager(this))
        newHighAdapter.setEnableLoadMore(true)
        newHighAdapter.setLoadMoreView(LoadMoreFooterView())
        // Each load-more bumps the shared pageIndex before requesting, so page 1 is followed by 2,
        // 3 and so on; the cast is needed because createRecyclerView returns View.
        newHighAdapter.setOnLoadMoreListener({
            pageIndex++
            loadNewHighStocks()
        }, newHighLowRecyclerView as RecyclerView)
        pageViews.add(newHighLowRecyclerView)

        val newLowRecyclerView = createRecyclerView(newLowAdapter,LinearLayoutManager(this))
        pageViews.add(newLowRecyclerView)
        newLowAdapter.setEnableLoadMore(true)
        newLowAdapter.setLoadMoreView(LoadMoreFooterView())
        newLowAdapter.setOnLoadMoreListener({
            pageIndex++
            loadNewLowStocks()
        }, newLowRecyclerView as RecyclerView)
        return pageViews
    }

    /**
     * Builds a full-size, non-focusable RecyclerView and binds the adapter to it; createPageViews
     * attaches the load-more listener to that same view.
     */
    protected fun createRecyclerView(adapter: BaseQuickAdapter<StockMoveData.Stock, BaseViewHolder>, layoutManager: RecyclerView.LayoutManager): View {
        val recyclerView = RecyclerView(this)
        recyclerView.isFocusable = false
        recyclerView.isNestedScrollingEnabled = true
        recyclerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recyclerView.layoutManager = layoutManager
        // 15 becomes the divider's right inset in dp, matching the fixed 15 dp left inset.
        recyclerView.addItemDecoration(createItemDecoration(15))
        adapter.bindToRecyclerView(recyclerView)
        return recyclerView
    }
    /**
     * Both horizontal insets are converted from dp to pixels by DensityUtil.dp2px, while the
     * divider height 4 is passed without conversion.
     */
    private fun createItemDecoration( rightOffset: Int): RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(this)
                .setDividerHeight(4)
                .setLeftOffset(DensityUtil.dp2px(15))
                .setRightOffset(DensityUtil.dp2px(rightOffset)).build()
    }

    /**
     * Clearing the handler drops a pending delayed refresh so it cannot run after destruction;
     * unregistering stops further bus events reaching this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        RxBus.getInstance().unregister(this)
    }



}
