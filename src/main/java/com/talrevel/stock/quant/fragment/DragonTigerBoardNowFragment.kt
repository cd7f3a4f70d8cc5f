/*
 * Shows a live board of plate blocks, with a header count, rows that expand into stock lists, and
 * warning and contact text. initView wires the views, the refresh button, the plate radio group
 * and the block adapter, and adds a TopicFragment child. Every resume, pull-to-refresh and radio
 * change calls loadData, which sends the current plateType and user token. On success it binds the
 * header and blocks, passes the subscription state to the host activity, then binds the misc text.
 * plateType and firstLoad are shared by the listeners and the adapter, which auto-expands the
 * first block while firstLoad is true.
 */
package com.talrevel.stock.quant.fragment

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.talrevel.stock.data.entity.kotlinData.DragonTigerBean
import com.talrevel.stock.data.entity.kotlinData.DragonTigerData
import com.talrevel.stock.data.entity.kotlinData.MarginBlock
import com.talrevel.stock.data.entity.kotlinData.MarginStock
import com.talrevel.stock.data.entity.kotlinData.Productmisc
import com.talrevel.stock.data.manager.MarketTypeResolver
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

class DragonTigerBoardNowFragment : BaseLazyLoadFragment() {

    private var refreshLayout: SmartRefreshLayout? = null
    private var boardCountText: TextView? = null
    private var refreshBtn: ImageView? = null
    private var blockGroup: RadioGroup? = null
    private var nowRecyclerView: RecyclerView? = null

    /**
     * Holds the last DragonTigerData passed to bindData; it is replaced on each successful load.
     */
    private var data: DragonTigerData? = null
    private var adapter: BlockAdapter? = null
    /**
     * Taken from the host activity in initView; after each successful load it receives the
     * subscribed flag and url.
     */
    private var subscribeListener: SubscribeListener? = null

    private var warnText: TextView? = null
    private var servicePhoneLayout: ConstraintLayout? = null
    private var supervisePhoneLayout: ConstraintLayout? = null
    private var servicePhone: TextView? = null
    private var supervisePhone: TextView? = null

    /**
     * Sent as the "plateType" request value; it starts at 1 to match radioBlock1, and the radio
     * group switches it to 1, 4 or 3.
     */
    private var plateType = 1
    /**
     * While true, the next bind of adapter position 0 clicks that row open; the refresh button
     * sets it again, and the auto-expand clears it.
     */
    private var firstLoad = true

