/*
 * Shows a stock list and a plate (block) list, both filled from three numbered network requests.
 * requestData sends request 936, which fills both lists, the product texts (risk tip and two phone
 * numbers) and the expiry date with its renewal button. It also resets every filter and radio
 * group to its first choice. After that, each radio group reloads only its own list: the days
 * group through request 937 with stockDays, and the two plate groups through request 938 with
 * blockDays and plateType. Every reply ends the pull-to-refresh, and every failure ends it as
 * unsuccessful before the stack trace is printed.
 */
package com.talrevel.stock.quant.fragment

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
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
import com.talrevel.stock.data.entity.kotlinData.MarginTwoBlockBean
import com.talrevel.stock.data.entity.kotlinData.MarginTwoStockBean
import com.talrevel.stock.data.entity.kotlinData.NorthGetBean
import com.talrevel.stock.data.entity.kotlinData.NorthGetData
import com.talrevel.stock.data.entity.kotlinData.Productmisc
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.PayManager
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.quant.ChartForTimeZeroView
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.DensityUtil
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.image.basic.ColorUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * The screen's state is the three filter fields plus the cached product info; the adapters hold
 * whatever list the latest handled reply delivered.
 */
class NorthGetMoneyFragment : BaseQuantProductFragment() {

    companion object {
        /**
         * The fragment takes no arguments: the bundle stays empty, and setInflateLazy(true) is
         * passed to the base class.
         */
        fun newInstance(): NorthGetMoneyFragment {
            val args = Bundle()
            val fragment = NorthGetMoneyFragment()
            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    private var listView: RecyclerView? = null
    private var blocksListView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var daysGroup: RadioGroup? = null
    private var daysGroup2: RadioGroup? = null
    private var blockGroup: RadioGroup? = null
    private var warnText: TextView? = null
    private var telLayout1: ConstraintLayout? = null
    private var telLayout2: ConstraintLayout? = null
    private var tel1: TextView? = null
    private var tel2: TextView? = null
    private var renewalLayout: LinearLayout? = null
    private var validDate: TextView? = null
    /**
     * Cached from the last 936 reply so that onFragmentResume can rebind the texts at once; it is
     * null until the first reply.
     */
    private var productmisc: Productmisc? = null

    /**
     * Both adapters are created in initView. The reply handlers check isInitialized before using
     * them, so a reply handled before initView is dropped for that list instead of throwing.
     */
    private lateinit var blockAdapter: BlockAdapter
    private lateinit var listAdapter: StockAdapter


    /**
     * These are the filter values sent as request parameters: stockDays goes with 937, and
     * blockDays and plateType go with 938. All start at 1, and requestData resets them to 1.
     */
    private var stockDays = 1
    private var blockDays = 1
    private var plateType = 1

    override fun initView(view: View?) {
        super.initView(view)
        listView = view?.findViewById<RecyclerView>(R.id.listView)
        blocksListView = view?.findViewById<RecyclerView>(R.id.blocksListView)
        refreshLayout = view?.findViewById<SmartRefreshLayout>(com.hz.hkus.R.id.refreshLayout)
        daysGroup = view?.findViewById<RadioGroup>(R.id.daysGroup)
        daysGroup2 = view?.findViewById<RadioGroup>(R.id.daysGroup2)
        blockGroup = view?.findViewById<RadioGroup>(R.id.blockGroup)
        warnText = view?.findViewById<TextView>(R.id.warnText)
        telLayout1 = view?.findViewById<ConstraintLayout>(R.id.tellayout1)
        telLayout2 = view?.findViewById<ConstraintLayout>(R.id.tellayout2)
        tel1 = view?.findViewById<TextView>(R.id.tel1)
        tel2 = view?.findViewById<TextView>(R.id.tel2)
        renewalLayout = view?.findViewById<LinearLayout>(R.id.renewalLayout)
        validDate = view?.findViewById<TextView>(R.id.validDate)

        listAdapter = StockAdapter()


        listView?.layoutManager = LinearLayoutManager(baseActivity)
        listView?.adapter = listAdapter
        // Rows are separated by a divider of height 2, inset by 16 dp on each side.
        listView?.addItemDecoration(ItemDecorationBuilder(baseActivity).dividerHeight(2).leftPadding(DensityUtil.dipToPx(16)).rightPadding(DensityUtil.dipToPx(16)).build())
        // The adapter shows this view in place of rows whenever its list is empty, for example
        // after a reply with no stocks.
        listAdapter.emptyView = listView?.let { createEmptyView(it) }

        blockAdapter = BlockAdapter()
        // These set the labels for the two value columns in each plate row's stock slots (holding
        // share and range change). They must be set before rows bind, because bindBlock reads them
        // on every bind.
        blockAdapter.setTitles("持股占比", "区间涨跌幅")
        blocksListView?.layoutManager = LinearLayoutManager(baseActivity)
        blocksListView?.adapter = blockAdapter
        blockAdapter.emptyView = blocksListView?.let { createEmptyView(it) }

        initListeners()
    }

    /**
     * The view is inflated against the list but not attached, so its layout params exist and can
     * be resized. Width is the full screen width. Height is two sixths of the screen height using
     * integer division: a height of 1920 gives 1920 / 6 = 320, then times 2 = 640.
     */
    private fun createEmptyView(listView: RecyclerView): View {
        val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, listView, false)
        emptyView.findViewById<ImageView>(R.id.emptyImg).setImageResource(R.drawable.quant_emptyview)
        emptyView.layoutParams.width = ScreenSize.width
        emptyView.layoutParams.height = ScreenSize.height / 6 * 2
        return emptyView
    }

    private fun  initListeners(){
        // Pull-to-refresh reloads everything through requestData, which also resets all filters to
        // their first choice.
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })

