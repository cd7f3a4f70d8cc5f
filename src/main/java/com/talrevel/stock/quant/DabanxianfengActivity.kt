/*
 * Builds a market screen from one network response: overview figures with yesterday's values, a
 * three-series intraday chart, a three-column grid of nine category tabs with count badges, and a
 * stock list whose columns follow the chosen tab, plus a footer with an expiry date, a renewal
 * payment and two tappable phone numbers. onCreate binds views, installs both adapters and calls
 * refreshData, whose callback stores the response in dbxfData and pushes it to the overview,
 * chart, badges, footer and the first category's list. The two adapters share selectedPosition:
 * the tab adapter writes it when a tab is checked and then swaps the stock list from dbxfData, and
 * the stock adapter reads it to pick columns. A separate agreement request may show a dialog, and
 * closing that dialog ends the activity.
 */
package com.talrevel.stock.quant

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.PayResultCallBack
import com.talrevel.stock.data.entity.kotlinData.AgreementQuantBean
import com.talrevel.stock.data.entity.kotlinData.DBXFDATA
import com.talrevel.stock.data.entity.kotlinData.Line
import com.talrevel.stock.data.entity.kotlinData.Productmisc
import com.talrevel.stock.data.entity.kotlinData.StockDetailsData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.PayManager
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.quant.fragment.AgreementDialogFragment
import com.talrevel.stock.tool.NetworkUtils
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.util.DensityUtil
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Implements SubscribeListener only through the empty updateUrl below, and
 * AgreementDialogFragment.CloseListener through onClose, which finishes the screen.
 */
class DabanxianfengActivity : SystemBasicSubActivity(), SubscribeListener, AgreementDialogFragment.CloseListener {

    override fun setLayout() {
        // bindViews looks up every view by id in this layout, so the ids it uses must exist here.
        setContentView(R.layout.quant_dabanxianfeng)
    }

    private var stockAdapter: StockAdapter? = null
    /**
     * Index into typeNames of the checked tab. StockAdapter reads it on every bind to choose
     * columns, and refreshData resets it to 0 because it then loads the zhangtingban list, which
     * belongs to tab 0.
     */
    private var selectedPosition = 0
    /**
     * Set in bindType whenever a row that is not selected is bound, so it holds the value
     * selectedPosition had at that moment. Example: tab 0 is selected and rows 1 to 8 bind,
     * leaving it at 0; tapping tab 3 sets selectedPosition to 3, and the posted
     * notifyItemChanged(0) then redraws tab 0 unchecked.
     */
    private var lastPosition = 0

    private var refreshLayout: SmartRefreshLayout? = null

    // 顶部概览
    private val typeNames = arrayOf(
        "涨停板",
        "连涨&强势",
        "即将涨停",
        "即将开板",
        "涨停打开",
        "竞价涨停",
        "昨日涨停",
        "新股首开板",
        "次新股"
    )
    /**
     * Last response received; null until the first one arrives. The tab listener reads its
     * category lists and the badges read their sizes, so the badges stay blank before then.
     */
    private var dbxfData: DBXFDATA? = null
    private var yesterdayValue: TextView? = null
    private var todayValue: TextView? = null
    /**
     * Receives three parallel series (zt, zhaban, dt) and the fixed time labels in renderOverview.
     */
    private var chartView: ChartForTimeView? = null

    // 底部提示
    private var warnText: TextView? = null
    private var tel1Layout: ConstraintLayout? = null
    private var tel2Layout: ConstraintLayout? = null
    private var tel1Text: TextView? = null
    private var tel2Text: TextView? = null

    // 空状态
    private var loadingView: ImageView? = null
    private var noDataText: TextView? = null

    // 权益底栏
    private var renewalLayout: LinearLayout? = null
    private var validDate: TextView? = null

