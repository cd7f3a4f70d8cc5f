/*
 * Shows a market-flow dashboard for one day and for sixty days. It has an intraday three-line
 * chart, a sixty-day bar-and-line chart, daily buy, sale and net figures for a chosen date, a
 * ranked stock list, a ranked plate list, and contact and risk text. On first visibility and on
 * each pull-to-refresh, one combined request (code 935) fills every section through showTotal.
 * After that, each control re-requests only its own section with codes 931 to 934, reading the
 * shared filter fields (days, sort, column, plateType) that the listeners set just before the
 * call. The date label is both the value sent as "time" and the place where the server's returned
 * date is written back. initView must run first, because it binds every view, sets the listeners
 * and stores the calendar that the date picker falls back to.
 */
package com.talrevel.stock.quant.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.MarginBlock
import com.talrevel.stock.data.entity.kotlinData.MarginStock
import com.talrevel.stock.data.entity.kotlinData.NorthEveryDayBean
import com.talrevel.stock.data.entity.kotlinData.NorthEveryDayData
import com.talrevel.stock.data.entity.kotlinData.NorthKlineBean
import com.talrevel.stock.data.entity.kotlinData.NorthKlineData
import com.talrevel.stock.data.entity.kotlinData.NorthTotalBean
import com.talrevel.stock.data.entity.kotlinData.PlatesBean
import com.talrevel.stock.data.entity.kotlinData.PlatesData
import com.talrevel.stock.data.entity.kotlinData.Productmisc
import com.talrevel.stock.data.entity.kotlinData.StocksBean
import com.talrevel.stock.data.entity.kotlinData.StocksData
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.network.NetworkRequest.ErrorCallback
import com.talrevel.stock.network.NetworkRequest.ResultCallback
import com.talrevel.stock.quant.ChartForBarAndLineView
import com.talrevel.stock.quant.ChartForTimeViewForNorthFlow
import com.talrevel.stock.quant.SubscribeListener
import com.talrevel.stock.tool.NetworkUtils
import com.talrevel.stock.tool.StringUtils
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.ArrayList
import java.util.Calendar

/**
 * Lazy-loading fragment whose data load starts in onFirstVisible, not in initView, so no request
 * is sent until the page is first shown.
 */
class NorthTotalDataFragment : BaseLazyLoadFragment() {
    /**
     * Switches the top chart between the intraday view (radio1, klineDays 1) and the sixty-day
     * view (radio2, klineDays 60).
     */
    private var topDayGroup: RadioGroup? = null
    /**
     * The currentDayGroup and sixtyDaysGroup groups are toggled opposite to each other, so that
     * only one chart's block is visible at a time.
     */
    private var currentDayGroup: Group? = null
    private var sixtyDaysGroup: Group? = null

    /**
     * Drawn only when klineDays is 1; showKline leaves it untouched in sixty-day mode.
     */
    private var timeChart: ChartForTimeViewForNorthFlow? = null
    /**
     * Drawn only when klineDays is 60, from data.list60.
     */
    private var barLineChart: ChartForBarAndLineView? = null

    private var refreshLayout: SmartRefreshLayout? = null


    /**
     * These three labels receive day5, day20 and day60 from the sixty-day data, each coloured by
     * its sign.
     */
    private var table1Value: TextView? = null
    private var table2Value: TextView? = null
    private var table3Value: TextView? = null

    /**
     * These three labels receive sh, sz and total from the intraday data, each coloured by its
     * sign.
     */
    private var value1: TextView? = null
    private var value2: TextView? = null
    private var value3: TextView? = null

    /**
     * Holds a "yyyy-MM-dd" string built locally or the time string returned by the server; the
     * click handler parses it back into year, month and day.
     */
    private var datePickerText: TextView? = null//改变日期
    private var turnoverText: TextView? = null//成交占比
    private var subValue2: TextView? = null//买入
    private var subValue3: TextView? = null//卖出
    private var subValue4: TextView? = null//净买

    private var daysGroup1: RadioGroup? = null
    private var listTitleBg1: ConstraintLayout? = null
    private var stockListView: RecyclerView? = null
    private var blockListView: RecyclerView? = null
    private var listTitle2: ConstraintLayout? = null
    private var title2Text: TextView? = null
    private var title2ShortType: ImageView? = null
    private var title2DrawRight: ImageView? = null
    private var listTitle3: ConstraintLayout? = null
    private var title3Text: TextView? = null
    private var title3ShortType: ImageView? = null
    private var title3DrawRight: ImageView? = null
    private var listTitle4: ConstraintLayout? = null
    private var title4ShortType: ImageView? = null
    private var title4DrawRight: ImageView? = null
    private var blockGroup: RadioGroup? = null
    private var daysGroup2: RadioGroup? = null
    private var blockTitleBg: ConstraintLayout? = null


    private var blockListTitle2: ConstraintLayout? = null
    private var blockTitle2Text: TextView? = null
    private var blockTitle2ShortType: ImageView? = null
    private var blockTitle2DrawRight: ImageView? = null
    private var blockListTitle3: ConstraintLayout? = null
    private var blockTitle3Text: TextView? = null
    private var blockTitle3ShortType: ImageView? = null
    private var blockTitle3DrawRight: ImageView? = null
    private var blockListTitle4: ConstraintLayout? = null
    private var blockTitle4ShortType: ImageView? = null
    private var blockTitle4DrawRight: ImageView? = null


