/*
 * Shows one stock's billboard detail for a chosen date. On create it reads the stock code, name,
 * start date and record id from the launching request, fills the header, and queues a request with
 * the base class. Replies with either request ID come back through updateViewData, which parses
 * them into StockDetailInfo and hands the result to bindStockDetail. bindStockDetail fills the
 * summary fields and rebuilds the buy and sell brokerage rows. Picking a date in the calendar
 * changes startDate and sets customDateChosen, so every later load, including pull-to-refresh,
 * sends the date-only request instead of the record-based one.
 */
package com.talrevel.stock.billboard

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.StockDetailInfo
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.resolver.impl.JsonResolver
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.ui.component.calendar.CustomDate
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BillboardRealStockDetailActivity : SystemBasicSubActivity(), com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    companion object {
    }

    private var stockCode = ""
    private var market = ""

    /**
     * Each view property is a getter that calls findViewById on every read and caches nothing, so
     * none may be read before setLayout has set the content view.
     */
    private val titleBack: ImageButton get() = findViewById(R.id.titleBack)
    private val titleName: TextView get() = findViewById(R.id.titleName)
    private val rightDateChoose: TextView get() = findViewById(R.id.rightDateChoose)

    private val stockNameTitle: TextView get() = findViewById(R.id.stockName)
    private val stockSymbol: TextView get() = findViewById(R.id.stockSymbol)
    private val stockDes: TextView get() = findViewById(R.id.stockDes)
    private val price: TextView get() = findViewById(R.id.price)
    private val upDownRate: TextView get() = findViewById(R.id.upDownRate)
    private val plate: TextView get() = findViewById(R.id.plate)
    private val marketValue: TextView get() = findViewById(R.id.marketValue)
    private val capital: TextView get() = findViewById(R.id.capital)
    private val reasonOfRankDes: TextView get() = findViewById(R.id.reasonOfRankDes)
    private val buyTotalValue: TextView get() = findViewById(R.id.buyTotalValue)
    private val sellTotalValue: TextView get() = findViewById(R.id.sellTotalValue)
    private val cleanSellTotalValue: TextView get() = findViewById(R.id.cleanSellTotalValue)
    private val moveToStockDetail: TextView get() = findViewById(R.id.moveToStockDetail)
    private val contentContainer: LinearLayout get() = findViewById(R.id.contentContainer)
    /**
     * This ID is taken from another package's R class, so the inflated layout must hold a view
     * with that ID.
     */
    private val refreshLayout: SmartRefreshLayout get() = findViewById(com.hz.hkus.R.id.refreshLayout)
    /**
     * Sent as searchDate and shown in rightDateChoose; it comes from the launching request, or
     * today's date if the request has none.
     */
    private var startDate = ""
    private var stockName = ""
    /**
     * Sent as jqkaId, but only by requestRankData, the path used before any date is picked.
     */
    private var recordId = ""

    override fun setLayout() {
        setContentView(R.layout.activity_billboard_stock_search_detial)
    }

    /**
     * initParams must run before initViews, because initViews shows the stock name, code and date
     * that initParams reads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparent(this)
        initParams()
        initViews()
        refreshData()
    }

    /**
     * Stops the pull animation after a 1000 ms delay and marks it as failed, without flagging "no
     * more data".
     */
    override fun onRequestErrorCallBack(requestId: Int, error: Exception?) {
        super.onRequestErrorCallBack(requestId, error)
        refreshLayout.finishRefresh(1000, false, false)
    }

    /**
     * Formats a date as a four-digit year, a two-digit month and a two-digit day, joined by
     * hyphens; used only for the default start date.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    /**
     * If initRequest is null or a field is missing, that value becomes empty, except startDate,
     * which falls back to today.
     */
    private fun initParams() {
        stockCode = initRequest?.stockCode ?: ""
        stockName = initRequest?.stockName ?: ""
        startDate = initRequest?.startDate ?: dateFormat.format(Date())
        recordId = initRequest?.id ?: ""
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        titleBack.setOnClickListener { finish() }
        titleName.setText(stockName)
        stockNameTitle.text = stockName
        // The code is wrapped in parentheses, so code 600000 shows as "(600000)".
        stockSymbol.text = "($stockCode)"
        rightDateChoose.text = startDate
        rightDateChoose.setOnClickListener {
            showCalendarDialog()
        }
        refreshLayout.setOnRefreshListener(this)
        moveToStockDetail.setOnClickListener {
            openStockDetail()
        }
    }

    private fun openStockDetail() {
        moveToStock(innerCode, stockCode, stockName, market)
    }

    /**
     * Pull-to-refresh takes the same path as the first load, so it repeats whichever request
     * customDateChosen currently selects.
     */
    override fun onRefresh(refreshlayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        refreshData()
    }

    override fun refreshData() {
        loadRankData(startDate, stockCode)
    }

    /**
     * This request (ID 721) is the only one that carries recordId, sent as jqkaId. It is just
     * added to the base class's cache, and its reply arrives later in updateViewData.
     */
    private fun requestRankData(
        searchDate: String,
        stockCode: String
    ) {
        val requestContext = ActivityRequestContext().apply {
            requestID = 721
            keyValueDatas = listOf(
                KeyValueData("stockCode",stockCode),
                KeyValueData("usertoken", UserManager.getUserToken()),
                KeyValueData("jqkaId", recordId),
                KeyValueData("searchDate", searchDate)
            )
        }
        addRequestToRequestCache(requestContext)
    }

    /**
     * Stays false until the user picks a date and is never reset, so after the first pick every
     * load uses request 711.
     */
    private var customDateChosen = false
    /**
     * Example: opened with recordId "5" and no date picked, this sends request 721 with jqkaId
     * "5". After a date is picked, it sends 711 with only stockCode, usertoken and searchDate.
     */
    private fun loadRankData (
        searchDate: String,
        stockCode: String
    ) {
        val requestContext = ActivityRequestContext()
        if(customDateChosen) {
            requestContext.apply {
                requestID = 711
                keyValueDatas = listOf(
                    KeyValueData("stockCode",stockCode),
                    KeyValueData("usertoken", UserManager.getUserToken()),
                    KeyValueData("searchDate", searchDate)
                )
            }
            addRequestToRequestCache(requestContext)
        } else {
            requestRankData(searchDate, stockCode)
        }

    }

    /**
     * The dialog opens on the current startDate and passes the picked date on to applyCustomDate.
     */
    private fun showCalendarDialog() {
        val calendarDialogFragment = BottomCalendarCardFragment.newInstance(startDate)
        calendarDialogFragment.setCalendarDateClickListener(object : BottomCalendarCardFragment.DateSelectListener {
            override fun onDateSelected(date: CustomDate, endTime: String?) {
                applyCustomDate(date, endTime)
            }
        })
        calendarDialogFragment.show(supportFragmentManager, "canlendar")
    }

    /**
     * endTime is not used here. The label and startDate are updated before loading, so both this
     * request and later refreshes use the new date.
     */
    private fun applyCustomDate(date: CustomDate, endTime: String?) {
        rightDateChoose.text = date.getDateString()
        startDate = date.getDateString()
        customDateChosen = true
        loadRankData(startDate, stockCode)
    }

    /**
     * Requests 711 and 721 share one reply shape; replies with any other ID are left to the
     * superclass. The refresh is finished before binding, so the pull indicator stops even if
     * stockChartsDetail is null.
     */
    override fun updateViewData(requestId: Int, result: String?) {
        super.updateViewData(requestId, result)
        if(requestId == 711 || requestId== 721) {
            refreshLayout.finishRefresh()
            bindStockDetail(
                JsonResolver.resolve(
                    result,
                    StockDetailInfo::class.java
                ).stockChartsDetail
            )
        }
    }

    /**
     * A null detail returns early and leaves the previous contents on screen. innerCode and market
     * are stored here for openStockDetail, so before the first bound reply market is still empty.
     */
    private fun bindStockDetail(obj: StockDetailInfo.StockChartsDetail?) {
        if(obj==null)return
        stockDes.text = obj.onListInfo
        innerCode = obj.innerCode
        market = obj.market
        price.text = obj.price
        // The price and the change rate are colored from the riseAndFall text, while the net value
        // further down is colored from buyAmount.
        price.setTextColor(ColorUtil.getRiseFallColor(obj.riseAndFall))
        upDownRate.text = obj.riseAndFall
        upDownRate.setTextColor(ColorUtil.getRiseFallColor(obj.riseAndFall))
        // An empty plate shows a placeholder instead of a blank.
        plate.text = obj.plate.ifEmpty { "-  -" }
        marketValue.text = obj.marketValue
        capital.text = obj.marketShareCapital
        reasonOfRankDes.text = obj.reason
        buyTotalValue.text = obj.aggregateBuy
        sellTotalValue.text = obj.sellTogether
        cleanSellTotalValue.text = obj.buyAmount
        buyTotalValue.setTextColor((ContextCompat.getColor(this,R.color.C12)))
        sellTotalValue.setTextColor((ContextCompat.getColor(this,R.color.C14)))
        cleanSellTotalValue.setTextColor(ColorUtil.getRiseFallColor(obj.buyAmount))
        // The container is cleared first so that repeated refreshes don't stack rows. The buy
        // section always comes before the sell section, and each section gets its title row even
        // when its list is empty.
        contentContainer.removeAllViews()
        addBuyRankItems(obj.buySellAreaSort)
        addSellRankItems(obj.sellSellAreaSort)
    }

    private fun addBuyRankItems(list:List<StockDetailInfo.StockChartsDetail.BuySellAreaSort>) {
        val layoutInflater = LayoutInflater.from(this)
        // Inflating with attachToRoot false takes layout params from the container without adding
        // the view; it is added explicitly on the next lines.
        val layoutContent = layoutInflater.inflate(R.layout.layout_biliborad_stock_rank_title, contentContainer, false)
        layoutContent.findViewById<TextView>(R.id.titleName).text="买入前五营业部"
        contentContainer.addView(layoutContent)
        list.forEach { item ->
            val tempView = layoutInflater.inflate(R.layout.layout_billboard_stock_rank_item, contentContainer, false)
            tempView.findViewById<TextView>(R.id.stockName).text = item.name
            tempView.findViewById<TextView>(R.id.buyCount).text = item.buyAmount
            tempView.findViewById<TextView>(R.id.sellCount).text = item.sellAmount
            tempView.findViewById<TextView>(R.id.dayUpRate).text = item.successRate
            val tag1 = tempView.findViewById<TextView>(R.id.tag1)
            val tag2 = tempView.findViewById<TextView>(R.id.tag2)
            // Zero tags hides both labels, one tag shows only tag1, and two or more show only the
            // first two. For example, ["a","b","c"] shows a and b and drops c.
            if(item.tagName.isEmpty()){
                tag1.visibility = View.GONE
                tag2.visibility = View.GONE
            }else if(item.tagName.size==1){
                tag1.visibility = View.VISIBLE
                tag2.visibility = View.GONE
                tag1.text = item.tagName[0]
            } else if(item.tagName.size >= 2) {
                tag1.visibility = View.VISIBLE
                tag2.visibility = View.VISIBLE
                tag1.text = item.tagName[0]
                tag2.text = item.tagName[1]
            }
            contentContainer.addView(tempView)

            // Tapping a row opens the sales detail for that row's name and id.
            tempView.setOnClickListener {
                openSalesDetail(item.name, item.id)
            }
        }
    }

    /**
     * The int id is sent on as a string, with intTag set to 1, in a fresh request context for
     * BillBoardSalesDetailActivity.
     */
    private fun openSalesDetail(rankName:String,rankId:Int){
        val requestContext = ActivityRequestContext().apply {
            intTag = 1
            id = rankId.toString()
            stockName = rankName
        }
        moveNextActivity(BillBoardSalesDetailActivity::class.java, requestContext)
    }

    /**
     * Does the same as addBuyRankItems but for the sell list, with its own section title. Its rows
     * use the same item layout, the same tag rules and the same click target.
     */
    private fun addSellRankItems(list:List<StockDetailInfo.StockChartsDetail.SellSellAreaSort>) {
        val layoutInflater = LayoutInflater.from(this)
        val layoutContent = layoutInflater.inflate(R.layout.layout_biliborad_stock_rank_title, contentContainer, false)
        layoutContent.findViewById<TextView>(R.id.titleName).text="卖出前五营业部"
        contentContainer.addView(layoutContent)
        list.forEach { item ->
            val tempView = layoutInflater.inflate(R.layout.layout_billboard_stock_rank_item, contentContainer, false)
            tempView.findViewById<TextView>(R.id.stockName).text = item.name
            tempView.findViewById<TextView>(R.id.buyCount).text = item.buyAmount
            tempView.findViewById<TextView>(R.id.sellCount).text = item.sellAmount
            tempView.findViewById<TextView>(R.id.dayUpRate).text = item.successRate
            val tag1 = tempView.findViewById<TextView>(R.id.tag1)
            val tag2 = tempView.findViewById<TextView>(R.id.tag2)
            if(item.tagName.isEmpty()){
                tag1.visibility = View.GONE
                tag2.visibility = View.GONE
            }else if(item.tagName.size==1){
                tag1.visibility = View.VISIBLE
                tag2.visibility = View.GONE
                tag1.text = item.tagName[0]
            } else if(item.tagName.size >= 2) {
                tag1.visibility = View.VISIBLE
                tag2.visibility = View.VISIBLE
                tag1.text = item.tagName[0]
                tag2.text = item.tagName[1]
            }
            contentContainer.addView(tempView)

            tempView.setOnClickListener {
                openSalesDetail(item.name, item.id)
            }
        }
    }
}
