/*
 * Shows the main-force stocks from request 814 in a grid of four columns. onCreate sets up the
 * grid and the pull listener, then loads once. The first load and every pull both go through
 * refreshData. Its callback ends the pull animation and replaces the adapter's whole list.
 */
package com.talrevel.stock.stockwatching

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.StockWatchData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.stockwatching.adapter.MainBuyerAdapter

/**
 * The dashboard's main-force buys (主力狙击) on a page of their own, four to a row, read from the
 * watching answer (814) and renewed by a pull.
 */
class MainBuyerActivity : SystemBasicSubActivity() {

    private val adapter by lazy { MainBuyerAdapter(this) }

    override fun setLayout() {
        setContentView(R.layout.layout_event_stock)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleNameView.text = "主力狙击"
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { refreshData() }
        refreshData()
    }

    override fun refreshData() {
        // Only the session token is sent. The grid reads just the mainmasukura part of the
        // watching answer.
        val params = arrayListOf(KeyValueData("usertoken", UserManager.getUserToken()))
        mDisposables.add(NetworkRequest.request(814, params, StockWatchData::class.java, NetworkRequest.ResultCallback<StockWatchData> {
            // This runs on every answer, including the first load, when no pull is in progress.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            adapter.setNewData(it.data.mainmasukura.stocks)
        }))
    }
}