    /**
     * Three overview figures, each with a "yesterday" companion, filled from the zt, zhaban and dt
     * fields of data.line.
     */
    private var firstNum: TextView? = null
    private var firstYesterdayNum: TextView? = null
    private var secondNum: TextView? = null
    private var secondYesterdayNum: TextView? = null
    private var thirdNum: TextView? = null
    private var thirdYesterdayNum: TextView? = null
    private var typeRecyclerView: RecyclerView? = null
    private var stockRecyclerView: RecyclerView? = null
    private var listTitle5: TextView? = null
    private var listTitle6: TextView? = null
    private var listTitle7: TextView? = null
    /**
     * Held so refreshData can rebind all tabs once new list sizes are known.
     */
    private var typeAdapter: TypeAdapter2? = null

    /**
     * Order matters: bindViews fills the fields that setupRecyclerViews and the later calls use,
     * and the adapters must exist before refreshData's callback feeds them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout) //设置状态栏真实高度
        quoteTitleName.setText("打板先锋")
        quoteTitleInfo.setTextColor(ContextCompat.getColor(this, R.color.NC1))

        bindViews()
        setupRecyclerViews()
        refreshData()

        // A pull reruns the full request, which also resets the selected tab to 0.
        refreshLayout?.setOnRefreshListener { refreshData() }

        // The product id is fixed; the response decides whether the agreement dialog is shown.
        requestAgreement("4457")

       // The animation runs until handleResponse hides it, which needs a successful response.
       loadingView?.let { showLoading(it) }

        // With no network the spinner is swapped for the empty text at once, though refreshData
        // has already sent its request.
        if (!NetworkUtils.isNetworkAvailable()) {
            loadingView?.let { hideLoading(it) }
           noDataText?.let { showEmpty(it) }
        }
    }

    private fun bindViews() {
        // 主内容
        refreshLayout = findViewById(com.hz.hkus.R.id.refreshLayout)

        // 顶部
        yesterdayValue = findViewById(R.id.yesterdayValue)
        todayValue = findViewById(R.id.todayValue)
        chartView = findViewById(R.id.chart1View)

        firstNum = findViewById(R.id.firstNum)
        firstYesterdayNum = findViewById(R.id.firstYesterdayNum)
        secondNum = findViewById(R.id.secondNum)
        secondYesterdayNum = findViewById(R.id.secondYesterdayNum)
        thirdNum = findViewById(R.id.thirdNum)
        thirdYesterdayNum = findViewById(R.id.thirdYesterdayNum)

        // 中部
        typeRecyclerView = findViewById(R.id.typeRecyclerView)
        // Same note as above: this id belongs to another module's R class.
        stockRecyclerView = findViewById(com.talrevel.stock.app2.R.id.recyclerView)
        listTitle5 = findViewById(R.id.listTitle5)
        listTitle6 = findViewById(R.id.listTitle6)
        listTitle7 = findViewById(R.id.listTitle7)

        // 底部
        warnText = findViewById(R.id.warnText)
        tel1Layout = findViewById(R.id.tellayout1)
        tel2Layout = findViewById(R.id.tellayout2)
        tel1Text = findViewById(R.id.tel1)
        tel2Text = findViewById(R.id.tel2)

        // 空状态
        loadingView = findViewById(R.id.loadingView)
        noDataText = findViewById(R.id.noDataText)

        renewalLayout = findViewById(R.id.renewalLayout)
        validDate = findViewById(R.id.validDate)
    }

    /**
     * Must run after bindViews, since every view it configures is read from those fields.
     */
    private fun setupRecyclerViews() {
        val activity = this

        // 类型列表
        val gridLayoutManager = GridLayoutManager(activity, 3)
        typeRecyclerView?.layoutManager = gridLayoutManager
        typeAdapter = TypeAdapter2()
        typeRecyclerView?.adapter = typeAdapter
        // Items are stored as Any, so TypeAdapter2.convert casts each one back to String.
        typeAdapter?.setNewData(typeNames.toMutableList<Any>())
        typeRecyclerView?.addItemDecoration(
            ItemDecorationBuilder(activity)
                .mode(5)
                .horizontalSpacing(DensityUtil.dp(10))
                .verticalSpacing(DensityUtil.dp(10))
                .edgeSpacing(DensityUtil.dp(10))
                .build()
        )

        // 股票列表
        val layout1 = LinearLayoutManager(activity)
        stockRecyclerView?.layoutManager = layout1
        stockAdapter = StockAdapter()
        stockRecyclerView?.adapter = stockAdapter
        // Mode 2 with 16dp side padding is used for the list rows; mode 5 above spaces the grid
        // cells by 10dp.
        stockRecyclerView?.addItemDecoration(
            ItemDecorationBuilder(activity)
                .mode(2)
                .leftPadding(DensityUtil.dp(16))
                .rightPadding(DensityUtil.dp(16))
                .build()
        )

        // The adapter shows this view whenever the stock list is empty, for example before the
        // first response.
        stockAdapter?.setEmptyView(stockRecyclerView?.let { createEmptyView(it) })
    }

