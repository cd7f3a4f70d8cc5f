/*
 * Drives a market-watching screen that fills several dashboard sections from one combined server
 * response and keeps an index strip refreshed. initView wires click listeners and list adapters
 * first, then sends the AI time-chart request (handled by the requestID 5 branch of
 * updateViewData) and requestData, which fetches the dashboard (request 814) and the scroll-index
 * data (request 817). The dashboard result fans out through applyStockWatchData to five bind
 * methods, while the index result sets verticalIndexData and horizontalIndexData and redraws the
 * QuoteZSInfoView inflated from a ViewStub. Tapping that view expands a five-page ViewPager of
 * BottomChartFragment, built once from the index list and wrapped at its ends, and cancels the
 * 5-second refresh Timer that resume and collapse start and pause cancels.
 */
package com.talrevel.stock.stockwatching

import android.os.Parcelable
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.UpDownDistributionActivity
import com.talrevel.stock.pick.activity.LimitUpStockPickActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.RequestContextFactory
import com.talrevel.stock.ai.CalveRenBorderView
import com.talrevel.stock.ai.CalveRenView
import com.talrevel.stock.chatroom.common.JsonUtils
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantLinkTimeData
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo
import com.talrevel.stock.data.entity.kotlinData.ScrollIndexData
import com.talrevel.stock.data.entity.kotlinData.StockMoveData
import com.talrevel.stock.data.entity.kotlinData.StockWatchData
import com.talrevel.stock.data.manager.AiDataManager
import com.talrevel.stock.detail.bottom_chart.BottomChartFragment
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.resolver.impl.JsonResolver
import com.talrevel.stock.fragment.basic.BaseFragment
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.stockwatching.adapter.ConceptEventStockAdapter
import com.talrevel.stock.stockwatching.adapter.MainBuyerAdapter
import com.talrevel.stock.stockwatching.adapter.StockMoveAdapter
import com.talrevel.stock.stockwatching.adapter.UpStockAdapter
import com.talrevel.stock.stockwatching.adapter.ViewPagerAdapter
import com.talrevel.stock.stockwatching.view.UpdownView
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.QuoteZSInfoView
import com.talrevel.stock.ui.component.TopSmoothScroller
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.bramevan.library.widget.AutofitViewPager
import kotterknife.bindView
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import skin.support.widget.SkinCompatSupportable

/**
 * 盯盘页面
 */
