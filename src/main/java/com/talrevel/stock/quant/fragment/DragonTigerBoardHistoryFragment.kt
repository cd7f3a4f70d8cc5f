/*
 * Shows dated board data in three tabs: blocks with expandable stock lists, agencies with sortable
 * columns, and hot-money groups that each hold a nested stock list. The tab index decides which
 * RecyclerView and header are visible. Each tab request reads its date from the date TextView's
 * text, and on success writes the server's date and a summary count back to the screen, so that
 * label is both input and shared state. First visibility, tab changes, pull-to-refresh and the
 * date dialog all lead to a request keyed on tabIndex. The history list opens its first row
 * automatically while firstLoad is set.
 */
package com.talrevel.stock.quant.fragment

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.module.common.widget.superview.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.DragonHotMoneyBean
import com.talrevel.stock.data.entity.kotlinData.DragonHotMoneyItemData
import com.talrevel.stock.data.entity.kotlinData.DragonTigerAgencyBean
import com.talrevel.stock.data.entity.kotlinData.DragonTigerHistoryBean
import com.talrevel.stock.data.entity.kotlinData.MarginBlock
import com.talrevel.stock.data.entity.kotlinData.MarginStock
import com.talrevel.stock.data.entity.kotlinData.Productmisc
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.quant.SubscribeListener
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.Calendar

/**
 * 龙虎榜 历史数据
 */
class DragonTigerBoardHistoryFragment : BaseLazyLoadFragment() {

