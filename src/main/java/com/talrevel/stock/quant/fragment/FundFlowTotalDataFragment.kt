/*
 * Builds a fund-flow summary screen: one combined request fills the trend chart, the daily inflow
 * breakdown, a stock ranking list, a block (plate) ranking list and the warning and phone footer.
 * After that, each control fetches only its own section again. The mutable fields topDays,
 * stockDays, type, blockDays and the two sort pairs hold the current choices and are read whenever
 * a request is built, so a handler must set them before it calls the request method. initView must
 * run first: it binds the views, registers the listeners, creates the adapters and sets calendar.
 * Pull-to-refresh restores the defaults and repeats the combined request.
 */
package com.talrevel.stock.quant.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.DailyStatistics
import com.talrevel.stock.data.entity.kotlinData.FundFlowBean
import com.talrevel.stock.data.entity.kotlinData.FundLinesBean
import com.talrevel.stock.data.entity.kotlinData.MarginBlock
import com.talrevel.stock.data.entity.kotlinData.MarginBlockBean
import com.talrevel.stock.data.entity.kotlinData.MarginStock
import com.talrevel.stock.data.entity.kotlinData.MarginStockBean
import com.talrevel.stock.data.entity.kotlinData.Productmisc
import com.talrevel.stock.data.entity.kotlinData.TodayBean
import com.talrevel.stock.data.entity.kotlinData.TodayLines
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.network.NetworkRequest.ErrorCallback
import com.talrevel.stock.network.NetworkRequest.ResultCallback
import com.talrevel.stock.quant.ChartForBarAndLineView
import com.talrevel.stock.quant.ChartForTimeViewForFundFlow
import com.talrevel.stock.quant.SubscribeListener
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.NetworkUtils
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.util.DensityUtil
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * 资金流总览数据
 */
class FundFlowTotalDataFragment : BaseLazyLoadFragment() {
    /**
     * Chart-range selector: radio1 sets topDays to 1 and shows currentDayGroup with the intraday
     * chart; radio2 sets topDays to 20 and shows sixtyDaysGroup with the bar/line chart.
     */
    private var topDayGroup: RadioGroup? = null
    private var currentDayGroup: Group? = null
    private var sixtyDaysGroup: Group? = null
    /**
     * Intraday chart, drawn by updateLines only while topDays is 1; its line counts are fixed at
     * 240.
     */
    private var timeChart: ChartForTimeViewForFundFlow? = null
    /**
     * Multi-day chart, drawn by updateLines when it is called with type 1 (the result of
     * requestBarLines).
     */
    private var barLineChart: ChartForBarAndLineView? = null
    /**
     * Every success callback calls finishRefresh on this, so the spinner stops whichever request
     * finishes.
     */
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * table1Value to table3Value show the 3-, 5- and 20-day net inflow from a type-1 line
     * response.
     */
    private var table1Value: TextView? = null
    private var table2Value: TextView? = null
    private var table3Value: TextView? = null
    private var value1Text: TextView? = null
    private var value2Text: TextView? = null
    private var dateText: TextView? = null
    /**
     * subValue1 to subValue5 show the main, super-large, large, middle and small inflow figures,
     * filled by updateDailyStatistics.
     */
    private var subValue1: TextView? = null
    private var subValue2: TextView? = null
    private var subValue3: TextView? = null
    private var subValue4: TextView? = null
    private var subValue5: TextView? = null
    /**
     * Day-range selector for the stock list; its checked radio sets stockDays.
     */
    private var stockDaysGroup: RadioGroup? = null
    private var stockDayRadio1: RadioButton? = null
    /**
     * Header row of the stock list. Its child views are looked up inside this container because
     * the block header uses the same ids (listTitle2, title2Text and others), so a lookup from the
     * root could return the wrong header's view.
     */
    private var listTitleBg1: ConstraintLayout? = null
    private var listTitle2Layout: ConstraintLayout? = null
    private var listTitle3Layout: ConstraintLayout? = null
    private var listTitle4Layout: ConstraintLayout? = null
    private var title2Label: TextView? = null
    private var title2ShortTypeIcon: ImageView? = null
    private var title2DrawRightIcon: ImageView? = null
    private var title3Label: TextView? = null
    private var title3ShortTypeIcon: ImageView? = null
    private var title3DrawRightIcon: ImageView? = null
    /**
     * Block-type selector; its radios map to PlateType values 1, 4 and 3.
     */
    private var blockTypeGroup: RadioGroup? = null
    private var blockDaysGroup: RadioGroup? = null
    private var blockDayRadio: RadioButton? = null
    private var blockTitleBg: ConstraintLayout? = null
    private var blockTitle2Layout: ConstraintLayout? = null
    private var blockTitle3Layout: ConstraintLayout? = null
    private var blockTitle4Layout: ConstraintLayout? = null
    private var blockTitle1Label: TextView? = null
    private var blockTitle2Label: TextView? = null
    private var blockTitle2ShortTypeIcon: ImageView? = null
    private var blockTitle2DrawRightIcon: ImageView? = null
    private var blockTitle3Label: TextView? = null
    private var blockTitle3ShortTypeIcon: ImageView? = null
    private var blockTitle3DrawRightIcon: ImageView? = null
    private var blockTitle4ShortTypeIcon: ImageView? = null
    private var blockTitle4DrawRightIcon: ImageView? = null
    private var listView: RecyclerView? = null
    private var blockListView: RecyclerView? = null
    /**
     * warnText and the two phone rows are filled from the productmisc part of the combined
     * response.
     */
    private var warnText: TextView? = null
    private var tel1Layout: ConstraintLayout? = null
    private var tel2Layout: ConstraintLayout? = null
    private var tel1Text: TextView? = null
    private var tel2Text: TextView? = null
    /**
     * The host activity, cast in initView. A host that does not implement SubscribeListener makes
     * that cast throw.
     */
    private var subscribeListener: SubscribeListener? = null
    private var loadingView: ImageView? = null
    private var noDataText: TextView? = null