    // 加载动画
    fun showLoading(loadView: ImageView) {
       loadView.visibility=View.VISIBLE
        Glide.with(this).load(R.drawable.loading5).asGif().into(loadView)
    }

    fun hideLoading(loadView: ImageView) {
       loadView.visibility=View.GONE
    }

    // 空页面展示
    fun showEmpty(emptyText: TextView) {
        emptyText.visibility=View.VISIBLE
    }

    fun hideEmpty(emptyText: TextView) {
        emptyText.visibility=View.GONE
    }

    /**
     * The parameter is shadowed by the inflated view. Inflating with a parent but without
     * attaching gives the view layout params, which are then resized. Height uses integer division
     * before doubling: a height of 1000 gives 166 * 2 = 332, not 333.
     */
    private fun createEmptyView(view: RecyclerView): View {
        val view = layoutInflater.inflate(R.layout.ngw_list_empty, view, false)
        val emptyImg = view.findViewById<ImageView>(R.id.emptyImg)
        emptyImg.setImageResource(R.drawable.quant_emptyview)
        val params = view.layoutParams
        params.width = ScreenSize.width
        params.height = ScreenSize.height / 6 * 2
        return view
    }

    /**
     * mDisposables from the base class must be non-null, or the !! throws. The callback casts the
     * result to DBXFDATA, so a null or differently typed result throws a ClassCastException or
     * NullPointerException.
     */
    override fun refreshData() {
        // Reset before the request so the stock adapter's columns match the zhangtingban list that
        // the callback loads.
        selectedPosition = 0
        val list = ArrayList<KeyValueData>()
        list.add(KeyValueData("usertoken", UserManager.getUserToken()))
        mDisposables!!.add(
            NetworkRequest.request(
                963, list, DBXFDATA::class.java, object : NetworkRequest.ResultCallback<Any> { override fun onResult(result: Any?) { handleResponse(result as DBXFDATA) }
                    fun handleResponse(response: DBXFDATA) {
                        // Ends the pull-to-refresh spinner when the refresh came from a pull.
                        refreshLayout?.finishRefresh()
                        quoteTitleInfo?.text=response.data.date
                        // Stored before the tab adapter is notified, because rebinding the tabs
                        // reads the list sizes from dbxfData.
                        dbxfData = response
                        // Unchecked cast: each element is later cast to StockDetailsData in
                        // StockAdapter.convert.
                        stockAdapter?.setNewData(response.data.detail.zhangtingban as List<Any>)
                        // Rebinds all nine tabs, so the badges show the new sizes and tab 0 is
                        // checked again.
                        typeAdapter?.notifyDataSetChanged()
                        renderOverview(response)
                        // loadingView must be non-null here, or the !! throws.
                        hideLoading(loadingView!!)
                        // The empty text follows whether the chart has samples, not whether the
                        // stock list has rows; the stock list has its own empty view.
                        if (StringUtils.isEmptyList(response.data.line.line)) {
                            noDataText?.let { showEmpty(it) }
                        } else {
                            noDataText?.let { hideEmpty(it) }
                        }
                        // Each response replaces the renewal and phone listeners, so they always
                        // use the newest ids and numbers.
                        bindExpiry(response)
                        bindProductInfo(response.data.productmisc)
                    }
                }
            )
        )
    }

    // 请求协议
    lateinit var agreementDialog: AgreementDialogFragment

