/*
 * Hosts a stock-picking fragment, keeps the list of stocks it reports, and submits the chosen ones
 * to the trade-robot API. initView adds Step1Fragment with the strategy id from the intent, and
 * pull-to-refresh asks that fragment to reload. The fragment calls back through Step1CallBack:
 * step1SelectStock totals the checked stocks, shows the amount or warning, enables or disables the
 * commit button and stores the list. Pressing commit filters that stored list, sends it, and on
 * success closes with RESULT_OK.
 */
package com.talrevel.trade.t0.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.talrevel.base.base.BaseActivity
import com.talrevel.base.entity.BaseRobotData
import com.talrevel.trade.R
import com.talrevel.trade.t0.T0Manager
import com.talrevel.trade.t0.entity.RobotData
import com.talrevel.trade.t0.entity.StockInfo
import com.talrevel.trade.t0.entity.StockInfoRequest
import com.talrevel.trade.t0.fragment.Step1Fragment
import com.talrevel.trade.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import app.network.ioMainAct
import lib.core.base.net.request
import com.talrevel.stock.util.StatusBarUtil
import lib.core.base.util.ToastUtil
import lib.core.base.util.isEmptyList
import com.talrevel.trade.t0.robot.TradeRobotApiManager

/**
 * 添加授权股票
 */
class AddStockActivity : BaseActivity(), Step1Fragment.Step1CallBack {

    override fun onStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this)
    }

    override fun requestData() {

    }

    override val layoutId: Int
        get() = R.layout.trade_robot_add_stock

    /**
     * Assigned in initView before the refresh listener that calls it is set, so the listener never
     * sees it uninitialised.
     */
    private lateinit var chooseStocksFragment: Step1Fragment  //选择股票fragment

    private lateinit var contentRefresh: SmartRefreshLayout  //内容页
    private lateinit var commitBtn: TextView
    private lateinit var tvTips: TextView
    private lateinit var groupCount: Group
    private lateinit var tvMoneyCount: TextView
    private lateinit var tvCountWarning: TextView
    /**
     * Replaced only by step1SelectStock, when at least one stock is checked or the reported list
     * is empty; commitStep1Request reads it.
     */
    var stockList: ArrayList<StockInfo> = arrayListOf()

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = "添加授权股票"

        //直接创建股票列表fragment
        val strategyId = intent.getStringExtra("BUNDLE_STRATEGYID")
        // strategyId is null when the extra is missing; the same key is read again when
        // submitting.
        chooseStocksFragment = Step1Fragment.newInstance(strategyId)  //选择股票fragment

        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.contentRefreshLayout, chooseStocksFragment, "1")
        ft.commit()

        contentRefresh = findViewById(R.id.contentRefresh)
        commitBtn = findViewById(R.id.commitBtn)
        tvTips = findViewById(R.id.tvTips)
        groupCount = findViewById(R.id.groupCount)
        tvMoneyCount = findViewById(R.id.tvMoneyCount)
        tvCountWarning = findViewById(R.id.tvCountWarning)

        //设置刷新
        contentRefresh.setOnRefreshListener { chooseStocksFragment.doRequestList(contentRefresh) }

        findViewById<View>(R.id.titleBackImg).setOnClickListener {
            finish()
        }

        commitBtn.setOnClickListener {
            //防止重复点击
            if (ClickUtil.isFast(it)) return@setOnClickListener
            commitStep1Request()
        }
    }

    /**
     * 提交
     */
    private fun commitStep1Request() {
        // An empty list closes the screen without a request and without setting a result.
        if (stockList.isEmptyList()) {
            finish()
            return
        }
        val observable = TradeRobotApiManager.getInstance().api
                .addStockService(
                mapOf(
                    "strategyToken" to T0Manager.getStrategyToken(),
                    "strategyId" to intent.getStringExtra("BUNDLE_STRATEGYID"),
                    "stockInfo" to getRequestList()
                )
        ).compose(ioMainAct(this))
        observable.request(
            { data: BaseRobotData<RobotData> ->
                if (data.error_no == 0 && data.data?.result == 0) {
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                } else {
                    ToastUtil.show(data.error_info)
                }
            },
            activity = this,
            showLoading = true,
            defRequestError = true
        )
    }

    /**
     * 获取要提交的数据
     */
    private fun getRequestList(): List<StockInfoRequest> {
        val requestList = arrayListOf<StockInfoRequest>()
        // Only checked stocks with a quantity from 100 up to numberOfShares are sent: 50 shares is
        // dropped, and so is 300 when only 200 are held. Such stocks still count toward the total
        // shown at the bottom.
        val finallyCheckList = stockList.filter {
            it.isChecked && it.stockNum <= it.numberOfShares && it.stockNum >= 100
        }
        finallyCheckList.forEach {
            requestList.add(
                StockInfoRequest(
                    it.side,
                    it.exchangeId,
                    it.stockCode,
                    it.price,
                    it.lastPrice,
                    it.stockNum
                )
            )
        }
        return requestList
    }

    /**
     * 底部文案变化
     */
    override fun setBottomText(bottomText: String?) {
        tvTips.text = bottomText
    }

    /**
     * 股票数量变化
     */
    override fun step1SelectStock(stockList: ArrayList<StockInfo>, maxLimit: Int) {
        // Each checked stock adds stockNum * lastPrice truncated by toInt, so 200 shares at 10.55
        // add 2110.
        var finallyCount = 0
        var hasChanged = false
        stockList.forEach {
            if (it.isChecked) {
                finallyCount += (it.stockNum * it.lastPrice).toInt()
                hasChanged = true
            }
        }
        if (finallyCount > 0) {
            groupCount.visibility = View.VISIBLE
            tvMoneyCount.text = finallyCount.toString()
            //警告
            if (finallyCount > maxLimit) {
                tvCountWarning.visibility = View.VISIBLE
                commitBtn.isEnabled = false
            } else {
                tvCountWarning.visibility = View.GONE
                commitBtn.isEnabled = true
            }
        } else {
            // A zero total hides both the amount and the warning; the button state is set below.
            groupCount.visibility = View.GONE
            tvCountWarning.visibility = View.GONE
        }
        //有股票被选中时可提交
        if (hasChanged) {
            // This overrides the enable state set above, so the limit check decides once a stock
            // is checked; with none checked the button is disabled and the stored list keeps its
            // previous value.
            commitBtn.isEnabled = finallyCount <= maxLimit
            this.stockList = stockList
        } else {
            commitBtn.isEnabled = false
        }
        // An empty list re-enables the button, and commitStep1Request then just closes the screen.
        if (stockList.isEmptyList()) {
            commitBtn.isEnabled = true
            this.stockList = stockList
        }
    }

    /**
     * 显示提示
     */
    override fun step1Text(data: String?) {
        // Only makes the tips visible; their text comes from setBottomText.
        tvTips.visibility = View.VISIBLE
    }

    companion object
}
