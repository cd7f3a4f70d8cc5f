/*
 * Shows a margin-trading screen with a stock list and a block list, each filtered by a day window,
 * plus a risk notice, two phone numbers that can be dialed, and an expiry date with a renewal
 * button. A full load resets all three radio groups to their first option and sends request 902,
 * whose single response fills both lists and the footer. A full load happens on first visibility,
 * on pull-to-refresh, or after a renewal payment returns status 0. Changing a filter afterwards
 * reloads only one list: daysGroup sends request 903 for stocks, and daysGroup2 or blockGroup
 * sends request 904 for blocks. The filter values live in dayCount, blockDayCount and plateType,
 * which the listeners write before each request reads them.
 */
package com.talrevel.stock.quant.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.PayResultCallBack
import com.talrevel.stock.data.entity.kotlinData.MarginBlock
import com.talrevel.stock.data.entity.kotlinData.MarginStock
import com.talrevel.stock.data.entity.kotlinData.MarginTwoBean
import com.talrevel.stock.data.entity.kotlinData.MarginTwoBlockBean
import com.talrevel.stock.data.entity.kotlinData.MarginTwoData
import com.talrevel.stock.data.entity.kotlinData.MarginTwoStockBean
import com.talrevel.stock.data.entity.kotlinData.Productmisc
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.manager.PayManager
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.quant.ChartView
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Views are looked up in initView and stay null until then; every access goes through ?., so calls
 * made before the views exist do nothing instead of throwing.
 */
class TwoMarginFragment : BaseQuantProductFragment() {

    private var listView: RecyclerView? = null
    private var blocksListView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var daysGroup: RadioGroup? = null
    private var daysGroup2: RadioGroup? = null
    private var blockGroup: RadioGroup? = null
    private var warnText: TextView? = null
    private var telLayout1: ConstraintLayout? = null
    private var telLayout2: ConstraintLayout? = null
    private var servicePhoneText: TextView? = null
    private var supervisePhoneText: TextView? = null
    private var renewalLayout: LinearLayout? = null
    private var validDateText: TextView? = null

    /**
     * Filter values sent with requests; all three start at 1 and are set back to 1 by requestData
     * through the radio listeners.
     */
    private var dayCount = 1
    private var blockDayCount = 1
    /**
     * Holds the code of the chosen plate button: radioBlock1 gives 1, radioBlock2 gives 4,
     * radioBlock3 gives 3; the value is sent as it is in request 904.
     */
    private var plateType = 1
    private var blockAdapter: BlockAdapter? = null
    private var listAdapter: StockAdapter? = null
    /**
     * The adapters must be attached here, before the first requestData, so that the 902 response
     * has somewhere to put its rows.
     */
    override fun initView(mainView: View?) {
        super.initView(mainView)
        listView = mainView?.findViewById(R.id.listView)
        blocksListView=mainView?.findViewById(R.id.blocksListView)
        refreshLayout=mainView?.findViewById(com.hz.hkus.R.id.refreshLayout)
        daysGroup=mainView?.findViewById(R.id.daysGroup)
        daysGroup2=mainView?.findViewById(R.id.daysGroup2)
        blockGroup=mainView?.findViewById(R.id.blockGroup)
        warnText = mainView?.findViewById(R.id.warnText)
        telLayout1 = mainView?.findViewById(R.id.tellayout1)
        telLayout2 = mainView?.findViewById(R.id.tellayout2)
        servicePhoneText = mainView?.findViewById(R.id.tel1)
        supervisePhoneText = mainView?.findViewById(R.id.tel2)
        renewalLayout = mainView?.findViewById(R.id.renewalLayout)
        validDateText = mainView?.findViewById(R.id.validDate)

        listAdapter=StockAdapter()
        listView?.layoutManager=LinearLayoutManager(baseActivity as Context)
        listView?.adapter=listAdapter
        // Adds a divider between stock rows, inset 16dp on the left and right.
        listView?.addItemDecoration(ItemDecorationBuilder(baseActivity as Context).setOrientation(2).setLeft(DensityUtil.dp(16)).setRight(DensityUtil.dp(16)).build())
        blockAdapter= BlockAdapter()
        // The two labels are written above the left and right sample-stock values in every block
        // row; they are set once here and shared by all rows.
        blockAdapter?.setTitles("净买入占比","区间涨跌幅")
        blocksListView?.layoutManager=LinearLayoutManager(baseActivity as Context)
        blocksListView?.adapter=blockAdapter
        bindListeners()
    }


