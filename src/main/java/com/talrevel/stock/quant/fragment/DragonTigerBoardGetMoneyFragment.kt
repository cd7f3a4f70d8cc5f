/*
 * Shows a screen with two server-filled lists: stocks whose rows expand to show buy-side and
 * sell-side top-five tables, and plates whose rows expand to show their member stocks. It also
 * shows a risk text, two phone numbers and an expiry row that starts a payment. requestData sends
 * the current plateType and the user token, and a single response fills both outer adapters, the
 * contact views and the renewal row, then ends the pull-to-refresh. initView must run first,
 * because it binds the views and creates the adapters. The first load waits for onFirstVisible;
 * after that, a pull-to-refresh, a radio change or a successful payment reloads the data.
 */
package com.talrevel.stock.quant.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.module.common.widget.superview.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.PayResultCallBack
import com.talrevel.stock.data.entity.kotlinData.DragonGetMoneyBean
import com.talrevel.stock.data.entity.kotlinData.DragonGetMoneyData
import com.talrevel.stock.data.entity.kotlinData.DragonStock
import com.talrevel.stock.data.entity.kotlinData.DragonTopData
import com.talrevel.stock.data.entity.kotlinData.MarginBlock
import com.talrevel.stock.data.entity.kotlinData.MarginStock
import com.talrevel.stock.data.entity.kotlinData.Productmisc
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.data.manager.PayManager
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class DragonTigerBoardGetMoneyFragment : BaseQuantProductFragment() {



    /**
     * View fields are nullable because initView looks them up through view?, and every later use
     * goes through ?. so a missing view is skipped rather than throwing.
     */
    private var refreshLayout: SmartRefreshLayout? = null
    private var listRecycler: RecyclerView? = null
    private var blocksRecycler: RecyclerView? = null
    private var blockGroup: RadioGroup? = null
    private var warnText: TextView? = null
    private var telLayout1: ConstraintLayout? = null
    private var telLayout2: ConstraintLayout? = null
    private var tel1Text: TextView? = null
    private var tel2Text: TextView? = null
    private var renewalLayout: LinearLayout? = null
    private var validDateText: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_dragontiger_getmoney
    }

    override fun initView(view: View?) {
        super.initView(view)
        // The refresh layout id comes from another module's R class, unlike the other views here,
        // which use this app's R.
        refreshLayout = view?.findViewById<SmartRefreshLayout>(com.hz.hkus.R.id.refreshLayout)
        listRecycler = view?.findViewById<RecyclerView>(R.id.listView)
        blocksRecycler = view?.findViewById<RecyclerView>(R.id.blocksListView)
        blockGroup = view?.findViewById<RadioGroup>(R.id.blockGroup)
        warnText = view?.findViewById<TextView>(R.id.warnText)
        telLayout1 = view?.findViewById<ConstraintLayout>(R.id.tellayout1)
        telLayout2 = view?.findViewById<ConstraintLayout>(R.id.tellayout2)
        tel1Text = view?.findViewById<TextView>(R.id.tel1)
        tel2Text = view?.findViewById<TextView>(R.id.tel2)
        renewalLayout = view?.findViewById<LinearLayout>(R.id.renewalLayout)
        validDateText = view?.findViewById<TextView>(R.id.validDate)
        // initLists must run before any response arrives, since it creates the lateinit adapters
        // that onSuccess fills; initListeners then hooks refresh and radio changes to requestData.
        initLists()
        initListeners()
    }

    private fun createEmptyView(view: RecyclerView): View {
        // Inflated with the RecyclerView as parent but not attached, so layoutParams is non-null
        // and can be resized below.
        val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, view, false)
        val emptyImg = emptyView.findViewById<ImageView>(R.id.emptyImg)
        emptyImg.setImageResource(R.drawable.quant_emptyview)
        val layoutParams = emptyView.layoutParams
        layoutParams.width = ScreenSize.screenWidth
        // Integer division runs first, so a 1920 px screen gives 1920 / 6 = 320, then 320 * 2 =
        // 640 px; the remainder is dropped before doubling.
        layoutParams.height = ScreenSize.screenHeight / 6 * 2
        return emptyView
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Data is loaded only once the fragment is first visible, not at creation; later loads
        // come from refresh, radio or payment.
        requestData()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Runs on every resume, unlike requestData, which runs only on first visibility.
        loadAgreement(productIdAlpha)
    }

    private fun initLists() {
        // Both outer adapters are created once here and then reused, and each response replaces
        // their data with setNewData.
        listAdapter = DragonStockAdapter()
        val manager = LinearLayoutManager(baseActivity)
        listRecycler?.layoutManager = manager
        listRecycler?.adapter = listAdapter
        listRecycler?.addItemDecoration(ItemDecorationBuilder(baseActivity).setHeight(2).setLeftPadding(DensityUtil.dp2px(16)).setRightPadding(DensityUtil.dp2px(16)).build())
        // If listView is not found, let is skipped and emptyView is set to null.
        listAdapter.emptyView = listRecycler?.let { createEmptyView(it) }


        blockAdapter = BlockAdapter()
        val bmanager = LinearLayoutManager(baseActivity)
        blocksRecycler?.layoutManager = bmanager
        // Here the empty view is set before the adapter is attached, the reverse of the stock list
        // above; both lists use the same 2/6-screen empty view.
        blockAdapter.emptyView = blocksRecycler?.let { createEmptyView(it) }
        blocksRecycler?.adapter = blockAdapter
    }

    private fun initListeners() {
        // A pull reloads with the current plateType and ends through finishRefresh in either
        // callback.
        refreshLayout?.setOnRefreshListener {
            requestData()
        }
        // Each radio sets plateType first so that requestData sends the new value: radioBlock1
        // gives 1, radioBlock2 gives 4 and radioBlock3 gives 3; other ids change nothing.
        blockGroup?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radioBlock1 -> {
                    plateType = 1
                    requestData()
                }
                R.id.radioBlock2 -> {
                    plateType = 4
                    requestData()
                }

                R.id.radioBlock3 -> {
                    plateType = 3
                    requestData()
                }
                else -> {

                }
            }
        }
    }

    // plate type sent with the request, switched by the radio group
    private var plateType = 1
    /**
     * Builds the request from plateType and the user token; the returned disposable goes into
     * mDisposables so that it is tied to the base fragment's lifecycle.
     */
    override public fun requestData() {
        super.requestData()
        val userListData = ArrayList<KeyValueData>()
        userListData.add(KeyValueData("plateType", plateType))
        userListData.add(KeyValueData("usertoken", UserManager.getUserToken()))
        mDisposables.add(NetworkRequest.request<DragonGetMoneyBean>(false, false, 928, userListData, false, DragonGetMoneyBean::class.java
                , object : NetworkRequest.ResultCallback<Any> {
            override fun onResult(data: Any) {
                // The callback is typed Any, so the cast to DragonGetMoneyBean throws if the
                // response has another type.
                onSuccess(data as DragonGetMoneyBean)
            }

            private fun onSuccess(data: DragonGetMoneyBean) {
                refreshLayout?.finishRefresh()
                // The isInitialized guards avoid an UninitializedPropertyAccessException if
                // requestData, being public, runs before initView has created the adapters.
                if (this@DragonTigerBoardGetMoneyFragment::listAdapter.isInitialized) {
                    // setNewData replaces the whole list, so each response, including one after a
                    // radio change, discards the previous rows; the element casts happen later in
                    // convert.
                    listAdapter.setNewData(data.data.stocks as List<Any>)
                }

                if (this@DragonTigerBoardGetMoneyFragment::blockAdapter.isInitialized) {
                    blockAdapter.setNewData(data.data.plate as List<Any>)
                }
                // The contact and renewal rows are redrawn from every response, so their click
                // listeners always hold the latest productmisc and productid.
                renderContact(data.data.productmisc)
                renderRenewal(data.data)
            }
        }, object : NetworkRequest.ErrorCallback {
            override fun onError(th: Throwable) {
                // finishRefresh(false) ends the pull as failed; the lists keep their old data.
                refreshLayout?.finishRefresh(false)
                NetworkErrorHandler.onError(th)
            }
        }))
    }

    private fun renderRenewal(data: DragonGetMoneyData) {
        validDateText?.text = data.expirytime
        // The listener is replaced on each response and captures that response's productid.
        renewalLayout?.setOnClickListener {
            PayManager.pay(baseActivity, data.productid, object : PayResultCallBack {
                override fun onResult(resultCode: Int, obj: Any?) {
                    // Only result code 0 reloads the data, which refreshes the expiry time; any
                    // other code leaves the screen as is.
                    if (resultCode == 0) {
                        requestData()
                    }
                }
            })
        }
    }

    private fun renderContact(productmisc: Productmisc) {
        warnText?.text = productmisc.dangertip
        tel1Text?.text = productmisc.servicephone
        tel2Text?.text = productmisc.supervisephone
        // Each row dials the number captured from the same response whose text it shows.
        telLayout1?.setOnClickListener {
            StringUtils.callPhone(baseActivity, productmisc.servicephone)
        }
        telLayout2?.setOnClickListener {
            StringUtils.callPhone(baseActivity, productmisc.supervisephone)
        }
    }

    /**
     * Outer stock rows; items arrive as Any and must be DragonStock, or the cast in convert
     * throws.
     */
    inner class DragonStockAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_dragontiger_getmoney) {
        override fun convert(helper: BaseViewHolder, item: Any) {
            convert(helper, item as DragonStock)
        }

        protected fun convert(helper: BaseViewHolder, item: DragonStock) {
            val detailsLayout: ExpandableLayout = helper.getView(R.id.detailsLayout)
            val operateBtn: TextView? = helper.getView(R.id.operateBtn)
            val buyTop5RecyclerView: RecyclerView = helper.getView(R.id.buyTop5RecyclerView)
            val sellTop5RecyclerView: RecyclerView = helper.getView(R.id.sellTop5RecyclerView)
            // Recycled holders can come back expanded from another stock; collapsing here and
            // resetting the arrow to down keeps the old nested tables hidden until this row is
            // expanded.
            if (detailsLayout.isExpanded()) {
                detailsLayout.collapse()
            }
            operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down), null)

            helper.setText(R.id.stockName, item.stockname)
            helper.setText(R.id.stockcode, item.stockcode)
            helper.setText(R.id.value2, item.ratioup)

            // Each percentage text is colored by getRiseFallColor from its own string, so text and
            // color always come from the same field.
            helper.setTextColor(R.id.value2, ColorUtil.getRiseFallColor(item.ratioup))
            helper.setText(R.id.value3, item.netinrate)
            helper.setTextColor(R.id.value3, ColorUtil.getRiseFallColor(item.netinrate))
            helper.setText(R.id.value4, item.rate)
            helper.setTextColor(R.id.value4, ColorUtil.getRiseFallColor(item.rate))

            helper.setText(R.id.buyTotalTitle2, item.buytop5buysum)
            helper.setText(R.id.buyTotalSellTitle2, item.buytop5salesum)
            helper.setText(R.id.buyTotalTitle3, item.buytop5ratio)
            helper.setTextColor(R.id.buyTotalTitle3, ColorUtil.getRiseFallColor(item.buytop5ratio))


            helper.setText(R.id.sellTotalTitle2, item.saletop5buysum)
            helper.setText(R.id.sellTotalBuyTitle2, item.saletop5salesum)
            helper.setText(R.id.sellTotalTitle3, item.saletop5ratio)
            helper.setTextColor(R.id.sellTotalTitle3, ColorUtil.getRiseFallColor(item.saletop5ratio))

            // The label literal is prefixed to sbly_data as it stands, so a null sbly_data still
            // yields the prefix followed by "null".
            helper.setText(R.id.reason, "上榜理由：" + item.sbly_data)

            helper.itemView.setOnClickListener { StockNavigator.openStock(MarketTypeResolver.resolve(item.market), item.innercode, item.stockcode, item.stockname, item.market) }

            val tagsLayout: FlexboxLayout = helper.getView(R.id.stockTagsLayout)
            // The tag views are cleared on each bind so that recycled rows don't keep the previous
            // stock's tags; addTags then adds buy, sell and label tags in that order.
            tagsLayout.removeAllViews()

            if(item.buy_label!=null) {
                addTags(0, item.buy_label, tagsLayout)
            }
            if(item.sell_label!=null) {
                addTags(1, item.sell_label, tagsLayout)
            }
            // A non-empty label adds one tag and leaves the layout visible; otherwise the layout
            // is hidden only when both tag lists are null or empty. For example, buy_label = []
            // with sell_label = null leads addTags to set VISIBLE, and then this branch sets GONE.
            if (!TextUtils.isEmpty(item.label)) {
                addTags(2, arrayListOf(item.label), tagsLayout)
            }else{
                if((item.buy_label==null || item.buy_label.isEmpty()) && (item.sell_label==null || item.sell_label.isEmpty())) tagsLayout.visibility = View.GONE
            }

            // A tap on the details area can only collapse it; expanding happens only through
            // value5.
            detailsLayout.setOnClickListener {
                if (detailsLayout.isExpanded()) {
                    detailsLayout.collapse()
                    if(operateBtn!=null){
                        operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down), null)
                    }
                }
            }
            // value5 toggles the row. On expand it builds fresh top-five adapters and swaps the
            // arrow to up.
            helper.getView<TextView>(R.id.value5).setOnClickListener {
                if (detailsLayout.isExpanded()) {
                    detailsLayout.collapse()
                    if(operateBtn!=null){
                        operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down), null)
                    }
                } else {
                    detailsLayout.expand()

                    if(operateBtn!=null) {
                        operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_up), null)
                    }


                    val buytop5 = item.buytop5
                    val buyTop5Adapter = DragonTopAdapter()
                    val manager = LinearLayoutManager(baseActivity)
                    buyTop5RecyclerView.layoutManager = manager
                    buyTop5RecyclerView.adapter = buyTop5Adapter
                    val buyEmptyView = layoutInflater.inflate(R.layout.ngw_list_empty, buyTop5RecyclerView, false)
                    val buyEmptyImg = buyEmptyView.findViewById<ImageView>(R.id.emptyImg)
                    buyEmptyImg.setImageResource(R.drawable.quant_emptyview)
                    // The same RecyclerView survives repeated expands and recycling, so the
                    // divider is added only when none exists; otherwise the dividers would stack
                    // on each expand.
                    if (buyTop5RecyclerView.itemDecorationCount == 0) buyTop5RecyclerView.addItemDecoration(ItemDecorationBuilder(baseActivity).setHeight(2).setLeftPadding(DensityUtil.dp2px(10)).setRightPadding(DensityUtil.dp2px(10)).build())
                    buyTop5Adapter.setEmptyView(buyEmptyView)
                    // The cast only relabels the list; each element is cast to DragonTopData when
                    // bound, and an empty list shows buyEmptyView.
                    buyTop5Adapter.setNewData(buytop5 as List<Any>)
                    // a tap on the nested list toggles the details like a tap on the row
                    buyTop5RecyclerView.setOnTouchListener(object : View.OnTouchListener
                    {
                        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                            // performClick runs the detailsLayout listener set above, which only
                            // collapses. Returning false leaves scroll and touch handling to the
                            // nested list.
                            if(event!!.action==MotionEvent.ACTION_UP) detailsLayout.performClick()
                            return false
                        }

                    })

                    // The sell table is built the same way as the buy table, with its own adapter,
                    // layout manager and empty view.
                    val selltop5=item.selltop5
                    val sellTop5Adapter = DragonTopAdapter()
                    val manager2 = LinearLayoutManager(baseActivity)
                    sellTop5RecyclerView.layoutManager = manager2
                    sellTop5RecyclerView.adapter = sellTop5Adapter
                    val sellEmptyView = layoutInflater.inflate(R.layout.ngw_list_empty, sellTop5RecyclerView, false)
                    val sellEmptyImg = sellEmptyView.findViewById<ImageView>(R.id.emptyImg)
                    sellEmptyImg.setImageResource(R.drawable.quant_emptyview)
                    if (sellTop5RecyclerView.itemDecorationCount == 0) sellTop5RecyclerView.addItemDecoration(ItemDecorationBuilder(baseActivity).setHeight(2).setLeftPadding(DensityUtil.dp2px(10)).setRightPadding(DensityUtil.dp2px(10)).build())
                    sellTop5Adapter.setEmptyView(sellEmptyView)
                    sellTop5Adapter.setNewData(selltop5 as List<Any>)
                    sellTop5RecyclerView.setOnTouchListener(object : View.OnTouchListener
                    {
                        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                            if(event!!.action==MotionEvent.ACTION_UP) detailsLayout.performClick()
                            return false
                        }

                    })
                }
            }
        }

    }

    // type 0: buy tags, 1: sell tags, 2: plain label
    private fun addTags(type: Int, list: ArrayList<String>?, tagsLayout: FlexboxLayout) {
        // A null list adds nothing and leaves visibility alone. A non-null list, even an empty
        // one, sets the layout VISIBLE.
        if (list != null) {
            tagsLayout.visibility = View.VISIBLE
            for (tagText in list!!) {
                val tagButton = SuperButton(baseActivity)
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so each tag is as wide as its text
                // and 17dp tall, with 1dp left and top margins set by MarginLayoutParams.
                val params = ViewGroup.MarginLayoutParams(-2, DensityUtil.dp2px(17))
                params.setMargins(DensityUtil.dp2px(1), DensityUtil.dp2px(1), 0, 0)
                tagButton.layoutParams = params
                tagButton.text = tagText
                tagButton.maxLines = 1
                tagButton.setPadding(DensityUtil.dp2px(2), DensityUtil.dp2px(0), DensityUtil.dp2px(2), DensityUtil.dp2px(0))
                tagButton.setCornersRadius(DensityUtil.dp2px(1).toFloat())
                // These are the default colors, used for type 0 and any type other than 1 or 2;
                // the checks below overwrite them.
                tagButton.setSolidColor(Color.parseColor("#21FF424A"))
                tagButton.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
                tagButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                tagButton.gravity = Gravity.CENTER
                // Type 1 and type 2 each replace both the fill color and the text color, using
                // NC14 and NC4.
                if (type == 1) {
                    tagButton.setSolidColor(Color.parseColor("#2100A93B"))
                    tagButton.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC14))
                }
                if (type == 2) {
                    tagButton.setSolidColor(Color.parseColor("#219999A3"))
                    tagButton.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC4))
                }
                tagButton.apply()
                tagsLayout.addView(tagButton)
            }
        }
    }


    /**
     * Rows of the buy and sell top-five tables; items must be DragonTopData, or the cast throws.
     */
    private inner class DragonTopAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_dragontiger_getmoney_item) {
        override fun convert(helper: BaseViewHolder, item: Any) {
            convert(helper, item as DragonTopData)
        }

        protected fun convert(helper: BaseViewHolder, item: DragonTopData) {
            helper.setText(R.id.name, item.name)
            helper.setText(R.id.buyValue, item.buy)
            helper.setText(R.id.sellValue, item.sell)
            helper.setText(R.id.value3, item.proportion)
            helper.setTextColor(R.id.value3, ColorUtil.getRiseFallColor(item.proportion))
            val view = helper.getView<FlexboxLayout>(R.id.tagsLayout)
            // Tags are cleared before the null check, so a row with a null label shows an empty
            // tag area and skips the visibility calls.
            view.removeAllViews()
            if(item.label==null)return
            // After the null return above, this branch is taken only for an empty list.
            if (item.label.isNullOrEmpty()) {
                helper.setGone(R.id.tagsLayout, false)
            } else {
                helper.setVisible(R.id.tagsLayout, true)

                for (tagText in item.label) {
                    val tagButton = SuperButton(baseActivity)
                    var params = ViewGroup.LayoutParams(-2, DensityUtil.dp2px(17))

                    tagButton.layoutParams = params
                    tagButton.text = tagText
                    tagButton.setPadding(DensityUtil.dp2px(2), 0, DensityUtil.dp2px(2), DensityUtil.dp2px(0))
                    tagButton.setCornersRadius(DensityUtil.dp2px(1).toFloat())
                    tagButton.setSolidColor(Color.parseColor("#21FF424A"))
                    tagButton.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
                    tagButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                    tagButton.gravity = Gravity.CENTER
                    // Color choice per tag: the default pair applies first, then the NC14 pair if
                    // index contains "卖", and a tag equal to "3日" gets the NC4 pair last,
                    // overriding both.
                    if (item.index.contains("卖") ) {
                        tagButton.setSolidColor(Color.parseColor("#2100A93B"))
                        tagButton.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC14))
                    }
                    if(("3日"==tagText)){
                        tagButton.setSolidColor(Color.parseColor("#219999A3"))
                        tagButton.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC4))
                    }


                    tagButton.apply()
                    view.addView(tagButton)

                    // spacer between tags
                    val spaceView = View(baseActivity)
                    // A 2dp-wide spacer follows every tag, including the last one, so n tags add
                    // 2n views to the layout.
                    spaceView.layoutParams = ViewGroup.LayoutParams(DensityUtil.dp2px(2), ViewGroup.LayoutParams.WRAP_CONTENT)
                    view.addView(spaceView)
                }
            }
        }
    }


    /**
     * Plate rows; items must be MarginBlock, and each row carries its own nested list of
     * MarginStock.
     */
    inner class BlockAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_dragontiger_stock) {
        override fun convert(helper: BaseViewHolder, item: Any) {
            convert(helper, item as MarginBlock)
        }

        protected fun convert(helper: BaseViewHolder, item: MarginBlock) {
            val detailsLayout: ExpandableLayout = helper.getView(R.id.detailsLayout)
            val arrowLeft: ImageView = helper.getView(R.id.arrow_left)
            val recyclerView: RecyclerView = helper.getView(R.id.detailsRecyclerView)

            helper.setText(R.id.typeName, item.platename)
            val stocks = item.stocks
            // The count is built from the size of the stocks list, so a plate with 3 stocks shows
            // "3".
            helper.setText(R.id.stockCount, "" + stocks.size)
            helper.setTextColor(R.id.updownRate, ColorUtil.getRiseFallColor(item.rate))

            helper.setText(R.id.listTitle2, "占比突升")
            helper.setText(R.id.listTitle3, "净流入占比")

            // Only a rate that starts with "-" uses the 00a93b background; a null rate, a leading
            // "+" or any other rate uses fff424a.
            if (item.rate==null) {
                helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_fff424a)
            } else {
                if (item.rate!!.startsWith("-")) {
                    helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_00a93b)
                } else {
                    if (item.rate!!.startsWith("+")) {
                        helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_fff424a)
                    } else {
                        helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_fff424a)
                    }
                }
            }
            helper.setText(R.id.updownRate, item.rate)
            // The arrow rotates with the expansion fraction: 0 gives 0°, 0.5 gives 45° and 1 gives
            // 90°.
            detailsLayout.setOnExpansionUpdateListener { expansionFraction -> arrowLeft?.rotation = expansionFraction * 90 }

            // A tap anywhere on the plate row toggles its details. The arrow follows through the
            // expansion listener, not through this handler.
            helper.itemView.setOnClickListener {
                if (detailsLayout.isExpanded()) {
                    detailsLayout.collapse()
                } else {
                    detailsLayout.expand()
                }
            }

            // Unlike the stock rows, the nested list here is rebuilt with a new adapter on every
            // bind, whether or not the row is expanded.
            val items = item.stocks
            val stocksAdapter = StockDetailAdapter()
            val manager = LinearLayoutManager(baseActivity)
            recyclerView.layoutManager = manager
            recyclerView.adapter = stocksAdapter
            val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, recyclerView, false)
            val emptyImg = emptyView.findViewById<ImageView>(R.id.emptyImg)
            emptyImg.setImageResource(R.drawable.quant_emptyview)
            // The divider is added only once per RecyclerView, so recycled rows don't stack
            // dividers.
            if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(ItemDecorationBuilder(baseActivity).setHeight(2).setLeftPadding(DensityUtil.dp2px(16)).setRightPadding(DensityUtil.dp2px(16)).build())
            stocksAdapter.setEmptyView(emptyView)
            stocksAdapter.setNewData(items as List<Any>)

            helper.getView<ImageView>(R.id.showDetailsBtn).setOnClickListener {
                // The plate page opens with the row's own codes and names, and innercode is passed
                // in both the first and the last position.
                StockNavigator.openPlate(item.innercode, item.market, item.platename, item.platecode, item.platetype, item.innercode)
            }
        }
    }

    /**
     * Member stocks of a plate, bound like the outer stock rows but without tags or expandable
     * details; items must be MarginStock.
     */
    inner class StockDetailAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_dragon_stock_details) {
        override fun convert(helper: BaseViewHolder, item: Any) {
            convert(helper, item as MarginStock)
        }

        protected fun convert(helper: BaseViewHolder, item: MarginStock) {
            helper.setText(R.id.stockName, item.stockname)
            helper.setText(R.id.stockcode, item.stockcode)
            helper.setText(R.id.value2, item.ratioup)
            helper.setTextColor(R.id.value2, ColorUtil.getRiseFallColor(item.ratioup))
            helper.setText(R.id.value3, item.netinrate)
            helper.setTextColor(R.id.value3, ColorUtil.getRiseFallColor(item.netinrate))
            helper.setText(R.id.value4, item.rate)
            helper.setTextColor(R.id.value4, ColorUtil.getRiseFallColor(item.rate))

            helper.itemView.setOnClickListener {
                // The market is resolved to a type and also passed raw, in the same way as the
                // outer stock rows.
                StockNavigator.openStock(MarketTypeResolver.resolve(item.market), item.innercode, item.stockcode, item.stockname, item.market)
            }
        }
    }

    private object NetworkErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(th: Throwable) {
            val s = th.stackTrace
        }
    }

    /**
     * Set only in initLists; reading them earlier throws, which is why onSuccess checks
     * isInitialized.
     */
    private lateinit var listAdapter: DragonStockAdapter
    private lateinit var blockAdapter: BlockAdapter

    companion object FragmentFactory {
        /**
         * Creates the fragment with an empty arguments Bundle and calls setInflateLazy(true); its
         * data is loaded only later, in onFirstVisible.
         */
        fun newInstance(): DragonTigerBoardGetMoneyFragment {
            val args = Bundle()
            val fragment = DragonTigerBoardGetMoneyFragment()
            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }

    }

}
