/*
 * Loads and shows a fund-flow screen with a stock list, a block list, risk and contact text, and
 * an expiry date with a renewal button. The fragment's first visibility and each pull-to-refresh
 * send request 944, which fills both lists and the text views at once. The radio groups write the
 * fields days, days2 and plateType, then reload only their own list through request 945 or 946.
 * Both adapters live in this file; their rows are recycled, so each bind sets every view's state
 * again. initView must run before any request, because every view and adapter reference is null
 * until then.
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
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.PayResultCallBack
import com.talrevel.stock.data.entity.kotlinData.FundFlowGetMoneyBean
import com.talrevel.stock.data.entity.kotlinData.FundFlowGetMoneyData
import com.talrevel.stock.data.entity.kotlinData.MarginBlock
import com.talrevel.stock.data.entity.kotlinData.MarginStock
import com.talrevel.stock.data.entity.kotlinData.MarginTwoBlockBean
import com.talrevel.stock.data.entity.kotlinData.MarginTwoStockBean
import com.talrevel.stock.data.entity.kotlinData.Productmisc
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.PayManager
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.quant.ChartForTimeZeroView
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * baseActivity, mDisposables, productIdBeta, loadAgreement and the visibility hooks used below are
 * all inherited, since none is declared in this file.
 */
class FundFlowGetMoneyFragment : BaseQuantProductFragment() {

    companion object FragmentFactory {

        /**
         * The arguments are an empty Bundle, and the lazy-inflate flag is set before the fragment
         * is returned to the caller.
         */
        fun create(): FundFlowGetMoneyFragment {
            val bundle = Bundle()
            val fragment = FundFlowGetMoneyFragment()
            fragment.arguments = bundle
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fundflow_getmoney
    }


    /**
     * Each of these stays null until initView runs; every use goes through ?. so an earlier call
     * does nothing rather than throwing.
     */
    private var stockList: RecyclerView? = null
    private var blocksList: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var daysGroup: RadioGroup? = null
    private var daysRadio1: RadioButton? = null
    private var days2Group: RadioGroup? = null
    private var days2Radio1: RadioButton? = null
    private var blockGroup: RadioGroup? = null
    private var warnText: TextView? = null
    private var tel1Layout: ConstraintLayout? = null
    private var tel2Layout: ConstraintLayout? = null
    private var tel1Text: TextView? = null
    private var tel2Text: TextView? = null
    private var renewalLayout:LinearLayout?=null
    private var validDateText:TextView?=null

    private var listAdapter: FundStockAdapter? = null
    private var blockAdapter: BlockAdapter? = null

    /**
     * days drives the stock list and days2 drives the block list, while plateType applies to the
     * block list only; requestData sets all three back to 1.
     */
    private var days: Int = 1
    private var days2: Int = 1
    private var plateType: Int = 1

    override fun initView(rootView: View?) {
        super.initView(rootView)
        stockList = rootView?.findViewById(R.id.listView)
        blocksList = rootView?.findViewById(R.id.blocksListView)
        // This id comes from com.hz.hkus.R rather than the app's own R class.
        refreshLayout = rootView?.findViewById(com.hz.hkus.R.id.refreshLayout)
        daysGroup = rootView?.findViewById(R.id.daysGroup)
        days2Group = rootView?.findViewById(R.id.daysGroup2)
        blockGroup = rootView?.findViewById(R.id.blockGroup)

        // Both day groups hold a button with the id radio1, so the lookup is scoped to each group;
        // rootView.findViewById would find only the first of them.
        daysRadio1 = daysGroup?.findViewById(R.id.radio1)
        days2Radio1 = days2Group?.findViewById(R.id.radio1)

        warnText = rootView?.findViewById(R.id.warnText)
        tel1Layout = rootView?.findViewById(R.id.tellayout1)
        tel2Layout = rootView?.findViewById(R.id.tellayout2)
        tel1Text = rootView?.findViewById(R.id.tel1)
        tel2Text = rootView?.findViewById(R.id.tel2)
        renewalLayout = rootView?.findViewById(R.id.renewalLayout)
        validDateText = rootView?.findViewById(R.id.validDate)

        // With radio20 hidden, the 1, 2, 3 and 5 day options remain in both groups.
        daysGroup?.findViewById<RadioButton>(R.id.radio20)?.visibility = View.GONE
        days2Group?.findViewById<RadioButton>(R.id.radio20)?.visibility = View.GONE

        listAdapter = FundStockAdapter()
        stockList?.layoutManager = LinearLayoutManager(baseActivity)
        stockList?.adapter = listAdapter
        stockList?.addItemDecoration(ItemDecorationBuilder(baseActivity).orientation(2)
                .leftMargin(DensityUtil.dipToPx(16)).rightMargin(DensityUtil.dipToPx(16))
                .build())

        // Each list gets its own empty view, because one view cannot be attached to two parents.
        val emptyView = stockList?.let { createEmptyView(it) }
        listAdapter?.setEmptyView(emptyView)

        blockAdapter = BlockAdapter()
        // These two titles are written into both stock slots of every block row.
        blockAdapter?.setTitles("净流入占比","区间涨跌幅")
        blocksList?.layoutManager = LinearLayoutManager(baseActivity)
        blocksList?.adapter = blockAdapter

        val emptyViewBlock = blocksList?.let { createEmptyView(it) }
        blockAdapter?.setEmptyView(emptyViewBlock)

        daysRadio1?.text="实时/近1日"
        days2Radio1?.text="实时/近1日"

        bindListeners()
    }

    /**
     * Inflating with rv as parent but without attaching gives the view layout params that can be
     * resized here; the height divides before it multiplies, so a height of 1000 gives 166 * 2 =
     * 332.
     */
    private fun createEmptyView(rv: RecyclerView): View {
        val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, rv, false)
        emptyView.findViewById<ImageView>(R.id.emptyImg).setImageResource(R.drawable.quant_emptyview)
        val layoutParams = emptyView.layoutParams
        layoutParams.width = ScreenSize.width
        layoutParams.height = ScreenSize.height / 6 * 2
        return emptyView
    }