    /**
     * Both update labels are rewritten on every stock or plate response, using the time field of
     * that response.
     */
    private var updateStocksText: TextView? = null//更新于
    private var updatePlatesText: TextView? = null//更新于
    private var warnText: TextView? = null//风险
    private var telLayout1: ConstraintLayout? = null
    private var telLayout2: ConstraintLayout? = null
    private var tel1Text: TextView? = null
    private var tel2Text: TextView? = null
    private var loadingView: ImageView? = null
    private var noDataText: TextView? = null

    /**
     * Set only by getTodayDateString; the date-click fallback dereferences it with !!, which works
     * because initView calls getTodayDateString before any click can happen.
     */
    private var calendar: Calendar? = null
    /**
     * The month is stored zero-based, to match DatePickerDialog and Calendar.MONTH.
     */
    private var pickedYear: Int = 0
    private var pickedMonth: Int = 0
    private var pickedDay: Int = 0
    /**
     * The last date the server confirmed in showEveryDay; a failed single-day request restores the
     * label to this value.
     */
    private var shownDayTime: String? = null

    /**
     * Only 1 or 60 are ever assigned. showKline branches on it, and pull-to-refresh does not reset
     * it, so a refresh redraws whichever chart is currently selected.
     */
    private var klineDays = 1
    /**
     * Takes 1, 2, 3, 5 or 20 from daysGroup1 and is sent as "days" with request 933.
     */
    private var stockDays = 1
    /**
     * Takes 0 or 1. Sort 0 shows rise_img on the active header and sort 1 shows fall_img; tapping
     * the same header flips it, and tapping a new header resets it to 1.
     */
    private var stockSort = 1
    /**
     * Takes 0, 1 or 2, matching listTitle2, listTitle3 and listTitle4. It starts at 1 while
     * plateColumn starts at 0, so the two lists begin sorted on different columns.
     */
    private var stockColumn = 1
    /**
     * Set to 1, 4 or 3 by the three blockGroup buttons and sent unchanged as "plateType".
     */
    private var plateType = 1
    private var plateSort = 1
    private var plateDays = 1
    private var plateColumn = 0


    private var stockAdapter: StockListAdapter? = null
    private var blockAdapter: BlockListAdapter? = null


