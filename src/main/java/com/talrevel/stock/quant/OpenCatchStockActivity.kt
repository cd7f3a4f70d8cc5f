/*
 * Shows a screen of stock lists, index charts and sector lists, filled by network requests and
 * refreshed on demand. onCreate sets up the views, the list adapters and the listeners first, then
 * shows a loading image. If there is no network it shows the empty text and stops; otherwise it
 * fetches the agreement dialog data and calls refreshData. refreshData sends three independent
 * requests whose callbacks fill the stock adapter, the index area (charts, warning, phones,
 * renewal) and the sector adapter. Pull-to-refresh and a payment that returns code 0 both run
 * refreshData again. The sector response is kept in blockData so the radio group can switch lists
 * without a new request.
 */
package com.talrevel.stock.quant

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.PayResultCallBack
import com.talrevel.stock.data.entity.kotlinData.AgreementQuantBean
import com.talrevel.stock.data.entity.kotlinData.BlockData
import com.talrevel.stock.data.entity.kotlinData.OepnStock
import com.talrevel.stock.data.entity.kotlinData.OpenCatchStockData
import com.talrevel.stock.data.entity.kotlinData.OpenTopBean
import com.talrevel.stock.data.entity.kotlinData.OpenTopData
import com.talrevel.stock.data.entity.kotlinData.Productmisc
import com.talrevel.stock.data.manager.PayManager
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.quant.fragment.AgreementDialogFragment
import com.talrevel.stock.tool.NetworkUtils
import com.talrevel.stock.tool.StringUtils
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class OpenCatchStockActivity : SystemBasicSubActivity(), AgreementDialogFragment.CloseListener {

    /**
     * Created on the first successful agreement response and reused after that; isInitialized
     * tells fetchAgreement whether it still has to be built.
     */
    lateinit var agreementDialog: AgreementDialogFragment

    override fun setLayout() {
        setContentView(R.layout.quant_open_catch_stock)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        quoteTitleName.text = "竞价捉妖"
        quoteTitleInfo.setTextColor(ContextCompat.getColor(this, R.color.NC1))

        initViews()
        initRecyclerViews()
        initListeners()
        // The loading image is shown before the network check, so the offline path hides it again
        // and shows the empty text. It returns before any request is sent; data then appears only
        // after a pull-to-refresh.
        loadingImage?.let { showLoading(it) }
        if (!NetworkUtils.isNetworkAvailable()) {
            loadingImage?.let { hideLoading(it) }
            noDataText?.let { showEmptyText(it) }
            return
        }
        // The agreement request is sent before the data requests but does not depend on them; its
        // dialog may appear while the data is still loading.
        fetchAgreement("4443")
        refreshData()
    }

    override fun onResume() {
        super.onResume()
    }

    private var indexGroup: Group? = null
    private var stockListView: RecyclerView? = null
    private var blocksRecyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var blockRadioGroup: RadioGroup? = null
    private var stockAdapter: StockListAdapter? = null
    private var blockAdapter: BlockAdapter? = null

    private var index1Layout: ConstraintLayout? = null
    private var indexName1: TextView? = null
    private var indexUpdownRate1: TextView? = null
    private var endTime1: TextView? = null

    private var index2Layout: ConstraintLayout? = null
    private var indexName2: TextView? = null
    private var indexUpdownRate2: TextView? = null
    private var endTime2: TextView? = null

    private var index3Layout: ConstraintLayout? = null
    private var indexName3: TextView? = null
    private var indexUpdownRate3: TextView? = null
    private var endTime3: TextView? = null

    private var chartView: ChartForTimeView? = null

    private var tipsText: TextView? = null

    private var updownChartView: UpDownChartForOpenCatchStockView? = null

    private var warnText: TextView? = null

    private var telLayout1: ConstraintLayout? = null
    private var telLayout2: ConstraintLayout? = null

    private var telText1: TextView? = null
    private var telText2: TextView? = null

    private var loadingImage: ImageView? = null
    private var noDataText: TextView? = null

    /**
     * Passed to StockListAdapter as its first data; later results are handed to the adapter
     * through setNewData.
     */
    private var stockList = ArrayList<OepnStock>()

    private var renewalLayout: LinearLayout? = null
    private var validDateText: TextView? = null

    /**
     * Holds the last sector response so the radio group can switch between industries, concepts
     * and territories. While it is null, the safe-call chain gives the adapter null.
     */
    private var blockData: BlockData? = null

    private fun initViews() {
        refreshLayout = findViewById(com.hz.hkus.R.id.refreshLayout)
        indexGroup = findViewById(R.id.indexGroup)
        stockListView = findViewById(R.id.listView)
        blocksRecyclerView = findViewById(R.id.blocksListView)
        blockRadioGroup = findViewById(R.id.blockGroup)

        index1Layout = findViewById(R.id.index1Layout)
        indexName1 = findViewById(R.id.indexName1)
        indexUpdownRate1 = findViewById(R.id.indexUpdownrate1)
        endTime1 = findViewById(R.id.endTime1)

        index2Layout = findViewById(R.id.index2Layout)
        indexName2 = findViewById(R.id.indexName2)
        indexUpdownRate2 = findViewById(R.id.indexUpdownrate2)
        endTime2 = findViewById(R.id.endTime2)

        index3Layout = findViewById(R.id.index3Layout)
        indexName3 = findViewById(R.id.indexName3)
        indexUpdownRate3 = findViewById(R.id.indexUpdownrate3)
        endTime3 = findViewById(R.id.endTime3)

        chartView = findViewById(R.id.chart1View)
        tipsText = findViewById(R.id.tips)

        updownChartView = findViewById(R.id.updownView)

        warnText = findViewById(R.id.warnText)
        telLayout1 = findViewById(R.id.tellayout1)
        telLayout2 = findViewById(R.id.tellayout2)
        telText1 = findViewById(R.id.tel1)
        telText2 = findViewById(R.id.tel2)

        loadingImage = findViewById(R.id.loadingView)
        noDataText = findViewById(R.id.noDataText)

        renewalLayout = findViewById(R.id.renewalLayout)
        validDateText = findViewById(R.id.validDate)
    }

    private fun initRecyclerViews() {
        // Nothing in this class makes the index group visible again after this.
        indexGroup?.visibility = View.GONE
        val layoutManager = LinearLayoutManager(this)
        stockListView?.let {
            it.layoutManager = layoutManager
        }
        stockAdapter = StockListAdapter()
        stockListView?.let {
            it.adapter = stockAdapter
        }
        // The 16 dp spacing is converted to pixels once, when the decoration is built.
        val mItemDecoration = ItemDecorationBuilder(this)
                .setColumnCount(2)
                .setHorizontalSpace(DensityUtil.dpToPx(16))
                .setVerticalSpace(DensityUtil.dpToPx(16))
                .build()
        stockListView?.let {
            it.addItemDecoration(mItemDecoration)
        }
    }

    private fun initListeners() {
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                // Resets the selection to the first sector tab before new data arrives. If the
                // selection changes, check fires onCheckedChanged, which shows the industries from
                // the previous blockData until the sector callback replaces the adapter with new
                // industries.
                blockRadioGroup?.check(R.id.radioBlock1)
                refreshData()
            }
        })

        blockRadioGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // A checked id other than the three listed leaves the sector list unchanged.
                when (checkedId) {
                    R.id.radioBlock1 -> blockAdapter?.setNewData(blockData?.data?.industries)
                    R.id.radioBlock2 -> blockAdapter?.setNewData(blockData?.data?.concepts)
                    R.id.radioBlock3 -> blockAdapter?.setNewData(blockData?.data?.territories)
                }
            }
        })
    }

    private inner class StockListAdapter : BaseQuickAdapter<OepnStock, BaseViewHolder>(R.layout.item_open_catchstock, stockList) {
        override fun convert(helper: BaseViewHolder, item: OepnStock) {
            bindStockItem(helper, item)
        }

        /**
         * Each of the four values is coloured by ColorUtil.getUpDownColor from its own text, so a
         * row can mix colours. Tapping a row passes innercode, code, name and market to
         * moveToStock.
         */
        protected fun bindStockItem(helper: BaseViewHolder, item: OepnStock) {
            helper.setText(R.id.stockName, item.stockname)
            helper.setText(R.id.stockcode, item.stockcode)
            helper.setText(R.id.value2, item.tradeqrr)
            helper.setTextColor(R.id.value2, ColorUtil.getUpDownColor(item.tradeqrr))
            helper.setText(R.id.value3, item.updownrate)
            helper.setTextColor(R.id.value3, ColorUtil.getUpDownColor(item.updownrate))
            helper.setText(R.id.value4, item.nowupdownrate)
            helper.setTextColor(R.id.value4, ColorUtil.getUpDownColor(item.nowupdownrate))
            helper.setText(R.id.value5, item.preupdownrate)
            helper.setTextColor(R.id.value5, ColorUtil.getUpDownColor(item.preupdownrate))

            helper.itemView.setOnClickListener {
                moveToStock(item.innercode, item.stockcode, item.stockname, item.market)
            }
        }
    }

    /**
     * Sends usertoken and the given id as courseId to request 952. Nothing is shown when success
     * is false. On the first success the dialog is built and this activity becomes its close
     * listener. On a later success the show call is skipped while the existing dialog is showing.
     */
    fun fetchAgreement(productId: String) {
        val list = ArrayList<KeyValueData>()
        list.add(KeyValueData("usertoken", UserManager.getUserToken()))
        list.add(KeyValueData("courseId", productId))
        mDisposables.add(NetworkRequest.request(952, list, AgreementQuantBean::class.java, object : NetworkRequest.ResultCallback<AgreementQuantBean> {
            override fun onResult(agreementData: AgreementQuantBean) {
                if (agreementData.success) {
                    if (!this@OpenCatchStockActivity::agreementDialog.isInitialized) {
                        agreementDialog = AgreementDialogFragment.newInstance(agreementData)
                        agreementDialog.setOnCloseListener(this@OpenCatchStockActivity)
                    } else {
                        if (agreementDialog.getDialog() != null) {
                            if (agreementDialog.getDialog()!!.isShowing) {
                                return
                            }
                        }
                    }
                    agreementDialog.show(supportFragmentManager, "agreementdialog")
                }
            }

        }))
    }

    fun showLoading(loadView: ImageView) {
        loadView.visibility = View.VISIBLE
        Glide.with(this).load(R.drawable.loading5).asGif().into(loadView)
    }

    fun hideLoading(loadView: ImageView) {
        loadView.visibility = View.GONE
    }

    fun showEmptyText(emptyText: TextView) {
        emptyText.visibility = View.VISIBLE
    }

    fun hideEmptyText(emptyText: TextView) {
        emptyText.visibility = View.GONE
    }

    /**
     * The three requests share one parameter list and can finish in any order. Both the stock
     * callback and the sector callback call finishRefresh, so the first to return ends the refresh
     * indicator. Only the index callback hides the loading image.
     */
    override fun refreshData() {

        var list: ArrayList<KeyValueData> = ArrayList()
        list.add(KeyValueData("usertoken", UserManager.getUserToken()))
        mDisposables.add(NetworkRequest.request(false, false, 895, list, false, OpenCatchStockData::class.java, object : NetworkRequest.ResultCallback<OpenCatchStockData> {
            override fun onResult(data: OpenCatchStockData) {
                refreshLayout?.finishRefresh()
                stockAdapter?.setNewData(data.data)
            }
        }, OpenStockErrorHandler))

        mDisposables.add(NetworkRequest.request(false, false, 905, list, false, OpenTopBean::class.java, object : NetworkRequest.ResultCallback<OpenTopBean> {
            override fun onResult(data: OpenTopBean) {
                // Hides the loading image as soon as the index data arrives. updateChartsAndStatus
                // then decides whether the empty text is shown.
                hideLoading(loadingImage!!)
                updateIndexInfo(data.data)
                updateWarningAndPhones(data.data.productmisc)
                updateRenewalInfo(data.data)
            }
        }, OpenTopErrorHandler))

        mDisposables.add(NetworkRequest.request(false, false, 896, list, false, BlockData::class.java, object : NetworkRequest.ResultCallback<BlockData> {
            override fun onResult(data: BlockData) {
                refreshLayout?.finishRefresh()
                blockData = data
                // Each response builds a new sector adapter with the industries list and attaches
                // it again, with a new layout manager, in place of the earlier adapter.
                blockAdapter = BlockAdapter(data.data.industries)
                blockAdapter?.setTitles("竞价量比", "竞价涨幅")
                val linearLayoutManager = LinearLayoutManager(this@OpenCatchStockActivity)
                blocksRecyclerView?.let {
                    it.layoutManager = linearLayoutManager
                }
                blocksRecyclerView?.adapter = blockAdapter
                blockAdapter?.notifyDataSetChanged()
            }
        }, BlockErrorHandler))
    }

    /**
     * The expiry text and the product id come from the latest index response. Tapping the renewal
     * area starts PayManager.pay, and only result code 0 runs refreshData again, which reloads the
     * expiry date. Any other code leaves the screen as it is.
     */
    private fun updateRenewalInfo(topData: OpenTopData) {
        validDateText?.text = topData.expirytime

        renewalLayout?.setOnClickListener {
            PayManager.pay(this, topData.productid, object : PayResultCallBack {
                override fun onResult(code: Int, result: Any?) {
                    if (code == 0) {
                        refreshData()
                    }
                }
            })
        }
    }

    /**
     * The click listeners dial the numbers from this response. Each refresh sets new listeners,
     * which replace the earlier ones.
     */
    private fun updateWarningAndPhones(productmisc: Productmisc) {
        warnText?.text = productmisc.dangertip
        telText1?.text = productmisc.servicephone
        telText2?.text = productmisc.supervisephone

        telLayout1?.setOnClickListener {
            StringUtils.callPhone(this, productmisc.servicephone)
        }

        telLayout2?.setOnClickListener {
            StringUtils.callPhone(this, productmisc.supervisephone)
        }
    }

    /**
     * The quote time goes into the title info text, whose colour was set in onCreate. The up-down
     * chart has its title hidden and only its second tip shown before its data is set.
     */
    private fun updateIndexInfo(data: OpenTopData) {
        data.indexquote.stocks
        quoteTitleInfo.text = data.quotetime

        updateChartsAndStatus(data)

        updownChartView?.hideUpDownDistributionTitle()
        updownChartView?.showTip2Only()
        updownChartView?.setData(data.distributedatas)

        tipsText?.text = data.indexquote.quotememo
    }

    private fun updateChartsAndStatus(data: OpenTopData) {

        // The empty text is shown only when both quote lists are empty. For example, an empty fs50
        // list and ten sh50 quotes hide the empty text, and only the second line gets points. The
        // loading image is hidden in both cases.
        if (StringUtils.isEmptyList(data.indexquote.fs50quotes) && StringUtils.isEmptyList(data.indexquote.sh50quotes)) {
            loadingImage?.let { hideLoading(it) }
            noDataText?.let { showEmptyText(it) }
        } else {
            loadingImage?.let { hideLoading(it) }
            noDataText?.let { hideEmptyText(it) }
        }

        // list1 and list2 take the curp values of the fs50 and sh50 quotes in response order.
        // list3 holds six fixed x-axis labels, half an hour apart from 9:00 to 11:30, that do not
        // come from the data.
        val list1 = ArrayList<Any>()
        val list2 = ArrayList<Any>()
        val list3 = ArrayList<String>()

        for (i in 0 until data.indexquote.fs50quotes.size) {
            val item = data.indexquote.fs50quotes.get(i)
            list1.add(item.curp)
        }
        for (i in 0 until data.indexquote.sh50quotes.size) {
            val item = data.indexquote.sh50quotes.get(i)
            list2.add(item.curp)
        }
        list3.add("9:00")
        list3.add("9:30")
        list3.add("10:00")
        list3.add("10:30")
        list3.add("11:00")
        list3.add("11:30")


        // The chart settings are set before the data lines, and invalidate then redraws the chart
        // with both.
        chartView?.isXCoordinateSpecical = true;
        chartView?.isFormatWithUnits = false;
        chartView?.setShowXAll(true);
        chartView?.setXCoordinateList(list3)
        chartView?.setLine1Data(list1)
        chartView?.setLine2Data(list2)
        chartView?.invalidate()
    }

    /**
     * Called by AgreementDialogFragment through CloseListener; closing the agreement dialog also
     * closes this screen.
     */
    override fun onClose() {
        finish()
    }
}