    private fun bindListeners() {
        // A pull reloads everything through requestData, which also resets all three selections.
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                requestData()
            }
        })
        // Each branch stores the chosen day count and then reloads only the stock list; the block
        // list and its selections stay as they are.
        daysGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio1 -> {
                    days = 1
                    requestStocks()
                }

                R.id.radio2 -> {
                    days = 2;
                    requestStocks()
                }

                R.id.radio20 -> {
                    days = 20;
                    requestStocks()
                }

                R.id.radio3 -> {
                    days = 3;
                    requestStocks()
                }

                R.id.radio5 -> {
                    days = 5
                    requestStocks()
                }
            }
        }

        // The three buttons map to plateType 1, 4 and 3 in that order; only the block list
        // reloads, and it keeps the current days2.
        blockGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioBlock1 -> {
                    plateType = 1;
                    requestBlocks()
                }

                R.id.radioBlock2 -> {
                    plateType = 4;
                    requestBlocks()
                }

                R.id.radioBlock3 -> {
                    plateType = 3;
                    requestBlocks()
                }

            }
        }

        // This mirrors the stock group but writes days2, and the block request also sends the
        // current plateType.
        days2Group?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio1 -> {
                    days2 = 1;
                    requestBlocks()
                }

                R.id.radio2 -> {
                    days2 = 2;
                    requestBlocks()
                }

                R.id.radio20 -> {
                    days2 = 20;
                    requestBlocks()
                }

                R.id.radio3 -> {
                    days2 = 3;
                    requestBlocks()
                }

                R.id.radio5 -> {
                    days2 = 5;
                    requestBlocks()
                }

            }
        }
    }

    /**
     * The first load waits until the fragment is first visible rather than happening in initView.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        requestData()
    }



    /**
     * This runs on every resume, not only the first one.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        loadAgreement(productIdBeta)
    }

    override fun requestData() {
        super.requestData()
        days = 1
        days2 = 1
        plateType = 1

        // RadioGroup.check fires the listeners above only when the checked button changes. Suppose
        // the user had picked 5 days: a refresh then also sends request 945 or 946 alongside 944,
        // and whichever answer arrives last fills that list.
        daysGroup?.check(R.id.radio1)
        days2Group?.check(R.id.radio1)
        blockGroup?.check(R.id.radioBlock1)


        // Request 944 carries only the user token; the day and plate choices are not sent.
        val entityList = java.util.ArrayList<KeyValueData>()
        entityList.add(KeyValueData("usertoken", UserManager.userToken()))
        mDisposables.add(NetworkRequest.request(false, false, 944, entityList, false, FundFlowGetMoneyBean::class.java, object : NetworkRequest.ResultCallback<FundFlowGetMoneyBean> {
            override fun onResult(entity: FundFlowGetMoneyBean) {
                // finishRefresh also runs when the load came from onFirstVisible rather than from
                // a pull.
                refreshLayout?.finishRefresh()
                // Both lists, the contact text and the expiry are all taken from this single
                // response.
                listAdapter?.setNewData(entity.data.activestocks)
                blockAdapter?.setNewData(entity.data.activeplates)
                bindContactInfo(entity.data.productmisc)
                bindExpiry(entity.data)

            }

        }, object : NetworkRequest.ErrorCallback {
            // On failure both lists keep their previous rows, and only the refresh ends, marked as
            // failed.
            override fun onError(throwable: Throwable) {
                throwable.stackTrace
                refreshLayout?.finishRefresh(false)
            }

        }))
    }

    /**
     * The click listener is replaced on every load, so the payment uses the productid from the
     * latest response. A payState of 0 reloads the whole screen; any other state leaves it
     * unchanged.
     */
    private fun bindExpiry(data: FundFlowGetMoneyData) {
        validDateText?.text=data.expirytime
        renewalLayout?.setOnClickListener {
            PayManager.pay(baseActivity,data.productid,object:PayResultCallBack{
                override fun onResult(payState: Int, msg: Any?) {
                    if (payState == 0) {
                        requestData()
                    }
                }
            })
        }
    }

    /**
     * The listeners capture this response's numbers, and each new load replaces them.
     */
    private fun bindContactInfo(misc: Productmisc) {
        warnText?.text = misc.dangertip
        tel1Text?.text = misc.servicephone
        tel2Text?.text = misc.supervisephone

        tel1Layout?.setOnClickListener {
            StringUtils.callPhone(baseActivity, misc.servicephone)
        }

        tel2Layout?.setOnClickListener {
            StringUtils.callPhone(baseActivity, misc.supervisephone)
        }
    }

    /**
     * The current days value is sent. On error the adapter is given null, which clears it so the
     * empty view shows instead of rows from the previous day count.
     */
    private fun requestStocks() {
        val entityList = java.util.ArrayList<KeyValueData>()
        entityList.add(KeyValueData("days", days))
        entityList.add(KeyValueData("usertoken", UserManager.userToken()))
        mDisposables.add(NetworkRequest.request(false, false, 945, entityList, false, MarginTwoStockBean::class.java, object : NetworkRequest.ResultCallback<MarginTwoStockBean> {
            override fun onResult(entity: MarginTwoStockBean) {
                refreshLayout?.finishRefresh()
                listAdapter?.setNewData(entity.data)
            }

        }, object : NetworkRequest.ErrorCallback {
            override fun onError(throwable: Throwable) {
                throwable.stackTrace
                refreshLayout?.finishRefresh(false)
                listAdapter?.setNewData(null)
            }

        }))

    }

    /**
     * Sends days2 and plateType together, so changing either group keeps the other's current
     * choice.
     */
    private fun requestBlocks() {
        val entityList = java.util.ArrayList<KeyValueData>()
        entityList.add(KeyValueData("days", days2))
        entityList.add(KeyValueData("plateType", plateType))
        entityList.add(KeyValueData("usertoken", UserManager.userToken()))
        mDisposables.add(NetworkRequest.request(false, false, 946, entityList, false, MarginTwoBlockBean::class.java, object : NetworkRequest.ResultCallback<MarginTwoBlockBean> {
            override fun onResult(entity: MarginTwoBlockBean) {
                refreshLayout?.finishRefresh()
                blockAdapter?.setNewData(entity.data)
            }

        }, object : NetworkRequest.ErrorCallback {
            override fun onError(throwable: Throwable) {
                throwable.stackTrace
                refreshLayout?.finishRefresh(false)
                blockAdapter?.setNewData(null)
            }

        }))
    }

    /**
     * The class is inner so it can reach baseActivity for drawables and navigation.
     */
    private inner class FundStockAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_fundflow_getmoney) {

        override fun convert(baseViewHolder: BaseViewHolder, item: MarginStock) {
            convertStock(baseViewHolder, item)
        }

        /**
         * Rows are recycled, so the details are collapsed and the arrow reset first; otherwise an
         * expansion made on another stock would show here.
         */
        private fun convertStock(baseViewHolder: BaseViewHolder, stock: MarginStock) {
            val detailsLayout = baseViewHolder.getView<ExpandableLayout>(R.id.detailsLayout)
            val operateBtn: TextView? = baseViewHolder.getView(R.id.operateBtn)
            if (detailsLayout.isExpanded) {
                detailsLayout.collapse()
            }
            operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down), null)

            baseViewHolder.setText(R.id.stockName, stock.stockname)
            baseViewHolder.setText(R.id.stockcode, stock.stockcode)
            baseViewHolder.setText(R.id.value2, stock.jumprate)
            baseViewHolder.setTextColor(R.id.value2, ColorUtil.colorOf(stock.jumprate))
            baseViewHolder.setText(R.id.value3, stock.netinrate)
            baseViewHolder.setTextColor(R.id.value3, ColorUtil.colorOf(stock.netinrate))
            baseViewHolder.setText(R.id.value4, stock.periodupdownrate)
            baseViewHolder.setTextColor(R.id.value4, ColorUtil.colorOf(stock.periodupdownrate))

            baseViewHolder.setText(R.id.tag1, "主力净流入额")
            baseViewHolder.setText(R.id.tag2, "主力净流入占比")
            baseViewHolder.setText(R.id.tag3, "股价")

            // A tap on the row opens the stock. The cast requires the host to be a
            // SystemBasicSubActivity, and it throws ClassCastException otherwise.
            baseViewHolder.itemView.setOnClickListener {
                val baseSubActivity = baseActivity as SystemBasicSubActivity
                baseSubActivity.moveToStock(stock.innercode, stock.stockcode, stock.stockname, stock.market)
            }

            // A tap on the expanded details area can only collapse it; expanding happens only
            // through value5.
            detailsLayout.setOnClickListener {
                if (detailsLayout.isExpanded) {
                    detailsLayout.collapse()
                    operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down), null)
                }
            }

            // value5 toggles the details. The chart lists are rebuilt from stock.lines on each
            // expand, so the chart always reflects the item bound most recently.
            baseViewHolder.getView<TextView>(R.id.value5).setOnClickListener {
                if (detailsLayout.isExpanded) {
                    detailsLayout.collapse()
                    operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down), null)
                } else {
                    detailsLayout.expand()
                    operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_up), null)

                    val lines = stock.lines
                    val domainList1 = java.util.ArrayList<Any?>()
                    val domainList2 = java.util.ArrayList<Any?>()
                    val domainList3 = java.util.ArrayList<Any?>()
                    val date = java.util.ArrayList<String>()

                    // With no lines the layout still expands and the arrow turns up, but the chart
                    // is hidden.
                    if (StringUtils.isListEmpty(lines)) {
                        baseViewHolder.setGone(R.id.chartView, false)
                        return@setOnClickListener
                    }
                    baseViewHolder.setGone(R.id.chartView, true)
                    for (i in 0.until(lines.size)) {
                        val line = lines[i]
                        domainList1.add(line.netinflow)
                        // Only the change rate is cleaned, so "+3.25%" becomes "3.25"; netinflow
                        // and price pass through unchanged.
                        domainList2.add(line.jumpuprate.replace("+", "").replace("%", ""))
                        domainList3.add(line.price)
                        date.add(line.time)
                    }

                    val chartView: ChartForTimeZeroView = baseViewHolder.getView(R.id.chartView)
                    chartView.xCoordinateList = date
                    chartView.line1Data = domainList1
                    chartView.line2Data = domainList2
                    chartView.line3Data = domainList3
                    // Each count equals its list's size, and all three match the number of dates,
                    // one entry per line.
                    chartView.line1Count = domainList1.size
                    chartView.line2Count = domainList2.size
                    chartView.line3Count = domainList3.size
                    chartView.setIsStartFromZero(false)
                    chartView.setXCoordinatePercent(true)
                    chartView.invalidate()
                }

            }

        }
    }

    /**
     * BlockAdapter is nested rather than inner, so it cannot reach the fragment; its titles arrive
     * through setTitles and stay empty until that is called.
     */
    class BlockAdapter(listData: ArrayList<MarginBlock> = ArrayList(), layoutResId: Int = R.layout.item_quant_twomargin_block) : BaseQuickAdapter<MarginBlock, BaseViewHolder>(layoutResId, listData) {

        private var leftTitle: String = ""
        private var rightTitle: String = ""

        fun setTitles(name1: String, name2: String) {
            this.leftTitle = name1
            this.rightTitle = name2
        }

        /**
         * Both parameters are nullable in this override, so every access below goes through ?.
         */
        override fun convert(baseViewHolder: BaseViewHolder?, item: MarginBlock?) {

            convertBlock(baseViewHolder, item)
        }

        private fun convertBlock(baseViewHolder: BaseViewHolder?, block: MarginBlock?) {
            baseViewHolder?.setText(R.id.blockName, block?.platename)
            baseViewHolder?.setText(R.id.blockUpdownRate, block?.updownrate)
            baseViewHolder?.setTextColor(R.id.blockUpdownRate, ColorUtil.colorOf(block?.updownrate))

            // innercode is passed both as the first argument and as the last.
            baseViewHolder?.itemView?.setOnClickListener {
                StockNavigator.openBlock(block?.innercode,block?.market,block?.platename,block?.platecode,
                        StockNavigator.marketType(block?.market),block?.innercode);
            }
            // With no stocks, both slots are hidden, and the return skips the title and value
            // bindings.
            if (StringUtils.isListEmpty(block?.stocks)) {
                baseViewHolder?.setGone(R.id.stock1Bg, false)
                baseViewHolder?.setGone(R.id.stock2Bg, false)
                return;
            }

            // Visibility is set in every branch, because a recycled holder may still carry the
            // previous block's state.
            baseViewHolder?.setVisible(R.id.stock1Bg, true)
            // At this point block is assumed non-null; the !! throws if it is null.
            val stock1 = block!!.stocks[0]
            baseViewHolder?.setText(R.id.stockName1, stock1.stockname)
            // Both slots get the same titles, even when the second slot ends up hidden.
            baseViewHolder?.setText(R.id.leftTitle1,leftTitle);
            baseViewHolder?.setText(R.id.leftTitle2,leftTitle);
            baseViewHolder?.setText(R.id.rightTitle1,rightTitle);
            baseViewHolder?.setText(R.id.rightTitle2,rightTitle);
            baseViewHolder?.setText(R.id.leftValue1, stock1.netinrate)
            baseViewHolder?.setTextColor(R.id.leftValue1, ColorUtil.colorOf(stock1.netinrate))
            baseViewHolder?.setText(R.id.rightValue1, stock1.periodupdownrate)
            baseViewHolder?.setTextColor(R.id.rightValue1, ColorUtil.colorOf(stock1.periodupdownrate))

            baseViewHolder?.getView<ConstraintLayout>(R.id.stock1Bg)?.setOnClickListener{
                StockNavigator.openStock(MarketTypeResolver.resolve(stock1.market),stock1.innercode,stock1.stockcode,stock1.stockname,stock1.market);
            }

            // The second slot is shown only for two or more stocks, and any stocks after the
            // second are not displayed.
            if (block.stocks.size > 1) {
                baseViewHolder?.setVisible(R.id.stock2Bg, true)
                val stock2 = block.stocks[1]
                baseViewHolder?.setText(R.id.stockName2, stock2.stockname)
                baseViewHolder?.setText(R.id.leftValue2, stock2.netinrate)
                baseViewHolder?.setTextColor(R.id.leftValue2, ColorUtil.colorOf(stock2.netinrate))
                baseViewHolder?.setText(R.id.rightValue2, stock2.periodupdownrate)
                baseViewHolder?.setTextColor(R.id.rightValue2, ColorUtil.colorOf(stock2.periodupdownrate))
                baseViewHolder?.getView<ConstraintLayout>(R.id.stock2Bg)?.setOnClickListener{
                    StockNavigator.openStock(MarketTypeResolver.resolve(stock2.market),stock2.innercode,stock2.stockcode,stock2.stockname,stock2.market);
                }
            } else {
                baseViewHolder?.setVisible(R.id.stock2Bg, false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
