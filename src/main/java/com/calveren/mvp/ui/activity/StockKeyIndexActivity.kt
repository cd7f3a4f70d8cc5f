/*
 * Shows a stock's key financial indicators: it fetches finance data through the presenter using
 * the "innerCode" extra, keeps the response in financeInfoEntity and renders it with showData. The
 * radio group sets currentIndex (which series) and the bottom dialog sets currentQuarterly (all
 * quarters or year-end only). Each change redraws from the cached response without refetching.
 * Pull-to-refresh, and a dialog pick made before any data has arrived, call getData again.
 * showData keeps at most the last five points, draws them on the line chart and lists them in
 * reverse order.
 */
package com.calveren.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.RadioGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import app.chart.ChartHelper
import app.ui.click.ViewClickThrottle
import app.util2.DateUtils
import app.util2.NumberUtils

import com.calveren.R
import com.calveren.base.activity.BaseCoroutineToolbarActivity
import com.calveren.mvp.model.entity.StockFinanceInfoEntity
import com.calveren.mvp.model.entity.ValueEntity
import com.calveren.mvp.presenter.StockKeyIndexPresenter
import com.calveren.mvp.ui.adapter.StockIndexDataListAdapter
import com.calveren.mvp.ui.dialog.CommonSelectDialog
import com.github.mikephil.charting.charts.LineChart
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.module.mvp.annotation.RequiresPresenter

/**
 **** 个股 --> 关键指标 页面 ****
 **/
@RequiresPresenter(StockKeyIndexPresenter::class)
class StockKeyIndexActivity : BaseCoroutineToolbarActivity<StockKeyIndexPresenter>(), OnRefreshListener {


    /**
     * These values double as positions in stockQuarterlyTitles, because the dialog's selected
     * position is stored straight into currentQuarterly. Any position other than YEAR_END_ONLY
     * therefore shows all quarters.
     */
    companion object {
        const val ALL_QUARTERS = 0  //全部季度
        const val YEAR_END_ONLY = 1  //年终季度

        const val EARNINGS_PER_SHARE = 10  //每股收益
        const val OPERATING_INCOME = 11  //营业收入
        const val NET_PROFIT = 12  //净利润

        @JvmStatic
        fun launch(activity: AppCompatActivity, map: Map<String, String>? = null) {
            // Each map entry becomes a string extra. initView reads only "innerCode", so callers
            // need that key. A null or empty map starts the page with no extras.
            val intent = Intent(activity, StockKeyIndexActivity::class.java)
            if (!map.isNullOrEmpty()) {
                for (mutableEntry in map) {
                    intent.putExtra(mutableEntry.key, mutableEntry.value)
                }
            }
            activity.startActivity(intent)
        }
    }


    private lateinit var innerCode: String
    private lateinit var stockQuarterlyTitles: ArrayList<String>

    /**
     * Null until the first successful fetch. While it is null, showData does nothing.
     */
    private var financeInfoEntity: StockFinanceInfoEntity? = null
    private var currentQuarterly = ALL_QUARTERS
    private var currentIndex = EARNINGS_PER_SHARE

    private lateinit var stockIndexDataListAdapter: StockIndexDataListAdapter

    override fun getLayoutId(): Int = R.layout.activity_stock_key_index

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        innerCode = intent?.getStringExtra("innerCode").orEmpty()

        toolbarTitle.setText(R.string.s_key_index)

        stockQuarterlyTitles = resources.getStringArray(R.array.stock_quarterly_titles).toCollection(ArrayList())

        val selectedActv = findViewById<AppCompatTextView>(R.id.selected_actv)
        // Title 0 matches the initial ALL_QUARTERS value of currentQuarterly.
        selectedActv.text = stockQuarterlyTitles[0]

        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(this)

        stockIndexDataListAdapter = StockIndexDataListAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.setItemAnimator(DefaultItemAnimator())
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = stockIndexDataListAdapter