    /**
     * Builds the fragment with an empty argument bundle and sets the base class's lazy-inflate
     * flag before handing it out, so callers should create it only through this factory.
     */
    companion object {
        fun newInstance(): DragonTigerBoardHistoryFragment {
            val args = Bundle()
            val fragment = DragonTigerBoardHistoryFragment()
            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    // 日期相关
    private var calendar: Calendar? = null
    /**
     * The date the picker dialog opens on; month is zero-based as Calendar and DatePickerDialog
     * use it, so January is 0.
     */
    private var year = 0
    private var month = 0
    private var day = 0

    // Tab类型：0=历史记录, 1=营业部, 2=游资
    private var tabIndex = 0

    // 排序参数
    private var sortNum = 1
    /**
     * column (0..2, one per agency header) and sortNum (1 or 0) make up the agency sort state sent
     * with each agency request and kept across tab switches; they start as column 0 and sortNum 1.
     */
    private var column = 0

    // Adapters
    private lateinit var historyAdapter: HistoryAdapter
    private lateinit var agencyAdapter: AgencyAdapter
    private var hotMoneyAdapter: HotMoneyAdapter? = null

    /**
     * Assigned in initView by casting the host activity, so a host that does not implement
     * SubscribeListener makes initView throw ClassCastException; only history responses are passed
     * to it.
     */
    private var contractListener: SubscribeListener? = null
    /**
     * Stays true until the history adapter opens row 0 by a simulated click; pull-to-refresh on
     * the history tab sets it back so the reloaded list opens its first row again.
     */
    private var firstLoad = true

    // Views
    private var refreshLayout: SmartRefreshLayout? = null
    private var title1: TextView? = null
    private var datePicker: TextView? = null
    private var blockGroup: RadioGroup? = null
    private var agencyTitleLayout: ConstraintLayout? = null
    private var listTitle2: ConstraintLayout? = null
    /**
     * Each sortable header pairs a neutral draw_right icon with a short_type direction icon;
     * updateSortArrows leaves exactly one of the two visible per header.
     */
    private var title2_short_type: ImageView? = null
    private var title2_draw_right: ImageView? = null
    private var listTitle3: ConstraintLayout? = null
    private var title3_short_type: ImageView? = null
    private var title3_draw_right: ImageView? = null
    private var listTitle4: ConstraintLayout? = null
    private var title4_short_type: ImageView? = null
    private var title4_draw_right: ImageView? = null
    private var hotMoneyTitleLayout: ConstraintLayout? = null
    private var historyRecyclerView: RecyclerView? = null
    private var agencyRecyclerView: RecyclerView? = null
    private var hotMoneyRecyclerView: RecyclerView? = null
    private var warnText: TextView? = null
    private var telLayout1: ConstraintLayout? = null
    private var telLayout2: ConstraintLayout? = null
    private var tel1: TextView? = null
    private var tel2: TextView? = null

    /**
     * DatePickerDialog reports a zero-based month, so 1 is added before formatting: month 2 and
     * day 5 become "-03-05". The text is written first because every request reads its date from
     * datePicker.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, selectedYear, selectedMonth, selectedDay ->
        datePicker?.text = formatDate(selectedYear, selectedMonth + 1, selectedDay)
        // Reloads only the tab that is showing; the other tabs pick up the new date when they are
        // next selected.
        when (tabIndex) {
            0 -> requestHistoryData()
            1 -> requestAgencyData()
            2 -> requestHotMoneyData()
        }
    }

    /**
     * The first network load is deferred until the fragment is first shown, not when its view is
     * created.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        requestData()
    }

    override fun getLayoutId() = R.layout.fragment_dragontiger_history

    /**
     * Looks up every view, then creates the adapters before attaching listeners, so that any
     * callback reaching a request method finds the lateinit adapters already set.
     */
    override fun initView(parentView: View?) {
        super.initView(parentView)
        contractListener = baseActivity as SubscribeListener
        title1 = parentView?.findViewById(R.id.title1)
        refreshLayout = parentView?.findViewById(com.hz.hkus.R.id.refreshLayout)
        datePicker = parentView?.findViewById(R.id.datePicker)
        blockGroup = parentView?.findViewById(R.id.blockGroup)
        agencyTitleLayout = parentView?.findViewById(R.id.agencyTitleLayout)
        listTitle2 = parentView?.findViewById(R.id.listTitle2)
        title2_short_type = parentView?.findViewById(R.id.title2_short_type)
        title2_draw_right = parentView?.findViewById(R.id.title2_draw_right)
        listTitle3 = parentView?.findViewById(R.id.listTitle3)
        title3_short_type = parentView?.findViewById(R.id.title3_short_type)
        title3_draw_right = parentView?.findViewById(R.id.title3_draw_right)
        listTitle4 = parentView?.findViewById(R.id.listTitle4)
        title4_short_type = parentView?.findViewById(R.id.title4_short_type)
        title4_draw_right = parentView?.findViewById(R.id.title4_draw_right)
        hotMoneyTitleLayout = parentView?.findViewById(R.id.hotMoneyTitleLayout)
        historyRecyclerView = parentView?.findViewById(R.id.historyRecyclerView)
        agencyRecyclerView = parentView?.findViewById(R.id.agencyRecyclerView)
        hotMoneyRecyclerView = parentView?.findViewById(R.id.hotMoneyRecyclerView)
        warnText = parentView?.findViewById(R.id.warnText)
        telLayout1 = parentView?.findViewById(R.id.tellayout1)
        telLayout2 = parentView?.findViewById(R.id.tellayout2)
        tel1 = parentView?.findViewById(R.id.tel1)
        tel2 = parentView?.findViewById(R.id.tel2)

        initAdapters()
        setListeners()
    }

    private fun initAdapters() {
        // Starts with an empty date, so the first request of any tab sends an empty "time" and the
        // response fills the field in.
        datePicker?.text = ""

        // 历史数据 adapter
        historyAdapter = HistoryAdapter()
        historyRecyclerView?.layoutManager = LinearLayoutManager(baseActivity)
        historyRecyclerView?.adapter = historyAdapter
        // When the RecyclerView is null the let yields null, and the adapter is left without an
        // empty view.
        historyAdapter.emptyView = historyRecyclerView?.let { getEmptyView(it) }
        historyRecyclerView?.addItemDecoration(
            ItemDecorationBuilder(baseActivity).setDividerHeight(2).build()
        )

        // 营业部 adapter
        agencyAdapter = AgencyAdapter()
        agencyRecyclerView?.layoutManager = LinearLayoutManager(baseActivity)
        agencyRecyclerView?.adapter = agencyAdapter
        agencyAdapter.emptyView = agencyRecyclerView?.let { getEmptyView(it) }
        // Unlike the other two lists, agency dividers are inset 16dp on both sides.
        agencyRecyclerView?.addItemDecoration(
            ItemDecorationBuilder(baseActivity).setDividerHeight(2)
                .setLeftMargin(DensityUtil.dip2px(16)).setRightMargin(DensityUtil.dip2px(16)).build()
        )

        // 游资 adapter
        hotMoneyAdapter = HotMoneyAdapter()
        hotMoneyRecyclerView?.layoutManager = LinearLayoutManager(baseActivity)
        hotMoneyRecyclerView?.adapter = hotMoneyAdapter
        hotMoneyAdapter?.emptyView = hotMoneyRecyclerView?.let { getEmptyView(it) }
        hotMoneyRecyclerView?.addItemDecoration(
            ItemDecorationBuilder(baseActivity).setDividerHeight(2).build()
        )
    }

    /**
     * Inflates the shared empty layout without attaching it, sized to full screen width and half
     * the screen height. Integer division runs before the multiply, so a height of 1921 gives
     * 1921/4 = 480, then 960.
     */
    private fun getEmptyView(mRecyclerView: RecyclerView): View {
        val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, mRecyclerView, false)
        val image = emptyView.findViewById<ImageView>(R.id.emptyImg)
        image.setImageResource(R.drawable.quant_emptyview)
        val params = emptyView.layoutParams
        params.width = ScreenSize.width
        params.height = ScreenSize.height / 4 * 2
        return emptyView
    }

    /**
     * Wires pull-to-refresh, the date dialog, tab switching and the three agency sort headers;
     * each of them ends in a network request.
     */
    private fun setListeners() {
        // 下拉刷新
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                // Only the history tab uses firstLoad, so resetting it elsewhere would have no
                // effect.
                if (tabIndex == 0) {
                    firstLoad = true
                }
                requestData()
            }
        })

        // 日期选择
        datePicker?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    // With no date shown yet, the field is seeded with today's date, which also
                    // sets calendar. The text stays set even if the dialog is cancelled, so later
                    // requests send that date.
                    if (StringUtils.isEmpty(datePicker?.text.toString())) {
                        datePicker?.text = getTodayString()
                    }
                    // Parses the "yyyy-MM-dd" text back into fields and shifts the month to
                    // zero-based: "-03-05" gives month 2 and day 5.
                    val dates = datePicker?.text.toString().split("-").toTypedArray()
                    year = dates[0].toInt()
                    month = dates[1].toInt() - 1
                    day = dates[2].toInt()
                } catch (e: Exception) {
                    year = calendar!!.get(Calendar.YEAR)
                    month = calendar!!.get(Calendar.MONTH)
                    day = calendar!!.get(Calendar.DAY_OF_MONTH)
                }
                // The chosen date comes back through dateSetListener, which reformats it and
                // reloads the current tab.
                val datePickerDialog: DatePickerDialog = DatePickerDialog(
                    baseActivity, dateSetListener, year, month, day
                )
                datePickerDialog.show()
            }
        })

        // Tab 切换
        blockGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                when (checkedId) {
                    R.id.radioBlock1 -> {
                        tabIndex = 0
                        showHistoryView()
                    }
                    R.id.radioBlock2 -> {
                        tabIndex = 1
                        showAgencyView()
                    }
                    R.id.radioBlock3 -> {
                        tabIndex = 2
                        showHotMoneyView()
                    }
                }
                requestData()
            }
        })

        // 营业部列表标题点击 - 按第 0 列排序
        listTitle2?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Clicking a new column always starts at sortNum 1, and clicking the active column
                // flips between 1 and 0. From column 0 with sort 1, tapping listTitle3 gives
                // column 1 with sort 1, and tapping it again gives sort 0.
                if (column != 0) {
                    sortNum = 1
                } else {
                    if (sortNum == 1) {
                        sortNum = 0
                    } else {
                        sortNum = 1
                    }
                }
                column = 0
                // Runs after column is assigned because updateSortArrows reads both column and
                // sortNum.
                updateSortArrows()
                requestAgencyData()
            }
        })

        // 营业部列表标题点击 - 按第 1 列排序
        listTitle3?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Same toggle as the first header, applied to column 1.
                if (column != 1) {
                    sortNum = 1
                } else {
                    if (sortNum == 1) {
                        sortNum = 0
                    } else {
                        sortNum = 1
                    }
                }
                column = 1
                updateSortArrows()
                requestAgencyData()
            }
        })

        // 营业部列表标题点击 - 按第 2 列排序
        listTitle4?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Same toggle as the first header, applied to column 2.
                if (column != 2) {
                    sortNum = 1
                } else {
                    if (sortNum == 1) {
                        sortNum = 0
                    } else {
                        sortNum = 1
                    }
                }
                column = 2
                updateSortArrows()
                requestAgencyData()
            }
        })
    }

    /**
     * First resets all three headers to the neutral icon, then swaps in a direction icon for the
     * active column only: rise_img when sortNum is 0, fall_img when it is 1. Any other sortNum
     * leaves every header neutral.
     */
    private fun updateSortArrows() {
        title2_draw_right?.visibility = View.VISIBLE
        title2_short_type?.visibility = View.GONE
        title3_draw_right?.visibility = View.VISIBLE
        title3_short_type?.visibility = View.GONE
        title4_draw_right?.visibility = View.VISIBLE
        title4_short_type?.visibility = View.GONE

        if (sortNum == 0) {
            when (column) {
                0 -> {
                    title2_short_type?.visibility = View.VISIBLE
                    title2_short_type?.setImageResource(R.drawable.rise_img)
                    title2_draw_right?.visibility = View.GONE
                }
                1 -> {
                    title3_short_type?.visibility = View.VISIBLE
                    title3_short_type?.setImageResource(R.drawable.rise_img)
                    title3_draw_right?.visibility = View.GONE
                }
                2 -> {
                    title4_short_type?.visibility = View.VISIBLE
                    title4_short_type?.setImageResource(R.drawable.rise_img)
                    title4_draw_right?.visibility = View.GONE
                }
            }
        } else if (sortNum == 1) {
            when (column) {
                0 -> {
                    title2_short_type?.visibility = View.VISIBLE
                    title2_short_type?.setImageResource(R.drawable.fall_img)
                    title2_draw_right?.visibility = View.GONE
                }
                1 -> {
                    title3_short_type?.visibility = View.VISIBLE
                    title3_short_type?.setImageResource(R.drawable.fall_img)
                    title3_draw_right?.visibility = View.GONE
                }
                2 -> {
                    title4_short_type?.visibility = View.VISIBLE
                    title4_short_type?.setImageResource(R.drawable.fall_img)
                    title4_draw_right?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The shared entry point for first show, refresh and tab change; it sends exactly one request,
     * chosen by tabIndex.
     */
    override fun requestData() {
        super.requestData()
        when (tabIndex) {
            0 -> requestHistoryData()
            1 -> requestAgencyData()
            2 -> requestHotMoneyData()
        }
    }

    /**
     * 请求历史龙虎榜数据
     */
    private fun requestHistoryData() {
        // Type 0 selects history data; "time" is whatever the date field shows, which can be empty
        // before the first response.
        val list = ArrayList<KeyValueData>().apply {
            add(KeyValueData("time", datePicker?.text.toString()))
            add(KeyValueData("type", 0))
            add(KeyValueData("usertoken", UserManager.getToken()))
        }

        // Every request registers its disposable and passes refreshErrorHandler, so a success
        // calls finishRefresh and an error calls finishRefresh(false); either way a
        // pull-to-refresh spinner is stopped.
        mDisposables.add(NetworkRequest.request(
            false, false, 927, list, false, DragonTigerHistoryBean::class.java,
            object : NetworkRequest.ResultCallback<Any> {
                override fun onResult(o: Any?) {
                    val datas = o as DragonTigerHistoryBean
                    refreshLayout?.finishRefresh()
                    // Builds the summary from the three counts: count 12, shcount 7 and szcount 5
                    // give "12只个股(沪7,深5)上榜".
                    title1?.text = "${datas.data.historycount.count}只个股" +
                            "(沪${datas.data.historycount.shcount},深${datas.data.historycount.szcount})上榜"
                    // Replaces the field with the server's date, so later requests and the date
                    // dialog start from it.
                    datePicker?.text = datas.data.time
                    historyAdapter.setNewData(datas.data.plates)
                    // Forwards the subscription flag and url to the host activity; agency and
                    // hot-money responses do not.
                    contractListener?.updateUrl(datas.data.subscribed, datas.data.url)
                    // Only history responses update the risk text and phone numbers, so those stay
                    // as last set while other tabs are shown.
                    showProductMisc(datas.data.productmisc)
                }
            },
            refreshErrorHandler()
        ))
    }

    /**
     * 显示产品杂项（风险提示、电话）
     */
    private fun showProductMisc(misc: Productmisc) {
        // Click listeners are replaced on every history response and capture this misc, so dialing
        // always uses the latest numbers received.
        warnText?.text = misc.dangertip
        tel1?.text = misc.servicephone
        tel2?.text = misc.supervisephone
        telLayout1?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                StringUtils.dial(baseActivity, misc.servicephone)
            }
        })
        telLayout2?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                StringUtils.dial(baseActivity, misc.supervisephone)
            }
        })
    }

    /**
     * 请求营业部数据
     */
    private fun requestAgencyData() {
        // Type 1 selects agencies; column and sort carry the current header state, so a header
        // click reloads the list with the new order.
        val list = ArrayList<KeyValueData>().apply {
            add(KeyValueData("time", datePicker?.text.toString()))
            add(KeyValueData("type", 1))
            add(KeyValueData("column", column))
            add(KeyValueData("sort", sortNum))
            add(KeyValueData("usertoken", UserManager.getToken()))
        }

        mDisposables.add(NetworkRequest.request(
            false, false, 929, list, false, DragonTigerAgencyBean::class.java,
            object : NetworkRequest.ResultCallback<Any> {
                override fun onResult(o: Any?) {
                    val agencyBean = o as DragonTigerAgencyBean
                    refreshLayout?.finishRefresh()
                    title1?.text = "${agencyBean.data.historycount.count}只个股" +
                            "(沪${agencyBean.data.historycount.shcount},深${agencyBean.data.historycount.szcount})上榜"
                    datePicker?.text = agencyBean.data.time
                    // The summary and date are overwritten just as the history tab does; the list
                    // takes the response's stocks.
                    agencyAdapter.setNewData(agencyBean.data.stocks)
                }
            },
            refreshErrorHandler()
        ))
    }

    /**
     * 请求游资数据
     */
    private fun requestHotMoneyData() {
        // Type 2 selects hot money; the sort value is fixed at 1 and does not follow column or
        // sortNum.
        val list = ArrayList<KeyValueData>().apply {
            add(KeyValueData("time", datePicker?.text.toString()))
            add(KeyValueData("type", 2))
            add(KeyValueData("sort", 1))
            add(KeyValueData("usertoken", UserManager.getToken()))
        }

        mDisposables.add(NetworkRequest.request(
            false, false, 930, list, false, DragonHotMoneyBean::class.java,
            object : NetworkRequest.ResultCallback<Any> {
                override fun onResult(o: Any?) {
                    val datas = o as DragonHotMoneyBean
                    refreshLayout?.finishRefresh()
                    // hotMoneyAdapter is nullable, unlike the other two, so it is checked before
                    // new data is set.
                    if (hotMoneyAdapter != null) {
                        hotMoneyAdapter?.setNewData(datas.data.groups)
                    }
                    title1?.text = "${datas.data.historycount.count}只个股" +
                            "(沪${datas.data.historycount.shcount},深${datas.data.historycount.szcount})上榜"
                    datePicker?.text = datas.data.time
                }
            },
            refreshErrorHandler()
        ))
    }

    /**
     * 营业部 Adapter
     */
    inner class AgencyAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(
        R.layout.item_dragon_stock_details
    ) {
        /**
         * Delegates to convertAgencyStock for each MarginStock row.
         */
        override fun convert(helper: BaseViewHolder, item: MarginStock) {
            convertAgencyStock(helper, item)
        }

        /**
         * value2 shows buy and sale joined by a slash (buy 3 and sale 2 give "3/2") in the fixed
         * NC1 color. value3 is colored by flowColor and value4 by rateColor, and tags go through
         * the shared bindStockTags.
         */
        private fun convertAgencyStock(helper: BaseViewHolder, items: MarginStock) {
            helper.apply {
                setText(R.id.stockName, items.stockname)
                setText(R.id.stockcode, items.stockcode)
                setText(R.id.value2, items.buy.toString() + "/" + items.sale.toString())
                setTextColor(R.id.value2, ContextCompat.getColor(baseActivity, R.color.NC1))
                setText(R.id.value3, items.purchaseratio)
                setTextColor(R.id.value3, ColorUtil.flowColor(items.purchaseratio))
                setText(R.id.value4, items.rate)
                setTextColor(R.id.value4, ColorUtil.rateColor(items.rate))
            }

            bindStockTags(helper, items)

            // Opens stock detail, with the screen type resolved from the market field and the raw
            // market passed along too.
            helper.itemView.setOnClickListener {
                StockNavigator.openStockDetail(
                    MarketTypeResolver.resolve(items.market),
                    items.innercode, items.stockcode, items.stockname, items.market
                )
            }
        }
    }

    /**
     * 游资 Adapter
     */
    private inner class HotMoneyAdapter : BaseQuickAdapter<DragonHotMoneyItemData, BaseViewHolder>(
        R.layout.item_dragontiger_hotmoney
    ) {
        override fun convert(helper: BaseViewHolder, item: DragonHotMoneyItemData) {
            convertHotMoney(helper, item)
        }

        /**
         * Each bind creates a new nested adapter and layout manager for the row's inner list, so a
         * recycled row never keeps the previous group's stocks.
         */
        private fun convertHotMoney(helper: BaseViewHolder, items: DragonHotMoneyItemData) {
            helper.setText(R.id.hotMoneyName, items.departmentnickname)

            val detailRecyclerView = helper.getView<RecyclerView>(R.id.hotMoneyStockRecyclerView)
            val mAdapter = HotMoneyStockAdapter()
            detailRecyclerView.layoutManager = LinearLayoutManager(baseActivity)
            detailRecyclerView.adapter = mAdapter
            mAdapter.setNewData(items.stocks)

            // Recycled rows keep their decorations, so the divider is added only once; otherwise
            // dividers would stack on each rebind.
            if (detailRecyclerView.itemDecorationCount == 0) {
                detailRecyclerView.addItemDecoration(
                    ItemDecorationBuilder(baseActivity).setDividerHeight(2).build()
                )
            }
        }
    }

    /**
     * 游资下的股票 Adapter
     */
    inner class HotMoneyStockAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(
        R.layout.item_dragon_hotmoney_item
    ) {
        override fun convert(helper: BaseViewHolder, item: MarginStock) {
            convertHotMoneyStock(helper, item)
        }

        /**
         * Binds rate, purchases and purchase ratio, each colored from its own text value. Only the
         * single special label becomes a tag here; buy and sell labels are not drawn but still
         * decide whether the tag row is hidden.
         */
        private fun convertHotMoneyStock(helper: BaseViewHolder, items: MarginStock) {
            helper.apply {
                setText(R.id.stockName, items.stockname)
                setText(R.id.updownrate, items.rate)
                setTextColor(R.id.updownrate, ColorUtil.rateColor(items.rate))
                setText(R.id.value2, items.purchases)
                setTextColor(R.id.value2, ColorUtil.flowColor(items.purchases))
                setText(R.id.value3, items.purchaseratio)
                setTextColor(R.id.value3, ColorUtil.flowColor(items.purchaseratio))
            }

            val tagsLayout = helper.getView<FlexboxLayout>(R.id.stockTagsLayout)
            tagsLayout.removeAllViews()
            if (!TextUtils.isEmpty(items.label)) {
                addTagViews(2, ArrayList<String>().apply { add(items.label) }, tagsLayout)
            } else if (items.buy_label.isNullOrEmpty() && items.sell_label.isNullOrEmpty()) {
                tagsLayout.visibility = View.GONE
            }

            helper.itemView.setOnClickListener {
                StockNavigator.openStockDetail(
                    MarketTypeResolver.resolve(items.market),
                    items.innercode, items.stockcode, items.stockname, items.market
                )
            }
        }
    }

    /**
     * 历史数据 Adapter
     */
    inner class HistoryAdapter : BaseQuickAdapter<MarginBlock, BaseViewHolder>(
        R.layout.item_dragontiger_stock
    ) {
        override fun convert(helper: BaseViewHolder, item: MarginBlock) {
            convertBlock(helper, item)
        }

        /**
         * Binds one block header and wires its expand/collapse toggle, the block-detail button,
         * and the first-row auto-expand.
         */
        private fun convertBlock(helper: BaseViewHolder, block: MarginBlock) {
            val detailsLayout = helper.getView<ExpandableLayout>(R.id.detailsLayout)
            val arrowView = helper.getView<ImageView>(R.id.arrow_left)
            val detailRecyclerView = helper.getView<RecyclerView>(R.id.detailsRecyclerView)

            helper.setText(R.id.typeName, block.platename)
            helper.setText(R.id.stockCount, block.count.toString())
            helper.setTextColor(R.id.updownRate, ColorUtil.rateColor(block.rate))
            // Header titles for the expanded sub-list are set on every bind, not read from the
            // data.
            helper.setText(R.id.listTitle2, "买入额")
            helper.setText(R.id.listTitle3, "买入占比")

            // The background follows the sign prefix of the rate text: "-1.20%" takes the 00a93b
            // shape, "+0.80%" the fff424a shape, and null or unsigned text such as "0.00%" the
            // e8e8e8 shape.
            val rate = block.rate
            if (rate == null) {
                helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_e8e8e8)
            } else {
                when {
                    rate.startsWith("-") -> helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_00a93b)
                    rate.startsWith("+") -> helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_fff424a)
                    else -> helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_e8e8e8)
                }
            }

            helper.setText(R.id.updownRate, block.rate)

            // The arrow rotates in step with the expansion fraction: 0 when collapsed, 45 degrees
            // halfway, 90 when fully open.
            detailsLayout.setOnExpansionUpdateListener(object : ExpandableLayout.ExpansionUpdateListener {
                override fun onExpansionUpdate(f: Float) {
                    arrowView?.rotation = f * 90
                }
            })

            // Collapsing only hides the layout. Expanding builds a fresh StockDetailsAdapter and
            // empty view from this block's stocks each time, so the sub-list shows the data bound
            // at the moment of the click.
            helper.itemView.setOnClickListener {
                if (detailsLayout.isExpanded) {
                    detailsLayout.collapse()
                    detailsLayout.visibility = View.GONE
                } else {
                    detailsLayout.expand()
                    detailsLayout.visibility = View.VISIBLE
                    val mstocks = block.stocks
                    val adapter = StockDetailsAdapter()
                    detailRecyclerView.layoutManager = LinearLayoutManager(baseActivity)
                    detailRecyclerView.adapter = adapter
                    val empty_view = layoutInflater.inflate(
                        R.layout.ngw_list_empty, detailRecyclerView, false
                    )
                    val image = empty_view.findViewById<ImageView>(R.id.emptyImg)
                    image.setImageResource(R.drawable.quant_emptyview)
                    // The recycled inner RecyclerView keeps its decorations, so the inset divider
                    // is added only the first time.
                    if (detailRecyclerView.itemDecorationCount == 0) {
                        detailRecyclerView.addItemDecoration(
                            ItemDecorationBuilder(baseActivity).setDividerHeight(2)
                                .setLeftMargin(DensityUtil.dip2px(16)).setRightMargin(DensityUtil.dip2px(16)).build()
                        )
                    }
                    adapter.emptyView = empty_view
                    adapter.setNewData(mstocks)
                }
            }

            // 查看板块详情按钮
            helper.getView<ImageView>(R.id.showDetailsBtn).setOnClickListener(object : View.OnClickListener {
                // Opens the block's detail screen with its code, market, name and type; it works
                // whether or not the row is expanded.
                override fun onClick(view: View) {
                    StockNavigator.openBlockDetail(
                        block.innercode, block.market, block.platename, block.platecode,
                        block.platetype, block.innercode
                    )
                }
            })

            // A rebound row that is still expanded shows this block's stocks, never another block's.
            if (detailsLayout.isExpanded) {
                (detailRecyclerView.adapter as? StockDetailsAdapter)?.setNewData(block.stocks)
            }

            // 第一次加载时自动展开第一项
            if (firstLoad) {
                // Only row 0 triggers this, and performClick runs the expand branch above.
                // firstLoad is cleared only when that click happens, so it stays true if row 0 is
                // already expanded.
                if (helper.adapterPosition == 0) {
                    if (!detailsLayout.isExpanded) {
                        helper.itemView.performClick()
                        firstLoad = false
                    }
                }
            }
        }
    }

    /**
     * 个股详情 Adapter（历史数据展开后的子列表）
     */
    inner class StockDetailsAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(
        R.layout.item_dragon_stock_details
    ) {
        /**
         * Delegates to convertStockDetail for each stock in an expanded block.
         */
        override fun convert(helper: BaseViewHolder, item: MarginStock) {
            convertStockDetail(helper, item)
        }

        /**
         * Unlike the agency rows, value2 shows purchases uncolored and value3 is colored by
         * rateColor rather than flowColor; the tags and the click to stock detail are shared.
         */
        private fun convertStockDetail(helper: BaseViewHolder, item: MarginStock) {
            helper.apply {
                setText(R.id.stockName, item.stockname)
                setText(R.id.stockcode, item.stockcode)
                setText(R.id.value2, item.purchases)
                setText(R.id.value3, item.purchaseratio)
                setTextColor(R.id.value3, ColorUtil.rateColor(item.purchaseratio))
                setText(R.id.value4, item.rate)
                setTextColor(R.id.value4, ColorUtil.rateColor(item.rate))
            }

            bindStockTags(helper, item)

            helper.itemView.setOnClickListener {
                StockNavigator.openStockDetail(
                    MarketTypeResolver.resolve(item.market),
                    item.innercode, item.stockcode, item.stockname, item.market
                )
            }
        }
    }

    /**
     * 绑定股票标签（买入标签、卖出标签、特殊标签）
     */
    private fun bindStockTags(helper: BaseViewHolder, item: MarginStock) {
        // Removes old tags first because rows are recycled, then appends buy tags, sell tags and
        // the special label in that order. The row is hidden only when there is no label and both
        // buy and sell lists are null or empty.
        val tagsLayout = helper.getView<FlexboxLayout>(R.id.stockTagsLayout)
        tagsLayout.removeAllViews()

        // 买入标签，类型0
        addTagViews(0, item.buy_label, tagsLayout)
        // 卖出标签，类型1
        addTagViews(1, item.sell_label, tagsLayout)
        // 特殊标签，类型2
        if (!TextUtils.isEmpty(item.label)) {
            addTagViews(2, ArrayList<String>().apply { add(item.label) }, tagsLayout)
        } else if (item.buy_label.isNullOrEmpty() && item.sell_label.isNullOrEmpty()) {
            tagsLayout.visibility = View.GONE
        }
    }

    /**
     * 添加标签视图
     * @param type 0-买入标签(红色), 1-卖出标签(绿色), 2-特殊标签(灰色)
     */
    private fun addTagViews(type: Int, tags: ArrayList<String>?, tagsLayout: FlexboxLayout) {
        // Any non-null list makes the row visible, even an empty one. Each tag is a 17dp-tall,
        // wrap-width SuperButton with 1dp top and left margins and 9sp centered text. Type 0 keeps
        // the default colors set first, while types 1 and 2 overwrite the fill and text color
        // before apply() is called.
        tags?.let {
            tagsLayout.visibility = View.VISIBLE
            for (s in tags) {
                val layoutParams1 = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(17)
                )
                layoutParams1.setMargins(DensityUtil.dip2px(1), DensityUtil.dip2px(1), 0, 0)
                val button = SuperButton(baseActivity)
                button.layoutParams = layoutParams1
                button.text = s
                button.maxLines = 1
                button.setPadding(
                    DensityUtil.dip2px(2), DensityUtil.dip2px(0),
                    DensityUtil.dip2px(2), DensityUtil.dip2px(0)
                )
                button.setCornersRadius(DensityUtil.dip2px(1).toFloat())
                button.setSolidColor(Color.parseColor("#21FF424A"))
                button.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f)
                button.gravity = Gravity.CENTER
                if (type == 1) {
                    button.setSolidColor(Color.parseColor("#2100A93B"))
                    button.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC14))
                }
                if (type == 2) {
                    button.setSolidColor(Color.parseColor("#219999A3"))
                    button.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC4))
                }
                button.apply()
                tagsLayout.addView(button)
            }
        }
    }

    // ========== 工具方法 ==========

    private fun getTodayString(): String {
        // Also stores the Calendar in the calendar field, which the date click reads when its text
        // cannot be parsed.
        calendar = Calendar.getInstance()
        val cal = calendar!!
        return formatDate(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH)
        )
    }

    /**
     * Zero-pads month and day to two digits but leaves the year as given, so month 3 and day 5
     * become "-03-05" and month 12 with day 25 becomes "-12-25"; month must already be one-based.
     */
    private fun formatDate(y: Int, m: Int, d: Int) =
        "" + y + "-" + buildString { if (m < 10) append("0");append(m) } + "-" + buildString { if (d < 10) append("0");append(d) }

    // ========== View 切换方法 ==========

    private fun showHistoryView() {
        // Exactly one list is visible per tab; the history tab shows neither column header layout.
        historyRecyclerView?.visibility = View.VISIBLE
        agencyRecyclerView?.visibility = View.GONE
        hotMoneyRecyclerView?.visibility = View.GONE
        agencyTitleLayout?.visibility = View.GONE
        hotMoneyTitleLayout?.visibility = View.GONE
    }

    /**
     * Shows the agency list with its sortable header row, whose clicks drive column and sortNum.
     */
    private fun showAgencyView() {
        historyRecyclerView?.visibility = View.GONE
        agencyRecyclerView?.visibility = View.VISIBLE
        hotMoneyRecyclerView?.visibility = View.GONE
        agencyTitleLayout?.visibility = View.VISIBLE
        hotMoneyTitleLayout?.visibility = View.GONE
    }

    /**
     * Shows the hot-money list and its header; the agency header is hidden.
     */
    private fun showHotMoneyView() {
        historyRecyclerView?.visibility = View.GONE
        agencyRecyclerView?.visibility = View.GONE
        hotMoneyRecyclerView?.visibility = View.VISIBLE
        agencyTitleLayout?.visibility = View.GONE
        hotMoneyTitleLayout?.visibility = View.VISIBLE
    }

    // ========== 错误处理 ==========

    private fun refreshErrorHandler(): NetworkRequest.ErrorCallback = object : NetworkRequest.ErrorCallback {
        // A new callback is made for each request. It only stops the refresh and reports failure,
        // and leaves the list, title and date unchanged.
        override fun onError(throwable: Throwable) {
            refreshLayout?.finishRefresh(false)
        }
    }

    private object HistoryErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.stackTrace
        }
    }

    private object AgencyErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.stackTrace
        }
    }

    private object HotMoneyErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.stackTrace
        }
    }
}