    /**
     * DatePickerDialog reports the month zero-based, so one is added before formatting; the
     * single-day section is then reloaded for the new label text.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        datePickerText?.text = formatDate(year, monthOfYear + 1, dayOfMonth)
        requestEveryDay()
    }


    /**
     * Cleared in onDestroyView through clearCache; no other code here reads it or writes to it.
     */
    private var cache: HashMap<Any, Any>? = null
    /**
     * The host activity, which receives the subscription state and the URL from every full
     * response.
     */
    private var listener:SubscribeListener?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Binds views, installs the listeners and lists, sets the label to today's date, shows the
     * loading image and adds the child topic fragment. It does not send any request.
     */
    override fun initView(view: View?) {
        super.initView(view)
        // The host activity must implement SubscribeListener, otherwise this cast throws
        // ClassCastException when the view is created.
        listener = baseActivity as SubscribeListener

        topDayGroup = view?.findViewById(R.id.topDayGroup)
        currentDayGroup = view?.findViewById(R.id.currentDayGroup)
        sixtyDaysGroup = view?.findViewById(R.id.sixtyDaysGroup)

        timeChart = view?.findViewById(R.id.chart1)
        barLineChart = view?.findViewById(R.id.chart2)
        refreshLayout = view?.findViewById(com.hz.hkus.R.id.refreshLayout)
        table1Value = view?.findViewById(R.id.table1Value)
        table2Value = view?.findViewById(R.id.table2Value)
        table3Value = view?.findViewById(R.id.table3Value)
        value1 = view?.findViewById(R.id.value1)
        value2 = view?.findViewById(R.id.value2)
        value3 = view?.findViewById(R.id.value3)

        datePickerText = view?.findViewById(R.id.datePicker)
        turnoverText = view?.findViewById(R.id.chengjiaoe)
        subValue2 = view?.findViewById(R.id.subValue2)
        subValue3 = view?.findViewById(R.id.subValue3)
        subValue4 = view?.findViewById(R.id.subValue4)

        daysGroup1 = view?.findViewById(R.id.daysGroup1)
        listTitleBg1 = view?.findViewById(R.id.listTitleBg1)
        stockListView = view?.findViewById(R.id.stockListView)
        // Both list headers reuse the same child ids (listTitle2, title2Text and so on), so each
        // lookup is scoped to its own header container; a lookup from the root view would return
        // the first header's views for both.
        listTitle2 = listTitleBg1?.findViewById(R.id.listTitle2)
        title2Text = listTitleBg1?.findViewById(R.id.title2Text)
        title2ShortType = listTitleBg1?.findViewById(R.id.title2_short_type)
        title2DrawRight = listTitleBg1?.findViewById(R.id.title2_draw_right)
        listTitle3 = listTitleBg1?.findViewById(R.id.listTitle3)
        title3Text = listTitleBg1?.findViewById(R.id.title3Text)
        title3ShortType = listTitleBg1?.findViewById(R.id.title3_short_type)
        title3DrawRight = listTitleBg1?.findViewById(R.id.title3_draw_right)
        listTitle4 = listTitleBg1?.findViewById(R.id.listTitle4)
        title4ShortType = listTitleBg1?.findViewById(R.id.title4_short_type)
        title4DrawRight = listTitleBg1?.findViewById(R.id.title4_draw_right)

        blockGroup = view?.findViewById(R.id.blockGroup)
        daysGroup2 = view?.findViewById(R.id.daysGroup2)
        blockTitleBg = view?.findViewById(R.id.listTitleBg2)
        blockListView = view?.findViewById(R.id.blockListView)
        // Same ids as the stock header, but looked up inside listTitleBg2, so these fields point
        // to the plate header's own views.
        blockListTitle2 = blockTitleBg?.findViewById(R.id.listTitle2)
        blockTitle2Text = blockTitleBg?.findViewById(R.id.title2Text)
        blockTitle2ShortType = blockTitleBg?.findViewById(R.id.title2_short_type)
        blockTitle2DrawRight = blockTitleBg?.findViewById(R.id.title2_draw_right)
        blockListTitle3 = blockTitleBg?.findViewById(R.id.listTitle3)
        blockTitle3Text = blockTitleBg?.findViewById(R.id.title3Text)
        blockTitle3ShortType = blockTitleBg?.findViewById(R.id.title3_short_type)
        blockTitle3DrawRight = blockTitleBg?.findViewById(R.id.title3_draw_right)
        blockListTitle4 = blockTitleBg?.findViewById(R.id.listTitle4)
        blockTitle4ShortType = blockTitleBg?.findViewById(R.id.title4_short_type)
        blockTitle4DrawRight = blockTitleBg?.findViewById(R.id.title4_draw_right)
        updateStocksText = view?.findViewById(R.id.updateStocksTime)
        updatePlatesText = view?.findViewById(R.id.updatePlatesTime)
        warnText = view?.findViewById(R.id.warnText)
        telLayout1 = view?.findViewById(R.id.tellayout1)
        telLayout2 = view?.findViewById(R.id.tellayout2)
        tel1Text = view?.findViewById(R.id.tel1)
        tel2Text = view?.findViewById(R.id.tel2)
        loadingView = view?.findViewById(R.id.loadingView)
        noDataText = view?.findViewById(R.id.noDataText)

        // Both headers come from the same ids, so their column captions are set here in code, and
        // each header receives the same two captions.
        title2Text?.text = "净流入额"
        title3Text?.text = "持股占比"
        blockTitle2Text?.text = "净流入额"
        blockTitle3Text?.text = "持股占比"


        // Listeners are bound before the date text is set; assigning text to a TextView does not
        // fire its click listener, so no request is sent here.
        bindListeners()
        setupLists()


        // Besides showing today's date, this call creates the calendar that the date-click handler
        // uses when parsing fails.
        datePickerText?.text = getTodayDateString()

        // The loading image stays visible until showTotal, a request error or an empty chart list
        // hides it.
        showLoadingView(loadingView)

        // Embeds TopicFragment in contentLayout through the child fragment manager, so its
        // lifetime follows this fragment.
        val manager = childFragmentManager
        val transaction = manager.beginTransaction()
        transaction.add(R.id.contentLayout, TopicFragment.newInstance(1,true))
        transaction.commit()

    }

    /**
     * Runs on the first time the page is visible. When offline it shows the no-data text and
     * stops; a later pull-to-refresh calls requestData again.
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
     * Both lists use vertical linear layouts and a 2-pixel divider inset by 16dp on each side, and
     * each has its own empty view, shown when setNewData receives an empty list.
     */
    private fun setupLists() {

        stockAdapter = StockListAdapter()
        val layoutManager1 = LinearLayoutManager(baseActivity)
        stockListView?.layoutManager = layoutManager1
        stockListView?.adapter = stockAdapter
        val paddingMargin = DensityUtil.dp(16)
        stockListView?.addItemDecoration(
                ItemDecorationBuilder(baseActivity)
                        .setDividerSize(2)
                        .setLeftMargin(paddingMargin)
                        .setRightMargin(paddingMargin)
                        .build()
        )
        // The empty view is built from the RecyclerView itself, so it is inflated against the
        // right parent for its layout params.
        stockAdapter?.setEmptyView(stockListView?.let { createEmptyView(it) })

        blockAdapter = BlockListAdapter()
        val layoutManager2 = LinearLayoutManager(baseActivity)
        blockListView?.layoutManager = layoutManager2
        blockListView?.adapter = blockAdapter
        blockListView?.addItemDecoration(
                ItemDecorationBuilder(baseActivity)
                        .setDividerSize(2)
                        .setLeftMargin(paddingMargin)
                        .setRightMargin(paddingMargin)
                        .build()
        )
        blockAdapter?.setEmptyView(blockListView?.let { createEmptyView(it) })
    }

