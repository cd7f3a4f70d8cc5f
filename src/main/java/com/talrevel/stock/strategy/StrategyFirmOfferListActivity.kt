/*
 * Lists one strategy's positions, chosen by the "type" extra: 0 means the day's trades and any
 * other value the transfer list. The extra picks both the adapter and the part of the 918 answer.
 * start puts all four extras that onCreate and refreshData read. The RecyclerView is built in code
 * and added as the scroll view's child, and refreshData finds it again as child 0 to notify it.
 */
package com.talrevel.stock.strategy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity
import com.talrevel.stock.data.entity.BaseStrategyBean
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.PositionBean
import com.talrevel.stock.data.entity.StrategyFirmOfferBean
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.strategy.adapter.StrategyHistoryAdapter
import com.talrevel.stock.strategy.adapter.StrategyTodayAdapter

/**
 * A firm-offer strategy's positions on a page of their own, opened from the detail's list titles:
 * type 0 the day's trades, any other the transferred positions, both read from the detail (918).
 */
class StrategyFirmOfferListActivity : SystemBasicScrollActivity() {

    companion object {
        fun start(context: Context, type: Int, strategyId: Long, strategyName: String, account: String) {
            context.startActivity(Intent(context, StrategyFirmOfferListActivity::class.java)
                .putExtra("type", type).putExtra("strategyId", strategyId)
                .putExtra("strategyName", strategyName).putExtra("account", account))
        }
    }

    /**
     * Both adapters get this one list. It is cleared and refilled, never replaced, so the adapter
     * keeps reading the same object.
     */
    private val positions = ArrayList<PositionBean>()

    override fun setLayout() {
        setContentView(R.layout.activity_strategy_trade)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("strategyName")
        findViewById<TextView>(R.id.tvInnerTitle).text = intent.getStringExtra("account")
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // This test and the one in refreshData must stay the same; changing only one would bind
        // trade rows to the transfer adapter or the reverse.
        list.adapter = if (intent.getIntExtra("type", 0) == 0) StrategyTodayAdapter(positions) else StrategyHistoryAdapter(positions)
        scrollView.addView(list)
        refreshData()
    }

    override fun refreshData2() {
        refreshData()
    }

    override fun refreshData() {
        val params = HashMap<String, Any>()
        // A missing extra gives strategyId 0.
        params["strategyId"] = intent.getLongExtra("strategyId", 0)
        params["usertoken"] = UserManager.userToken()
        // Both parameters go as one JSON text under jsonStringBody, e.g. an object with strategyId
        // 12 and the session's usertoken.
        mDisposables.add(NetworkRequest.request(true, false, 918, arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(params))), object : NetworkRequest.ResultCallback<String> {
            override fun onResult(result: String) {
                // The Type passed here carries the generic argument; without it Gson could not
                // build StrategyFirmOfferBean inside BaseStrategyBean.
                val bean: BaseStrategyBean<StrategyFirmOfferBean> = Gson().fromJson(result, StrategyFirmOfferTypeToken().type)
                positions.clear()
                positions.addAll(if (intent.getIntExtra("type", 0) == 0) bean.data.firmOfferTradeList else bean.data.firmOfferTransferList)
                (scrollView.getChildAt(0) as RecyclerView).adapter?.notifyDataSetChanged()
                finishLoad()
            }
        }))
    }
}