    /**
     * Assigned each time todayDateString runs. The date-click handler reads it as a fallback,
     * which is safe because initView calls todayDateString before any click can happen.
     */
    private var calendar: Calendar? = null
    /**
     * y, m and d hold the date the picker opens on. m is zero-based, as DatePickerDialog expects.
     */
    private var y = 0
    private var m = 0
    private var d = 0
    /**
     * Only 1 and 20 are ever assigned. updateLines draws the intraday chart only when this is 1.
     */
    private var topDays = 1//权重序列天数 1 20
    /**
     * Set to 1, 2, 3, 5 or 20 by the stock day radios and sent as "Days".
     */
    private var stockDays = 1
    /**
     * Flipped by the stock header clicks and sent as "SortDirecte".
     */
    private var stockSortDirection = 1//0升序 1降序
    private var stockSortedBy = 0//0净流入额 1净流入占比
    /**
     * Sent as "PlateType" by requestBlockList. The parameter named type in applySortIcons and
     * updateLines hides this field inside those methods.
     */
    private var type = 1//板块类型
    private var blockSortDirection = 1//0升序 1降序
    private var blockDays = 1//板块天数
    private var blockSortedBy = 0//0净流入额 1净流入占比
    /**
     * Both adapters are created in initAdapters. updateStockList and updateBlockList check
     * isInitialized before they use them.
     */
    private lateinit var stockAdapter: StockAdapter
    private lateinit var blockAdapter: BlockAdapter
    /**
     * DatePickerDialog reports a zero-based month, so 1 is added: monthOfYear 0 becomes "01". The
     * text must be set before requestTodayData runs, because that request reads the "Date"
     * parameter from dateText.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        dateText?.text = formatDate(year, monthOfYear + 1, dayOfMonth)
        requestTodayData()
    }
    private var cache: HashMap<Any, Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Order matters here: views are bound first, then listeners and adapters are attached, then
     * the loading view is shown. todayDateString fills the date label and also initialises
     * calendar. No data is requested here; the first fetch waits for onFirstVisible.
     */
    override fun initView(inflatedView: View?) {
        super.initView(inflatedView)
        // Unchecked cast of the host activity; it throws ClassCastException if the host is not a
        // SubscribeListener.
        this.subscribeListener = this.baseActivity as SubscribeListener
        topDayGroup = inflatedView?.findViewById(R.id.topDayGroup) as RadioGroup?
        currentDayGroup = inflatedView?.findViewById(R.id.currentDayGroup) as Group?
        sixtyDaysGroup = inflatedView?.findViewById(R.id.sixtyDaysGroup) as Group?
        timeChart = inflatedView?.findViewById(R.id.chart1) as ChartForTimeViewForFundFlow?
        barLineChart = inflatedView?.findViewById(R.id.chart2) as ChartForBarAndLineView?
        refreshLayout = inflatedView?.findViewById(com.hz.hkus.R.id.refreshLayout) as SmartRefreshLayout?
        table1Value = inflatedView?.findViewById(R.id.table1Value) as TextView?
        table2Value = inflatedView?.findViewById(R.id.table2Value) as TextView?
        table3Value = inflatedView?.findViewById(R.id.table3Value) as TextView?
        value1Text = inflatedView?.findViewById(R.id.value1) as TextView?
        value2Text = inflatedView?.findViewById(R.id.value2) as TextView?
        dateText = inflatedView?.findViewById(R.id.datePicker) as TextView?
        subValue1 = inflatedView?.findViewById(R.id.subValue) as TextView?
        subValue2 = inflatedView?.findViewById(R.id.subValue2) as TextView?
        subValue3 = inflatedView?.findViewById(R.id.subValue3) as TextView?
        subValue4 = inflatedView?.findViewById(R.id.subValue4) as TextView?
        subValue5 = inflatedView?.findViewById(R.id.subValue5) as TextView?
        stockDaysGroup = inflatedView?.findViewById(R.id.daysGroup1) as RadioGroup?
        stockDayRadio1 = stockDaysGroup?.findViewById(R.id.radio1) as RadioButton?
        listTitleBg1 = inflatedView?.findViewById(R.id.listTitleBg1) as ConstraintLayout?
        listView = inflatedView?.findViewById(R.id.listView) as RecyclerView?
        listTitle2Layout = listTitleBg1?.findViewById(R.id.listTitle2) as ConstraintLayout?
        title2Label = listTitleBg1?.findViewById(R.id.title2Text) as TextView?
        title2ShortTypeIcon = listTitleBg1?.findViewById(R.id.title2_short_type) as ImageView?
        title2DrawRightIcon = listTitleBg1?.findViewById(R.id.title2_draw_right) as ImageView?
        listTitle3Layout = listTitleBg1?.findViewById(R.id.listTitle3) as ConstraintLayout?
        title3Label = listTitleBg1?.findViewById(R.id.title3Text) as TextView?
        title3ShortTypeIcon = listTitleBg1?.findViewById(R.id.title3_short_type) as ImageView?
        title3DrawRightIcon = listTitleBg1?.findViewById(R.id.title3_draw_right) as ImageView?
        listTitle4Layout = listTitleBg1?.findViewById(R.id.listTitle4) as ConstraintLayout?
        blockTypeGroup = inflatedView?.findViewById(R.id.blockGroup) as RadioGroup?
        blockDaysGroup = inflatedView?.findViewById(R.id.daysGroup2) as RadioGroup?
        blockDayRadio = blockDaysGroup?.findViewById(R.id.radio1) as RadioButton?
        blockTitleBg = inflatedView?.findViewById(R.id.listTitleBg2) as ConstraintLayout?
        blockListView = inflatedView?.findViewById(R.id.blockListView) as RecyclerView?
        blockTitle2Layout = blockTitleBg?.findViewById(R.id.listTitle2) as ConstraintLayout?
        blockTitle1Label = blockTitleBg?.findViewById(R.id.listTitle1) as TextView?
        blockTitle2Label = blockTitleBg?.findViewById(R.id.title2Text) as TextView?
        blockTitle2ShortTypeIcon = blockTitleBg?.findViewById(R.id.title2_short_type) as ImageView?
        blockTitle2DrawRightIcon = blockTitleBg?.findViewById(R.id.title2_draw_right) as ImageView?
        blockTitle3Layout = blockTitleBg?.findViewById(R.id.listTitle3) as ConstraintLayout?
        blockTitle3Label = blockTitleBg?.findViewById(R.id.title3Text) as TextView?
        blockTitle3ShortTypeIcon = blockTitleBg?.findViewById(R.id.title3_short_type) as ImageView?
        blockTitle3DrawRightIcon = blockTitleBg?.findViewById(R.id.title3_draw_right) as ImageView?
        blockTitle4Layout = blockTitleBg?.findViewById(R.id.listTitle4) as ConstraintLayout?
        blockTitle4ShortTypeIcon = blockTitleBg?.findViewById(R.id.title4_short_type) as ImageView?
        blockTitle4DrawRightIcon = blockTitleBg?.findViewById(R.id.title4_draw_right) as ImageView?
        warnText = inflatedView?.findViewById(R.id.warnText) as TextView?
        tel1Layout = inflatedView?.findViewById(R.id.tellayout1) as ConstraintLayout?
        tel2Layout = inflatedView?.findViewById(R.id.tellayout2) as ConstraintLayout?
        tel1Text = inflatedView?.findViewById(R.id.tel1) as TextView?
        tel2Text = inflatedView?.findViewById(R.id.tel2) as TextView?
        loadingView = inflatedView?.findViewById(R.id.loadingView) as ImageView?
        noDataText = inflatedView?.findViewById(R.id.noDataText) as TextView?
        blockTitle4ShortTypeIcon?.visibility = View.GONE
        blockTitle4DrawRightIcon?.visibility = View.GONE
        title2Label?.text = "净流入额"
        title3Label?.text = "净流入占比"
        blockTitle2Label?.text = "净流入额"
        blockTitle3Label?.text = "净流入占比"

        blockTitle1Label?.text = "板块/代码"
        // Listeners are registered before the date text is set; setting text on dateText fires no
        // request.
        initListeners()
        initAdapters()
        showLoadingView(loadingView)
        dateText?.text = todayDateString()

        // Embeds a TopicFragment in contentLayout as a child fragment, created with arguments 1
        // and true.
        val topicFragment = TopicFragment.newInstance(1, true)
        childFragmentManager
                .beginTransaction()
                .add(R.id.contentLayout, topicFragment)
                .commit()
    }