    /**
     * Each radio listener stores the chosen value before it fetches, so the request reads the new
     * value. daysGroup and daysGroup2 reuse the same radio ids, but each listener only hears its
     * own group. For example, picking radio20 in daysGroup2 sets blockDayCount to 20 and sends 904
     * with days=20 and the current plateType.
     */
    private fun bindListeners(){
        // Pull-to-refresh reruns the full load; the indicator is stopped in the 902 result or
        // error callback.
        refreshLayout?.setOnRefreshListener {
            requestData()
        }
        daysGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio1 -> {
                    dayCount = 1
                    fetchStockList()
                }
                R.id.radio2 -> {
                    dayCount = 2
                    fetchStockList()
                }
                R.id.radio20 -> {
                    dayCount = 20
                    fetchStockList()
                }
                R.id.radio3 -> {
                    dayCount = 3
                    fetchStockList()
                }
                R.id.radio5 -> {
                    dayCount = 5
                    fetchStockList()
                }
            }
        }
        blockGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioBlock1 -> {
                    plateType = 1
                    fetchBlockList()
                }
                R.id.radioBlock2 -> {
                    plateType = 4
                    fetchBlockList()
                }
                R.id.radioBlock3 -> {
                    plateType = 3
                    fetchBlockList()
                }
            }
        }
        daysGroup2?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio1 -> {
                    blockDayCount = 1
                    fetchBlockList()
                }
                R.id.radio2 -> {
                    blockDayCount = 2
                    fetchBlockList()
                }
                R.id.radio20 -> {
                    blockDayCount = 20
                    fetchBlockList()
                }
                R.id.radio3 -> {
                    blockDayCount = 3
                    fetchBlockList()
                }
                R.id.radio5 -> {
                    blockDayCount = 5
                    fetchBlockList()
                }
            }
        }
    }

    /**
     * The full load runs once, when the fragment first becomes visible, and not on each resume.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        requestData()
    }

    /**
     * Runs on every resume, so the agreement reload repeats while the data load does not.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        loadAgreement(productIdDelta)
    }

    override fun requestData() {
        super.requestData()
        //双融
        daysGroup?.check(R.id.radio1)
        daysGroup2?.check(R.id.radio1)
        blockGroup?.check(R.id.radioBlock1)
        // Sends the stock day window and plateType; blockDayCount is not part of this request.
        var params= arrayListOf<KeyValueData>()
        params.add(KeyValueData("days",dayCount))
        params.add(KeyValueData("plateType",plateType))
        // The user token is sent only with 902, not with the filter requests 903 and 904.
        params.add(KeyValueData("usertoken", UserManager.getToken()))
        mDisposables.add(NetworkRequest.request(false,false,902,params,false,MarginTwoBean::class.java,object:NetworkRequest.ResultCallback<MarginTwoBean>{
            override fun onResult(data: MarginTwoBean) {
                handleResult(data)
            }

            // Stops the refresh indicator first, then replaces both lists and the footer from the
            // one response.
            private fun handleResult(data: MarginTwoBean) {
                refreshLayout?.finishRefresh()
                listAdapter?.setNewData(data.data.stockactive)
                blockAdapter?.setNewData(data.data.plateactive)
                showProductMisc(data.data.productmisc)
                showValidDate(data.data)
            }

        }, object :NetworkRequest.ErrorCallback{
            override fun onError(throwable: Throwable) {
                // Ends the pull-to-refresh marked as failed; both lists keep their previous rows.
                refreshLayout?.finishRefresh(false)
                MarginErrorHandler.onError(throwable)
            }
        }))
    }

    /**
     * Each call replaces the renewal click listener, so a tap always pays for the product id from
     * the latest response.
     */
    private fun showValidDate(data: MarginTwoData) {
        validDateText?.text=data.expirytime
        renewalLayout?.setOnClickListener { PayManager.pay(baseActivity as Activity,data.productid,object: PayResultCallBack{
            override fun onResult(status: Int, data: Any?) {
                // Only status 0 starts a full reload, which re-reads the expiry date; any other
                // status leaves the screen unchanged.
                if(status==0){
                    requestData()
                }
            }

        }) }
    }

    /**
     * Each call replaces both dial listeners, so a tap dials the numbers from the latest response.
     */
    private fun showProductMisc(data: Productmisc) {
        warnText?.text=data.dangertip
        servicePhoneText?.text=data.servicephone
        supervisePhoneText?.text=data.supervisephone
        telLayout1?.setOnClickListener { StringUtils.dial(baseActivity as Context,data.servicephone) }
        telLayout2?.setOnClickListener { StringUtils.dial(baseActivity as Context,data.supervisephone) }

    }

    //股票列表
    private fun fetchStockList() {
        // Sends only days; plateType is not sent for the stock list.
        var params= arrayListOf<KeyValueData>()
        params.add(KeyValueData("days",dayCount))
        mDisposables.add(NetworkRequest.request(false,false,903,params,false,MarginTwoStockBean::class.java,object:NetworkRequest.ResultCallback<MarginTwoStockBean>{
            override fun onResult(data: MarginTwoStockBean) {
                handleResult(data)
            }

            private fun handleResult(data: MarginTwoStockBean) {
                // Replaces the whole stock list. On error the old rows stay, and no refresh
                // indicator is involved.
                listAdapter?.setNewData(data.data)
            }

        }, StockErrorHandler))
    }
    //板块
    private fun fetchBlockList() {
        // Sends blockDayCount, not dayCount, together with the current plateType.
        var params= arrayListOf<KeyValueData>()
        params.add(KeyValueData("days",blockDayCount))
        params.add(KeyValueData("plateType",plateType))
        mDisposables.add(NetworkRequest.request(false,false,904,params,false,MarginTwoBlockBean::class.java,object:NetworkRequest.ResultCallback<MarginTwoBlockBean>{
            override fun onResult(data: MarginTwoBlockBean) {
                handleResult(data)
            }

            private fun handleResult(data: MarginTwoBlockBean) {
                blockAdapter?.setNewData(data.data)
            }

        }, BlockErrorHandler))
    }

    private object StockErrorHandler :NetworkRequest.ErrorCallback{
        override fun onError(throwable: Throwable) {
            throwable.stackTrace
        }
    }
    private object BlockErrorHandler :NetworkRequest.ErrorCallback{
        override fun onError(throwable: Throwable) {
            throwable.stackTrace
        }
    }
    /**
     * Used only by the full load, after the refresh indicator has already been stopped as failed.
     */
    private object MarginErrorHandler :NetworkRequest.ErrorCallback{
        override fun onError(throwable: Throwable) {
            throwable.stackTrace
        }
    }

    /**
     * An inner class, so that binding can reach baseActivity through bindStockItem; it binds one
     * item_margin_two row per MarginStock.
     */
    private inner class StockAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_margin_two){
        override fun convert(helper: BaseViewHolder, item: MarginStock) {
            bindStockItem(helper, item)

        }

    }

    /**
     * Rows are recycled, so binding first collapses any open details panel and resets the arrow to
     * point down. Without this, a reused row could show the previous stock's open chart.
     */
    private fun bindStockItem(helper: BaseViewHolder, item: MarginStock) {
        var detailsLayout=helper.getView<ExpandableLayout>(R.id.detailsLayout)
        var operateBtn=helper.getView<TextView>(R.id.operateBtn)
        if (detailsLayout.isExpanded) {
            detailsLayout.collapse()
        }
        operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null,null,
            ContextCompat.getDrawable(baseActivity as Context,R.drawable.arrow_blue_down),null)
        // ratioup and netpurchaseratio are colored with ColorUtil.priceColor, and rate with
        // ColorUtil.rateColor, each from its own value.
        helper.setText(R.id.stockName,item.stockname)
        helper.setText(R.id.stockcode,item.stockcode)
        helper.setText(R.id.value2,item.ratioup)
        helper.setTextColor(R.id.value2,ColorUtil.priceColor(item.ratioup))
        helper.setText(R.id.value3,item.netpurchaseratio)
        helper.setTextColor(R.id.value3,ColorUtil.priceColor(item.netpurchaseratio))
        helper.setText(R.id.value4,item.rate)
        helper.setTextColor(R.id.value4,ColorUtil.rateColor(item.rate))

        // Tapping the row opens the stock; the cast requires the host to be a
        // SystemBasicSubActivity, or it throws ClassCastException.
        helper.itemView.setOnClickListener { (baseActivity as SystemBasicSubActivity).moveToStock(item.innercode,item.stockcode,item.stockname,item.market) }
        // Tapping the panel only closes it and sets it to GONE; it never opens it.
        detailsLayout.setOnClickListener {
            if (detailsLayout.isExpanded) {
                detailsLayout.collapse()
                detailsLayout.visibility= View.GONE
                operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null,null,
                    ContextCompat.getDrawable(baseActivity as Context,R.drawable.arrow_blue_down),null)
            }
        }

        // value5 toggles the panel. The chart data is built only when the panel opens, from this
        // row's item as bound.
        helper.getView<TextView>(R.id.value5).setOnClickListener {
            if (detailsLayout.isExpanded) {
                detailsLayout.collapse()
                operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null,null,
                    ContextCompat.getDrawable(baseActivity as Context,R.drawable.arrow_blue_down),null)
            } else {
                detailsLayout.visibility= View.VISIBLE
                detailsLayout.expand()

                operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null,null,
                    ContextCompat.getDrawable(baseActivity as Context,R.drawable.arrow_blue_up),null)

                // Splits each line point into three value series and one x label, all in the same
                // order, so index i in every list belongs to the same point. For example, three
                // points give three labels and three values in each series; an empty line gives
                // four empty lists.
                val line = item.line
                val line1List = arrayListOf<Any>()
                val line2List = arrayListOf<Any>()
                val line3List = arrayListOf<Any>()
                val xList = arrayListOf<String>()

                var iterator = line.iterator()

                while (iterator.hasNext()) {
                    var lineItem = iterator.next()
                    line1List.add(lineItem.netpurchase)
                    line2List.add(lineItem.netpurchaseratio)
                    line3List.add(lineItem.nowv)
                    xList.add(lineItem.time)
                }
                var chartView=helper.getView<ChartView>(R.id.chartView)
                chartView.setXCoordinateList(xList)
                chartView.setLine1Data(line1List)
                chartView.setLine2Data(line2List)
                chartView.setLine3Data(line3List)
                chartView.setXCoordinatePercent(true)
                // Redraws only after all four lists and the x mode are set, so the chart never
                // draws half-updated data.
                chartView.invalidate()
            }
        }
    }

    fun clearCachedViews() {
        viewCache?.clear()
    }

    private var viewCache: HashMap<Any, Any>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_twomargin
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    companion object {

        /**
         * The arguments bundle is empty; the fragment needs no input, because all of its data
         * comes from the requests.
         */
        fun create(): TwoMarginFragment {
            val bundle = Bundle()
            val fragment = TwoMarginFragment()
            fragment.arguments = bundle
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    /**
     * A nested class, not an inner one, so it reads no fragment state. The default constructor
     * starts with an empty list and the block row layout.
     */
    class BlockAdapter : BaseQuickAdapter<MarginBlock, BaseViewHolder> {
        private var leftTitle:String=""
        private var rightTitle:String=""
        constructor(listData: ArrayList<MarginBlock> = arrayListOf(), layoutId: Int = R.layout.item_quant_twomargin_block) : super(layoutId, listData)

        /**
         * Rows bound before this call keep their old titles until they are bound again.
         */
        fun setTitles(name1:String,name2:String){
            this.leftTitle=name1
            this.rightTitle=name2
        }


        override fun convert(helper: BaseViewHolder?, item: MarginBlock?) {
            bindBlockItem(helper, item)
        }

        /**
         * Every branch sets the visibility of both sample rows, because a recycled holder would
         * otherwise keep the previous block's rows. For example, a block with one stock shows row
         * one and hides row two, and a block with none removes both.
         */
        protected fun bindBlockItem(holder: BaseViewHolder?, block: MarginBlock?) {
            holder?.setText(R.id.blockName, block?.platename)
            holder?.setText(R.id.blockUpdownRate, block?.rate)
            holder?.setTextColor(R.id.blockUpdownRate, ColorUtil.priceColor(block?.rate))
            // Tapping the block opens it through StockNavigator, with the market type taken from
            // the block's market.
            holder?.itemView?.setOnClickListener {
                StockNavigator.navigateToBlock(
                    block?.innercode, block?.market,
                    block?.platename, block?.platecode,
                    StockNavigator.getMarketType(block?.market),
                    block?.innercode
                )
            }
            // At most the first two stocks are shown, and any others are ignored. The !! assumes
            // that once stocks is not empty, the block is not null.
            if (!StringUtils.isEmpty(block?.stocks)) {
                holder?.setVisible(R.id.stock1Bg, true)
                var stock = block!!.stocks[0]
                holder?.setText(R.id.stockName1, stock.stockname)
                // The titles for both rows are set here even when only one stock exists, since row
                // two is then hidden.
                holder?.setText(R.id.leftTitle1, leftTitle)
                holder?.setText(R.id.leftTitle2, leftTitle)
                holder?.setText(R.id.rightTitle1, rightTitle)
                holder?.setText(R.id.rightTitle2, rightTitle)

                holder?.setText(R.id.leftValue1, stock.netpurchaseratio)
                holder?.setTextColor(R.id.leftValue1, ColorUtil.priceColor(stock.netpurchaseratio))
                holder?.setText(R.id.rightValue1, stock.rate)
                holder?.setTextColor(R.id.rightValue1, ColorUtil.priceColor(stock.rate))


                val stock1 = holder?.getView<ConstraintLayout>(R.id.stock1Bg)
                // Each sample stock opens its own stock page, with the market type resolved from
                // that stock's market.
                stock1?.setOnClickListener {
                    StockNavigator.navigateToStock(
                        MarketTypeResolver.resolve(stock.market), stock.innercode,
                        stock.stockcode, stock.stockname, stock.market
                    )
                }
                if (block.stocks.size > 1) {
                    holder?.setVisible(R.id.stock2Bg, true)
                    var stock2 = block.stocks[1]
                    holder?.setText(R.id.stockName2, stock2.stockname)

                    holder?.setText(R.id.leftValue2, stock2.netpurchaseratio)
                    holder?.setTextColor(R.id.leftValue2, ColorUtil.priceColor(stock2.netpurchaseratio))
                    holder?.setText(R.id.rightValue2, stock2.rate)
                    holder?.setTextColor(R.id.rightValue2, ColorUtil.priceColor(stock2.rate))


                    val stock2Bg = holder?.getView<ConstraintLayout>(R.id.stock2Bg)
                    stock2Bg?.setOnClickListener {
                        StockNavigator.navigateToStock(
                            MarketTypeResolver.resolve(
                                stock2.market
                            ), stock2.innercode, stock2.stockcode, stock2.stockname, stock2.market
                        )
                    }
                } else {
                    holder?.setVisible(R.id.stock2Bg, false)
                }
            } else {
                // With no stocks, both sample rows are hidden through setGone rather than
                // setVisible.
                holder?.setGone(R.id.stock1Bg, false)
                holder?.setGone(R.id.stock2Bg, false)
            }

        }
    }
}