    /**
     * Sends request 952 with the user token and course id. Only a response with success set to
     * true shows the dialog. If the dialog exists and is showing, nothing happens; otherwise it is
     * built once, with this activity as its close listener, and shown again.
     */
    fun requestAgreement(productId: String) {
        val list = ArrayList<KeyValueData>()
        list.add(KeyValueData("usertoken", UserManager.getUserToken()))
        list.add(KeyValueData("courseId", productId))
        mDisposables!!.add(
            NetworkRequest.request(
                952, list, AgreementQuantBean::class.java, object : NetworkRequest.ResultCallback<Any> { override fun onResult(result: Any?) { handleAgreement(result as AgreementQuantBean) }
                    fun handleAgreement(agreementData: AgreementQuantBean) {
                        if (agreementData.success) {
                            if (::agreementDialog.isInitialized) {
                                if (agreementDialog.dialog?.isShowing == true) return
                            } else {
                                agreementDialog = AgreementDialogFragment.newInstance(agreementData)
                                // Closing the dialog calls onClose, which finishes the activity.
                                agreementDialog.setOnCloseListener(this@DabanxianfengActivity)
                            }
                            agreementDialog.show(supportFragmentManager, "agreementdialog")
                        }
                    }
                }
            )
        )
    }

    /**
     * Fills the texts first, so they update even when there are no samples. With an empty sample
     * list the method returns early and leaves the chart as it was.
     */
    private fun renderOverview(dbxfdata: DBXFDATA) {
        todayValue?.text="封板率 "+dbxfdata.data.line.fengbanlv
        yesterdayValue?.text="昨日 "+dbxfdata.data.line.last_fengbanlv
        firstNum?.text=dbxfdata.data.line.zt
        firstYesterdayNum?.text= "昨日" + dbxfdata.data.line.last_zt
        secondNum?.text=dbxfdata.data.line.zhaban
        secondYesterdayNum?.text= "昨日" + dbxfdata.data.line.last_zhaban
        thirdNum?.text=dbxfdata.data.line.dt
        thirdYesterdayNum?.text= "昨日" + dbxfdata.data.line.last_dt
        //设置曲线图

        if (StringUtils.isEmptyList(dbxfdata.data.line.line)){
            return
        }

        val zt= arrayListOf<Any>()
        val  zhaban= arrayListOf<Any>()
        val  dt= arrayListOf<Any>()

        // The five axis labels are the same whatever the number of samples.
        val xCoordinateList = arrayListOf<String>("9:30","10:30","11:30","14:00","15:00")

        // Builds three series with one entry per sample at the same index, so the series always
        // have equal length.
        for ( i in 0 until dbxfdata.data.line.line.size){
            // Each sample is read as a Line, so an element of any other type throws here.
            val line: Line = dbxfdata.data.line.line[i]
            zt.add(line.zt)
            zhaban.add(line.zhaban)
            dt.add(line.dt)
        }

        // Every chart setting is applied before invalidate at the end, so the redraw uses all of
        // them.
        chartView?.isFormatWithUnits=false
        chartView?.xCoordinateList= xCoordinateList
        chartView?.setLine1Data(zt)
        chartView?.setLine2Data(zhaban)
        chartView?.setLine3Data(dt)
        chartView?.showLine2Labels=false
        chartView?.setLeftCoordinateInt(true)
        chartView?.setLine2Count(zhaban.size)

        //自定义属性
        chartView?.setShowXAll(true)
        chartView?.setThreeAverage(true)
        chartView?.setLine1Color(Color.parseColor("#FF424A"))
        chartView?.setLine2Color(Color.parseColor("#FFB000"))
        chartView?.setLine3Color(Color.parseColor("#00A93B"))
        // These counts are set after the data and are the values the chart holds at invalidate.
        chartView?.setLine1Count(240)
        chartView?.setLine2Count(240)
        chartView?.setLine3Count(240)


        // Requests a redraw with the new series and settings.
        chartView?.invalidate()
    }