    /**
     * The first load is deferred until the fragment is visible. When offline, the spinner is
     * replaced by the no-data text and no request is made; onNetWorkChange does not retry later.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        if (!NetworkUtils.isNetworkAvailable()) {
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
        } else {
            requestData()
        }
    }

    private fun initAdapters() {
        stockAdapter = StockAdapter()
        listView?.layoutManager = LinearLayoutManager(baseActivity)
        listView?.adapter = stockAdapter
        // Both lists get the same divider decoration with 16dp side margins, converted to pixels
        // by DensityUtil.
        listView?.addItemDecoration(ItemDecorationBuilder(this.baseActivity).setType(2).setLeftMargin(DensityUtil.dpToPx(16)).setRightMargin(DensityUtil.dpToPx(16)).build())
        // The adapter shows this view whenever setNewData supplies an empty list.
        stockAdapter.setEmptyView(listView?.let { createEmptyView(it) })

        blockAdapter = BlockAdapter()
        blockListView?.layoutManager = LinearLayoutManager(baseActivity)
        blockListView?.adapter = blockAdapter
        blockListView?.addItemDecoration(ItemDecorationBuilder(this.baseActivity).setType(2).setLeftMargin(DensityUtil.dpToPx(16)).setRightMargin(DensityUtil.dpToPx(16)).build())
        blockAdapter.setEmptyView(blockListView?.let { createEmptyView(it) })
        // The first day radio of each group is relabelled at runtime, so its text is not taken
        // from the layout.
        stockDayRadio1?.text = "实时/近1日"
        blockDayRadio?.text = "实时/近1日"
    }

    /**
     * Inflates with the list as parent so that layoutParams is non-null, but does not attach it.
     * The width is the full screen and the height is a third of the screen using integer division:
     * 1920 / 6 * 2 = 640 pixels.
     */
    private fun createEmptyView(v: RecyclerView): View {
        val view = layoutInflater.inflate(R.layout.ngw_list_empty, v as ViewGroup, false)
        val emptyImg = view.findViewById(R.id.emptyImg) as ImageView
        emptyImg.setImageResource(R.drawable.quant_emptyview)
        val params = view.layoutParams
        params.width = ScreenSize.screenWidth
        params.height = ScreenSize.screenHeight / 6 * 2
        return view
    }

