/*
 * Shows a paged list of robot trade records, either for a whole strategy or for one stock in it.
 * The intent extras set by launch choose the mode. With a stock id, refreshData sends request 884
 * with stock parameters, and the stock header shows that stock's figures. Without one, it sends
 * request 892 and the header is hidden. Pull-to-refresh resets the page to 1, and load-more asks
 * for loadedPage + 1. The result binders replace the list on page 1 and append on later pages.
 * They move loadedPage forward only when error_no is 0, and they close both refresh indicators.
 * RecordAdapter draws each record.
 */
package com.talrevel.stock.robotassistant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.StrategyRecordDara
import com.talrevel.stock.data.entity.kotlinData.TradeRecordData
import com.talrevel.stock.data.entity.kotlinData.TradeRecordData.Record
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.ToastTool
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotterknife.bindView
class TradeRecordActivity : SystemBasicSubActivity() {
    private val refreshLayout: SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)
    private val recyclerView: RecyclerView by bindView(com.talrevel.stock.app2.R.id.recyclerView)
    /**
     * Read from the intent in onCreate. A null stockId selects strategy mode in both initViews and
     * refreshData.
     */
    private var strategyId: String? = null
    private var stockId: String? = null
    private var stockCodeParam:String ?= null
    private val stockName: TextView by bindView(R.id.stockName)
    private val stockCode: TextView by bindView(R.id.stockcode)
    private val todayEarn: TextView by bindView(R.id.value1)
    private val todayEarnRate: TextView by bindView(R.id.value2)
    private val totalTradeRate: TextView by bindView(R.id.value3)
    private val headerView: ConstraintLayout by bindView(R.id.headerView)
    private var emptyView: View?= null
    /**
     * Backing list handed to RecordAdapter when it is built. setNewData and addData then change
     * the adapter's data.
     */
    private var records=ArrayList<Record>()
    /**
     * The page being requested. It stays set even when the request fails.
     */
    private var pageIndex=1
    /**
     * The last page whose response had error_no 0. If loadedPage is 2, load-more requests page 3.
     * If that fails, loadedPage stays 2, so the next load-more asks for page 3 again.
     */
    private var loadedPage=1
    private var adapter:RecordAdapter? = null
    override fun setLayout() {
        setContentView(R.layout.robot_trade_record)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = "交易记录"
        // The extras must be read before initViews and refreshData, because both branch on
        // stockId.
        stockId = intent.getStringExtra("stockId")
        strategyId = intent.getStringExtra("strategyId")
        stockCodeParam = intent.getStringExtra("stockCode")
        initViews()
        refreshData()
    }

    private fun initViews(){
        val layout = LinearLayoutManager(this)
        recyclerView.layoutManager = layout
        adapter=RecordAdapter()
        recyclerView.adapter=adapter
        // Inflated without attaching to the list; the adapter shows it when it has no rows.
        emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, recyclerView, false)
        adapter?.setEmptyView(emptyView)
        // Lets the empty view appear together with any header or footer.
        adapter?.setHeaderFooterEmpty(true,true)
        val builder=ItemDecorationBuilder(this)
        recyclerView.addItemDecoration(builder.setHeight(2).build())
        // The adapter's own load-more is turned off because paging is driven by
        // SmartRefreshLayout's listeners.
        adapter?.setEnableLoadMore(false)

        refreshLayout.setOnLoadMoreListener {

            // The next page is counted from loadedPage rather than pageIndex, so a failed page is
            // requested again instead of skipped.
            pageIndex = loadedPage + 1
            refreshData()
        }
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            refreshData()
        }

        // The stock header is only shown for the records of a single stock
        if (stockId ==null ) {
            headerView.visibility = View.GONE
        }else{
            headerView.visibility = View.VISIBLE

        }
    }

    override fun refreshData() {
        // Token, strategy, page and a page size of 20 are sent in both modes.
        val params=ArrayList<KeyValueData>()
        params.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(this)))
        params.add(KeyValueData("StrategyId", strategyId))
        params.add(KeyValueData("page", pageIndex))
        params.add(KeyValueData("PageSize",20))
        // Without a stock the records of the whole strategy are loaded
        if (stockId == null) {
            mDisposables.add(NetworkRequest.request(true,false,892,params,false, StrategyRecordDara::class.java,
                    object : NetworkRequest.ResultCallback<Any> {
                        override fun onResult(obj: Any?) {
                            bindStrategyData(obj as StrategyRecordDara)
                        }

                    },StrategyErrorHandler))
        }else{
            // Only stock mode adds the stock's Id and StockCode.
            params.add(KeyValueData("Id",stockId))
            params.add(KeyValueData("StockCode",stockCodeParam))
            mDisposables.add(NetworkRequest.request(true,false,884,params,false,TradeRecordData::class.java,
                    object : NetworkRequest.ResultCallback<Any> {
                        override fun onResult(obj: Any?) {
                            bindTradeResult(obj as TradeRecordData)
                        }
                    },TradeErrorHandler))
        }


    }

    private fun bindStrategyData(data:StrategyRecordDara){
        // On a nonzero error_no, the list and loadedPage stay unchanged and only error_info is
        // shown in a toast.
        if (data.error_no==0){
            loadedPage = pageIndex
            // Load-more stays enabled only while a page returns rows. A null or empty page stops
            // paging until a later page brings data again.
            refreshLayout.setEnableLoadMore(data.data!=null && data.data.size!=0)
            // Page 1, from the first load or a pull-refresh, replaces the list; later pages append
            // to it.
            if (pageIndex==1){
                adapter?.setNewData(data.data)
            }else{
                adapter?.addData(data.data)

            }
        }else{
            ToastTool.showToast(data.error_info)
        }
        // Both indicators are finished whatever the outcome, because this method cannot tell
        // whether a refresh or a load-more started the request.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    private fun bindTradeResult(data:TradeRecordData) {

        if (data.error_no == 0) {
            loadedPage = pageIndex
            // Same paging rule as the strategy branch, but judged by the trade history list.
            refreshLayout.setEnableLoadMore(data.data.tradeHis.size != 0)
            bindTradeData(data)
        } else {
            ToastTool.showToast(data.error_info)
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    private fun bindTradeData(data:TradeRecordData){
        if (pageIndex==1){
            adapter?.setNewData(data.data.tradeHis)
        }else{
            adapter?.addData(data.data.tradeHis)

        }
        // The header is rewritten from tradePlan on every successful page, not only the first.
        // Each value's color comes from ColorUtil.getTextColor, applied to the same text that is
        // shown.
        data.data.tradePlan.let {
            stockName.text = it.stockName
            stockCode.text = it.stockCode
            todayEarn.text = it.tradeEarning
            todayEarn.setTextColor(ColorUtil.getTextColor(it.tradeEarning))
            todayEarnRate.text = it.accumulatedIncomeRate
            todayEarnRate.setTextColor(ColorUtil.getTextColor(it.accumulatedIncomeRate))
            totalTradeRate.text  = it.countEarningsRate
            totalTradeRate.setTextColor(ColorUtil.getTextColor(it.countEarningsRate))

        }
    }

    companion object {
        /**
         * stockCode is stored only together with a non-null stockId. Passing a stockCode without a
         * stockId therefore opens strategy mode.
         */
        fun launch(context: Context, strategyId: String, stockId: String? = null,stockCode:String ?=null) {
            val intent = Intent(context, TradeRecordActivity::class.java)
            intent.putExtra("strategyId", strategyId)
            if (stockId != null) {
                intent.putExtra("stockId", stockId)
                intent.putExtra("stockCode", stockCode)
            }
            context.startActivity(intent)
        }
    }


    /**
     * Declared as an inner class so that it can resolve drawables and colors through the
     * activity's context. Its initial data is the activity's records list.
     */
    private inner class RecordAdapter: BaseQuickAdapter<TradeRecordData.Record, BaseViewHolder>(R.layout.item_robot_trade_record, records){
        override fun convert(helper: BaseViewHolder, item: Record) {
            bindItem(helper,item)
        }

        protected fun bindItem(helper: BaseViewHolder, item: Record) {
            helper.setText(R.id.stockName,item.stockName)
            helper.setText(R.id.price,item.referencePrice)
            helper.setText(R.id.stockNum, item.count.toString())
            helper.setText(R.id.recommandPrice,item.referMoney)
            helper.setText(R.id.status,item.referMoney)
            helper.setText(R.id.date,item.tradeDay)
            helper.setText(R.id.time,item.tradeTime)
            // 0 shows 买 with the buy icon, and 1 shows 卖 with the sell icon. Any other value sets
            // neither view.
            when (item.transactionType) {
                0->{
                    helper.setText(R.id.tradeType,"买")
                    helper.setImageResource(R.id.tradeTypeImg,R.drawable.type_buy)
                }
                1->{
                    helper.setText(R.id.tradeType,"卖")
                    helper.setImageResource(R.id.tradeTypeImg,R.drawable.type_sell)
                }

            }
            // Any nonzero strategyState counts as a failure and shows 失败 with a fail icon on the
            // right in NC12. A state of 0 shows 已执行 in NC13. Each branch sets both the drawable
            // and the color, so a recycled holder does not keep the look of a previous row.
            if (item.strategyState !=0){
                helper.getView<TextView>(R.id.status).let {
                    it.text = "失败"
                    it.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(this@TradeRecordActivity,R.drawable.icon_fail),null)
                    helper.setTextColor(R.id.status,ContextCompat.getColor(this@TradeRecordActivity,R.color.NC12))

                }
            }else{
                helper.setText(R.id.status,"已执行")
                helper.getView<TextView>(R.id.status).let {
                    it.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
                    helper.setTextColor(R.id.status,ContextCompat.getColor(this@TradeRecordActivity,R.color.NC13))

                }
            }

        }






    }
}