    /**
     * Marks one of three grade boxes: "强" selects grade3, "中" selects grade2 and "弱" selects
     * grade1, each with its own text color, and the other two get their unselected backgrounds.
     * Any other string changes nothing here, so the backgrounds stay as the recycled row last set
     * them, while bindStock has already reset the text colors.
     */
    fun setGradeStyle(helper: BaseViewHolder, grade: String) {
        val grade3 = helper.getView<TextView>(R.id.grade3)
        val grade2 = helper.getView<TextView>(R.id.grade2)
        val grade1 = helper.getView<TextView>(R.id.grade1)
        when (grade) {
            "强" -> {
                grade3.setTextColor(ContextCompat.getColor(this,R.color.NC12))
                grade3.setBackgroundResource(R.drawable.shape_grade3_s)
                grade1.setBackgroundResource(R.drawable.shape_grade1_n)
                grade2.setBackgroundResource(R.drawable.shape_grade2_n)
            }
            "中" -> {
                grade2.setTextColor(Color.parseColor("#FF8D43"))
                grade3.setBackgroundResource(R.drawable.shape_grade3_n)
                grade1.setBackgroundResource(R.drawable.shape_grade1_n)
                grade2.setBackgroundResource(R.drawable.shape_grade2_s)
            }
            "弱" -> {
                grade1.setTextColor(ContextCompat.getColor(this,R.color.NC15))
                grade3.setBackgroundResource(R.drawable.shape_grade3_n)
                grade1.setBackgroundResource(R.drawable.shape_grade1_s)
                grade2.setBackgroundResource(R.drawable.shape_grade2_n)
            }
        }
    }

    /**
     * Empty body: this screen takes no action on the callback.
     */
    override fun updateUrl(success: Boolean, url: String) {

    }

    /**
     * Closing the agreement dialog leaves this screen.
     */
    override fun onClose() {
        finish()
    }

    /**
     * The click listener captures this response's payid. A payment result code of 0 reloads the
     * data, so the new expiry date is shown; any other code does nothing.
     */
    private fun bindExpiry(dbxf: DBXFDATA) {
        validDate?.setText(dbxf.data.expirytime)
        renewalLayout?.setOnClickListener(object : View.OnClickListener { override fun onClick(p0: View?) { PayManager.pay(this@DabanxianfengActivity, dbxf.data.payid, object : PayResultCallBack { override fun onResult(resultCode: Int, data: Any?) { if (resultCode == 0) refreshData() } }) } })
    }

    /**
     * The listeners capture this response's phone numbers, and the next response replaces them.
     */
    private fun bindProductInfo(productMisc: Productmisc) {
        warnText?.setText(productMisc.dangertip)
        tel1Text?.setText(productMisc.servicephone)
        tel2Text?.setText(productMisc.supervisephone)

        // 点击拨打电话
        tel1Layout?.setOnClickListener(object : View.OnClickListener { override fun onClick(p0: View?) { StringUtils.callPhone(this@DabanxianfengActivity, productMisc.servicephone) } })
        tel2Layout?.setOnClickListener(object : View.OnClickListener { override fun onClick(p0: View?) { StringUtils.callPhone(this@DabanxianfengActivity, productMisc.supervisephone) } })
    }

