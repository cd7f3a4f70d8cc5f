/*
 * Shows a strategy's past trading plans as a paged list, where each plan holds a nested list of
 * trades. onCreate reads the strategy id, builds the views and fetches page 0 of request 922. Each
 * response appends its plans to planList and decides whether pull-to-load stays enabled.
 * refreshData2 restarts from page 0 with an empty list, while loadMoreData advances page and
 * fetches the next 20 plans.
 */
package com.talrevel.stock.strategy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity
import com.talrevel.stock.data.entity.BaseStrategyBean
import com.talrevel.stock.data.entity.HistoryPlanBean
import com.talrevel.stock.data.entity.HistoryPlanListBean
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.strategy.adapter.StrategyTodayAdapter
import com.talrevel.stock.util.StatusBarHelper
import kotlinx.android.synthetic.main.activity_strategy_trade.*
import kotlinx.android.synthetic.main.activity_strategy_trade_history.*
import kotlinx.android.synthetic.main.activity_strategy_trade_history.view.*

class StrategyTradeHistoryActivity : SystemBasicScrollActivity() {

    // Inflated once and added into the activity's scroll view; the outer plan list is reached
    // through it.
    private val contentView by lazy {
        LayoutInflater.from(this)
            .inflate(R.layout.activity_strategy_trade_history, null)
    }

    // 策略id
    private var strategyId = 0L

    // Zero-based page index sent with every request; only refreshData2 and loadMoreData change it.
    private var page = 0

    private val planList = arrayListOf<HistoryPlanListBean>()

    override fun setLayout() {
        // This layout supplies the title, the pull scroll view and the root view; the history
        // layout is added inside it later in initView.
        setContentView(R.layout.activity_strategy_trade)
        translatedStatusBar()
        StatusBarHelper.applyStatusBar(this)
        setStatusBarPaddingAndHeight(clRootView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 0 when the activity is launched without the extra.
        strategyId = intent.getLongExtra("strategyId", 0)
        initView()
        refreshData()
    }

    private fun initView() {
        tvTitle.text = "历史交易计划"
        pullScrollView.setPullLoadEnabled(true)
        scrollView.addView(contentView)
        contentView.rvContent.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val planAdapter = object :
            BaseQuickAdapter<HistoryPlanListBean, com.chad.library.adapter.base.BaseViewHolder>(
                R.layout.item_strategy_trade_histrory,
                planList
            ) {
            override fun convert(
                helper: com.chad.library.adapter.base.BaseViewHolder,
                item: HistoryPlanListBean
            ) {
                helper.setText(R.id.tvName, item.title)
                val rvInnerContent =
                    helper.getView<RecyclerView>(R.id.rvContent)
                rvInnerContent.layoutManager =
                    LinearLayoutManager(this@StrategyTradeHistoryActivity, RecyclerView.VERTICAL, false)
                // Each bind gives the nested list a fresh layout manager and an adapter over a
                // copy of the plan's trades, so recycled rows never share trade data.
                val todayStrategyList = ArrayList(item.tradeList)
                rvInnerContent.adapter = StrategyTodayAdapter(todayStrategyList)
            }
        }
        contentView.rvContent.adapter = planAdapter
    }

    override fun refreshData() {
        val map = HashMap<String, Any>().apply {
            this["page"] = page
            this["pageSize"] = 20
            this["strategyId"] = strategyId
            this["usertoken"] = UserManager.userToken()
        }
        // The paging and identity fields are serialized into one JSON string and sent as the
        // single jsonStringBody parameter.
        val param = arrayListOf(
            KeyValueData("jsonStringBody", Gson().toJson(map))
        )
        mDisposables.addAll(
            *arrayOf(
            NetworkRequest.requestWithOptions(true, false,
            922,
            param,
            object : NetworkRequest.ResultCallback<Any> {
                override fun onResult(resultData: Any) {
                    handleResult(resultData as String)
                }

                private fun handleResult(resultData: String) {
                    val baseStrategyBean =
                        Gson().fromJson<BaseStrategyBean<HistoryPlanBean>>(
                            resultData,
                            HistoryPlanTypeToken().type
                        )
                    val historyPlanBean = baseStrategyBean.data
                    showPlan(historyPlanBean)
                    // Pull-to-load stays on while fewer plans are held than totalCount: with 45 in
                    // total, 40 plans after two pages keep it on, and 45 after the third page turn
                    // it off.
                    pullScrollView.setPullLoadEnabled(planList.size < baseStrategyBean.totalCount)
                    finishLoad()

                }

            }
        )))
    }

    private fun showPlan(historyPlanBean: HistoryPlanBean) {
        tvInnerTitle.text = historyPlanBean.strategyName

        // Appends rather than replaces, so refreshData2 must clear planList before refetching.
        planList.addAll(historyPlanBean.strategyDetail)
        // Notifies the outer adapter, which was built over planList itself.
        rvContent.adapter?.notifyDataSetChanged()

    }

    override fun refreshData2() {
        page = 0
        planList.clear()
        refreshData()
    }

    override fun loadMoreData() {
        // Incremented before fetching so that the request asks for the next page.
        page++
        super.loadMoreData()
        refreshData()
    }

    companion object Launcher {

        /**
         * 启动交易页面
         */
        fun start(context: Context, strategyId: Long) {
            val intent = Intent(context, StrategyTradeHistoryActivity::class.java)
            // Same key that onCreate reads back.
            intent.putExtra("strategyId", strategyId)
            context.startActivity(intent)
        }
    }
}