        // Each radio maps to the number of days sent with request 937. An id outside the five
        // cases changes nothing and sends no request.
        daysGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: RadioGroup?, i: Int) {
                  when(i){
                      R.id.radio1->{
                          stockDays = 1
                          requestStockData()
                      }
                      R.id.radio2->{
                          stockDays = 2
                          requestStockData()
                      }
                      R.id.radio3->{
                          stockDays = 3
                          requestStockData()
                      }
                      R.id.radio5->{
                          stockDays = 5
                          requestStockData()
                      }
                      R.id.radio20->{
                          stockDays = 20
                          requestStockData()
                      }
                  }
            }
        })


        // The plate type does not follow button order: the second button sends 4 and the third
        // sends 3.
        blockGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: RadioGroup?, i: Int) {
                when(i){
                    R.id.radioBlock1->{
                        plateType = 1
                        requestBlockData()
                    }
                    R.id.radioBlock2->{
                        plateType = 4
                        requestBlockData()
                    }
                    R.id.radioBlock3->{
                        plateType = 3
                        requestBlockData()
                    }
                }
            }
        })

        // This group uses the same radio ids as daysGroup, but each RadioGroup reports only its
        // own checks, so this listener reloads only the plate list, using blockDays.
        daysGroup2?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: RadioGroup?, i: Int) {
                when(i){
                    R.id.radio1->{
                        blockDays = 1
                        requestBlockData()
                    }
                    R.id.radio2->{
                        blockDays = 2
                        requestBlockData()
                    }
                    R.id.radio3->{
                        blockDays = 3
                        requestBlockData()
                    }
                    R.id.radio5->{
                        blockDays = 5
                        requestBlockData()
                    }
                    R.id.radio20->{
                        blockDays = 20
                        requestBlockData()
                    }
                }
            }
        })
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Shows the texts from the last reply right away, before the new request returns. On the
        // first resume productmisc is still null, so nothing is bound here.
        productmisc?.let { bindProductmisc(it) }
        requestData()
    }

    /**
     * Stores the object for later resumes, then binds the risk tip and both phone numbers. The
     * click listeners are replaced on every bind and dial the numbers from this call's object.
     */
    private fun bindProductmisc(productmisc: Productmisc) {
        this.productmisc = productmisc
        warnText?.text = productmisc.dangertip
        tel1?.text = productmisc.servicephone
        tel2?.text = productmisc.supervisephone

        telLayout1?.setOnClickListener {
            StringUtils.callPhone(baseActivity, productmisc.servicephone)
        }

        telLayout2?.setOnClickListener{
            StringUtils.callPhone(baseActivity, productmisc.supervisephone)
        }


    }

    override fun requestData() {
        super.requestData()
        // The fields are reset first so they already match the checks below. RadioGroup.check
        // fires the listeners only when the checked button actually changes. So if a group was on
        // another choice, this also sends 937 or 938 next to 936; both replies fill the same
        // adapter, and whichever is handled last decides the rows. If every group is already on
        // its first choice, only 936 runs.
        stockDays = 1
        blockDays = 1
        plateType = 1
        daysGroup?.check(R.id.radio1)
        daysGroup2?.check(R.id.radio1)
        blockGroup?.check(R.id.radioBlock1)

        val parameters: MutableList<KeyValueData> = ArrayList()
        parameters.add(KeyValueData("usertoken", UserManager.getToken()))
        // Request 936 takes only the user token. Errors go through refreshErrorCallback so that
        // the refresh animation always ends.
        mDisposables.add(NetworkRequest.request(false, false, 936, parameters, false, NorthGetBean::class.java, object : NetworkRequest.ResultCallback<Any> {
            override fun onResult(data: Any?) {
                // The cast assumes the reply has the NorthGetBean class passed to the request.
                handleResult(data as NorthGetBean)
            }
            fun handleResult(data: NorthGetBean) {
                refreshLayout?.finishRefresh()
                if (::listAdapter.isInitialized) {
                    listAdapter.setNewData(data.data.stocks)
                }
                if (::blockAdapter.isInitialized) {
                    blockAdapter.setNewData(data.data.plates)
                }
                bindProductmisc(data.data.productmisc)
                bindNorthData(data.data)
            }
        }, refreshErrorCallback(NorthDataErrorHandler)))
    }

    /**
     * The renewal click captures this reply's productid. Each handled 936 reply replaces the
     * listener, so renewal always uses the latest product id.
     */
    private fun bindNorthData(data: NorthGetData) {
        validDate?.text = data.expirytime

        renewalLayout?.setOnClickListener{
            PayManager.pay(baseActivity, data.productid, object : PayResultCallBack {
                override fun onResult(type: Int, result: Any?) {
                    // Only result type 0 triggers a reload. A full reload also rewrites the expiry
                    // date shown above.
                    if (type == 0) {
                      requestData()
                    }
                }
            })

        }
    }


    /**
     * The three error handlers only print the stack trace; refreshErrorCallback wraps each one so
     * the UI still ends its refresh.
     */
    private object NorthDataErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Wraps a handler so that any failure first ends the pull-to-refresh as unsuccessful, then
     * passes the same throwable on.
     */
    private fun refreshErrorCallback(handler: NetworkRequest.ErrorCallback): NetworkRequest.ErrorCallback {
        return object : NetworkRequest.ErrorCallback {
            override fun onError(throwable: Throwable) {
                refreshLayout?.finishRefresh(false)
                handler.onError(throwable)
            }
        }
    }

    /**
     * Reloads only the stock list for the current stockDays; the plate list, product texts and
     * expiry are left as they are.
     */
    private fun requestStockData() {
        val parameters: MutableList<KeyValueData> = ArrayList()
        parameters.add(KeyValueData("days", stockDays))
        parameters.add(KeyValueData("usertoken", UserManager.getToken()))
        mDisposables.add(NetworkRequest.request(false, false, 937, parameters, false, MarginTwoStockBean::class.java, object : NetworkRequest.ResultCallback<Any> {
            override fun onResult(data: Any?) {
                handleResult(data as MarginTwoStockBean)
            }

            fun handleResult(data: MarginTwoStockBean) {
                refreshLayout?.finishRefresh()
                if (::listAdapter.isInitialized) {
                    listAdapter.setNewData(data.data)
                }
            }
        }, refreshErrorCallback(StockErrorHandler)))
    }

    private object StockErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Reloads only the plate list. For example, the third plate button with the 5-day radio sends
     * plateType 3 and days 5.
     */
    private fun requestBlockData() {
        val parameters: MutableList<KeyValueData> = ArrayList()
        parameters.add(KeyValueData("days", blockDays))
        parameters.add(KeyValueData("plateType", plateType))
        parameters.add(KeyValueData("usertoken", UserManager.getToken()))
        mDisposables.add(NetworkRequest.request(false, false, 938, parameters, false, MarginTwoBlockBean::class.java, object : NetworkRequest.ResultCallback<Any> {
            override fun onResult(data: Any?) {
                handleResult(data as MarginTwoBlockBean)
            }

            fun handleResult(data: MarginTwoBlockBean) {
                refreshLayout?.finishRefresh()
                if (::blockAdapter.isInitialized) {
                    blockAdapter.setNewData(data.data)
                }
            }
        }, refreshErrorCallback(BlockErrorHandler)))
    }

    private object BlockErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_north_getmoney
    }


    /**
     * This is an inner class so it can reach baseActivity for drawables, colors and navigation.
     */
    private inner class StockAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_northflow_getmoney) {
        override fun convert(helper: BaseViewHolder, item: MarginStock) {
            bindItem(helper, item)
        }

        /**
         * Rows are recycled, so each bind first collapses any details panel left open by an
         * earlier item and points the arrow down again. Without this, a newly bound stock could
         * show an open panel with another stock's chart.
         */
        private fun bindItem(helper: BaseViewHolder, item: MarginStock) {
            item.let {stock ->
              val detailsLayout = helper.getView<ExpandableLayout>(R.id.detailsLayout)
              val operateBtn = helper?.getView<TextView>(R.id.operateBtn)
              if (detailsLayout.isExpanded) {
                  detailsLayout.collapse()
              }
              operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(baseActivity,R.drawable.arrow_blue_down),null)
              helper?.setText(R.id.stockName, stock.stockname)
              helper?.setText(R.id.stockcode, stock.stockcode)
              helper?.setText(R.id.value2, stock.ratioup)
              // value2 always uses a fixed color, while value3 and value4 each take a color from
              // ColorUtil.getRateColor applied to their own text.
              helper?.setTextColor(R.id.value2,ContextCompat.getColor(baseActivity,R.color.NC12))
              helper?.setText(R.id.value3,stock.holdratio)
              helper?.setTextColor(R.id.value3,ColorUtil.getRateColor(stock.holdratio))
              helper?.setText(R.id.value4,stock.rate)
              helper?.setTextColor(R.id.value4,ColorUtil.getRateColor(stock.rate))

                // A row tap needs the host activity to be a SystemBasicSubActivity; with any other
                // host this cast throws.
                helper?.itemView?.setOnClickListener {
                    (baseActivity as SystemBasicSubActivity).moveToStock(stock.innercode, stock.stockcode, stock.stockname, stock.market)
                }

                // Tapping the open panel itself only closes it and also sets it GONE. value5
                // brings it back by setting it VISIBLE before expanding.
                detailsLayout.setOnClickListener {
                    if (detailsLayout.isExpanded){
                        detailsLayout.collapse()
                        detailsLayout.visibility = View.GONE
                        operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(baseActivity,R.drawable.arrow_blue_down),null)
                    }
                }
                // value5 toggles the panel. The chart is rebuilt from stock.line on every expand
                // and left untouched on collapse.
                helper.getView<TextView>(R.id.value5).setOnClickListener {
                    if (detailsLayout.isExpanded){
                        detailsLayout.collapse()
                        operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(baseActivity,R.drawable.arrow_blue_down),null)
                    }else{
                        detailsLayout.visibility = View.VISIBLE
                        detailsLayout.expand()
                        operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(baseActivity,R.drawable.arrow_blue_up),null)
                        val line = stock.line
                        val dataList1 = ArrayList<String>()
                        val dataList2 = ArrayList<String>()
                        val dataList3 = ArrayList<String>()
                        val coordinateList = ArrayList<String>()
                        // For an empty line the panel still expands and the arrow flips, but the
                        // chart is hidden.
                        if (StringUtils.isEmpty(line)) {
                            helper.setGone(R.id.chartView, false)
                            return@setOnClickListener
                        }
                        helper.setGone(R.id.chartView, true)
                        for (singleline in line) {
                            dataList1.add(singleline.netpurchases)
                            // Hold ratio strings lose their percent sign, so "12.5%" becomes
                            // "12.5". The other two series and the time labels pass through as
                            // given.
                            dataList2.add(singleline.holdratio.replace("%", ""))
                            dataList3.add(singleline.stocknowv)
                            coordinateList.add(singleline.time)
                        }
                        val chartView = helper.getView<ChartForTimeZeroView>(R.id.chartView)
                        chartView.setXCoordinateList(coordinateList)
                        chartView.setLine1Data(dataList1)
                        chartView.setLine2Data(dataList2)
                        chartView.setLine3Data(dataList3)
                        // All three counts equal the number of points in line, because one entry
                        // is added to each list per point.
                        chartView.setLine1Count(dataList1.size)
                        chartView.setLine2Count(dataList2.size)
                        chartView.setLine3Count(dataList3.size)
                        chartView.setIsStartFromZero(false)
                        chartView.setXCoordinatePercent(true)
                        // invalidate requests a redraw so the chart shows the new series.
                        chartView.invalidate()
                    }
                }

            }

        }
    }


    /**
     * This is a nested, not inner, class, so it cannot reach the fragment; its column titles come
     * in through setTitles instead.
     */
    class BlockAdapter(
        listData: ArrayList<MarginBlock> = ArrayList()
        , layoutId: Int = R.layout.item_quant_twomargin_block
    ):BaseQuickAdapter<MarginBlock, BaseViewHolder>(layoutId, listData) {

        override fun convert(holder: BaseViewHolder?, item: MarginBlock?) {
           bindBlock(holder, item)

        }

        /**
         * Both titles stay empty strings until setTitles is called.
         */
        private var leftTitle = ""
        private var rightTitle = ""
        fun setTitles(name1: String,name2:String){
            leftTitle = name1
            rightTitle = name2
        }

        /**
         * A plate shows at most its first two stocks. With two or more, both slots are filled.
         * With exactly one, the second slot is made INVISIBLE and keeps its space. With none, both
         * slots are GONE. Each branch sets both slots' visibility, so a recycled row never keeps
         * slots from an earlier plate.
         */
        protected fun bindBlock(holder: BaseViewHolder?,block: MarginBlock?){
            holder?.setText(R.id.blockName,block?.platename)
            holder?.setText(R.id.blockUpdownRate,block?.rate)
            holder?.setTextColor(R.id.blockUpdownRate, ColorUtil.getRateColor(block?.rate))

            // A row tap opens the plate page with the plate's innercode, market, name and code,
            // plus the market type taken from StockNavigator.getMarketType.
            holder?.itemView?.setOnClickListener { StockNavigator.navigateToBlock(block?.innercode, block?.market, block?.platename, block?.platecode, StockNavigator.getMarketType(block?.market), block?.innercode) }

            if (!StringUtils.isEmpty(block?.stocks)){
                holder?.setVisible(R.id.stock1Bg,true)
                // The !! relies on a non-empty stocks list meaning the block is non-null.
                block!!.stocks[0].let {stock ->
                    holder?.setText(R.id.stockName1, stock.stockname)
                    // Titles for both slots are written only in this branch. A plate with no
                    // stocks leaves them unset, but both slots are hidden then anyway.
                    holder?.setText(R.id.leftTitle1, leftTitle)
                    holder?.setText(R.id.leftTitle2, leftTitle)
                    holder?.setText(R.id.rightTitle1,rightTitle)
                    holder?.setText(R.id.rightTitle2, rightTitle)
                    holder?.setText(R.id.leftValue1,stock.holdratio)
                    holder?.setTextColor(R.id.leftValue1,ColorUtil.getRateColor(stock.holdratio))
                    holder?.setText(R.id.rightValue1,stock.rate)
                    holder?.setTextColor(R.id.rightValue1,ColorUtil.getRateColor(stock.rate))
                    // Each stock slot opens its own stock page, with the market type resolved from
                    // that stock's market.
                    holder?.getView<ConstraintLayout>(R.id.stock1Bg)?.setOnClickListener{StockNavigator.navigateToStock(MarketTypeResolver.resolve(stock.market),
                        stock.innercode, stock.stockcode, stock.stockname, stock.market) }

                    if (block!!.stocks.size > 1){
                        holder?.setVisible(R.id.stock2Bg,true)
                        block!!.stocks[1].let {stock1 ->
                            holder?.setText(R.id.stockName2, stock1.stockname)
                            holder?.setText(R.id.leftValue2, stock1.holdratio)
                            holder?.setTextColor(R.id.leftValue2,ColorUtil.getRateColor(stock1.holdratio))
                            holder?.setText(R.id.rightValue2, stock1.rate)
                            holder?.setTextColor(R.id.rightValue2,ColorUtil.getRateColor(stock1.rate))
                            holder?.getView<ConstraintLayout>(R.id.stock2Bg)?.setOnClickListener {StockNavigator.navigateToStock(MarketTypeResolver.resolve(stock1.market),
                                stock1.innercode, stock1.stockcode, stock1.stockname, stock1.market)  }
                        }
                    }else{
                        // setVisible(false) makes the second slot INVISIBLE, not GONE, so the row
                        // height stays the same as with two stocks.
                        holder?.setVisible(R.id.stock2Bg,false)
                    }

                }

            }else{
                holder?.setGone(R.id.stock1Bg,false)
                holder?.setGone(R.id.stock2Bg,false)

            }
        }

    }

}
