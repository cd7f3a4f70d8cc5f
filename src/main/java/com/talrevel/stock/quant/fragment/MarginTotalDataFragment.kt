/*
 * Shows a market data page built from one combined response: a three-line chart over time, a
 * statistics panel for a chosen date, two ranked lists (stocks and blocks), and service and
 * warning text. The first time the page becomes visible, requestData sends request 898 and hands
 * each part of the result to its own bind method. After that, each user control changes only its
 * own state fields and sends a narrower request: 899 for the stock list, 900 for the block list,
 * or 901 for the statistics. The results go to the same bind methods. The state fields are the
 * only record of each list's filters, and both the request builders and the row binders read them.
 * Pull-to-refresh resets those filters and reloads the whole page.
 */
package com.talrevel.stock.quant.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.MarginBlock
import com.talrevel.stock.data.entity.kotlinData.MarginBlockBean
import com.talrevel.stock.data.entity.kotlinData.MarginStatistics
import com.talrevel.stock.data.entity.kotlinData.MarginStatisticsBean
import com.talrevel.stock.data.entity.kotlinData.MarginStock
import com.talrevel.stock.data.entity.kotlinData.MarginStockBean
import com.talrevel.stock.data.entity.kotlinData.MarginTotalBean
import com.talrevel.stock.data.entity.kotlinData.MarginTotalData
import com.talrevel.stock.data.entity.kotlinData.Productmisc
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.quant.ChartView
import com.talrevel.stock.quant.SubscribeListener
import com.talrevel.stock.tool.NetworkUtils
import com.talrevel.stock.tool.StringUtils
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotterknife.bindView
import java.util.Calendar

/**
 * initView must run before any listener, adapter or request code here, because it binds the
 * nullable view references, creates both adapters and sets the calendar.
 */