    /**
     * Inflated with the RecyclerView as parent but not attached, so root.layoutParams is created
     * for that parent and is non-null here.
     */
    private fun createEmptyView(view: RecyclerView): View {
        val root = layoutInflater.inflate(R.layout.ngw_list_empty, view, false)
        val image = root.findViewById<ImageView>(R.id.emptyImg)
        image.setImageResource(R.drawable.quant_emptyview)
        val layoutParams = root.layoutParams
        layoutParams.width = ScreenSize.width
        // Integer division happens before the multiply. For a height of 1000, 1000 / 6 = 166 and
        // 166 * 2 = 332, one pixel less than a third.
        layoutParams.height = ScreenSize.height / 6 * 2
        return root
    }

    /**
     * Wires pull-to-refresh, the four radio groups, the date picker and the six sortable headers.
     * Every handler changes the shared filter fields first and then calls the matching request.
     */
    private fun bindListeners() {
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restores the stock and plate filters to their starting values, but
                // klineDays keeps its value, so the top chart mode survives a refresh.
                stockDays = 1
                stockSort = 1
                stockColumn = 1
                plateType = 1
                plateSort = 1
                plateDays = 1
                plateColumn = 0
                // Hides every sort icon, even though the default stockColumn and stockSort still
                // select a column on the server side.
                clearArrows()
                datePickerText?.text = getTodayDateString()
                // RadioGroup.check fires the group's listener only when the checked button
                // changes, so a non-default selection here also triggers requestStocks or
                // requestPlates alongside requestData.
                daysGroup1?.check(R.id.radio1)
                daysGroup2?.check(R.id.radio1)
                blockGroup?.check(R.id.radioBlock1)
                requestData()
            }
        })

        // Each mode change flips which chart block is visible and reloads only the chart (code
        // 931) with the new klineDays.
        topDayGroup?.setOnCheckedChangeListener { _, it ->
            when (it) {
                R.id.radio1 -> {
                    klineDays = 1
                    currentDayGroup?.visibility = View.VISIBLE
                    sixtyDaysGroup?.visibility = View.GONE
                    requestKline()
                }
                R.id.radio2 -> {
                    klineDays = 60
                    currentDayGroup?.visibility = View.GONE
                    sixtyDaysGroup?.visibility = View.VISIBLE
                    requestKline()
                }
            }
        }

        // The button id picks the day count; an id not listed leaves stockDays as it is but still
        // re-requests the stocks.
        daysGroup1?.setOnCheckedChangeListener { _, it ->
            when (it) {
                R.id.radio1 -> stockDays = 1
                R.id.radio2 -> stockDays = 2
                R.id.radio3 -> stockDays = 3
                R.id.radio5 -> stockDays = 5
                R.id.radio20 -> stockDays = 20
            }
            requestStocks()
        }

        // The same radio ids as daysGroup1, but this group drives plateDays and request 934.
        daysGroup2?.setOnCheckedChangeListener { _, it ->
            when (it) {
                R.id.radio1 -> plateDays = 1
                R.id.radio2 -> plateDays = 2
                R.id.radio3 -> plateDays = 3
                R.id.radio5 -> plateDays = 5
                R.id.radio20 -> plateDays = 20
            }
            requestPlates()
        }

        // Each plate type choice resets plateDays to 1; the selected button in daysGroup2 is not
        // changed here.
        blockGroup?.setOnCheckedChangeListener { _, it ->
            when (it) {
                R.id.radioBlock1 -> {
                    plateType = 1
                    plateDays = 1
                }
                R.id.radioBlock2 -> {
                    plateType = 4
                    plateDays = 1
                }
                R.id.radioBlock3 -> {
                    plateType = 3
                    plateDays = 1
                }
            }
            requestPlates()
        }

        // Opens the date picker on the date currently shown, so the dialog starts from the last
        // confirmed or picked day.
        datePickerText?.setOnClickListener {
            try {
                // Splitting "yyyy-MM-dd" on "-" gives three parts. The month is converted back to
                // zero-based, so "…-03-05" opens on month index 2 and day 5.
                val values = datePickerText?.text.toString().split("-".toRegex()).toTypedArray()
                pickedYear = Integer.valueOf(values[0])
                pickedMonth = Integer.valueOf(values[1]) - 1
                pickedDay = Integer.valueOf(values[2])
            } catch (e: Exception) {
                pickedYear = calendar!!.get(Calendar.YEAR)
                pickedMonth = calendar!!.get(Calendar.MONTH)
                pickedDay = calendar!!.get(Calendar.DAY_OF_MONTH)
            }

            // The dialog result goes to dateSetListener, which rewrites the label and calls
            // requestEveryDay.
            val datePickerDialog = DatePickerDialog(baseActivity, dateSetListener, pickedYear, pickedMonth, pickedDay)
            datePickerDialog.show()
        }

        // Shared toggle rule for all six headers. On the active column, sort flips between 0 and
        // 1; on a new column, sort becomes 1. For example, starting at column 1 and sort 1,
        // tapping listTitle3 gives sort 0, tapping it again gives 1, and tapping listTitle2 then
        // gives column 0 and sort 1.
        listTitle2?.setOnClickListener {
            if (stockColumn == 0) {
                if (stockSort == 0) {
                    stockSort = 1
                } else {
                    stockSort = 0
                }
            } else {
                stockSort = 1
            }
            // The column is assigned after the comparison above, because the comparison needs the
            // previous column to decide between flipping and resetting.
            stockColumn = 0
            // Type 0 updates the stock header icons and reloads the stocks with the new column and
            // sort.
            updateArrows(0)
        }

        listTitle3?.setOnClickListener {
            if (stockColumn == 1) {
                if (stockSort == 0) {
                    stockSort = 1
                } else {
                    stockSort = 0
                }
            } else {
                stockSort = 1
            }
            stockColumn = 1
            updateArrows(0)
        }

        listTitle4?.setOnClickListener {
            if (stockColumn == 2) {
                if (stockSort == 0) {
                    stockSort = 1
                } else {
                    stockSort = 0
                }
            } else {
                stockSort = 1
            }
            stockColumn = 2
            updateArrows(0)
        }

        // The same toggle rule as the stock headers, applied to plateColumn and plateSort,
        // followed by a plate reload.
        blockListTitle2?.setOnClickListener {
            if (plateColumn == 0) {
                if (plateSort == 0) {
                    plateSort = 1
                } else {
                    plateSort = 0
                }

            } else {
                plateSort = 1
            }
            plateColumn = 0
            updateArrows(1)
        }

        blockListTitle3?.setOnClickListener {
            if (plateColumn == 1) {
                if (plateSort == 0) {
                    plateSort = 1
                } else {
                    plateSort = 0
                }
            } else {
                plateSort = 1
            }
            plateColumn = 1
            updateArrows(1)
        }

        blockListTitle4?.setOnClickListener {
            if (plateColumn == 2) {
                if (plateSort == 0) {
                    plateSort = 1
                } else {
                    plateSort = 0
                }
            } else {
                plateSort = 1
            }
            plateColumn = 2
            updateArrows(1)
        }


    }

    /**
     * Shows the neutral right drawable on all six headers and hides every sort icon; only the
     * refresh handler calls it.
     */
    private fun clearArrows() {
        title2DrawRight?.visibility = View.VISIBLE
        title2ShortType?.visibility = View.GONE
        title3DrawRight?.visibility = View.VISIBLE
        title3ShortType?.visibility = View.GONE
        title4DrawRight?.visibility = View.VISIBLE
        title4ShortType?.visibility = View.GONE
        blockTitle2DrawRight?.visibility = View.VISIBLE
        blockTitle2ShortType?.visibility = View.GONE
        blockTitle3DrawRight?.visibility = View.VISIBLE
        blockTitle3ShortType?.visibility = View.GONE
        blockTitle4DrawRight?.visibility = View.VISIBLE
        blockTitle4ShortType?.visibility = View.GONE
    }

    // type 0: stock list header, type 1: plate list header; reloads the matching list
    private fun updateArrows(type: Int) {
        // Each branch first resets all three headers of that list to neutral, then marks only the
        // active column, so at most one sort icon per list is visible.
        if (type == 0) {
            title2DrawRight?.visibility = View.VISIBLE
            title2ShortType?.visibility = View.GONE
            title3DrawRight?.visibility = View.VISIBLE
            title3ShortType?.visibility = View.GONE
            title4DrawRight?.visibility = View.VISIBLE
            title4ShortType?.visibility = View.GONE
            // A sort value other than 0 or 1, or a column outside 0 to 2, leaves every header
            // neutral while still sending the request.
            when (stockSort) {
                0 ->
                    when (stockColumn) {
                        0 -> {
                            title2ShortType?.visibility = View.VISIBLE
                            title2ShortType?.setImageResource(R.drawable.rise_img)
                            title2DrawRight?.visibility = View.GONE
                        }
                        1 -> {
                            title3ShortType?.visibility = View.VISIBLE
                            title3ShortType?.setImageResource(R.drawable.rise_img)
                            title3DrawRight?.visibility = View.GONE
                        }
                        2 -> {
                            title4ShortType?.visibility = View.VISIBLE
                            title4ShortType?.setImageResource(R.drawable.rise_img)
                            title4DrawRight?.visibility = View.GONE
                        }
                    }
                1 ->
                    when (stockColumn) {
                        0 -> {
                            title2ShortType?.visibility = View.VISIBLE
                            title2ShortType?.setImageResource(R.drawable.fall_img)
                            title2DrawRight?.visibility = View.GONE
                        }
                        1 -> {
                            title3ShortType?.visibility = View.VISIBLE
                            title3ShortType?.setImageResource(R.drawable.fall_img)
                            title3DrawRight?.visibility = View.GONE
                        }
                        2 -> {
                            title4ShortType?.visibility = View.VISIBLE
                            title4ShortType?.setImageResource(R.drawable.fall_img)
                            title4DrawRight?.visibility = View.GONE
                        }
                    }
            }
            // The reload follows the icon change, and the request reads the stockSort and
            // stockColumn just set by the header listener.
            requestStocks()
        } else if (type == 1) {
            blockTitle2DrawRight?.visibility = View.VISIBLE
            blockTitle2ShortType?.visibility = View.GONE
            blockTitle3DrawRight?.visibility = View.VISIBLE
            blockTitle3ShortType?.visibility = View.GONE
            blockTitle4DrawRight?.visibility = View.VISIBLE
            blockTitle4ShortType?.visibility = View.GONE
            // Mirrors the stock branch, using plateSort and plateColumn on the plate header views.
            when (plateSort) {
                0 ->
                    when (plateColumn) {
                        0 -> {
                            blockTitle2ShortType?.visibility = View.VISIBLE
                            blockTitle2ShortType?.setImageResource(R.drawable.rise_img)
                            blockTitle2DrawRight?.visibility = View.GONE
                        }
                        1 -> {
                            blockTitle3ShortType?.visibility = View.VISIBLE
                            blockTitle3ShortType?.setImageResource(R.drawable.rise_img)
                            blockTitle3DrawRight?.visibility = View.GONE
                        }
                        2 -> {
                            blockTitle4ShortType?.visibility = View.VISIBLE
                            blockTitle4ShortType?.setImageResource(R.drawable.rise_img)
                            blockTitle4DrawRight?.visibility = View.GONE
                        }
                    }
                1 ->
                    when (plateColumn) {
                        0 -> {
                            blockTitle2ShortType?.visibility = View.VISIBLE
                            blockTitle2ShortType?.setImageResource(R.drawable.fall_img)
                            blockTitle2DrawRight?.visibility = View.GONE
                        }
                        1 -> {
                            blockTitle3ShortType?.visibility = View.VISIBLE
                            blockTitle3ShortType?.setImageResource(R.drawable.fall_img)
                            blockTitle3DrawRight?.visibility = View.GONE
                        }
                        2 -> {
                            blockTitle4ShortType?.visibility = View.VISIBLE
                            blockTitle4ShortType?.setImageResource(R.drawable.fall_img)
                            blockTitle4DrawRight?.visibility = View.GONE
                        }
                    }
            }
            // Reloads the plates with the new sort and column; the plate type and days stay as
            // they were.
            requestPlates()
        }
    }

    /**
     * Reassigns the shared calendar to the current time on every call, so the date picker fallback
     * also uses the moment of the last call.
     */
    private fun getTodayDateString(): String {
        calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so one is added; padTwo makes month 3 and day 5 appear as
        // "03" and "05".
        return calendar!!.get(Calendar.YEAR).toString() + "-" + padTwo(calendar!!.get(Calendar.MONTH) + 1) + "-" + padTwo(calendar!!.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Adds a leading zero below 10, so 7 becomes "07" while 12 stays "12"; the empty append in the
     * else branch adds nothing.
     */
    private fun padTwo(value: Int): String {
        val result = StringBuilder()
        if (value < 10) {
            result.append('0')
        } else {
            result.append("")
        }
        return result.append(value).toString()
    }

    /**
     * Builds the same "year-MM-dd" form as getTodayDateString. It expects a one-based month, and
     * the year is appended unpadded.
     */
    private fun formatDate(year: Int, month: Int, day: Int): String {
        return StringBuffer()
                .append(year)
                .append("-")
                .append(padTwo(month))
                .append("-")
                .append(padTwo(day))
                .toString()
    }

    /**
     * Request 935 returns every section at once; showTotal fans it out. On error, the refresh ends
     * and the loading view and the no-data text change.
     */
    override fun requestData() {
        // The base class's requestData runs first, then the combined request is built from the
        // current label date and the user token.
        super.requestData()
        val params = ArrayList<KeyValueData>()
        // The date is read from the label, so the combined request follows whatever date the label
        // shows; refresh resets the label to today first.
        params.add(KeyValueData("time", datePickerText?.text.toString()))
        params.add(KeyValueData("usertoken", UserManager.getUserToken()))

        // The response is cast to NorthTotalBean; the error path ends the refresh and swaps the
        // loading image for the no-data text.
        mDisposables.add(NetworkRequest.request(false, false, 935, params, false, NorthTotalBean::class.java, ResultCallback { result -> showTotal(result as NorthTotalBean) }, ErrorCallback { throwable ->
            throwable.stackTrace
            refreshLayout?.finishRefresh()
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
        }))
    }

    /**
     * Clears all three loading states first, then fans each part of the response out to the same
     * show methods that the single-section requests use.
     */
    private fun showTotal(data: NorthTotalBean) {
        refreshLayout?.finishRefresh()
        hideLoadingView(loadingView)
        hideNoDataText(noDataText)
        // showKline reads klineDays to choose a chart, so only the chart matching the current top
        // mode is redrawn from the combined response.
        showKline(data.data.kline)
        showEveryDay(data.data.statistics)
        showStocks(data.data.stocks)
        showPlates(data.data.plates)
        showMisc(data.data.productmisc)
        // Forwards the subscription state and URL to the host activity each time a full response
        // arrives.
        listener?.updateUrl(data.data.subscribed,data.data.url)
    }

    /**
     * The phone click listeners capture this response's numbers, so each new full response
     * replaces them with fresh ones.
     */
    private fun showMisc(data: Productmisc) {
        warnText?.text = data.dangertip
        tel1Text?.text = data.servicephone
        tel2Text?.text = data.supervisephone
        telLayout1?.setOnClickListener { StringUtils.callPhone(baseActivity, data.servicephone) }
        telLayout2?.setOnClickListener { StringUtils.callPhone(baseActivity, data.supervisephone) }
    }

    /**
     * Reloads only the single-day figures (code 932) for the date currently in the label.
     */
    private fun requestEveryDay() {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("time", datePickerText?.text.toString()))
        params.add(KeyValueData("usertoken", UserManager.getUserToken()))

        // On success the server's date overwrites the label through showEveryDay, so the label
        // matches the figures shown.
        mDisposables.add(NetworkRequest.request(false, false, 932, params, false, NorthEveryDayBean::class.java, ResultCallback { result ->
            val data = result as NorthEveryDayBean
            refreshLayout?.finishRefresh()
            showEveryDay(data.data)
        }, ErrorCallback { throwable ->
            throwable.stackTrace
            // On failure the label goes back to the last confirmed date. Before any success it
            // stays on the picked date.
            if (shownDayTime != null) {
                datePickerText?.text = shownDayTime
            }
        }))
    }

    /**
     * Updates the ratio, buy, sale and net labels, colours the net value by its sign, and records
     * the server's date as both the label text and shownDayTime.
     */
    private fun showEveryDay(data: NorthEveryDayData) {
        turnoverText?.text = data.ratio
        subValue2?.text = data.buy
        subValue3?.text = data.sale
        subValue4?.text = data.total
        subValue4?.setTextColor(ColorUtil.getSignColor(data.total))
        datePickerText?.text = data.time
        shownDayTime = data.time
    }

    /**
     * Requests chart data (code 931) for the current klineDays only, and passes the result to
     * showKline, which draws just that mode.
     */
    private fun requestKline() {
        val params = ArrayList<KeyValueData>()
        // Sends 1 or 60 as "days"; the response fills list or list60 to match.
        params.add(KeyValueData("days", klineDays))
        params.add(KeyValueData("usertoken", UserManager.getUserToken()))

        mDisposables.add(NetworkRequest.request(false, false, 931, params, false, NorthKlineBean::class.java, ResultCallback { result ->
            val data = result as NorthKlineBean
            refreshLayout?.finishRefresh()
            showKline(data.data)
        }, ErrorCallback { throwable -> throwable.stackTrace }))
    }

    /**
     * Requests the stock ranking (code 933); errors leave the current list and header state as
     * they are.
     */
    private fun requestStocks() {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("days", stockDays))
        // Sends the sort and column chosen by the header toggles, so the order comes from the
        // server and not from local sorting.
        params.add(KeyValueData("sort", stockSort))
        params.add(KeyValueData("column", stockColumn))
        params.add(KeyValueData("usertoken", UserManager.getUserToken()))

        mDisposables.add(NetworkRequest.request(false, false, 933, params, false, StocksBean::class.java, ResultCallback { result ->
            val data = result as StocksBean
            refreshLayout?.finishRefresh()
            showStocks(data.data)
        }, ErrorCallback { throwable -> throwable.stackTrace }))
    }

    /**
     * Requests the plate ranking (code 934) with all four plate filters.
     */
    private fun requestPlates() {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("days", plateDays))
        params.add(KeyValueData("sort", plateSort))
        params.add(KeyValueData("column", plateColumn))
        params.add(KeyValueData("plateType", plateType))
        params.add(KeyValueData("usertoken", UserManager.getUserToken()))

        mDisposables.add(NetworkRequest.request(false, false, 934, params, false, PlatesBean::class.java, ResultCallback { result ->
            val data = result as PlatesBean
            refreshLayout?.finishRefresh()
            showPlates(data.data)
        }, ErrorCallback { throwable -> throwable.stackTrace }))
    }

    /**
     * setNewData replaces the whole list; an empty list shows the empty view built in setupLists.
     */
    private fun showStocks(data: StocksData) {
        updateStocksText?.text = "更新于（" + data.time + "）"
        if (stockAdapter != null) {
            stockAdapter?.setNewData(data.list)
        }
    }

    /**
     * Same as showStocks, for the plate list and its update label.
     */
    private fun showPlates(data: PlatesData) {
        updatePlatesText?.text = "更新于（" + data.time + "）"
        if (blockAdapter != null) {
            blockAdapter?.setNewData(data.list)
        }
    }

    /**
     * Builds the series and x-axis labels for the chart that matches klineDays. The other chart
     * and its summary labels are left unchanged.
     */
    private fun showKline(data: NorthKlineData) {
        val line1Data = ArrayList<Any>()
        val line2Data = ArrayList<Any>()
        val xAxis = ArrayList<String>()
        // Sixty-day mode uses list60 and barLineChart. An empty list shows the no-data text but
        // still pushes empty series, so the chart is cleared.
        if (klineDays == 60) {
            if (StringUtils.isEmpty(data.list60)) {
                hideLoadingView(loadingView)
                showNoDataText(noDataText)
            } else {
                hideNoDataText(noDataText)
            }

            val dataNum = data.list60.size
            for (i in 0 until dataNum) {
                val item = data.list60[i]
                line1Data.add(item.sum.toDouble())
                line2Data.add(item.shindex.toDouble())
            }

            // Three x labels are taken from the first, middle and last items. With 60 items these
            // are indices 0, 30 and 59; with 1 item all three are index 0.
            val num = data.list60.size
            if (num > 0) {
                xAxis.add(data.list60[0].time)
                xAxis.add(data.list60[num / 2].time)
                xAxis.add(data.list60[num - 1].time)
            }


            barLineChart?.setLine1Data(line1Data)
            barLineChart?.setLine2Data(line2Data)
            barLineChart?.setXCoordinateList(xAxis)
            barLineChart?.invalidate()

            table1Value?.text = data.day5
            table1Value?.setTextColor(ColorUtil.getSignColor(data.day5))
            table2Value?.text = data.day20
            table2Value?.setTextColor(ColorUtil.getSignColor(data.day20))
            table3Value?.text = data.day60
            table3Value?.setTextColor(ColorUtil.getSignColor(data.day60))
        } else if (klineDays == 1) {
            if (StringUtils.isEmpty(data.list)) {
                hideLoadingView(loadingView)
                showNoDataText(noDataText)
            } else {
                hideNoDataText(noDataText)
            }

            val line3Data = ArrayList<Any>()

            // These five labels are fixed positions on the time axis, not values taken from the
            // response.
            xAxis.add("09:30")
            xAxis.add("10:30")
            xAxis.add("11:30/13:00")
            xAxis.add("14:00")
            xAxis.add("15:00")

            val dataNum = data.list.size
            for (i in 0 until dataNum) {
                val item = data.list[i]
                line1Data.add(item.hugutong)
                line2Data.add(item.shengutong)
                line3Data.add(item.total)
            }

            // Each of the three lines has a fixed capacity of 240 points, whatever the number of
            // items in data.list.
            timeChart?.setShowXAll(true)
            timeChart?.setLine1Count(240)
            timeChart?.setLine2Count(240)
            timeChart?.setLine3Count(240)
            timeChart?.setLine1Data(line1Data)
            timeChart?.setLine2Data(line2Data)
            timeChart?.setLine3Data(line3Data)
            timeChart?.setShowSecondLabels(false)
            timeChart?.setXCoordinateList(xAxis)
            timeChart?.invalidate()

            // These summary labels are filled only in intraday mode, each coloured by the sign of
            // its own value.
            value1?.text = data.sh
            value1?.setTextColor(ColorUtil.getSignColor(data.sh))
            value2?.text = data.sz
            value2?.setTextColor(ColorUtil.getSignColor(data.sz))
            value3?.text = data.total
            value3?.setTextColor(ColorUtil.getSignColor(data.total))

        }

    }

    /**
     * Empties the cache map when it exists; it is called from onDestroyView.
     */
    fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_north_totaldata
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * The factory gives every instance an empty arguments bundle and enables the base class's lazy
     * inflation before returning it.
     */
    companion object Factory {
        fun create(): NorthTotalDataFragment {
            val args = Bundle()
            val fragment = NorthTotalDataFragment()
            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    /**
     * Binds each MarginStock row to item_fundflow_total. Net purchases and hold ratio are coloured
     * by sign, and the rate by getRateColor.
     */
    inner class StockListAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_fundflow_total) {
        override fun convert(helper: BaseViewHolder, item: MarginStock) {
            helper.setText(R.id.stockName, item.stockname)
            helper.setText(R.id.stockcode, item.stockcode)
            helper.setText(R.id.value2, item.netpurchases)
            helper.setTextColor(R.id.value2, ColorUtil.getSignColor(item.netpurchases))
            helper.setText(R.id.value3, item.holdratio)
            helper.setTextColor(R.id.value3, ColorUtil.getSignColor(item.holdratio))
            helper.setText(R.id.value4, item.rate)
            helper.setTextColor(R.id.value4, ColorUtil.getRateColor(item.rate))
            // A new listener is set on every bind, so a recycled row always opens the stock it
            // currently shows.
            helper.itemView.setOnClickListener(StockClickListener(item))
        }

        /**
         * Holds the row's MarginStock and, on tap, resolves its market with MarketTypeResolver
         * before opening the stock detail page.
         */
        private inner class StockClickListener(private val item: MarginStock) : View.OnClickListener {

            override fun onClick(view: View) {
                StockNavigator.openStockDetail(MarketTypeResolver.resolve(item.market), item.innercode, item.stockcode, item.stockname, item.market)
            }
        }
    }

    /**
     * Binds each MarginBlock row to item_dragon_stock_details, with the plate name and code in the
     * name and code slots and the same colouring rules as the stock list.
     */
    inner class BlockListAdapter : BaseQuickAdapter<MarginBlock, BaseViewHolder>(R.layout.item_dragon_stock_details) {
        override fun convert(helper: BaseViewHolder, item: MarginBlock) {
            helper.setText(R.id.stockName, item.platename)
            helper.setText(R.id.stockcode, item.platecode)
            helper.setText(R.id.value2, item.netpurchases)
            helper.setTextColor(R.id.value2, ColorUtil.getSignColor(item.netpurchases))
            helper.setText(R.id.value3, item.holdratio)
            helper.setTextColor(R.id.value3, ColorUtil.getSignColor(item.holdratio))
            helper.setText(R.id.value4, item.rate)
            helper.setTextColor(R.id.value4, ColorUtil.getRateColor(item.rate))
            // As in the stock list, each bind replaces the click listener with one that holds the
            // current plate.
            helper.itemView?.setOnClickListener(BlockClickListener(item))
        }

        private inner class BlockClickListener(private val item: MarginBlock) : View.OnClickListener {

            override fun onClick(view: View) {
                // Opens the plate detail page; the market type is derived from the item's market
                // through StockNavigator.getMarketType.
                StockNavigator.openPlateDetail(item.innercode, item.market, item.platename, item.platecode, StockNavigator.getMarketType(item.market), item.innercode)
            }
        }
    }
}