        // Each option updates the heading and currentIndex, then redraws from cached data. No
        // network call is made.
        findViewById<RadioGroup>(R.id.index_rg).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.earnings_rb -> {
                    findViewById<AppCompatTextView>(R.id.data_title_actv).setText(R.string.s_earnings_per_share)
                    currentIndex = EARNINGS_PER_SHARE
                    showData()
                }
                R.id.income_rb -> {
                    findViewById<AppCompatTextView>(R.id.data_title_actv).setText(R.string.s_operating_income)
                    currentIndex = OPERATING_INCOME
                    showData()
                }
                R.id.profit_rb -> {
                    findViewById<AppCompatTextView>(R.id.data_title_actv).setText(R.string.s_operating_profit)
                    currentIndex = NET_PROFIT
                    showData()
                }
            }
        }

        selectedActv.setOnClickListener(ViewClickThrottle({
            val dialog = CommonSelectDialog.newInstance()
            // Marks the title for the current mode as selected, which relies on currentQuarterly
            // being a valid title index.
            dialog.setSelectedItem(stockQuarterlyTitles[currentQuarterly])
            dialog.setItems(stockQuarterlyTitles)
            dialog.setOnItemSelectedListener { position, text ->
                currentQuarterly = position
                selectedActv.text = text
                if (financeInfoEntity != null) {
                    showData()
                } else {
                    getData()
                }
            }
            dialog.setWidthRatio(1.0f)
            dialog.setHeightRatio(0.0f)
            dialog.setDimAmount(0.5f)
            dialog.setGravity(Gravity.BOTTOM)
            dialog.setShowAnimation(true)
            dialog.isCancelable = true
            dialog.show(mContext.supportFragmentManager)

        }, 500))

        val lineChart = findViewById<LineChart>(R.id.chart)
        ChartHelper.styleTrendLineChart(lineChart)
        // Runs after the chart is styled, so the first drawValueLineChart call uses the styled
        // chart.
        getData()
    }

    override fun isImmersiveStyle() = true

    private fun getData() {
        // On success, the response is cached and rendered. The complete callback ends the refresh
        // layout's refresh animation.
        presenter.getStockFinance(innerCode, {
            financeInfoEntity = it
            showData()
        }, complete = {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        })
    }

    private fun showData() {
        financeInfoEntity?.let {
            // An unknown currentIndex yields an empty list, which leads to the early return below.
            val list = when (currentIndex) {
                EARNINGS_PER_SHARE -> it.earningsPerShare
                OPERATING_INCOME -> it.incomes
                NET_PROFIT -> it.netProfit
                else -> arrayListOf()
            }

            if (list.isNullOrEmpty()) {
                // This returns from showData itself, because let is inline. The chart, unit and
                // list keep whatever they showed before.
                return
            }

            val mList = arrayListOf<ValueEntity>()

            //筛选出 年终季度
            if (currentQuarterly == YEAR_END_ONLY) {
                list.forEach { entity ->
                    val month = DateUtils.formatDateStr(entity.date, "yyyy-MM-dd", "MM")
                    if (month.contains("12")) {
                        mList.add(entity)
                    }
                }
            } else {
                mList.addAll(list)
            }

            // Keeps the last five entries. For example, with 8 entries, subList(3, 8) takes
            // indices 3 to 7. A list of five or fewer is used as is.
            val dataList = if (mList.size > 5) {
                mList.subList(mList.size - 5, mList.size).toCollection(ArrayList())
            } else {
                mList
            }

            //筛选后可能没有数据
            if (dataList.isEmpty()) {
                return
            }

            //单位
            val unitActv = findViewById<AppCompatTextView>(R.id.unit_actv)
            // The unit label comes from the first kept point's value only. Later points are
            // assumed to fit the same unit.
            unitActv.text = getString(R.string.s_unit_, NumberUtils.getUnitText(dataList[0].value))


            //绘制图表
            val lineChart = findViewById<LineChart>(R.id.chart)
            ChartHelper.drawValueLineChart(mContext, lineChart, dataList)

            // Copies the points before reversing them. Without the copy, the reverse could mutate
            // mList, which dataList may be. The chart gets dataList in its original order, while
            // the adapter gets the reversed copy.
            val resultList = dataList.toCollection(java.util.ArrayList())
            //反转
            resultList.reverse()
            stockIndexDataListAdapter.setNewData(resultList)
        }
    }


    //刷新
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refetches for the same innerCode. The current indicator and quarter selection are kept
        // and applied when the data arrives.
        getData()
    }


}