class MarginTotalDataFragment : BaseLazyLoadFragment() {
    /**
     * These delegates find their views the first time they are read, so they can be used only
     * after the layout has been inflated.
     */
    private val refreshLayout: SmartRefreshLayout by bindView(R.id.refreshLayout)
    private val tabSegment: TabSegment by bindView(R.id.tabSegment)
    private val blockTabSegment: TabSegment by bindView(R.id.blockTabSegment)
    private val chart1: ChartView by bindView(R.id.chart1)
    private val datePicker: TextView by bindView(R.id.datePicker)
    private val chengjiaoe: TextView by bindView(R.id.chengjiaoe)
    private val rongiyue: TextView by bindView(R.id.rongiyue)
    private val rongzimairue: TextView by bindView(R.id.rongzimairue)
    private val rongquanyuer: TextView by bindView(R.id.rongquanyuer)
    private val rongquanmaichuer: TextView by bindView(R.id.rongquanmaichuer)
    private val daysGroup1: RadioGroup by bindView(R.id.daysGroup1)
    private val marginListView: RecyclerView by bindView(R.id.marginListView)
    private val blockGroup: RadioGroup by bindView(R.id.blockGroup)
    private val daysGroup2: RadioGroup by bindView(R.id.daysGroup2)
    private val marginBlockListView: RecyclerView by bindView(R.id.marginBlockListView)
    private val listTitleBg: ConstraintLayout by bindView(R.id.listTitleBg)
    private val listTitleBg2: ConstraintLayout by bindView(R.id.listTitleBg2)
    /**
     * The header child views are nullable and stay null until initView finds them. Every use
     * reaches them through safe calls, so a missing child is skipped instead of throwing.
     */
    private var headerTitle3DrawRight: ImageView? = null
    private var headerTitle4DrawRight: ImageView? = null
    private var headerTitle2Text: TextView? = null
    private var headerTitle3Text: TextView? = null
    // UI references for block tab
    private var listTitle1Text: TextView? = null
    private var listTitle2Layout: ConstraintLayout? = null
    private var listTitle3Layout: ConstraintLayout? = null
    private var listTitle4Layout: ConstraintLayout? = null
    /**
     * For each sortable column, the ShortType image shows the rise or fall arrow of the active
     * sort, and the DrawRight image is shown in its place on the other columns. updateSortIcons
     * and resetSortArrows switch between the two.
     */
    private var listTitle2ShortType: ImageView? = null
    private var listTitle3ShortType: ImageView? = null
    private var listTitle4ShortType: ImageView? = null
    private var listTitle2DrawRight: ImageView? = null
    private var listTitle3DrawRight: ImageView? = null
    private var listTitle4DrawRight: ImageView? = null
    private var listTitle2Text: TextView? = null
    private var listTitle3Text: TextView? = null
    // UI references for data-driven elements
    private var warnText: TextView? = null
    /**
     * The phone numbers these layouts dial are attached as click listeners in bindProductMisc, so
     * the layouts do nothing until the first full response arrives.
     */
    private var telLayout1: ConstraintLayout? = null
    private var telLayout2: ConstraintLayout? = null
    private var tel1Text: TextView? = null
    private var tel2Text: TextView? = null
    private var loadingView: ImageView? = null
    private var noDataText: TextView? = null
    // UI references for stock tab (header + sort views)
    private var headerListTitle2: ConstraintLayout? = null
    private var headerListTitle3: ConstraintLayout? = null
    private var headerListTitle4: ConstraintLayout? = null
    private var headerTitle2ShortType: ImageView? = null
    private var headerTitle3ShortType: ImageView? = null
    private var headerTitle4ShortType: ImageView? = null
    private var headerTitle2DrawRight: ImageView? = null
    // Stock list state
    private var stockDays = 1
    private var blockDays = 1
    /**
     * Header clicks toggle this value. Selecting the second stock tab starts it at 0 instead of 1.
     */
    private var stockSortType = 1      // 1=降序, 0=升序
    private var blockSortType = 1
    /**
     * This is sent as "sortColum" and holds the index of the last header clicked. For example,
     * clicking listTitle3 sets it to 1.
     */
    private var stockSortColumn = 0    // 0=col2, 1=col3, 2=col4
    private var blockSortColumn = 0
    /**
     * The block radio group sets this to 1, 4 or 3, and it is sent as "plateType". Selecting a
     * block tab or refreshing sets it back to 1.
     */
    private var blockPlateType = 1
    /**
     * Besides being sent as "isMargin", this value decides which item fields StockListAdapter
     * shows in columns 2 and 3.
     */
    private var stockIsMargin = 2      // 2=净买入, 1=净卖出
    private var blockIsMargin = 2
    /**
     * This is set once in initView. It gives the default date text and is the fallback when the
     * date text cannot be parsed.
     */
    private var calendar: Calendar? = null
    /**
     * The month is stored zero-based, the form DatePickerDialog expects. The day and year are
     * stored as they are.
     */
    private var selectedYear = 0
    private var selectedMonth = 0
    private var selectedDay = 0
    /**
     * The hosting activity is taken as the listener. Each full response passes on its subscribed
     * flag and url through it.
     */
    private var subscribeListener: SubscribeListener? = null
    /**
     * Both adapters are created in initView. The bind methods check isInitialized so that a
     * response arriving earlier does not throw.
     */
    private lateinit var stockAdapter: StockListAdapter
    private lateinit var blockAdapter: BlockListAdapter
    override fun getLayoutId(): Int = R.layout.fragment_margin_totaldata
    /**
     * The steps run in order: find the views, set the date text, attach the listeners, then build
     * the two lists and show the loading view.
     */
    override fun initView(view: View?) {
        super.initView(view)
        // Kotlin's as cast throws if the hosting activity does not implement SubscribeListener, so
        // this fragment may be hosted only by such an activity.
        subscribeListener = baseActivity as SubscribeListener
        // Both tab bars get their two tabs, with tab 0 selected, before setupListeners attaches
        // the selection listeners. Tab 0 matches the default isMargin value of 2 in both lists.
        setupTabSegment(tabSegment, "融资净买入榜  ", "  融券净卖出榜")
        setupTabSegment(blockTabSegment, "融资买入板块  ", "  融券卖出板块")
        // Bind stock tab header views
        headerListTitle2 = listTitleBg.findViewById(R.id.listTitle2)
        headerListTitle3 = listTitleBg.findViewById(R.id.listTitle3)
        headerListTitle4 = listTitleBg.findViewById(R.id.listTitle4)
        headerTitle2ShortType = listTitleBg.findViewById(R.id.title2_short_type)
        headerTitle3ShortType = listTitleBg.findViewById(R.id.title3_short_type)
        headerTitle4ShortType = listTitleBg.findViewById(R.id.title4_short_type)
        headerTitle2DrawRight = listTitleBg.findViewById(R.id.title2_draw_right)
        headerTitle3DrawRight = listTitleBg.findViewById(R.id.title3_draw_right)
        headerTitle4DrawRight = listTitleBg.findViewById(R.id.title4_draw_right)
        headerTitle2Text = listTitleBg.findViewById(R.id.title2Text)
        headerTitle3Text = listTitleBg.findViewById(R.id.title3Text)
        // Bind block tab header views
        listTitle2Layout = listTitleBg2.findViewById(R.id.listTitle2)
        listTitle3Layout = listTitleBg2.findViewById(R.id.listTitle3)
        listTitle4Layout = listTitleBg2.findViewById(R.id.listTitle4)
        listTitle1Text = listTitleBg2.findViewById(R.id.listTitle1)
        listTitle2ShortType = listTitleBg2.findViewById(R.id.title2_short_type)
        listTitle3ShortType = listTitleBg2.findViewById(R.id.title3_short_type)
        listTitle4ShortType = listTitleBg2.findViewById(R.id.title4_short_type)
        listTitle2DrawRight = listTitleBg2.findViewById(R.id.title2_draw_right)
        listTitle3DrawRight = listTitleBg2.findViewById(R.id.title3_draw_right)
        listTitle4DrawRight = listTitleBg2.findViewById(R.id.title4_draw_right)
        listTitle2Text = listTitleBg2.findViewById(R.id.title2Text)
        listTitle3Text = listTitleBg2.findViewById(R.id.title3Text)
        // Bind data-driven element references
        warnText = view?.findViewById(R.id.warnText)
        telLayout1 = view?.findViewById(R.id.tellayout1)
        telLayout2 = view?.findViewById(R.id.tellayout2)
        tel1Text = view?.findViewById(R.id.tel1)
        tel2Text = view?.findViewById(R.id.tel2)
        loadingView = view?.findViewById(R.id.loadingView)
        noDataText = view?.findViewById(R.id.noDataText)
        // Set fixed block tab header label
        listTitle1Text?.setText("板块/代码")
        // The calendar must be set before formatCurrentDate runs, because that method dereferences
        // it with !!.
        calendar = Calendar.getInstance()
        datePicker.text = formatCurrentDate()
        // The listeners only read state and call request methods, so they can be attached before
        // the adapters exist. The request callbacks still check the adapters before binding.
        setupListeners()
        // Setup stock RecyclerView
        stockAdapter = StockListAdapter()
        val stockLayoutManager = LinearLayoutManager(baseActivity)
        marginListView.setLayoutManager(stockLayoutManager)
        marginListView.setAdapter(stockAdapter)
        // Each list gets a 2-pixel divider inset by 16dp on both sides.
        marginListView.addItemDecoration(
            ItemDecorationBuilder(baseActivity)
                .setDividerHeight(2)
                .setLeftPadding(DensityUtil.dipToPx(16))
                .setRightPadding(DensityUtil.dipToPx(16))
                .build()
        )
        // When a list is given no rows, the adapter shows this empty view instead. The view is
        // sized in createEmptyView.
        stockAdapter.setEmptyView(this.createEmptyView(marginListView))
        // Setup block RecyclerView
        blockAdapter = BlockListAdapter()
        val blockLayoutManager = LinearLayoutManager(baseActivity)
        marginBlockListView.setLayoutManager(blockLayoutManager)
        marginBlockListView.setAdapter(blockAdapter)
        marginBlockListView.addItemDecoration(
            ItemDecorationBuilder(baseActivity)
                .setDividerHeight(2)
                .setLeftPadding(DensityUtil.dipToPx(16))
                .setRightPadding(DensityUtil.dipToPx(16))
                .build()
        )
        blockAdapter.setEmptyView(this.createEmptyView(marginBlockListView))
        // Show loading
        showLoadingView(loadingView)
    }
    /**
     * With no network, the loading view is swapped for the no-data text and nothing is requested.
     * Otherwise one full request fills the whole page.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        if (!NetworkUtils.isNetworkAvailable()) {
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
            return
        }
        requestData()
    }
    /**
     * This builds year-month-day text from the calendar. Calendar months are zero-based, so month
     * index 2 with day 5 gives "-03-05" after the year.
     */
    private fun formatCurrentDate(): String {
        val buff = StringBuffer()
        val y: Int = calendar!!.get(Calendar.YEAR)
        val m: Int = calendar!!.get(Calendar.MONTH)
        val d: Int = calendar!!.get(Calendar.DAY_OF_MONTH)
        buff.append(y).append("-")
        buff.append(formatTwoDigits(m + 1)).append("-")
        buff.append(formatTwoDigits(d))
        return buff.toString()
    }
    /**
     * Only values below 10 get a leading "0". For example, 7 gives "07", while 12 stays "12".
     */
    private fun formatTwoDigits(num: Int): String {
        var prefix: String = ""
        if (num < 10) prefix = "0"
        return prefix + num
    }
    /**
     * The view is inflated against the RecyclerView without being attached, so that it gets layout
     * params that can then be resized. It takes the full screen width and a third of the screen
     * height.
     */
    private fun createEmptyView(recyclerView: RecyclerView): View {
        val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, recyclerView as ViewGroup, false)
        val img = emptyView.findViewById<ImageView>(R.id.emptyImg)
        img.setImageResource(R.drawable.quant_emptyview)
        val lp = emptyView.layoutParams
        lp.width = ScreenSize.width
        // Integer division runs first. For example, a height of 1920 gives 320 * 2 = 640.
        lp.height = ScreenSize.height / 6 * 2
        return emptyView
    }
    /**
     * All controls follow the same pattern: update the state fields, fix the header arrows, then
     * send the request for the affected section.
     */
    private fun setupListeners() {
        // Pull-to-refresh
        refreshLayout?.setOnRefreshListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshListener {
            override fun onRefresh(layout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                // Reset to default days and sort
                stockDays = 1
                stockSortType = 1
                stockSortColumn = 0
                blockPlateType = 1
                blockDays = 1
                blockSortType = 1
                blockSortColumn = 0
                // RadioGroup.check calls the change listener only when the checked id actually
                // changes. So if another day or plate button was checked, these calls also send
                // their own list requests on top of requestData.
                daysGroup1.check(R.id.radio1)
                daysGroup2.check(R.id.radio1)
                blockGroup.check(R.id.radioBlock1)
                resetSortArrows()
                requestData()
            }
        })
        // DatePicker click
        datePicker.setOnClickListener {
            try {
                // The shown text is expected as three dash-separated numbers. A non-numeric part
                // or fewer than three parts throws, and the catch then falls back to the calendar
                // set in initView.
                val dateArray = datePicker.text.toString().split("-").toTypedArray()
                selectedYear = dateArray[0].toInt()
                selectedMonth = dateArray[1].toInt() - 1
                selectedDay = dateArray[2].toInt()
            } catch (ex: Exception) {
                selectedYear = calendar!!.get(Calendar.YEAR)
                selectedMonth = calendar!!.get(Calendar.MONTH)
                selectedDay = calendar!!.get(Calendar.DAY_OF_MONTH)
            }
            // The dialog opens on the date currently shown. Its result goes to dateSetListener.
            DatePickerDialog(baseActivity, dateSetListener, selectedYear, selectedMonth, selectedDay).show()
        }
        // Stock days radio group
        daysGroup1.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.radio1 -> { stockDays = 1; requestStockList() }
                R.id.radio2 -> { stockDays = 2; requestStockList() }
                R.id.radio3 -> { stockDays = 3; requestStockList() }
                R.id.radio5 -> { stockDays = 5; requestStockList() }
                R.id.radio20 -> { stockDays = 20; requestStockList() }
            }
        }
        // Block days radio group
        daysGroup2.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.radio1 -> { blockDays = 1; requestBlockList() }
                R.id.radio2 -> { blockDays = 2; requestBlockList() }
                R.id.radio3 -> { blockDays = 3; requestBlockList() }
                R.id.radio5 -> { blockDays = 5; requestBlockList() }
                R.id.radio20 -> { blockDays = 20; requestBlockList() }
            }
        }
        // Plate type radio group
        blockGroup.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.radioBlock1 -> { blockPlateType = 1; requestBlockList() }
                R.id.radioBlock2 -> { blockPlateType = 4; requestBlockList() }
                R.id.radioBlock3 -> { blockPlateType = 3; requestBlockList() }
            }
        }
        // Stock tab segment
        tabSegment.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                stockDays = 1
                stockSortType = 1
                stockSortColumn = 0
                if (index == 0) {
                    stockIsMargin = 2
                    headerTitle2Text?.text = "净买入额"
                    headerTitle3Text?.text = "净买入占比"
                } else {
                    stockIsMargin = 1
                    // The second stock tab starts with ascending sort (0), so its header arrows
                    // and first request differ from the first tab's.
                    stockSortType = 0
                    headerTitle2Text?.text = "净卖出额"
                    headerTitle3Text?.text = "净卖出占比"
                }
                // If the days button was not already radio1, this check fires the days listener
                // and sends an extra stock request before the one below.
                daysGroup1.check(R.id.radio1)
                resetSortArrows()
                requestStockList()
            }

            override fun onTabReselected(index: Int) {}
            override fun onTabUnselected(index: Int) {}
            override fun onTabDoubleClick(index: Int) {}
        })
        // Block tab segment
        blockTabSegment.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                blockDays = 1
                blockSortType = 1
                blockSortColumn = 0
                if (index == 0) {
                    blockIsMargin = 2
                    listTitle2Text?.text = "净买入额"
                    listTitle3Text?.text = "净买入占比"
                } else {
                    blockIsMargin = 1
                    listTitle2Text?.text = "净卖出额"
                    listTitle3Text?.text = "净卖出占比"
                }
                blockPlateType = 1
                blockGroup.check(R.id.radioBlock1)
                daysGroup2.check(R.id.radio1)
                // With the sort reset to descending on column 0, this shows the fall arrow on the
                // first block column.
                updateSortIcons(1)
                requestBlockList()
            }

            // Tapping the current block tab again reloads the block list with the filters it
            // already has.
            override fun onTabReselected(index: Int) {
                requestBlockList()
            }

            override fun onTabUnselected(index: Int) {}
            override fun onTabDoubleClick(index: Int) {}
        })
        // Stock list sort click — header views (col2, col3, col4)
        headerListTitle2?.setOnClickListener {
            stockSortType = if (stockSortColumn == 0 && stockSortType == 1) 0 else 1
            stockSortColumn = 0
            updateSortIcons(0)
            requestStockList()
        }
        headerListTitle3?.setOnClickListener {
            stockSortType = if (stockSortColumn == 1 && stockSortType == 1) 0 else 1
            stockSortColumn = 1
            updateSortIcons(0)
            requestStockList()
        }
        headerListTitle4?.setOnClickListener {
            stockSortType = if (stockSortColumn == 2 && stockSortType == 1) 0 else 1
            stockSortColumn = 2
            updateSortIcons(0)
            requestStockList()
        }
        // Block list sort click — header views (col2, col3, col4)
        listTitle2Layout?.setOnClickListener {
            blockSortType = if (blockSortColumn == 0 && blockSortType == 1) 0 else 1
            blockSortColumn = 0
            updateSortIcons(1)
            requestBlockList()
        }
        listTitle3Layout?.setOnClickListener {
            blockSortType = if (blockSortColumn == 1 && blockSortType == 1) 0 else 1
            blockSortColumn = 1
            updateSortIcons(1)
            requestBlockList()
        }
        listTitle4Layout?.setOnClickListener {
            blockSortType = if (blockSortColumn == 2 && blockSortType == 1) 0 else 1
            blockSortColumn = 2
            updateSortIcons(1)
            requestBlockList()
        }
    }
    /**
     * This hides every active arrow in both headers and shows the neutral DrawRight images. After
     * a refresh or a stock tab change, no column shows its sort until the next header click.
     */
    private fun resetSortArrows() {
        // Stock: show drawRight, hide shortType
        headerTitle2DrawRight?.visibility = View.VISIBLE
        headerTitle2ShortType?.visibility = View.GONE
        headerTitle3DrawRight?.visibility = View.VISIBLE
        headerTitle3ShortType?.visibility = View.GONE
        headerTitle4DrawRight?.visibility = View.VISIBLE
        headerTitle4ShortType?.visibility = View.GONE
        // Block: show drawRight, hide shortType
        listTitle2DrawRight?.visibility = View.VISIBLE
        listTitle2ShortType?.visibility = View.GONE
        listTitle3DrawRight?.visibility = View.VISIBLE
        listTitle3ShortType?.visibility = View.GONE
        listTitle4DrawRight?.visibility = View.VISIBLE
        listTitle4ShortType?.visibility = View.GONE
    }
    /**
     * Index 0 redraws the stock header and index 1 the block header; any other index does nothing.
     * All columns are first set to neutral, then only the active column gets an arrow: fall_img
     * for sort 1 and rise_img for sort 0. Any sort or column value outside those cases leaves
     * every column neutral.
     */
    private fun updateSortIcons(tabIndex: Int) {
        if (tabIndex == 0) {
            // Stock tab — update header sort indicators
            headerTitle2DrawRight?.visibility = View.VISIBLE
            headerTitle2ShortType?.visibility = View.GONE
            headerTitle3DrawRight?.visibility = View.VISIBLE
            headerTitle3ShortType?.visibility = View.GONE
            headerTitle4DrawRight?.visibility = View.VISIBLE
            headerTitle4ShortType?.visibility = View.GONE
            when (stockSortType) {
                1 -> when (stockSortColumn) {
                    0 -> { headerTitle2ShortType?.visibility = View.VISIBLE; headerTitle2ShortType?.setImageResource(R.drawable.fall_img); headerTitle2DrawRight?.visibility = View.GONE }
                    1 -> { headerTitle3ShortType?.visibility = View.VISIBLE; headerTitle3ShortType?.setImageResource(R.drawable.fall_img); headerTitle3DrawRight?.visibility = View.GONE }
                    2 -> { headerTitle4ShortType?.visibility = View.VISIBLE; headerTitle4ShortType?.setImageResource(R.drawable.fall_img); headerTitle4DrawRight?.visibility = View.GONE }
                }
                0 -> when (stockSortColumn) {
                    0 -> { headerTitle2ShortType?.visibility = View.VISIBLE; headerTitle2ShortType?.setImageResource(R.drawable.rise_img); headerTitle2DrawRight?.visibility = View.GONE }
                    1 -> { headerTitle3ShortType?.visibility = View.VISIBLE; headerTitle3ShortType?.setImageResource(R.drawable.rise_img); headerTitle3DrawRight?.visibility = View.GONE }
                    2 -> { headerTitle4ShortType?.visibility = View.VISIBLE; headerTitle4ShortType?.setImageResource(R.drawable.rise_img); headerTitle4DrawRight?.visibility = View.GONE }
                }
            }
        } else if (tabIndex == 1) {
            // Block tab — update header sort indicators
            listTitle2DrawRight?.visibility = View.VISIBLE
            listTitle2ShortType?.visibility = View.GONE
            listTitle3DrawRight?.visibility = View.VISIBLE
            listTitle3ShortType?.visibility = View.GONE
            listTitle4DrawRight?.visibility = View.VISIBLE
            listTitle4ShortType?.visibility = View.GONE
            when (blockSortType) {
                1 -> when (blockSortColumn) {
                    0 -> { listTitle2ShortType?.visibility = View.VISIBLE; listTitle2ShortType?.setImageResource(R.drawable.fall_img); listTitle2DrawRight?.visibility = View.GONE }
                    1 -> { listTitle3ShortType?.visibility = View.VISIBLE; listTitle3ShortType?.setImageResource(R.drawable.fall_img); listTitle3DrawRight?.visibility = View.GONE }
                    2 -> { listTitle4ShortType?.visibility = View.VISIBLE; listTitle4ShortType?.setImageResource(R.drawable.fall_img); listTitle4DrawRight?.visibility = View.GONE }
                }
                0 -> when (blockSortColumn) {
                    0 -> { listTitle2ShortType?.visibility = View.VISIBLE; listTitle2ShortType?.setImageResource(R.drawable.rise_img); listTitle2DrawRight?.visibility = View.GONE }
                    1 -> { listTitle3ShortType?.visibility = View.VISIBLE; listTitle3ShortType?.setImageResource(R.drawable.rise_img); listTitle3DrawRight?.visibility = View.GONE }
                    2 -> { listTitle4ShortType?.visibility = View.VISIBLE; listTitle4ShortType?.setImageResource(R.drawable.rise_img); listTitle4DrawRight?.visibility = View.GONE }
                }
            }
        }
    }
    /**
     * This takes a one-based month, unlike formatCurrentDate. For example, month 3 and day 9 give
     * "-03-09" after the year.
     */
    private fun formatDate(year: Int, month: Int, day: Int): String {
        val buff = StringBuffer()
        buff.append(year).append("-")
        buff.append(formatTwoDigits(month)).append("-")
        buff.append(formatTwoDigits(day))
        return buff.toString()
    }
    /**
     * DatePickerDialog reports zero-based months, hence the +1. The text has to be set before
     * requestStatistics, because that method reads its "time" parameter from this view.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        datePicker.text = formatDate(year, monthOfYear + 1, dayOfMonth)
        // Reload statistics for the selected date
        requestStatistics()
    }
    // API 898: margin total data (fetch entire page)
    override fun requestData() {
        // This sends only the user token and gets every section back at once. The subscription is
        // added to mDisposables so that it belongs to this fragment's disposables.
        super.requestData()
        val parms = ArrayList<KeyValueData>()
        parms.add(KeyValueData("usertoken", UserManager.getUserToken()))
        mDisposables.add(
            NetworkRequest.request(false, false, 898, parms, false,
                MarginTotalBean::class.java,
                object : NetworkRequest.ResultCallback<MarginTotalBean> {
                    override fun onResult(result: MarginTotalBean) {
                        val b = result
                        // The refresh indicator and the loading view are cleared before binding,
                        // so they end even if a bind method throws later.
                        refreshLayout?.finishRefresh()
                        hideLoadingView(loadingView)
                        val data = b.data
                        // The activity is updated first. Then the chart, statistics, both lists
                        // and the product text are bound from their parts of the same response.
                        subscribeListener?.updateUrl(data.subscribed, data.url)
                        bindTotalData(data)
                        bindStatistics(data.statistics)
                        bindStockList(data.stocktop10)
                        bindBlockList(data.platetop10)
                        bindProductMisc(data.productmisc)
                    }
                }, object : NetworkRequest.ErrorCallback {
                    override fun onError(throwable: Throwable) {
                        // On failure the refresh is marked unsuccessful and the no-data text
                        // replaces the loading view. The views keep whatever they showed before.
                        TotalErrorHandler.onError(throwable)
                        refreshLayout?.finishRefresh(false)
                        hideLoadingView(loadingView)
                        showNoDataText(noDataText)
                    }
                })
        )
    }
    /**
     * The click listeners capture this response's phone numbers, so each full response replaces
     * the numbers that get dialled.
     */
    private fun bindProductMisc(b: Productmisc) {
        warnText?.text = b.dangertip
        tel1Text?.text = b.servicephone
        tel2Text?.text = b.supervisephone
        telLayout1?.setOnClickListener { StringUtils.callPhone(baseActivity, b.servicephone) }
        telLayout2?.setOnClickListener { StringUtils.callPhone(baseActivity, b.supervisephone) }
    }

    // API 901: Statistics by date (separate call for date picker)
    private fun requestStatistics() {
        // This reloads only the statistics panel for the date shown in the picker. When it
        // succeeds it also ends any refresh in progress.
        val parms = ArrayList<KeyValueData>()
        // The date is sent exactly as displayed, in year-month-day form.
        parms.add(KeyValueData("time", datePicker.text.toString()))
        mDisposables.add(
            NetworkRequest.request(false, false, 901, parms, false,
                MarginStatisticsBean::class.java,
                object : NetworkRequest.ResultCallback<MarginStatisticsBean> {
                    override fun onResult(result: MarginStatisticsBean) {
                        val b = result
                        refreshLayout?.finishRefresh()
                        bindStatistics(b.data)
                    }
                }, StatisticsErrorHandler)
        )
    }
    // API 899: Quant stock list
    private fun requestStockList() {
        // The stock list query is built only from the stock state fields, so the block filters
        // have no effect on it.
        val parms = ArrayList<KeyValueData>()
        parms.add(KeyValueData("days", stockDays))
        parms.add(KeyValueData("sort", stockSortType))
        parms.add(KeyValueData("sortColum", stockSortColumn))
        parms.add(KeyValueData("isMargin", stockIsMargin))
        mDisposables.add(
            NetworkRequest.request(false, false, 899, parms, false,
                MarginStockBean::class.java,
                object : NetworkRequest.ResultCallback<MarginStockBean> {
                    override fun onResult(result: MarginStockBean) {
                        val b = result
                        // Only the stock list is replaced. The chart and statistics keep their
                        // current values.
                        bindStockList(b.data)
                    }
                }, StockErrorHandler)
        )
    }
    // API 900: Quant block list
    private fun requestBlockList() {
        // This matches requestStockList, with plateType added, and it uses only the block state
        // fields.
        val parms = ArrayList<KeyValueData>()
        parms.add(KeyValueData("days", blockDays))
        parms.add(KeyValueData("sort", blockSortType))
        parms.add(KeyValueData("sortColum", blockSortColumn))
        parms.add(KeyValueData("isMargin", blockIsMargin))
        parms.add(KeyValueData("plateType", blockPlateType))
        mDisposables.add(
            NetworkRequest.request(false, false, 900, parms, false,
                MarginBlockBean::class.java,
                object : NetworkRequest.ResultCallback<MarginBlockBean> {
                    override fun onResult(result: MarginBlockBean) {
                        val b = result
                        bindBlockList(b.data)
                    }
                }, BlockErrorHandler)
        )
    }
    /**
     * This turns the time series into one x label and three y series. Index i of every list comes
     * from the same entry, so the lines stay aligned.
     */
    private fun bindTotalData(data: MarginTotalData) {
        val timelist = data.marginfinancing
        val y1 = ArrayList<Any>()
        val y2 = ArrayList<Any>()
        val y3 = ArrayList<Any>()
        val x = ArrayList<String>()
        // Both branches hide the loading view. Only the empty case shows the no-data text.
        if (!StringUtils.isEmpty(timelist)) {
            hideLoadingView(loadingView)
            hideNoDataText(noDataText)
        } else {
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
        }
        // For example, two entries give x = [t0, t1], and each line gets two points in the same
        // order.
        for (i in timelist.indices) {
            val tM = timelist[i]
            y1.add(tM.financingbalance)
            y2.add(tM.marginbalance)
            y3.add(tM.shindex)
            x.add(tM.time)
        }
        chart1?.setXCoordinateList(x)
        chart1?.setLine1Data(y1)
        chart1?.setLine2Data(y2)
        chart1?.setLine3Data(y3)
        chart1?.invalidate()
    }
    /**
     * After the panel values are filled in, the picker text is overwritten with the server's time.
     * So the next date dialog, and the next statistics request, start from the date the server
     * returned.
     */
    private fun bindStatistics(statistics: MarginStatistics) {
        chengjiaoe?.text = statistics.proportion
        rongiyue?.text = statistics.financingbalance
        rongzimairue?.text = statistics.financingbuy
        rongquanyuer?.text = statistics.marginbalance
        rongquanmaichuer?.text = statistics.marginselling
        datePicker.text = statistics.time
    }
    /**
     * setNewData replaces all rows. An empty list brings up the empty view set in initView.
     */
    private fun bindStockList(list: ArrayList<MarginStock>) {
        if (::stockAdapter.isInitialized) {
            stockAdapter.setNewData(list)
        }
    }
    private fun bindBlockList(list: ArrayList<MarginBlock>) {
        if (::blockAdapter.isInitialized) {
            blockAdapter.setNewData(list)
        }
    }
    /**
     * This adds exactly two tabs and selects the first. Selected tabs are drawn in normal weight
     * and unselected tabs in bold.
     */
    private fun setupTabSegment(segment: TabSegment, tab1Text: String, tab2Text: String) {
        segment.setMode(0)
        segment.setTypefaceProvider(object : TabSegment.TypefaceProvider {
            override fun isSelectedTabBold(): Boolean = false
            override fun isNormalTabBold(): Boolean = true
        })
        segment.addTab(TabSegment.TabItem(tab1Text))
        segment.addTab(TabSegment.TabItem(tab2Text))
        segment.selectTab(0)
    }
    /**
     * Each stock row shows name, code, two isMargin-dependent values and a rate. Text colour comes
     * from ColorUtil: value columns use getValueColor and the rate uses getRateColor.
     */
    inner class StockListAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_fundflow_total) {
        override fun convert(holder: BaseViewHolder, item: MarginStock) {
            bindStockItem(holder, item)
        }

        private fun bindStockItem(holder: BaseViewHolder, item: MarginStock) {
            // stockIsMargin is read when each row is bound, so columns 2 and 3 follow the current
            // tab, not the tab that was active when the data was requested.
            holder.setText(R.id.stockName, item.stockname)
            holder.setText(R.id.stockcode, item.stockcode)
            // Column 2: net purchases (netpurchases) or net sell (netsell) depending on tab
            if (stockIsMargin == 2) {
                // 融资净买入榜: netpurchases, netpurchaseratio
                holder.setText(R.id.value2, item.netpurchases)
                holder.setTextColor(R.id.value2, ColorUtil.getValueColor(item.netpurchases))
                holder.setText(R.id.value3, item.netpurchaseratio)
                holder.setTextColor(R.id.value3, ColorUtil.getValueColor(item.netpurchaseratio))
            } else {
                // 融券净卖出榜: netsell, netsellratio
                holder.setText(R.id.value2, item.netsell)
                holder.setTextColor(R.id.value2, ColorUtil.getValueColor(item.netsell))
                holder.setText(R.id.value3, item.netsellratio)
                holder.setTextColor(R.id.value3, ColorUtil.getValueColor(item.netsellratio))
            }
            // Column 4: change rate
            holder.setText(R.id.value4, item.rate)
            holder.setTextColor(R.id.value4, ColorUtil.getRateColor(item.rate))
            // Click to navigate to stock detail
            holder.itemView.setOnClickListener {
                // The market string is mapped to a market type, and the stock detail screen is
                // opened with that type and the item's codes and name.
                val marketType = MarketTypeResolver.resolve(item.market)
                StockNavigator.navigateToStock(marketType, item.innercode, item.stockcode, item.stockname, item.market)
            }
        }
    }
    /**
     * This uses the same row layout as the stock list, with the block's name and code in the name
     * and code slots. Columns 2 and 3 depend on blockIsMargin, read at bind time.
     */
    inner class BlockListAdapter : BaseQuickAdapter<MarginBlock, BaseViewHolder>(R.layout.item_fundflow_total) {
        override fun convert(holder: BaseViewHolder, item: MarginBlock) {
            bindBlockItem(holder, item)
        }

        private fun bindBlockItem(holder: BaseViewHolder, item: MarginBlock) {
            holder.setText(R.id.stockName, item.platename)
            holder.setText(R.id.stockcode, item.platecode)
            holder.setText(R.id.value4, item.rate)
            holder.setTextColor(R.id.value4, ColorUtil.getRateColor(item.rate))
            if (blockIsMargin == 2) {
                // 融资买入板块
                holder.setText(R.id.value2, item.netpurchases)
                holder.setTextColor(R.id.value2, ColorUtil.getValueColor(item.netpurchases))
                holder.setText(R.id.value3, item.netpurchaseratio)
                holder.setTextColor(R.id.value3, ColorUtil.getValueColor(item.netpurchaseratio))
            } else {
                // 融券卖出板块
                holder.setText(R.id.value2, item.netsell)
                holder.setTextColor(R.id.value2, ColorUtil.getValueColor(item.netsell))
                holder.setText(R.id.value3, item.netsellratio)
                holder.setTextColor(R.id.value3, ColorUtil.getValueColor(item.netsellratio))
            }
            holder.itemView.setOnClickListener {
                // Tapping a row opens the block screen with the item's codes, name, market and
                // plate type.
                StockNavigator.navigateToBlock(item.innercode, item.market, item.platename, item.platecode, item.platetype, item.innercode)
            }
        }
    }
    /**
     * These shared stateless callbacks serve requests 901, 899 and 900 (and 898 through
     * requestData's handler). They only read the throwable, so when one of those requests fails,
     * the statistics and lists keep their last contents.
     */
    private object TotalErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.stackTrace
        }
    }
    private object StatisticsErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.stackTrace
        }
    }
    private object StockErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.stackTrace
        }
    }
    private object BlockErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.stackTrace
        }
    }
    companion object {
        /**
         * The fragment gets an empty argument bundle, and none of the code here reads its
         * arguments. Lazy inflation is turned on before the fragment is returned.
         */
        fun newInstance(): MarginTotalDataFragment {
            val args = Bundle()
            val fragment = MarginTotalDataFragment()
            fragment.setArguments(args)
            fragment.setInflateLazy(true)
            return fragment
        }
    }
}