    private fun initListeners() {
        // Restores every choice to its initial value, matching the field defaults. The check()
        // calls fire the group listeners whenever the selection actually changes, so a stock or
        // block request can run in addition to the full requestData. topDayGroup and topDays are
        // not reset. With topDays at 20, the combined response's updateLines(…, 0) therefore draws
        // nothing on either chart.
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                stockSortDirection = 1
                stockSortedBy = 0
                blockSortDirection = 1
                blockSortedBy = 0
                type = 1
                blockDays = 1
                stockDays = 1
                resetSortIcons()
                // Resets the label only; the statistics come back with the combined response,
                // whose date overwrites this text.
                dateText?.text = todayDateString()
                stockDaysGroup?.check(R.id.radio1)
                blockDaysGroup?.check(R.id.radio1)
                blockTypeGroup?.check(R.id.radioBlock1)
                requestData()
            }
        })

        topDayGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.radio1 -> {
                        topDays = 1
                        currentDayGroup?.setVisibility(View.VISIBLE)
                        sixtyDaysGroup?.setVisibility(View.GONE)
                        // Switching back to one day fetches the intraday lines again rather than
                        // reusing the earlier result.
                        requestTimeLines()
                    }
                    R.id.radio2 -> {
                        topDays = 20
                        currentDayGroup?.setVisibility(View.GONE)
                        sixtyDaysGroup?.setVisibility(View.VISIBLE)
                        requestBarLines()
                    }
                    else -> {
                    }
                }
            }
        })

        // An id outside the listed radios keeps the previous stockDays value but still triggers a
        // request.
        stockDaysGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.radio1 -> stockDays = 1
                    R.id.radio2 -> stockDays = 2
                    R.id.radio20 -> stockDays = 20
                    R.id.radio3 -> stockDays = 3
                    R.id.radio5 -> stockDays = 5
                }
                requestStockList()
            }
        })

        blockDaysGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.radio1 -> blockDays = 1
                    R.id.radio2 -> blockDays = 2
                    R.id.radio20 -> blockDays = 20
                    R.id.radio3 -> blockDays = 3
                    R.id.radio5 -> blockDays = 5
                }
                requestBlockList()
            }
        })

        // The radio order does not follow the numeric order: radioBlock2 sends 4 and radioBlock3
        // sends 3.
        blockTypeGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.radioBlock1 -> type = 1
                    R.id.radioBlock2 -> type = 4
                    R.id.radioBlock3 -> type = 3
                }
                requestBlockList()
            }
        })

        // Opens the picker on the date shown in the label, expected as "year-month-day" with
        // numeric parts. If parsing fails, or there are fewer than three parts, the exception is
        // caught and the picker falls back to the date held in calendar.
        dateText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    val pickedDate = dateText?.text.toString().split("-").toTypedArray()
                    y = Integer.valueOf(pickedDate[0])
                    // The label holds a 1-based month while the dialog takes a zero-based one, so
                    // a label month of 03 opens the dialog on index 2.
                    m = Integer.valueOf(pickedDate[1]) - 1
                    d = Integer.valueOf(pickedDate[2])
                } catch (e: Exception) {
                    y = calendar!!.get(Calendar.YEAR)
                    m = calendar!!.get(Calendar.MONTH)
                    d = calendar!!.get(Calendar.DAY_OF_MONTH)
                }
                val dialog = DatePickerDialog(baseActivity, dateSetListener, y, m, d)
                dialog.show()
            }
        })

        // Clicking the active column toggles the direction. Clicking the other column switches to
        // it with direction 1. Example: sorted by 0 with direction 1, a click here gives direction
        // 0; a later click on column 3 gives sort 1 with direction 1.
        listTitle2Layout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (stockSortedBy == 0) {
                    stockSortDirection = if (stockSortDirection == 0) 1 else 0
                } else {
                    stockSortDirection = 1
                }
                stockSortedBy = 0
                //重置图标
                applySortIcons(0)
            }
        })

        listTitle3Layout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (stockSortedBy == 1) {
                    stockSortDirection = if (stockSortDirection == 0) 1 else 0
                } else {
                    stockSortDirection = 1
                }
                stockSortedBy = 1
                //重置图标
                applySortIcons(0)
            }
        })

        listTitle4Layout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
            }
        })

        // Same toggle rule as the stock headers, applied to the block sort fields.
        blockTitle2Layout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (blockSortedBy == 0) {
                    blockSortDirection = if (blockSortDirection == 0) 1 else 0
                } else {
                    blockSortDirection = 1
                }
                blockSortedBy = 0
                //重置图标
                applySortIcons(1)
            }
        })

        blockTitle3Layout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (blockSortedBy == 1) {
                    blockSortDirection = if (blockSortDirection == 0) 1 else 0
                } else {
                    blockSortDirection = 1
                }
                blockSortedBy = 1
                //重置图标
                applySortIcons(1)
            }
        })

        blockTitle4Layout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
            }
        })
    }

    /**
     * 重置排序列图标
     */
    private fun resetSortIcons() {
        title2ShortTypeIcon?.visibility = View.GONE
        title2DrawRightIcon?.visibility = View.VISIBLE
        title3ShortTypeIcon?.visibility = View.GONE
        title3DrawRightIcon?.visibility = View.VISIBLE
        blockTitle2ShortTypeIcon?.visibility = View.GONE
        blockTitle2DrawRightIcon?.visibility = View.VISIBLE
        blockTitle3ShortTypeIcon?.visibility = View.GONE
        blockTitle3DrawRightIcon?.visibility = View.VISIBLE
    }

    /**
     * Argument 0 selects the stock header and 1 the block header; any other value does nothing.
     * Both sortable columns of that header are first set back to the neutral icon, then the active
     * column shows rise_img for direction 0 or fall_img for direction 1. The matching list is then
     * fetched again.
     */
    private fun applySortIcons(type: Int) {
        if (type == 0) {
            title2DrawRightIcon?.visibility = View.VISIBLE
            title2ShortTypeIcon?.visibility = View.GONE
            title3DrawRightIcon?.visibility = View.VISIBLE
            title3ShortTypeIcon?.visibility = View.GONE
            when (stockSortDirection) {
            //升序
                0 -> when (stockSortedBy) {
                    0 -> {
                        title2ShortTypeIcon?.visibility = View.VISIBLE
                        title2ShortTypeIcon?.setImageResource(R.drawable.rise_img)
                        title2DrawRightIcon?.visibility = View.GONE
                    }
                    1 -> {
                        title3ShortTypeIcon?.visibility = View.VISIBLE
                        title3ShortTypeIcon?.setImageResource(R.drawable.rise_img)
                        title3DrawRightIcon?.visibility = View.GONE
                    }
                }
            //降序
                1 -> when (stockSortedBy) {
                    0 -> {
                        title2ShortTypeIcon?.visibility = View.VISIBLE
                        title2ShortTypeIcon?.setImageResource(R.drawable.fall_img)
                        title2DrawRightIcon?.visibility = View.GONE
                    }
                    1 -> {
                        title3ShortTypeIcon?.visibility = View.VISIBLE
                        title3ShortTypeIcon?.setImageResource(R.drawable.fall_img)
                        title3DrawRightIcon?.visibility = View.GONE
                    }
                }
            }
            // The request reads stockSortDirection and stockSortedBy, which the click handler has
            // already updated.
            requestStockList()
        } else if (type == 1) {
            blockTitle2DrawRightIcon?.visibility = View.VISIBLE
            blockTitle2ShortTypeIcon?.visibility = View.GONE
            blockTitle3DrawRightIcon?.visibility = View.VISIBLE
            blockTitle3ShortTypeIcon?.visibility = View.GONE
            when (blockSortDirection) {
            //升序
                0 -> when (blockSortedBy) {
                    0 -> {
                        blockTitle2ShortTypeIcon?.visibility = View.VISIBLE
                        blockTitle2ShortTypeIcon?.setImageResource(R.drawable.rise_img)
                        blockTitle2DrawRightIcon?.visibility = View.GONE
                    }
                    1 -> {
                        blockTitle3ShortTypeIcon?.visibility = View.VISIBLE
                        blockTitle3ShortTypeIcon?.setImageResource(R.drawable.rise_img)
                        blockTitle3DrawRightIcon?.visibility = View.GONE
                    }
                }
            //降序
                1 -> when (blockSortedBy) {
                    0 -> {
                        blockTitle2ShortTypeIcon?.visibility = View.VISIBLE
                        blockTitle2ShortTypeIcon?.setImageResource(R.drawable.fall_img)
                        blockTitle2DrawRightIcon?.visibility = View.GONE
                    }
                    1 -> {
                        blockTitle3ShortTypeIcon?.visibility = View.VISIBLE
                        blockTitle3ShortTypeIcon?.setImageResource(R.drawable.fall_img)
                        blockTitle3DrawRightIcon?.visibility = View.GONE
                    }
                }
            }
            requestBlockList()
        }
    }

    /**
     * 取当前日期
     */
    private fun todayDateString(): String {
        // Side effect: replaces calendar with the current time, which the date-click fallback
        // relies on. Calendar.MONTH is zero-based, so index 2 is written as "03".
        calendar = Calendar.getInstance()
        val tBuffer = StringBuffer()
        tBuffer.append(calendar!!.get(Calendar.YEAR))
                .append("-").append(padTwoDigits(calendar!!.get(Calendar.MONTH) + 1))
                .append("-").append(padTwoDigits(calendar!!.get(Calendar.DATE)))
        return tBuffer.toString()
    }

    private fun padTwoDigits(num: Int): String {
        // Pads single-digit values, so 7 gives "07" and 12 stays "12". It is meant for
        // non-negative values; -1 would become "0-1".
        return if (num < 10) "0$num" else "$num"
    }

    private fun formatDate(year: Int, month: Int, day: Int): String {
        val tBuffer = StringBuffer()
        tBuffer.append(year)
                .append("-").append(padTwoDigits(month))
                .append("-").append(padTwoDigits(day))
        return tBuffer.toString()
    }

    /**
     * Only loss of connectivity is handled. Regaining it does not trigger a reload here.
     */
    override fun onNetWorkChange(isNetworkAvailable: Boolean) {
        super.onNetWorkChange(isNetworkAvailable)
        if (!isNetworkAvailable) {
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
        }
    }

    /**
     * Only failures of request 939, the combined load in requestData, switch to the no-data state.
     * Errors for other codes go only to the base class.
     */
    override fun responseErrorCallBack(requestCode: Int, e: Exception?) {
        super.responseErrorCallBack(requestCode, e)
        if (requestCode == 939) {
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
        }
    }

    /**
     * One call fills every section. On success the refresh spinner stops, the loading and no-data
     * views are hidden, the intraday lines are passed with type 0, and the statistics, both lists,
     * the footer and the subscription state are updated in that order.
     */
    override fun requestData() {
        super.requestData()
        val parameters = ArrayList<KeyValueData>()
        parameters.add(KeyValueData("usertoken", UserManager.getUserToken()))
        mDisposables!!.add(NetworkRequest.request(false, false, 939, parameters, false, FundFlowBean::class.java, ResultCallback { data ->
            refreshLayout?.finishRefresh()
            hideLoadingView(loadingView)
            hideNoDataText(noDataText)
            updateLines(data.data.todaylines, 0)
            updateDailyStatistics(data.data.dailystatistics)
            updateStockList(data.data.stocks)
            updateBlockList(data.data.plates)
            updateWarning(data.data.productmisc)
            // Passes the subscription flag and URL from the response to the host activity.
            subscribeListener?.updateUrl(data.data.subscribed, data.data.url)
        }, ErrorCallback {
            it.stackTrace
            refreshLayout?.finishRefresh()
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
        }))
    }

    /**
     * The phone click listeners capture this response's numbers; each later combined response
     * replaces them.
     */
    private fun updateWarning(productMiscBean: Productmisc) {
        warnText?.text = productMiscBean.dangertip
        tel1Text?.text = productMiscBean.servicephone
        tel2Text?.text = productMiscBean.supervisephone
        tel1Layout?.setOnClickListener { StringUtils.call(baseActivity, productMiscBean.servicephone) }
        tel2Layout?.setOnClickListener { StringUtils.call(baseActivity, productMiscBean.supervisephone) }
    }

    /**
     * Fetches only the breakdown for the date in the label, sent as "Date". A failure leaves the
     * previous figures on screen.
     */
    private fun requestTodayData() {
        val parameters = ArrayList<KeyValueData>()
        parameters.add(KeyValueData("Date", dateText?.text.toString()))
        parameters.add(KeyValueData("usertoken", UserManager.getUserToken()))
        mDisposables!!.add(NetworkRequest.request(false, false, 942, parameters, false, TodayBean::class.java, ResultCallback { data ->
            refreshLayout?.finishRefresh()
            updateDailyStatistics(data.data)
        }, ErrorCallback { it.stackTrace }))
    }

    /**
     * Also overwrites the date label with the server's date, so the label shows the date the
     * figures belong to. A value starting with "-" is coloured by ColorUtil.changeColor; an empty
     * or non-negative value gets NC12.
     */
    private fun updateDailyStatistics(statistics: DailyStatistics) {
        dateText?.text = statistics.date
        subValue1?.text = statistics.mainnetinflow
        if (!StringUtils.isEmpty(statistics.mainnetinflow) && statistics.mainnetinflow.startsWith("-")) {
            subValue1?.setTextColor(ColorUtil.changeColor(statistics.mainnetinflow))
        } else {
            subValue1?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
        }
        subValue2?.text = statistics.superlarge
        if (!StringUtils.isEmpty(statistics.superlarge) && statistics.superlarge.startsWith("-")) {
            subValue2?.setTextColor(ColorUtil.changeColor(statistics.superlarge))

        } else {
            subValue2?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
        }
        subValue3?.text = statistics.large
        if (!StringUtils.isEmpty(statistics.large) && statistics.large.startsWith("-")) {
            subValue3?.setTextColor(ColorUtil.changeColor(statistics.large))
        } else {
            subValue3?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
        }
        subValue4?.text = statistics.middle
        if (!StringUtils.isEmpty(statistics.middle) && statistics.middle.startsWith("-")) {
            subValue4?.setTextColor(ColorUtil.changeColor(statistics.middle))
        } else {
            subValue4?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
        }
        subValue5?.text = statistics.small
        if (!StringUtils.isEmpty(statistics.small) && statistics.small.startsWith("-")) {
            subValue5?.setTextColor(ColorUtil.changeColor(statistics.small))
        } else {
            subValue5?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
        }
    }


    /**
     * Request 941 sends no parameters. Its lines go to updateLines with type 0, which draws only
     * while topDays is 1.
     */
    private fun requestTimeLines() {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("days", topDays))
        mDisposables!!.add(NetworkRequest.request(false, false, 941, null, false, FundLinesBean::class.java, ResultCallback { data ->
            refreshLayout?.finishRefresh()
            updateLines(data.data, 0)
        }, ErrorCallback { it.stackTrace }))
    }


    /**
     * Request 940 sends no parameters. Its lines go to updateLines with type 1, which fills the
     * bar/line chart and the 3-, 5- and 20-day table.
     */
    private fun requestBarLines() {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("days", topDays))
        mDisposables!!.add(NetworkRequest.request(false, false, 940, null, false, FundLinesBean::class.java, ResultCallback { data ->
            refreshLayout?.finishRefresh()
            updateLines(data.data, 1)
        }, ErrorCallback { it.stackTrace }))
    }

    /**
     * Builds its parameters from the current fields, so every caller must update stockDays or the
     * sort fields before calling it.
     */
    private fun requestStockList() {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("Days", stockDays))
        params.add(KeyValueData("SortDirecte", stockSortDirection))
        params.add(KeyValueData("SortedBy", stockSortedBy))
        mDisposables!!.add(NetworkRequest.request(false, false, 943, params, false, MarginStockBean::class.java, ResultCallback { data ->
            refreshLayout?.finishRefresh()
            updateStockList(data.data)
        }, ErrorCallback { it.stackTrace }))
    }

    /**
     * Same as requestStockList, with the block fields plus PlateType taken from the type field.
     */
    private fun requestBlockList() {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("Days", blockDays))
        params.add(KeyValueData("SortDirecte", blockSortDirection))
        params.add(KeyValueData("SortedBy", blockSortedBy))
        params.add(KeyValueData("PlateType", type))
        mDisposables!!.add(NetworkRequest.request(false, false, 948, params, false, MarginBlockBean::class.java, ResultCallback { data ->
            refreshLayout?.finishRefresh()
            updateBlockList(data.data)
        }, ErrorCallback { it.stackTrace }))
    }

    /**
     * setNewData replaces the whole list; an empty list brings up the empty view.
     */
    private fun updateStockList(list: ArrayList<MarginStock>) {
        if (::stockAdapter.isInitialized) {
            stockAdapter.setNewData(list)
        }
    }

    private fun updateBlockList(list: ArrayList<MarginBlock>) {
        if (::blockAdapter.isInitialized) {
            blockAdapter.setNewData(list)
        }
    }

    /**
     * data!! throws if the response has no lines object. When StringUtils.isEmpty reports the
     * lines as empty, the no-data text is shown and both charts keep their old drawing. Type 1
     * draws the multi-day chart. Any other type draws the intraday chart, but only while topDays
     * is 1.
     */
    private fun updateLines(data: TodayLines?, type: Int) {
        if (StringUtils.isEmpty(data!!.lines)) {
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
            return
        }
        hideLoadingView(loadingView)
        hideNoDataText(noDataText)
        val mins = ArrayList<Any>()//用来存时间图或者柱状图
        val paint = ArrayList<Any>()
        val xCoordMins = ArrayList<String>()
        // Every point is added, so the bar and line series stay index-aligned with lines.
        if (type == 1) {
            for (i in data.lines.indices) {
                val bean = data.lines[i]
                mins.add(bean.netinflow)
                paint.add(bean.shindex)
            }
            val size = data.lines.size
            // The axis gets three labels: first, middle and last. For 20 points these are indices
            // 0, 10 and 19; for a single point all three are index 0.
            xCoordMins.add(data.lines[0].time)
            xCoordMins.add(data.lines[size / 2].time)
            xCoordMins.add(data.lines[size - 1].time)
            barLineChart?.setLine1Data(mins)
            barLineChart?.setLine2Data(paint)
            barLineChart?.setXCoordinateList(xCoordMins)
            barLineChart?.invalidate()

            table1Value?.text = data.day3netinflow
            // A leading "-" selects NC14 and anything else selects NC12. These cells use fixed
            // resource colours, while updateDailyStatistics uses ColorUtil for negative values.
            if (!StringUtils.isEmpty(data.day3netinflow) && data.day3netinflow.startsWith("-")) {
                table1Value?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC14))
            } else {
                table1Value?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
            }
            table2Value?.text = data.day5netinflow
            if (!StringUtils.isEmpty(data.day5netinflow) && data.day5netinflow.startsWith("-")) {
                table2Value?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC14))
            } else {
                table2Value?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
            }
            table3Value?.text = data.day20netinflow
            if (!StringUtils.isEmpty(data.day20netinflow) && data.day20netinflow.startsWith("-")) {
                table3Value?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC14))
            } else {
                table3Value?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
            }
        } else if (topDays == 1) {
            // Fixed session labels; the lunch break shares one label, so the axis has no gap
            // there.
            xCoordMins.add("09:30")
            xCoordMins.add("10:30")
            xCoordMins.add("11:30/13:00")
            xCoordMins.add("14:00")
            xCoordMins.add("15:00")
            val size = data.lines.size
            for (i in 0 until size) {
                val bean = data.lines[i]
                // Null points are skipped, so later points move earlier in the series rather than
                // leaving a gap.
                if (bean.netinflow != null) {
                    mins.add(bean.netinflow)
                }
                if (bean.shindex != null) {
                    paint.add(bean.shindex)
                }
            }
            timeChart?.showXAll = true
            timeChart?.line1Data = mins
            timeChart?.line2Data = paint
            timeChart?.xCoordinateList = xCoordMins
            // The chart is sized for 240 points, a full session, whatever the response holds, so a
            // partial day fills only the left part of the chart.
            timeChart?.line1Count = 240
            timeChart?.line2Count = 240
            // Previous close used by the chart as its baseline.
            timeChart?.preclose = data.precloseprice.toDouble()
            timeChart?.invalidate()

            value1Text?.text = data.netinflow
            value2Text?.text = data.shprice
        }
    }

    fun clearCache() {
        cache?.clear()
    }

    /**
     * This layout must contain every id looked up in initView.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_fundflow_totaldata
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    companion object {

        /**
         * Arguments are empty. setInflateLazy(true) marks the fragment for lazy inflation, so
         * onFirstVisible drives the first load.
         */
        fun newInstance(): FundFlowTotalDataFragment {
            val args = Bundle()
            val fragment = FundFlowTotalDataFragment()
            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    /**
     * Each row shows name, code, net inflow, inflow rate and period change. The first two figures
     * are coloured by ColorUtil.netColor and the change by ColorUtil.changeColor.
     */
    inner class StockAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_dragon_stock_details) {
        override fun convert(helper: BaseViewHolder, item: MarginStock) {
            bindStockItem(helper, item)
        }
    
        private fun bindStockItem(helper: BaseViewHolder, item: MarginStock) {
            val stock = item
            helper.setText(R.id.stockName, stock.stockname)
            helper.setText(R.id.stockcode, stock.stockcode)
            helper.setText(R.id.value2, stock.netinflow)
            helper.setTextColor(R.id.value2, ColorUtil.netColor(stock.netinflow))
            helper.setText(R.id.value3, stock.netinrate)
            helper.setTextColor(R.id.value3, ColorUtil.netColor(stock.netinrate))
            helper.setText(R.id.value4, stock.periodupdownrate)
            helper.setTextColor(R.id.value4, ColorUtil.changeColor(stock.periodupdownrate))
            // A new listener is made on every bind and captures this row's item, so a recycled
            // view opens the stock it currently shows.
            helper.itemView.setOnClickListener(StockItemClickListener(stock))
        }
    
        inner class StockItemClickListener(private val item: MarginStock) : View.OnClickListener {
            override fun onClick(v: View) {
                // The market type passed to the stock page is resolved from item.market by
                // MarketTypeResolver.
                StockNavigator.openStock(MarketTypeResolver.resolve(item.market), item.innercode, item.stockcode, item.stockname, item.market)
            }
        }
    }

    /**
     * Uses the same view ids as the stock rows but a different row layout, filled with plate name
     * and code.
     */
    inner class BlockAdapter : BaseQuickAdapter<MarginBlock, BaseViewHolder>(R.layout.item_fundflow_total) {
        override fun convert(helper: BaseViewHolder, item: MarginBlock) {
            bindBlockItem(helper, item)
        }
    
        private fun bindBlockItem(helper: BaseViewHolder, item: MarginBlock) {
            val block = item
            helper.setText(R.id.stockName, block.platename)
            helper.setText(R.id.stockcode, block.platecode)
            helper.setText(R.id.value2, block.netinflow)
            helper.setTextColor(R.id.value2, ColorUtil.netColor(block.netinflow))
            helper.setText(R.id.value3, block.netinrate)
            helper.setTextColor(R.id.value3, ColorUtil.netColor(block.netinrate))
            helper.setText(R.id.value4, block.periodupdownrate)
            helper.setTextColor(R.id.value4, ColorUtil.changeColor(block.periodupdownrate))
            helper.itemView?.setOnClickListener(BlockItemClickListener(block))
        }
    
        inner class BlockItemClickListener(private val item: MarginBlock) : View.OnClickListener {
            override fun onClick(v: View) {
                // Block rows get their market type from StockNavigator.marketType, not from
                // MarketTypeResolver as the stock rows do.
                val marketType = StockNavigator.marketType(item.market)
                StockNavigator.openBlock(item.innercode, item.market, item.platename, item.platecode, marketType, item.innercode)
            }
        }
    }
}