    /**
     * Each cell has two radio buttons, a label and a count badge, kept in step through mirrored
     * listeners. The checked state comes from selectedPosition, not from the buttons themselves.
     */
    private inner class TypeAdapter2 :
        BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_dbxf_radio_layout) {
        /**
         * Created while the adapter is built in onCreate, so it posts to the main thread's looper.
         */
        val handler = Handler()
        override fun convert(helper: BaseViewHolder, item: Any) {
            bindType(helper, item as String)
        }

        /**
         * Sets the checked state first, then attaches new listeners to the recycled buttons, then
         * writes the badge text for this position.
         */
        protected fun bindType(helper: BaseViewHolder, item: String) {
            val radio = helper.getView<RadioButton>(R.id.radio)
            val radioNum: RadioButton = helper.getView(R.id.radioNum)
            radio.text = item
            if (selectedPosition != helper.adapterPosition) {
                radio.isChecked = false
                radioNum.isChecked = false
                lastPosition = selectedPosition
            } else {
                radio.isChecked = true
                radioNum.isChecked = true
            }
            //分类选中
            radio.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener { override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) { if ((radioNum.isChecked != p1)) { radioNum.isChecked = p1 }; if ((p1)) { selectedPosition = helper.adapterPosition
                    // Positions follow typeNames, and each case loads the list at the same index.
                    // Every branch hides listTitle7, so the texts given to it in branches 0, 3 and
                    // 5 stay hidden.
                    when (helper.adapterPosition) {
                        0 -> {
                            listTitle5?.setText("连板数")
                            listTitle6?.setText("涨停强度")
                            listTitle7?.setText("封板率")
                            listTitle7?.setVisibility(View.GONE)
                            // Before any response dbxfData is null, so null is passed here and in
                            // the other branches.
                            stockAdapter?.setNewData(dbxfData?.data?.detail?.zhangtingban as List<Any>?)
                        }

                        1 -> {
                            listTitle5?.setText("几天几板")
                            listTitle7?.setVisibility(View.GONE)
                            listTitle6?.setText("换手率")
                            stockAdapter?.setNewData(dbxfData?.data?.detail?.lianzhangqiangshi as List<Any>?)
                        }

                        2 -> {
                            listTitle5?.setText("5分钟涨速")
                            listTitle6?.setText("换手率")
                            listTitle7?.setVisibility(View.GONE)
                            stockAdapter?.setNewData(dbxfData?.data?.detail?.jijiangzhangting as List<Any>?)

                        }

                        3 -> {
                            listTitle5?.setText("连板数")
                            listTitle6?.setText("涨停强度")
                            listTitle7?.setText("封板率")
                            listTitle7?.setVisibility(View.GONE)
                            stockAdapter?.setNewData(dbxfData?.data?.detail?.jijiangkaiban as List<Any>?)

                        }

                        4 -> {
                            listTitle5?.setText("5分钟涨速")
                            listTitle6?.setText("换手率")
                            listTitle7?.setVisibility(View.GONE)
                            stockAdapter?.setNewData(dbxfData?.data?.detail?.zhangtingdakai as List<Any>?)
                        }

                        5 -> {
                            listTitle5?.setText("竞价涨跌幅")
                            listTitle6?.setText("竞价涨停强度")
                            listTitle7?.setText("竞价封板率")
                            listTitle7?.setVisibility(View.GONE)
                            stockAdapter?.setNewData(dbxfData?.data?.detail?.jingjiazhangting as List<Any>?)


                        }

                        6 -> {
                            listTitle5?.setText("昨日涨跌幅")
                            listTitle6?.setText("换手率")
                            listTitle7?.setVisibility(View.GONE)
                            stockAdapter?.setNewData(dbxfData?.data?.detail?.zuorizhangting as List<Any>?)

                        }

                        7 -> {
                            listTitle5?.setText("连板数")
                            listTitle6?.setText("换手率")
                            listTitle7?.setVisibility(View.GONE)
                            stockAdapter?.setNewData(dbxfData?.data?.detail?.xingushoukaiban as List<Any>?)
                        }

                        8 -> {
                            listTitle5?.setText("5分钟涨速")
                            listTitle6?.setText("换手率")
                            listTitle7?.setVisibility(View.GONE)
                            stockAdapter?.setNewData(dbxfData?.data?.detail?.cixingu as List<Any>?)
                        }

                    }
                }
                    // Runs after every change, checked or not. Posting defers the redraw of
                    // lastPosition until after this callback, instead of changing the adapter
                    // while a button is still dispatching.
                    handler.post(object : Runnable { override fun run() { notifyItemChanged(lastPosition) } }) } })
            // The inequality checks in both listeners stop the pair from setting each other back
            // and forth without end.
            radioNum.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) { if ((radio.isChecked != p1)) { radio.isChecked = p1 } } })
            // Each badge shows the size of the list that the same position loads. Before any
            // response, dbxfData is null, and the badge is left blank.
            when (helper.adapterPosition) {
                0 -> {
                    radioNum.setText(dbxfData?.data?.detail?.zhangtingban?.size?.toString().orEmpty())
                }

                1 -> {
                    radioNum.setText(dbxfData?.data?.detail?.lianzhangqiangshi?.size?.toString().orEmpty())
                }

                2 -> {
                    radioNum.setText(dbxfData?.data?.detail?.jijiangzhangting?.size?.toString().orEmpty())
                }

                3 -> {
                    radioNum.setText(dbxfData?.data?.detail?.jijiangkaiban?.size?.toString().orEmpty())
                }

                4 -> {
                    radioNum.setText(dbxfData?.data?.detail?.zhangtingdakai?.size?.toString().orEmpty())
                }

                5 -> {
                    radioNum.setText(dbxfData?.data?.detail?.jingjiazhangting?.size?.toString().orEmpty())
                }

                6 -> {
                    radioNum.setText(dbxfData?.data?.detail?.zuorizhangting?.size?.toString().orEmpty())
                }

                7 -> {
                    radioNum.setText(dbxfData?.data?.detail?.xingushoukaiban?.size?.toString().orEmpty())
                }

                8 -> {
                    radioNum.setText(dbxfData?.data?.detail?.cixingu?.size?.toString().orEmpty())
                }
            }
        }
    }

    /**
     * Picks columns by selectedPosition, not by the item. Each item is cast to StockDetailsData,
     * so an element of any other type throws.
     */
    private inner class StockAdapter :
        BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_dbxf_stock) {
        override fun convert(helper: BaseViewHolder, item: Any) {
            bindStock(helper, item as StockDetailsData)
        }

        /**
         * Common fields come first: price and change are both colored by ColorUtil.rateColor of
         * now_roc, and a tap opens the stock through StockNavigator, with the market type resolved
         * from item.market.
         */
        protected fun bindStock(helper: BaseViewHolder, item: StockDetailsData) {
            helper.setText(R.id.stockName, item.name)
            helper.setText(R.id.stockCode, item.code)
            helper.setText(R.id.price, item.now_p)
            helper.setText(R.id.updownRate, item.now_roc)
            helper.setTextColor(R.id.price,ColorUtil.rateColor(item.now_roc))
            helper.setTextColor(R.id.updownRate,ColorUtil.rateColor(item.now_roc))

            helper.itemView.setOnClickListener(object : View.OnClickListener { override fun onClick(p0: View?) { StockNavigator.navigate(MarketTypeResolver.resolve(item.market), item.innercode, item.code, item.name, item.market) } })

            val grade3 = helper.getView<TextView>(R.id.grade3)
            val grade2 = helper.getView<TextView>(R.id.grade2)
            val grade1 = helper.getView<TextView>(R.id.grade1)
            // Resets all three grade texts to NC4 before setGradeStyle colors one of them, because
            // rows are recycled across tabs.
            grade1.setTextColor(ContextCompat.getColor(this@DabanxianfengActivity, R.color.NC4))
            grade2.setTextColor(ContextCompat.getColor(this@DabanxianfengActivity, R.color.NC4))
            grade3.setTextColor(ContextCompat.getColor(this@DabanxianfengActivity, R.color.NC4))
            val groupView = helper.getView<Group>(R.id.gradeGroup)


            // Tabs 0, 3 and 5 show the grade group from fengbanlv_grade and put fengbanlv in rate;
            // the rest hide the group and put turnoverrate in rate. value3 shows tag in NC12 for
            // tabs 0, 1, 3 and 7, five_roc for 2, 4 and 8, jingjia_roc for 5 and zuori_roc for 6,
            // all colored by rateColor. Every branch sets the group, value3 and rate, so nothing
            // carries over from another tab.
            when (selectedPosition) {
                0 -> {
                    groupView.visibility = View.VISIBLE
                    setGradeStyle(helper,item.fengbanlv_grade)
                    helper.setText(R.id.value3, item.tag)
                    helper.setTextColor(R.id.value3,ContextCompat.getColor(this@DabanxianfengActivity, R.color.NC12))

                    helper.setText(R.id.rate, item.fengbanlv)
                    // The rate text is set, then passed to setGone with false, where the other
                    // branches use setVisible with true.
                    helper.setGone(R.id.rate, false)
                    helper.setTextColor(R.id.rate,ContextCompat.getColor(this@DabanxianfengActivity, R.color.NC12))

                }

                1 -> {
                    groupView.visibility = View.GONE
                    helper.setText(R.id.value3, item.tag)
                    helper.setTextColor(R.id.value3,ContextCompat.getColor(this@DabanxianfengActivity, R.color.NC12))

                    helper.setText(R.id.rate, item.turnoverrate)
                    helper.setVisible(R.id.rate, true)
                    helper.setTextColor(R.id.rate,ContextCompat.getColor(this@DabanxianfengActivity, R.color.NC1))

                }

                2 -> {
                    groupView.visibility = View.GONE
                    helper.setText(R.id.value3,  item.five_roc)
                    helper.setTextColor(R.id.value3,ColorUtil.rateColor(item.five_roc))

                    helper.setText(R.id.rate, item.turnoverrate)
                    helper.setVisible(R.id.rate, true)
                    helper.setTextColor(R.id.rate,ContextCompat.getColor(this@DabanxianfengActivity, R.color.NC1))

                }

                3 -> {
                    groupView.visibility = View.VISIBLE
                    setGradeStyle(helper,item.fengbanlv_grade)
                    helper.setText(R.id.value3, item.tag)
                    helper.setTextColor(R.id.value3,ContextCompat.getColor(this@DabanxianfengActivity, R.color.NC12))

                    helper.setText(R.id.rate, item.fengbanlv)
                    helper.setGone(R.id.rate, false)
                    helper.setTextColor(R.id.rate,ContextCompat.getColor(this@DabanxianfengActivity, R.color.NC12))

                }

                4 -> {
                    groupView.visibility = View.GONE
                    helper.setText(R.id.value3,  item.five_roc)
                    helper.setTextColor(R.id.value3,ColorUtil.rateColor(item.five_roc))

                    helper.setText(R.id.rate, item.turnoverrate)
                    helper.setVisible(R.id.rate, true)
                    helper.setTextColor(R.id.rate,ContextCompat.getColor(this@DabanxianfengActivity, R.color.NC1))
                }

                5 -> {
                    groupView.visibility = View.VISIBLE
                    setGradeStyle(helper,item.fengbanlv_grade)
                    helper.setText(R.id.value3,  item.jingjia_roc)
                    helper.setTextColor(R.id.value3,ColorUtil.rateColor(item.jingjia_roc))
                    helper.setText(R.id.rate, item.fengbanlv)
                    helper.setGone(R.id.rate, false)
                    helper.setTextColor(R.id.rate,ContextCompat.getColor(this@DabanxianfengActivity, R.color.NC12))
                }

                6 -> {
                    groupView.visibility = View.GONE
                    helper.setText(R.id.value3,  item.zuori_roc)
                    helper.setTextColor(R.id.value3,ColorUtil.rateColor(item.zuori_roc))
                    helper.setText(R.id.rate, item.turnoverrate)
                    helper.setVisible(R.id.rate, true)
                    helper.setTextColor(R.id.rate,ContextCompat.getColor(this@DabanxianfengActivity, R.color.NC1))

                }

                7 -> {
                    groupView.visibility = View.GONE

                    helper.setText(R.id.value3, item.tag)
                    helper.setTextColor(R.id.value3,ContextCompat.getColor(this@DabanxianfengActivity, R.color.NC12))

                    helper.setText(R.id.rate, item.turnoverrate)
                    helper.setVisible(R.id.rate, true)
                    helper.setTextColor(R.id.rate,ContextCompat.getColor(this@DabanxianfengActivity, R.color.NC1))

                }

                8 -> {
                    groupView.visibility = View.GONE
                    helper.setText(R.id.value3,  item.five_roc)
                    helper.setTextColor(R.id.value3,ColorUtil.rateColor(item.five_roc))

                    helper.setText(R.id.rate, item.turnoverrate)
                    helper.setVisible(R.id.rate, true)
                    helper.setTextColor(R.id.rate,ContextCompat.getColor(this@DabanxianfengActivity, R.color.NC1))

                }

            }

        }
    }
}