    companion object {
        fun newInstance(): DragonTigerBoardNowFragment {
            val args = Bundle()
            val fragment = DragonTigerBoardNowFragment()
            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dragontiger_now
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Tips are attached to the recycler, and loading stays visible until a response or error
        // calls hideTips.
        setTipView(nowRecyclerView)
        tipsHelper?.showLoading(true, false)
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Reloads on every resume, not only the first, so coming back to the screen refreshes the
        // board.
        loadData()
    }

    override fun initView(view: View?) {
        super.initView(view)

        // The cast throws if the host activity does not implement SubscribeListener, so every host
        // must implement it.
        subscribeListener = baseActivity as SubscribeListener
        boardCountText = view?.findViewById(R.id.onBoardCount)
        refreshBtn = view?.findViewById(R.id.refreshBtn)
        blockGroup = view?.findViewById(R.id.blockGroup)
        nowRecyclerView = view?.findViewById(R.id.nowRecyclerView)
        refreshLayout = view?.findViewById(com.hz.hkus.R.id.refreshLayout)

        warnText = view?.findViewById(R.id.warnText)
        servicePhoneLayout = view?.findViewById(R.id.tellayout1)
        supervisePhoneLayout = view?.findViewById(R.id.tellayout2)
        servicePhone = view?.findViewById(R.id.tel1)
        supervisePhone = view?.findViewById(R.id.tel2)

        refreshBtn?.setOnClickListener {
            // Setting firstLoad before autoRefresh lets the first block auto-expand again when the
            // refreshed list binds; autoRefresh fires onRefresh, which calls loadData.
            firstLoad = true
            refreshLayout?.autoRefresh()
        }
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout?) {
                loadData()
            }
        })
        // Each radio switch stores the new plateType and reloads at once; firstLoad is left as it
        // is.
        blockGroup?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radioBlock1 -> {
                    plateType = 1
                    loadData()
                }
                R.id.radioBlock2 -> {
                    plateType = 4
                    loadData()
                }
                R.id.radioBlock3 -> {
                    plateType = 3
                    loadData()
                }
            }
        }
        val linearLayoutManager = LinearLayoutManager(baseActivity)
        nowRecyclerView?.layoutManager = linearLayoutManager
        adapter = BlockAdapter()
        nowRecyclerView?.adapter = adapter

        // TopicFragment is added to contentLayout when initView runs and none is there yet.
        if (childFragmentManager.findFragmentById(R.id.contentLayout) == null) {
            childFragmentManager.beginTransaction().apply {
                this.add(R.id.contentLayout, TopicFragment.newInstance(2, true))
            }.commit()
        }
    }

    private fun loadData() {
        val list = ArrayList<KeyValueData>()
        list.add(KeyValueData("plateType", plateType))
        list.add(KeyValueData("usertoken", UserManager.getToken()))
        // The two key-value pairs go out under request id 897, and the response is parsed as
        // DragonTigerBean. The call's disposable joins mDisposables.
        mDisposables.add(NetworkRequest.request(false, false, 897, list, false, DragonTigerBean::class.java,
                object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(t: Any) {
                        handleResult(t as DragonTigerBean)
                    }

                    // Order: the loading tip and pull-to-refresh end first, then the header and
                    // list bind, then the host gets the subscription state, and the misc text
                    // binds last.
                    fun handleResult(data: DragonTigerBean) {
                        tipsHelper?.hideTips()
                        refreshLayout?.finishRefresh()
                        bindData(data.data)

                        subscribeListener?.updateUrl(data.data.subscribed, data.data.url)
                        bindMisc(data.data.productmisc)
                    }
                }, object : NetworkRequest.ErrorCallback {
            override fun onError(throwable: Throwable) {
                throwable.stackTrace
                // On failure the tip is hidden and the refresh ends; the previously bound data stays
                // on screen.
                tipsHelper?.hideTips()
                refreshLayout?.finishRefresh()
            }
        }))
    }

    /**
     * The click listeners capture this productmisc, so each load rebinds them to the latest phone
     * numbers.
     */
    private fun bindMisc(productmisc: Productmisc) {
        warnText?.text = productmisc.dangertip
        servicePhone?.text = productmisc.servicephone
        supervisePhone?.text = productmisc.supervisephone

        servicePhoneLayout?.setOnClickListener {
            StringUtils.callPhone(baseActivity, productmisc.servicephone)
        }
        supervisePhoneLayout?.setOnClickListener {
            StringUtils.callPhone(baseActivity, productmisc.supervisephone)
        }


    }

    private fun bindData(data: DragonTigerData) {
        this.data = data

        // For example, time "09:45", count 20, shcount 12 and szcount 8 give "09:45
        // 20只个股(沪12,深8)实时上榜".
        boardCountText?.text = data.stockcount.time + "  " + data.stockcount.count + "只个股(沪" + data.stockcount.shcount + ",深" + data.stockcount.szcount + ")实时上榜"

        // setNewData replaces the whole list, so switching plates never appends to the old rows.
        adapter?.setNewData(data.realtimeplates)
    }

    private inner class BlockAdapter : BaseQuickAdapter<MarginBlock, BaseViewHolder>(R.layout.item_dragontiger_stock) {
        override fun convert(helper: BaseViewHolder, item: MarginBlock) {

            bindBlock(helper, item)
        }

        protected fun bindBlock(helper: BaseViewHolder, block: MarginBlock) {

            // These views come from a recycled holder, so the expanded state and the inner adapter
            // belong to the view, not to this block.
            val expanLayout = helper.getView<ExpandableLayout>(R.id.detailsLayout)
            val arrowView = helper.getView<ImageView>(R.id.arrow_left)
            val detailsRecyclerView = helper.getView<RecyclerView>(R.id.detailsRecyclerView)

            helper.setText(R.id.typeName, block.platename)

            helper.setText(R.id.stockCount, block.count.toString())

            helper.setTextColor(R.id.updownRate, ColorUtil.rateColor(block.rate))
            // The background follows the sign in the text: "-2.10%" picks the 00a93b shape,
            // "+3.50%" picks fff424a, and null or an unsigned "0.00%" falls back to e8e8e8.
            // Because "-" is checked first, it wins if both signs appear.
            if (block.rate == null) {
                helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_e8e8e8)
            } else {
                when {
                    block.rate!!.contains("-") -> helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_00a93b)
                    block.rate!!.contains("+") -> helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_fff424a)
                    else -> helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_e8e8e8)
                }
            }
            helper.setText(R.id.updownRate, block.rate)

            // The arrow follows the animation: a fraction of 0.5 turns it 45 degrees, and fully
            // open turns it 90.
            expanLayout.setOnExpansionUpdateListener(object : ExpandableLayout.ExpansionUpdateListener {
                override fun onExpansionUpdate(expansionFraction: Float) {
                    arrowView?.rotation = expansionFraction * 90
                }
            })

            // A recycled row that is already open refills its existing detail adapter with this
            // block's stocks, so it does not show another block's stocks.
            if (expanLayout.isExpanded) {
                (detailsRecyclerView.adapter as? StockDetailAdapter)?.setNewData(block.stocks)
            }

            // Each tap toggles the row, and visibility is set together with collapse or expand.
            helper.itemView.setOnClickListener {
                if (expanLayout.isExpanded) {
                    expanLayout.collapse()
                    expanLayout.visibility = View.GONE
                } else {
                    expanLayout.expand()
                    expanLayout.visibility = View.VISIBLE


                    val stocks = block.stocks
                    // A new adapter is built on every expansion and replaces any earlier one; its
                    // empty view shows when stocks is empty.
                    val detailsAdapter = StockDetailAdapter()

                    val linearLayoutManager = LinearLayoutManager(baseActivity)
                    detailsRecyclerView.layoutManager = linearLayoutManager
                    detailsRecyclerView.adapter = detailsAdapter


                    val empty = layoutInflater.inflate(R.layout.ngw_list_empty, detailsRecyclerView, false)
                    val imageView = empty.findViewById<ImageView>(R.id.emptyImg)
                    imageView.setImageResource(R.drawable.quant_emptyview)
                    detailsAdapter.setEmptyView(empty)

                    // The divider is added only when none exists, so opening the row again does
                    // not stack dividers.
                    if (detailsRecyclerView.itemDecorationCount == 0) detailsRecyclerView?.addItemDecoration(
                            ItemDecorationBuilder(baseActivity)
                                    .setDividerHeight(2)
                                    .setLeftMargin(DensityUtil.dp(16))
                                    .setRightMargin(DensityUtil.dp(16))
                                    .build()

                    )
                    detailsAdapter.setNewData(stocks)
                }

            }
            helper.getView<ImageView>(R.id.showDetailsBtn).setOnClickListener {
                // Opens the block's own page with its market, name, code, type and innercode; this
                // does not toggle the row.
                StockNavigator.openBlock(block.innercode, block.market, block.platename, block.platecode, block.platetype,block.innercode)
            }

            // Expand the first block automatically after the first load or a manual refresh
            if (firstLoad && helper.adapterPosition == 0) {
                // performClick runs the row listener above, which expands the row and fills it.
                // firstLoad is cleared only after that click.
                if (!expanLayout.isExpanded) {
                    helper.itemView.performClick()
                    firstLoad = false
                }
            }
        }
    }

    /**
     * Lists the stocks of one expanded block, with one row per MarginStock.
     */
    private inner class StockDetailAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_dragon_stock_details) {

        override fun convert(helper: BaseViewHolder, item: MarginStock) {

            bindStock(helper, item)

        }

        protected fun bindStock(helper: BaseViewHolder, item: MarginStock) {
            helper.setText(R.id.stockName, item.stockname)
            helper.setText(R.id.stockcode, item.stockcode)

            // Inflow and inflow rate are colored by ColorUtil.inflowColor, while the price rate
            // uses rateColor, as the block header does.
            helper.setText(R.id.value2, item.mainnetinflow)
            helper.setTextColor(R.id.value2, ColorUtil.inflowColor(item.mainnetinflow))

            helper.setText(R.id.value3, item.mainnetinflowrate)
            helper.setTextColor(R.id.value3, ColorUtil.inflowColor(item.mainnetinflowrate))

            helper.setText(R.id.value4, item.rate)
            helper.setTextColor(R.id.value4, ColorUtil.rateColor(item.rate))

            helper.itemView.setOnClickListener {
                // Tapping a stock opens its page; the market is given both as resolved by
                // MarketTypeResolver and as the raw value.
                StockNavigator.openStock(MarketTypeResolver.resolve(item.market), item.innercode, item.stockcode, item.stockname, item.market)
            }

        }
    }
}