class StockWatchingFragment : BaseLazyLoadFragment(), View.OnClickListener, UpdownView.BallClickInterface,
    OnRefreshListener, SkinCompatSupportable {
    /**
     * Bound from a different module's R class than the other views; both the success and error
     * callbacks of the dashboard request call finishRefresh on it, so the pull-to-refresh spinner
     * stops either way.
     */
    private val refreshLayout: SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)

    /**
     * The ConstraintLayout groups in this class are used only for their referencedIds: every view
     * a group references gets the same click listener in the matching bind*Clicks method.
     */
    private val emotionGroup by bindView<Group>(R.id.emotionGroup)
    /**
     * These six counters and the two emotion texts are filled by bindMarketEmotion from the
     * marketemotion part of each dashboard response.
     */
    private val upStockNum by bindView<TextView>(R.id.upStockNum)
    private val upStopNum by bindView<TextView>(R.id.upStopNum)
    private val downStockNum by bindView<TextView>(R.id.downStockNum)
    private val downStopNum by bindView<TextView>(R.id.downStopNum)
    private val stayStockNum by bindView<TextView>(R.id.stayStockNum)
    private val stopStockNum by bindView<TextView>(R.id.stopStockNum)
    private val emotionTipsText by bindView<TextView>(R.id.emotionTipsText)
    private val emotionScoreText by bindView<TextView>(R.id.emotionScoreText)
    private val eventGroup by bindView<Group>(R.id.eventGroup)
    private val upStocksGroup by bindView<Group>(R.id.upStocksGroup)
    private val chartBorderView by bindView<CalveRenBorderView>(R.id.chartBorderView)
    /**
     * Receives QuantLinkTimeData in updateViewData and topic trace flags in bindEventData.
     */
    private val calveRenView by bindView<CalveRenView>(R.id.aiChartView)
    private val eventListRecyclerView by bindView<RecyclerView>(R.id.eventListRecyclerView)
    private val updownListRecyclerView by bindView<RecyclerView>(R.id.updownListRecyclerView)
    private val adUpBanner by bindView<TextView>(R.id.adUpBanner)
    /**
     * Draws the limit-up stocks from the dashboard; a tapped ball reports its index to
     * onBallClick.
     */
    private val updownView by bindView<UpdownView>(R.id.updownTopView)
    private val mainBuyerGroup by bindView<Group>(R.id.mainBuyerGroup)
    private val mainBuyerRecyclerView by bindView<RecyclerView>(R.id.mainBuyerRecyclerView)
    private val mainBuyerBanner by bindView<TextView>(R.id.mainBuyerBanner)
    private val stockMoveGroup by bindView<Group>(R.id.stockMoveGroup)
    private val stockMoveTabLayout by bindView<TabSegment>(R.id.stockMoveTabLayout)
    /**
     * Pages come from createPageViews; the tab selected here becomes the type passed to the
     * stock-move detail page.
     */
    private val stockMoveViewPager by bindView<AutofitViewPager>(R.id.stockMoveViewPager)

    /** 大单追踪 */
    private lateinit var mainBuyerAdapter: MainBuyerAdapter

    /** 股票异动 */
    private lateinit var stockMoveUpAdapter: StockMoveAdapter
    /**
     * Both stock-move adapters are created inside createPageViews, so bindUnusualStocks depends on
     * initRecyclerViews having run; the up adapter serves page 0 and the down adapter page 1.
     */
    private lateinit var stockMoveDownAdapter: StockMoveAdapter
    /**
     * Order must match the page order in createPageViews, because the selected tab index is
     * forwarded as the detail page type.
     */
    private val tabTitles = arrayOf("创新高", "创新低")

    /** 指数区 */
    private val zsExpandedLayout by bindView<FrameLayout>(R.id.zsExpandedLayout)
    /**
     * Hosts bottomChartFragments through MyPagerAdapter once the index area is first expanded.
     */
    private val zsViewpager by bindView<ViewPager>(R.id.zsViewpager)

    /** 指数信息区 */
    private var zsInfoView: QuoteZSInfoView? = null

    /** 竖屏展开指数 */
    private var verticalIndexData: ScrollIndexData? = null


    /** 底部指数图数据 */
    private var horizontalIndexData: ScrollIndexData? = null

    /** 指数数据 */
    private lateinit var zsData1: List<ScrollbarZSDataInfo.IndexinfoBean>
    /**
     * Slices of the index list made in buildBottomCharts: zsData1 covers positions 0 to 2, zsData2
     * positions 3 to 5 and zsData3 positions 6 to 8, each falling back to the previous slice when
     * the list is too short.
     */
    private lateinit var zsData2: List<ScrollbarZSDataInfo.IndexinfoBean>
    private lateinit var zsData3: List<ScrollbarZSDataInfo.IndexinfoBean>

    /** 指数Fragment适配器 */
    private var pagerAdapter: MyPagerAdapter? = null

    /** 底部指数列表 */
    private val bottomChartFragments = arrayOfNulls<BottomChartFragment>(5)

    /** 是否可查看港股Level2 */
    private var canViewHKLevel2 = false

    companion object {}


    /**
     * Pull-to-refresh reruns the same dashboard and AI time-chart requests as startup and
     * refreshes AiDataManager; only the dashboard callbacks stop the spinner.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestData()
        requestQuantLinkData()
        AiDataManager.getInstance().refresh()
    }


    /**
     *  设置是否可查看港股Level2
     */
    protected fun setCanViewHKLevel2(canViewHKLevel2: Boolean) {
        // Read when each BottomChartFragment is created, so a later change does not reach
        // fragments that already exist.
        this.canViewHKLevel2 = canViewHKLevel2
    }

    /**
     * --------------------生命周期-----------------------
     */

    override fun getLayoutId(): Int {
        return R.layout.fragment_stockwatching_layout
    }

    // The base class runs initView while the view is being created, before getView() is set: the
    // bound views are looked up in the inflated root meanwhile.
    override fun getView(): View? = super.getView() ?: rootView

    /**
     * Order matters: listeners and adapters must exist before the requests go out, since the
     * dashboard callback calls setNewData on the adapters created in initRecyclerViews.
     */
    override fun initView(view: View?) {
        super.initView(view)
        // 初始化监听协议
        initListeners()
        // 初始化 RecyclerView
        initRecyclerViews()
        // 初始化AI数据
        requestQuantLinkData()
        // 请求接口
        requestData()
    }

    override fun onClick(v: View?) {
    }

    /**
     * Runs each time the fragment becomes visible: re-applies the skin, starts the index timer (no
     * effect if one is already scheduled) and reloads both the dashboard and the AI time data.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        applySkin()
        startRefreshTimer()
        requestData()
        requestQuantLinkData()
    }

    /**
     * Non-null only while an index refresh is scheduled; startRefreshTimer creates a Timer only
     * when this is null and cancelRefreshTimer clears it, so at most one Timer is kept here.
     */
    private var refreshTimer: Timer? = null

    /**
     * hideStockMoveGroup restarts the timer as a side effect, so the timer is cancelled last;
     * otherwise the Timer started there would keep running while the fragment is paused.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        hideStockMoveGroup()
        if (baseActivity != null) {
            // Stops the listed request IDs in the host activity; they include the three IDs
            // handled in updateViewData and the bottom chart request ID 6.
            baseActivity.stopRefresh(562, 579, 580, 6)
        }
        cancelRefreshTimer()
    }

    private fun cancelRefreshTimer() {
        if (refreshTimer != null) {
            // Timer.cancel drops every scheduled run; the field is cleared so a later
            // startRefreshTimer creates a fresh Timer, since a cancelled Timer cannot be reused.
            refreshTimer!!.cancel()
            refreshTimer = null
        }
    }

    override fun onDetach() {
        super.onDetach()

        // Marks AiDataManager inactive when the fragment leaves its activity; nothing in this
        // class sets it active again.
        AiDataManager.setActive(false)
    }

    /**
     * --------------------初始化UI-----------------------
     */
    private lateinit var eventAdapter: ConceptEventStockAdapter
    private lateinit var upStockAdapter: UpStockAdapter
    private lateinit var upLayoutManager: LinearLayoutManager

    private fun initRecyclerViews() {
        val context = baseActivity

        // 事件风暴
        eventListRecyclerView.layoutManager = LinearLayoutManager(context)
        // Event rows get a divider with no left margin, while the stock-move lists built in
        // createMoveRecyclerView use 15 dp.
        eventListRecyclerView.addItemDecoration(createItemDecoration(0))
        eventListRecyclerView.isNestedScrollingEnabled = false
        eventAdapter = ConceptEventStockAdapter(baseActivity)
        eventListRecyclerView.adapter = eventAdapter

        // AI
        chartBorderView.setApplySkin(true)
        // 涨停雨滴
        upLayoutManager = LinearLayoutManager(context)
        // Kept in a field because onBallClick starts its smooth scroll on this same manager.
        updownListRecyclerView.layoutManager = upLayoutManager
        AiDataManager.getInstance().refresh()
        upStockAdapter = UpStockAdapter(baseActivity)
        updownListRecyclerView.adapter = upStockAdapter
        // 主力狙击
        mainBuyerRecyclerView.layoutManager = createGridLayoutManager(4)
        mainBuyerAdapter = MainBuyerAdapter(baseActivity)
        mainBuyerRecyclerView.adapter = mainBuyerAdapter

        // 股票异动
        stockMoveViewPager.adapter = ViewPagerAdapter(tabTitles, createPageViews())
        // Links the tabs to the pager so selectedIndex follows the visible page.
        stockMoveTabLayout.setupWithViewPager(stockMoveViewPager)
    }

    /**
     * ----------------------------------事件监听----------------------------
     */
    private fun initListeners() {
        refreshLayout.setOnRefreshListener(this)
        bindEmotionClicks()
        bindEventClicks()
        bindUpdownClicks()
        bindMainBuyerClicks()
        bindStockMoveClicks()
    }

    /**
     * Right margin is fixed at 15 dp and the left margin is given in dp by the caller, 0 for the
     * event list and 15 for each stock-move page.
     */
    private fun createItemDecoration(marginLeft: Int) =
        ItemDecorationBuilder(baseActivity)
            .dividerType(4)
            .marginRight(DensityUtil.dp(15))
            .marginLeft(DensityUtil.dp(marginLeft))
            .build()

    // 市场情绪
    private fun bindEmotionClicks() {
        // view resolves through the getView override even while initView is running, so each
        // referenced view can be looked up; a tap anywhere in the section opens
        // UpDownDistributionActivity with no request context.
        emotionGroup.referencedIds.forEach {
            view!!.findViewById<View>(it).setOnClickListener {
                baseActivity!!.moveNextActivity(UpDownDistributionActivity::class.java, null)
            }
        }
    }

    // 事件风暴
    private fun bindEventClicks() {
        // Every view in the event section opens EventWindActivity without a request context.
        eventGroup.referencedIds.forEach {
            view!!.findViewById<View>(it).setOnClickListener {
                moveNextActivity(EventWindActivity::class.java, null)
            }
        }
    }

    // 今日涨停
    private fun bindUpdownClicks() {
        // 每日涨停
        updownView.setBallClickListener(this)
        // 进入涨停页
        upStocksGroup.referencedIds.forEach { id ->
            view!!.findViewById<View>(id).setOnClickListener {
                // Tapping the section area opens the limit-up page, while taps on the drawn balls
                // go to onBallClick instead.
                moveNextActivity(LimitUpStockPickActivity::class.java, null)
            }
        }
    }

    // 主力狙击
    private fun bindMainBuyerClicks() {
        mainBuyerGroup.referencedIds.forEach {
            view!!.findViewById<View>(it).setOnClickListener {
                // Every view in the main buyer section opens MainBuyerActivity without a request
                // context.
                moveNextActivity(MainBuyerActivity::class.java, null)
            }
        }
    }

    // 异动股点击动作
    private fun bindStockMoveClicks() {
        stockMoveGroup.referencedIds.forEach { id ->
            view!!.findViewById<View>(id).setOnClickListener {
                // Read at click time, so the detail page opens on the tab shown: 0 for the first
                // page (higher stocks), 1 for the second (lower stocks).
                val type = stockMoveTabLayout.selectedIndex
                val context = ActivityRequestContext().apply {
                    this.type = type
                }
                moveNextActivity(StockMoveDetailsActivity::class.java, context)
            }
        }
    }

    /**
     * ----------------------------------数据请求----------------------------
     */
    private var quantLinkTimeData: QuantLinkTimeData? = null

    private fun requestQuantLinkData() {
        // 请求AI分时图数据
        val linkTimeContext = RequestContextFactory.create(5, "2318", "", "", "")!!
        linkTimeContext.type = -1
        // Queued through the base class; the response arrives in the requestID 5 branch of
        // updateViewData.
        addRequestToRequestCache(linkTimeContext)
    }

    /**
     * Routes responses by request ID: 5 carries AI time-chart data, and 562, 579 and 580 all carry
     * scroll-index data that goes through parseData.
     */
    override fun updateViewData(requestID: Int, result: String?, t: String?) {
        super.updateViewData(requestID, result, t)
        if (requestID == 5) {
            quantLinkTimeData = JsonResolver.parse(result, QuantLinkTimeData::class.java)
            // The parsed object is stored even when its innercode does not match, and
            // bindEventData checks only that this field is non-null before drawing flags.
            if (quantLinkTimeData != null && "2318" == quantLinkTimeData!!.innercode) {
                calveRenView.setData(quantLinkTimeData)
            }
        } else if (requestID == 562 || requestID == 579 || requestID == 580) {
            val serverData = JsonResolver.parse(result, ScrollIndexData::class.java)
            // Only verticalIndexData is replaced on this path; horizontalIndexData keeps whatever
            // requestScrollIndexData last set.
            parseData(serverData, object : BaseFragment.DataCallback<Any?> {

                override fun doNext(data: Any?) {
                    verticalIndexData = data as ScrollIndexData
                    showZsInfoView()
                }
            })
        }
    }

    /**
     * The dashboard request carries only the user token; its disposable is added to mDisposables,
     * and every call also fires requestScrollIndexData, so each reload refreshes the index strip
     * too.
     */
    override fun requestData() {
        // 盯盘首页接口
        val vDatas = ArrayList<KeyValueData>()
        vDatas.add(KeyValueData("usertoken", UserManager.getUserToken()))
        val context = ActivityRequestContext()
        context.requestID = 814
        context.keyValueDatas = vDatas
        mDisposables.add(
            NetworkRequest.request(context.requestID, vDatas, StockWatchData::class.java, NetworkRequest.ResultCallback<StockWatchData> { stockWatch ->
                refreshLayout.finishRefresh()
                applyStockWatchData(stockWatch)
            }, NetworkRequest.ErrorCallback {
                refreshLayout.finishRefresh()
            })
        )
        requestScrollIndexData()
    }

    /**
     * 请求指数数据
     */
    private fun requestScrollIndexData() {
        // Called from requestData and also every 5 seconds from the refresh Timer's run method,
        // which runs on the Timer's own background thread rather than the main thread.
        val vDatas = ArrayList<KeyValueData>()
        vDatas.add(KeyValueData("usertoken", UserManager.getUserToken()))
        val context = ActivityRequestContext()
        context.requestID = 817
        context.keyValueDatas = vDatas
        mDisposables.add(
            NetworkRequest.request(
                context.requestID,
                vDatas,
                ScrollIndexData::class.java,
                NetworkRequest.ResultCallback<ScrollIndexData> { indexData ->
                    setCanViewHKLevel2(indexData.hashklevel2)
                    // Both fields are set to the same response object: the info view reads
                    // verticalIndexData and createBottomChartFragment serializes
                    // horizontalIndexData.
                    verticalIndexData = indexData
                    horizontalIndexData = indexData
                    showZsInfoView()
                },
                NoopErrorListener
            )
        )
    }

    // 应用后台数据
    private fun applyStockWatchData(responseData: StockWatchData) {
        // 市场情绪
        bindMarketEmotion(responseData)
        //事件风暴绑定
        bindEventData(responseData)
        // 今日涨停
        bindLimitFaucet(responseData)
        // 主力狙击
        bindMainMasukura(responseData)
        // 异动股
        bindUnusualStocks(responseData)
    }

    // 市场情绪
    private fun bindMarketEmotion(responseData: StockWatchData) {
        upStockNum.text = responseData.data.marketemotion.up.toString()
        downStockNum.text = responseData.data.marketemotion.down.toString()
        stayStockNum.text = responseData.data.marketemotion.flat.toString()
        upStopNum.text = responseData.data.marketemotion.limitup.toString()
        downStopNum.text = responseData.data.marketemotion.limitdown.toString()
        stopStockNum.text = responseData.data.marketemotion.suspended.toString()
        emotionScoreText.text = responseData.data.marketemotion.feelscore.toString()
        emotionTipsText.text = responseData.data.marketemotion.feeldesc
    }

    // 事件风暴
    private fun bindEventData(responseData: StockWatchData) {
        // Topic trace flags are drawn only if AI time data has already arrived; if the dashboard
        // answers first, the flags wait for the next dashboard load.
        eventAdapter.setNewData(responseData.data.eventvent.events)
        if (quantLinkTimeData != null) {
            calveRenView.setFlagsData(responseData.data.eventvent.topictraces)
        }
    }

    // 涨停雨滴
    private fun bindLimitFaucet(responseData: StockWatchData) {
        // 涨停雨滴映射到画笔中，点击可以滚到 RecyclerView 对应 Item
        updownView.setStockList(responseData.data.limitfaucet.stocks)
        // The same stock list feeds the ball view and the adapter, so a ball index equals an
        // adapter position, which onBallClick relies on.
        updownView.invalidate()
        upStockAdapter.setNewData(responseData.data.limitfaucet.stocks)

        // Skip Text
        if (responseData.data.limitfaucet.bottomskip != null && !TextUtils.isEmpty(responseData.data.limitfaucet.bottomskip.tagname)) {
            adUpBanner.visibility = View.VISIBLE
            adUpBanner.text = responseData.data.limitfaucet.bottomskip.tagname
        } else {
            adUpBanner.visibility = View.GONE
        }
        // The listener captures this response, so a tap opens the skip URL and title from the most
        // recently bound dashboard data.
        adUpBanner.setOnClickListener {
            StockNavigator.openUrl(responseData.data.limitfaucet.bottomskip.skipurl, responseData.data.limitfaucet.bottomskip.tagname)
        }
    }

    // 主力狙击
    private fun bindMainMasukura(responseData: StockWatchData) {
        mainBuyerAdapter.setNewData(responseData.data.mainmasukura.stocks)
        // Same rule as the limit-up banner: visible only with a bottomskip whose tagname is
        // non-empty.
        if (responseData.data.mainmasukura.bottomskip != null && !TextUtils.isEmpty(responseData.data.mainmasukura.bottomskip.tagname)) {
            mainBuyerBanner.visibility = View.VISIBLE
            mainBuyerBanner.text = responseData.data.mainmasukura.bottomskip.tagname
        } else {
            mainBuyerBanner.visibility = View.GONE
        }
        mainBuyerBanner.setOnClickListener {
            StockNavigator.openUrl(responseData.data.mainmasukura.bottomskip.skipurl, responseData.data.mainmasukura.bottomskip.tagname)
        }
    }

    // 异动股
    private fun bindUnusualStocks(responseData: StockWatchData) {
        // Higher stocks go to page 0 and lower stocks to page 1, matching tabTitles.
        stockMoveUpAdapter.setNewData(responseData.data.unusualstocks.higherstocks)
        stockMoveDownAdapter.setNewData(responseData.data.unusualstocks.lowerstocks)
    }

    /**
     * ----------------------------------今日涨停点球回调----------------------------
     */
    override fun onBallClick(index: Int) {
        // Marks the item at the tapped ball's index, jumps the list to it, then runs a
        // TopSmoothScroller aimed at the same position through upLayoutManager.
        upStockAdapter.setSelectedPosition(index)
        updownListRecyclerView.scrollToPosition(index)
        val linearSmoothScroller = TopSmoothScroller(getActivity())
        linearSmoothScroller.setTargetPosition(index)
        upLayoutManager.startSmoothScroll(linearSmoothScroller)
    }

    /**
     * ----------------------------------工具方法----------------------------
     */
    /**
     * 创建
     */
    protected fun createLinearLayoutManager(): LinearLayoutManager {
        // Vertical scrolling is turned off, so each stock-move page lays out all its rows inside
        // the pager instead of scrolling.
        return object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                //禁止滑动
                return false
            }
        }
    }

    /**
     * 创建
     */
    protected fun createGridLayoutManager(spanCount: Int): GridLayoutManager {
        // Same non-scrolling rule as createLinearLayoutManager, with a caller-chosen column count
        // (4 for main buyer).
        return object : GridLayoutManager(context, spanCount) {
            override fun canScrollVertically(): Boolean {
                //禁止滑动
                return false
            }
        }
    }

    /**
     * 创建异动股列表
     */
    protected fun createMoveRecyclerView(
        adapter: BaseQuickAdapter<StockMoveData.Stock, BaseViewHolder>,
        layoutManager: RecyclerView.LayoutManager
    ): View {
        // context!! throws if the fragment is detached; the list is made non-focusable, fills its
        // page and gets the 15 dp left-margin divider.
        val recyclerView = RecyclerView(context!!)
        recyclerView.isFocusable = false
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(createItemDecoration(15))
        // bindToRecyclerView attaches the adapter to this RecyclerView, so the returned view is
        // ready for the pager.
        adapter.bindToRecyclerView(recyclerView)
        return recyclerView
    }

    /**
     * 创建pageView
     * @return
     */
    private fun createPageViews(): List<View> {

        // The second argument to StockMoveAdapter is 0 for the higher page and 1 for the lower
        // page, matching the tab order.
        val pageViews: MutableList<View> = ArrayList()

        stockMoveUpAdapter = StockMoveAdapter(baseActivity, 0)
        pageViews.add(createMoveRecyclerView(stockMoveUpAdapter, createLinearLayoutManager()))

        stockMoveDownAdapter = StockMoveAdapter(baseActivity, 1)
        pageViews.add(createMoveRecyclerView(stockMoveDownAdapter, createLinearLayoutManager()))

        return pageViews
    }

    /**
     * 展示指数view
     */
    private fun showZsInfoView() {
        updateZsInfoView()
    }

    /**
     * 展示底部指数详情
     */
    private fun showZsPagerView() {
        // The pager and its five fragments are built only on the first expansion; later expansions
        // reuse them.
        if (pagerAdapter == null) {
            buildBottomCharts()
            // pagerAdapter stays non-null from here on, which PageChangeListener relies on through
            // its !! reads.
            pagerAdapter = MyPagerAdapter(childFragmentManager)
            zsViewpager.adapter = pagerAdapter
            zsViewpager.addOnPageChangeListener(PageChangeListener())
            // 预加载全部页面
            zsViewpager.offscreenPageLimit = 5
        }
        // Every expansion returns to page 1, the first index group, 100 ms later and without
        // animation.
        zsViewpager.postDelayed({ zsViewpager.setCurrentItem(1, false) }, 100)
    }

    /**
     * Serves the fixed bottomChartFragments array; getItem throws if a slot is still null.
     */
    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return bottomChartFragments[position]!!
        }

        override fun getCount(): Int {
            return bottomChartFragments.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position) as Fragment
        }

        override fun getItemPosition(item: Any): Int {
            // POSITION_NONE makes the ViewPager treat every item as changed whenever
            // notifyDataSetChanged runs.
            return POSITION_NONE
        }

        override fun saveState(): Parcelable? {
            // Returning null means no pager state is saved for restoring these fragments.
            return null
        }
    }

    /**
     * Wraps the five-slot carousel at its ends: with 5 pages, landing on page 4 jumps without
     * animation to page 1 (same group), and landing on page 0 jumps to page 3; then it refreshes
     * the fragment now shown.
     */
    inner class PageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}


        override fun onPageSelected(position: Int) {
            // With fewer than two pages there is nothing to wrap, so no jump or refresh happens.
            if (bottomChartFragments.size < 2 || pagerAdapter!!.count <= 1) return
            if (position == pagerAdapter!!.count - 1) {
                zsViewpager.setCurrentItem(1, false)
                bottomChartFragments[1]!!.refreshData()
            } else if (position == 0) {
                zsViewpager.setCurrentItem(pagerAdapter!!.count - 2, false)
                bottomChartFragments[pagerAdapter!!.count - 2]!!.refreshData()
            } else {
                // For an ordinary swipe currentItem equals position, and only that fragment is
                // refreshed.
                bottomChartFragments[zsViewpager.currentItem]!!.refreshData()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Builds a five-slot carousel from the indexes in groups of three: slots hold [group 3, group
     * 1, group 2, group 3, group 1]. The copies at both ends let onPageSelected wrap around. A
     * missing group reuses the group before it, so all five slots are filled whenever there is at
     * least one index.
     */
    private fun buildBottomCharts() {
        // Slices come from verticalIndexData, while each fragment's JSON comes from
        // horizontalIndexData inside createBottomChartFragment.
        val zsData: ScrollIndexData? = verticalIndexData
        if (zsData != null) {
            var zsFragment1: BottomChartFragment? = null
            var zsFragment2: BottomChartFragment? = null
            var zsFragment3: BottomChartFragment? = null
            var zsFragment4: BottomChartFragment? = null
            var zsFragment5: BottomChartFragment? = null
            val indexInfos = zsData.data.indexes
            if (!indexInfos.isEmpty()) {
                // Example with 7 indexes: zsData1 is positions 0 to 2, zsData2 is 3 to 5, zsData3
                // is position 6 only; with 2 indexes, zsData2 and zsData3 are the same slice as
                // zsData1.
                zsData1 = indexInfos.subList(0, minOf(3, indexInfos.size))
                zsFragment2 = createBottomChartFragment(zsData1)
                zsFragment3 = createBottomChartFragment(zsData1)
                zsData2 = if (indexInfos.size > 3) indexInfos.subList(3, minOf(6, indexInfos.size)) else zsData1
                zsFragment4 = createBottomChartFragment(zsData2)
                zsData3 = if (indexInfos.size > 6) indexInfos.subList(6, minOf(9, indexInfos.size)) else zsData2
                zsFragment5 = createBottomChartFragment(zsData3)
                zsFragment1 = createBottomChartFragment(zsData3)
            }
            // Slot 0 and slot 3 both show group 3, and slot 1 and slot 4 both show group 1, which
            // lets onPageSelected jump between matching pages.
            bottomChartFragments[0] = zsFragment5!!
            bottomChartFragments[1] = zsFragment3!!
            bottomChartFragments[2] = zsFragment4!!
            bottomChartFragments[3] = zsFragment1!!
            bottomChartFragments[4] = zsFragment2!!
        }
    }

    /**
     * Overwrites horizontalIndexData.data.indexes with the given group before serializing, so each
     * fragment gets JSON holding only its group, and the shared object keeps the last group passed
     * in afterwards.
     */
    private fun createBottomChartFragment(list: List<ScrollbarZSDataInfo.IndexinfoBean>?): BottomChartFragment {
        val zsData: ScrollIndexData = horizontalIndexData!!
        zsData.data.indexes = list ?: emptyList()
        val json: String = JsonUtils.getInstance().toJson(zsData)
        // The chart request uses request ID 6 and the first index of the group for its codes, name
        // and market; a null list yields a null context.
        val requestContext: ActivityRequestContext? = if (list != null) {
            RequestContextFactory.create(
                6,
                list[0].innercode,
                list[0].stockcode,
                list[0].indexname,
                list[0].market
            )
        } else {
            null
        }
        return BottomChartFragment.newInstance(requestContext, json, canViewHKLevel2)
    }

    /**
     * 展示指数view
     */
    private fun updateZsInfoView() {
        // ViewStub.inflate replaces the stub in the layout, so the inflated view is cached here
        // and later calls only make it visible again.
        zsInfoView = if (zsInfoView == null) {
            val stub: ViewStub = (rootView.findViewById<View>(R.id.ZSInfo) as ViewStub)
            stub.inflate() as QuoteZSInfoView
        } else {
            zsInfoView!!.visibility = View.VISIBLE
            zsInfoView
        }
        // 点击展开动作
        zsInfoView!!.setOnTextClickListener(object : QuoteZSInfoView.TextClickListener {
            // Tapping the info view expands the pager area, builds pages on first use and cancels
            // the index timer; hideStockMoveGroup reverses both.
            override fun onClick(requestContext: ActivityRequestContext, data: String) {
                zsExpandedLayout.visibility = View.VISIBLE
                showZsPagerView()
                cancelRefreshTimer()
            }
        })
        // Both calls receive verticalIndexData, which either the 817 request or the 562, 579 or
        // 580 responses may have set last.
        zsInfoView!!.setVerticalScreenChange(verticalIndexData)
        zsInfoView!!.bindIndexData(verticalIndexData)
    }

    /**
     * 隐藏展开的指数区
     */
    fun hideStockMoveGroup(): Boolean {
        // Collapses the expanded index area, stops request 6 used by the bottom chart contexts and
        // restarts the index timer; it returns false in every case.
        zsExpandedLayout.visibility = View.GONE
        baseActivity.stopRefresh(6)
        startRefreshTimer()
        return false
    }

    override fun applySkin() {
        // A SKIN_MODE of 1 picks the night-variant background drawable; any other value picks the
        // default one.
        if (MyApplication.SKIN_MODE == 1) {
            updownListRecyclerView.setBackgroundResource(R.drawable.shape_solid_c18_edge_c19_nocorners_skin_night)
        } else {
            updownListRecyclerView.setBackgroundResource(R.drawable.shape_solid_c18_edge_c19_nocorners)
        }

        chartBorderView.setApplySkin(true)
        calveRenView.setApplySkin(true)
        updownView.setApplySkin(true)

        // Slots stay null until buildBottomCharts runs, so the loop skips them.
        bottomChartFragments.forEach {
            it?.applySkin()
        }
    }

    /**
     * 开启定时刷新指数数据
     */
    private fun startRefreshTimer() {
        // The first run comes 5000 ms after scheduling and then every 5000 ms until
        // cancelRefreshTimer.
        if (refreshTimer == null) {
            refreshTimer = Timer()
            refreshTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    requestScrollIndexData()
                }
            }, 5000, 5000)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 忽略指数请求的错误
    private object NoopErrorListener : NetworkRequest.ErrorCallback {
        /**
         * A single shared instance serves every index request.
         */
        override fun onError(error: Throwable) {}
    }

}
