/*
 * Shows a ranked stock table: a horizontally scrolling header of seven sortable columns sits above
 * a vertical list, and each row of that list holds its own horizontal column list. Clicking a
 * header chooses a column index and a direction, clears the rows and fetches the first page. The
 * adapter's load-more callback then appends further pages, starting at the current row count. When
 * the list settles after a large vertical scroll, the visible page is fetched again and written
 * over the existing rows. stockDataList backs the row adapter and all three request paths use it,
 * while sortIndex and sortType decide what every request asks for; the header list and every row
 * list are registered with DoubleScrollHelper and pass their horizontal scroll deltas to its
 * syncScroll.
 */
package com.talrevel.stock

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.StockRiseFail
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.resolver.impl.JsonResolver
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.ui.component.doublescroll.DoubleScrollHelper
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.LogUtil as DebugLog
import kotlin.math.abs
import kotlin.math.min

class StockRankingAStockActivity : SystemBasicSubActivity(),
    BaseQuickAdapter.RequestLoadMoreListener {

    private lateinit var headerAdapter: BaseQuickAdapter<TitleItemStateContent, BaseViewHolder>
    private lateinit var mainAdapter: BaseQuickAdapter<StockRiseFail.ItemData, BaseViewHolder>
    private lateinit var linearLayoutManager: LinearLayoutManager
    private val rightArrow: ImageView get() = findViewById(R.id.right_arrow)
    /**
     * Set while the main list is not idle; header clicks are ignored while it is true, so a sort
     * cannot start mid-scroll.
     */
    private var isScrolling = false
    private var lastScrollPosition = 0
    private val pagerIndexView: TextView get() = findViewById(R.id.pagerIndexTv)
    /**
     * Total row count reported by the last list response; it drives the "shown/total" pager text
     * and the end check on errors.
     */
    private var totalCount = 0
    /**
     * Index into both TITLES and SORT_CODES; it starts at 1 to match the header item that
     * initHeaderItems marks as falling.
     */
    private var sortIndex = 1
    private var sortType = FALL_TYPE
    private val headerItems: MutableList<TitleItemStateContent> = mutableListOf()
    private val titleRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.titleRv) }
    private val mainRecyclerView: RecyclerView get() = findViewById(R.id.mainRv)
    private val tableTitleView: View get() = findViewById(R.id.tableTitle)
    private val stockDataList: MutableList<StockRiseFail.ItemData> = mutableListOf()
    /**
     * True from onLoadMoreRequested until its response or error arrives; while set, page refreshes
     * are neither started nor applied.
     */
    private var isLoadingMore = false
    /**
     * Running sum of vertical scroll deltas in pixels, so it grows downward and shrinks upward.
     */
    private var scrollOffset = 0
    /**
     * Despite its name, this holds the scrollOffset value recorded at the previous idle state, not
     * a position.
     */
    private var firstVisiblePosition = 0

    override fun setLayout() {
        setContentView(R.layout.layout_a_stock_ranking_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTitleBar()
        setupHeaderList()
        setupMainList()
        bindClickListeners()
        refreshData()
    }

    private fun bindClickListeners() {
        tableTitleView.setOnClickListener { mainRecyclerView.layoutManager?.scrollToPosition(0) }
        mainRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            @SuppressLint("")
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Accumulates the delta so the idle handler can measure how far the list moved
                // since it last settled.
                scrollOffset += dy
                DoubleScrollHelper.onVerticalScrolled()
                val lastItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                // min clamps the counter to the total. For example, with the last visible index at
                // 45 and totalCount at 40, it shows "40/40".
                pagerIndexView.text = "${min(lastItemPosition, totalCount)}/$totalCount"
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only when this list has stopped and the helper does not report a scroll;
                // otherwise it shows the pager and marks the list as scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !DoubleScrollHelper.isScrolling) {
                    pagerIndexView.visibility = View.GONE
                    val adapterPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    lastScrollPosition = adapterPosition
                    isScrolling = false
                    // 滚动距离超过阈值时刷新当前可见位置的数据
                    if (abs(firstVisiblePosition - scrollOffset) > SCROLL_THRESHOLD && !isLoadingMore) {
                        loadPageAt(adapterPosition)
                    }
                    // Stored even when no refresh ran, so the threshold is measured from the
                    // latest idle point.
                    firstVisiblePosition = scrollOffset

                } else {
                    pagerIndexView.visibility = View.VISIBLE
                    isScrolling = true
                }
            }

        })
    }

    /**
     * 请求某一页数据
     */
    private fun loadPageAt(position: Int) {
        // FLAT_TYPE never reaches the server here; it is sent as FALL_TYPE, the same as in
        // refreshData and onLoadMoreRequested.
        requestRankingPage(position, SORT_CODES[sortIndex], if (sortType == FLAT_TYPE) FALL_TYPE else sortType)

    }

    /**
     * 分页查询榜单
     */
    private fun requestRankingPage(start: Int, sort: Int, sortType: Int) {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("usertoken", UserManager.userToken()))
        params.add(KeyValueData("block", 252))
        params.add(KeyValueData("sort", sort))
        params.add(KeyValueData("type", sortType))
        params.add(KeyValueData("start", start))
        // Caps end at the last loaded row. For example, start 40 with 60 rows gives min(70, 59) =
        // 59.
        val end = min(start + 30, stockDataList.size - 1)
        params.add(KeyValueData("end", end))
        mDisposables.add(
            NetworkRequest.requestData(
                737,
                params, StockRiseFail::class.java, object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(result: Any) {
                        result as StockRiseFail
                        // 如果任然处于滚动状态不触发赋值，防止滚动时赋值重置recyclerView数据
                        if (DoubleScrollHelper.isScrolling || isLoadingMore) {
                            return
                        }
                        var push = 0
                        result.list.forEachIndexed { index, itemData ->
                            stockDataList[start + push] = itemData
                            push++
                        }
                        // Always notifies 30 rows from start, whatever the result size; change
                        // animations are off, so the rows rebind without a crossfade.
                        mainAdapter.notifyItemRangeChanged(start, 30)
                    }
                })
        )

    }

    /**
     * Fetches a page as a raw string, parses it and appends it. Both refreshData (with start 0)
     * and load-more (with start at the current size) use it.
     */
    private fun requestStockList(code: Int, sortType: Int, start: Int) {
        val params = ArrayList<KeyValueData>()
        val initRequest = this.initRequest
        params.add(KeyValueData("usertoken", UserManager.userToken()))
        // The block value comes from initRequest when present and falls back to the constant
        // otherwise.
        params.add(KeyValueData("block", initRequest?.type ?: 252))
        params.add(KeyValueData("sort", code))
        params.add(KeyValueData("type", sortType))
        params.add(KeyValueData("start", start))
        params.add(KeyValueData("end", start + 30))
        mDisposables.add(
            NetworkRequest.requestString(
                737, params, object : NetworkRequest.ResultCallback<Any> {
                override fun onResult(result: Any) {
                    result as String
                    val stockRiseFail = JsonResolver.parse(result, StockRiseFail::class.java)
                    totalCount = stockRiseFail.count
                    // Appends to the adapter's data, which the adapter was built over as
                    // stockDataList. This is what keeps the next load-more start and the click
                    // lookup by position in step.
                    mainAdapter.addData(stockRiseFail.list)
                    lastScrollPosition = mainAdapter.data.size - 1
                    // An empty page tells the adapter there is nothing more to load; any other
                    // page re-arms load-more.
                    if (stockRiseFail.list.isEmpty()) {
                        mainAdapter.loadMoreEnd()
                    } else {
                        mainAdapter.loadMoreComplete()
                    }
                    isLoadingMore = false
                }
            }, object : NetworkRequest.ErrorCallback {
                override fun onError(error: Throwable) {
                    // On failure the load-more footer ends only if the rows already reach
                    // totalCount; otherwise isLoadingMore is cleared so that another load can
                    // start.
                    if (mainAdapter.data.size - 1 >= totalCount) {
                        mainAdapter.loadMoreEnd()
                    }
                    isLoadingMore = false
                }
            })
        )
    }

    /**
     * 绑定数据列表
     */
    private fun setupMainList() {
        linearLayoutManager = LinearLayoutManager(this)
        mainRecyclerView.layoutManager = linearLayoutManager
        mainAdapter = MainAdapter()
        (mainRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mainRecyclerView.addItemDecoration(ItemDecorationBuilder(this).build())
        mainAdapter.setOnLoadMoreListener(this, mainRecyclerView)
        // With zero, load-more fires only once the last row is bound.
        mainAdapter.setPreLoadNumber(0)
        mainRecyclerView.setItemViewCacheSize(3000)
        // Child clicks come from R.id.head_view, which bindStockItem registers on each row.
        mainAdapter.setOnItemChildClickListener { _, _, position ->
            val itemData = stockDataList[position]
            moveToStock(itemData.innercode, itemData.stockcode, itemData.stockname, itemData.market)
        }
        mainRecyclerView.adapter = mainAdapter
    }

    /**
     * 表头标题及其排序图标状态
     */
    data class TitleItemStateContent(
        val content: String,
        var iconType: Int
    )

    private fun setupHeaderList() {
        val titleLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        titleRecyclerView.layoutManager = titleLayoutManager
        titleRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!DoubleScrollHelper.isScrolling) {
                    DoubleScrollHelper.syncScroll(recyclerView, dx, dy)
                }
                // The left edge of the first attached header child is used to detect when the list
                // rests at its leftmost point.
                val firstView = titleLayoutManager.getChildAt(0)
                val offset = firstView?.left
                // 回到最左侧时显示右侧箭头，否则隐藏
                if (!recyclerView.canScrollHorizontally(dx) && dx <= 0 || (offset != null && offset == 0)) {
                    rightArrow.visibility = View.VISIBLE
                } else {
                    rightArrow.visibility = View.GONE
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                DebugLog.debug("", newState.toString())
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItemPosition = titleLayoutManager.findFirstVisibleItemPosition()
                    val itemView = titleLayoutManager.findViewByPosition(firstVisibleItemPosition)
                    // Requires a visible header item when the list becomes idle.
                    val itemViewWidth = abs(itemView!!.right - itemView.left)
                    val offset = -itemView.left
                    // The next item index is clamped into the adapter range, so the last item
                    // snaps to itself.
                    var toPosition = firstVisibleItemPosition + 1
                    if (toPosition < 0) {
                        toPosition = 0
                    } else if (toPosition >= headerAdapter.data.size) {
                        toPosition = headerAdapter.data.size - 1
                    }
                    // 滚过半个条目宽度时对齐到下一项，否则回到当前项
                    if (offset >= itemViewWidth / 2) {
                        titleLayoutManager.scrollToPositionWithOffset(toPosition, 0)
                    } else {
                        titleRecyclerView.smoothScrollToPosition(firstVisibleItemPosition)
                    }
                }
            }

        })
        titleRecyclerView.id = -111
        /**
         * The header list is registered alongside the row lists, whose ids are set to their layout
         * positions in bindStockItem.
         */
        DoubleScrollHelper.addRecyclerView(titleRecyclerView)
        headerAdapter = HeaderAdapter()
        initHeaderItems()
        headerAdapter.setOnItemClickListener { _, _, position ->
            if (!isScrolling) {
                lastScrollPosition = 0
                // nextSortType also updates sortIndex when a different column is clicked, so this
                // call must come before updateHeaderSelection and refreshData read either value.
                sortType = nextSortType(position, sortType)
                // 取消仍在途的旧排序请求，防止其结果写入已清空的列表
                mDisposables.clear()
                stockDataList.clear()
                mainAdapter.notifyDataSetChanged()
                // Runs after sortType is assigned because it copies the field onto the selected
                // header.
                updateHeaderSelection(position)
                refreshData()
            }
        }
        titleRecyclerView.adapter = headerAdapter
    }

    /**
     * Builds one header entry per title; only index 1 starts with the falling icon, which matches
     * the initial sortIndex of 1 and sortType of FALL_TYPE.
     */
    private fun initHeaderItems() {
        val title = TITLES
        for (i in title.indices) {
            val item = title[i]
            if (i != 1) {
                headerItems.add(TitleItemStateContent(item, FLAT_TYPE))
            } else {
                headerItems.add(TitleItemStateContent(item, FALL_TYPE))
            }
        }
    }

    /**
     * 处理标签样式
     */
    private fun setTrendStyle(stockType: Int, itemNewImg: TextView) {
        // Stock type 1 and stock type 2 each show the tag with their own background colour; every
        // other value hides it.
        when (stockType) {
            1 -> {
                itemNewImg.setBackgroundColor(getResColor(R.color.C12))
                itemNewImg.text = ""
                itemNewImg.visibility = View.VISIBLE
            }
            2 -> {
                itemNewImg.text = ""
                itemNewImg.setBackgroundColor(getResColor(R.color.C15))
                itemNewImg.visibility = View.VISIBLE
            }
            else -> {
                itemNewImg.visibility = View.GONE
            }
        }
    }

    /**
     * 顶部头部管理
     */
    private fun setupTitleBar() {
        mainTitleLayout!!.visibility = View.VISIBLE
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = ""
        titleSearchBtn.visibility = View.VISIBLE
        titleSearchBtn.setOnClickListener { moveNextActivity(LocalSearchActivity::class.java, null) }
    }

    /**
     * Any value other than RISE_TYPE or FALL_TYPE, including FLAT_TYPE, gets the neutral triangle
     * icon.
     */
    private fun getTrendIcon(item: Int): Int = when (item) {
        RISE_TYPE -> R.drawable.rise_img
        FALL_TYPE -> R.drawable.fall_img
        else -> R.drawable.market_triangle_c4
    }

    /**
     * 更新标题状态
     */
    private fun updateHeaderSelection(selected: Int) {
        // Only the selected header shows the current direction; all others are reset to FLAT_TYPE.
        headerItems.forEachIndexed { index, titleItemState ->
            if (index == selected) {
                titleItemState.iconType = sortType
            } else {
                titleItemState.iconType = FLAT_TYPE
            }
        }
        headerAdapter.notifyDataSetChanged()
    }

    /**
     * 计算下次排序类型
     *
     * @param position 本次点击的
     * @param sortType 上次排序类型
     * @return 下次排序类型
     */
    private fun nextSortType(position: Int, sortType: Int): Int {
        if (position != sortIndex) {
            sortIndex = position
            return FALL_TYPE
        }
        // Clicking the same column cycles through falling, rising and flat, then back to falling.
        // For example, sortIndex 1 with FALL_TYPE gives RISE_TYPE on the next click, and then
        // FLAT_TYPE.
        return when (sortType) {
            FALL_TYPE -> RISE_TYPE
            RISE_TYPE -> FLAT_TYPE
            FLAT_TYPE -> FALL_TYPE
            else -> FLAT_TYPE
        }
    }

    override fun refreshData() {
        // In the flat state, sorting falls back to column 1 falling, while every header shows the
        // flat icon.
        if (sortType == FLAT_TYPE) {
            sortIndex = 1
            requestStockList(SORT_CODES[sortIndex], FALL_TYPE, 0)
        } else {
            requestStockList(SORT_CODES[sortIndex], sortType, 0)
        }
    }

    override fun onLoadMoreRequested() {
        isLoadingMore = true
        // Starts the next page at the current row count. For example, with 60 rows loaded the
        // request asks for start 60 and end 90.
        requestStockList(SORT_CODES[sortIndex], if (sortType == FLAT_TYPE) FALL_TYPE else sortType, stockDataList.size)
    }

    /**
     * 表头适配器
     */
    private inner class HeaderAdapter :
        BaseQuickAdapter<TitleItemStateContent, BaseViewHolder>(
            R.layout.layout_a_stock_header,
            headerItems
        ) {
        override fun convert(helper: BaseViewHolder, item: TitleItemStateContent) {
            bindHeaderItem(helper, item)
        }

        protected fun bindHeaderItem(helper: BaseViewHolder, item: TitleItemStateContent) {
            helper.setText(R.id.tv_title_name, item.content)
            helper.setImageResource(R.id.iv_draw_right, getTrendIcon(item.iconType))
        }
    }

    /**
     * 绑定数据列表
     */
    private inner class MainAdapter :
        BaseQuickAdapter<StockRiseFail.ItemData, BaseViewHolder>(
            R.layout.a_stock_item_layout,
            stockDataList
        ) {
        private lateinit var recycledViewPool: RecyclerView.RecycledViewPool
        override fun convert(helper: BaseViewHolder, item: StockRiseFail.ItemData) {
            bindStockItem(helper, item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            recycledViewPool = RecyclerView.RecycledViewPool()
            return super.onCreateViewHolder(parent, viewType)
        }


        /**
         * Called for every bind, including recycled views, so each bind builds a fresh layout
         * manager and inner adapter for the row's column list.
         */
        protected fun bindStockItem(helper: BaseViewHolder, item: StockRiseFail.ItemData) {
            helper.setText(R.id.stockCode, item.stockcode)
            helper.setText(R.id.stockName, item.stockname)
            helper.setNestView(R.id.a_stock_item)
            helper.addOnClickListener(R.id.head_view)
            val itemNewImg = helper.getView<TextView>(R.id.stock_new_img)
            val stockType = item.stocktype
            setTrendStyle(stockType, itemNewImg)
            val recyclerView = helper.getView<RecyclerView>(R.id.itemRv)
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            val layoutManager =
                LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            layoutManager.setInitialPrefetchItemCount(7)
            recyclerView.setHasFixedSize(true)
            recyclerView.isFocusableInTouchMode = false
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            recyclerView.layoutManager = layoutManager
            val innerListAdapter = InnerListAdapter(item.innerList)
            innerListAdapter.setOnItemClickListener { adapter, view, position ->
                moveToStock(
                    item.innercode,
                    item.stockcode,
                    item.stockname,
                    item.market
                )

            }
            recyclerView.adapter = innerListAdapter
            val headerLayoutManager =
                recyclerView.layoutManager as LinearLayoutManager
            // A newly bound row starts at the position and offset stored in the helper, so it
            // opens at the same horizontal point as the rows already on screen.
            headerLayoutManager.scrollToPositionWithOffset(
                DoubleScrollHelper.scrollPosition,
                DoubleScrollHelper.scrollOffset
            )
            // The row list takes its current layout position as its id before it is registered
            // with the helper.
            recyclerView.id = helper.layoutPosition
            DoubleScrollHelper.addRecyclerView(recyclerView)
            val onScrollListener: RecyclerView.OnScrollListener
            // The listener is kept in the view's tag. A first bind creates and stores it; a rebind
            // removes the stored one before adding it back, so each row list carries exactly one
            // instance.
            if (recyclerView.tag == null) {
                onScrollListener = object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Deltas are passed on only while the helper does not report a scroll.
                        if (!DoubleScrollHelper.isScrolling) DoubleScrollHelper.syncScroll(
                            recyclerView,
                            dx,
                            dy
                        )
                    }

                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int
                    ) {
                        super.onScrollStateChanged(recyclerView, newState)
                    }
                }
                recyclerView.tag = onScrollListener
            } else {
                onScrollListener =
                    recyclerView.tag as RecyclerView.OnScrollListener
                recyclerView.removeOnScrollListener(onScrollListener)
            }
            recyclerView.addOnScrollListener(onScrollListener)


        }

    }

    /**
     * 多列内容的适配器
     * @param list 当前版块使用的数据
     */
    private inner class InnerListAdapter(list: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_a_stock_h_item, list) {
        override fun convert(helper: BaseViewHolder, item: String) {
            bindInnerItem(helper, item)
        }

        protected fun bindInnerItem(helper: BaseViewHolder, item: String) {
            // Position within the column data, excluding any adapter header views.
            val pos = helper.adapterPosition - headerLayoutCount
            // The first three columns are coloured by the value in column 2. For example, with
            // seven columns, indexes 0 to 2 use getRateColor(getItem(2)), indexes 5 and 6 use
            // getValueColor on their own text, and indexes 3 and 4 use C1.
            if (pos == 0 || pos == 1 || pos == 2) {
                helper.setTextColor(R.id.column, ColorUtil.getRateColor(getItem(2)))
            } else if (pos == mData.size - 1 || pos == mData.size - 2) {
                helper.setTextColor(R.id.column, ColorUtil.getValueColor(item))
            } else {
                val itemView = helper.itemView
                helper.setTextColor(
                    R.id.column, ContextCompat.getColor(
                        itemView.getContext(),
                        R.color.C1
                    )
                )
            }
            helper.setText(R.id.column, item)
        }

    }

    /**
     * 排序类型
     * @param RISE_TYPE 增序排序
     * @param FALL_TYPE 降序数据
     * @param FLAT_TYPE 显示 icon
     */
    companion object {
        private const val RISE_TYPE = 0
        private const val FALL_TYPE = 1
        private const val FLAT_TYPE = 2
        private val TITLES = arrayOf("最新价", "涨跌幅", "涨跌额", "成交量", "换手率", "振幅", "5分钟涨速")
        private const val SORT_CODE_FIRST = 4
        private const val SORT_CODE_SECOND = 15
        private const val SORT_CODE_THIRD = 14
        private const val SORT_CODE_FOURTH = 5
        private const val SORT_CODE_FIFTH = 25
        private const val SORT_CODE_SIXTH = 17
        private const val SORT_CODE_SEVENTH = 26
        val SCROLL_THRESHOLD = 200
        /**
         * Kept in the same order as TITLES, because a header's position is used as the index into
         * this array.
         */
        private val SORT_CODES =
            arrayOf(
                SORT_CODE_FIRST, SORT_CODE_SECOND, SORT_CODE_THIRD, SORT_CODE_FOURTH,
                SORT_CODE_FIFTH, SORT_CODE_SIXTH, SORT_CODE_SEVENTH
            )
    }
}
