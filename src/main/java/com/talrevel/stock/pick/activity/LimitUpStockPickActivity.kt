package com.talrevel.stock.pick.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.LimitUpStockPick
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.pick.adapter.LimitUpStockPickAdapter
import org.json.JSONObject

/**
 * All of today's limit-up stocks of the market home (request 736, riselimitstocks), each with its
 * reason expandable, where the home page shows the first few clipped.
 */
class LimitUpStockPickActivity : SystemBasicSubActivity() {

    private val adapter = LimitUpStockPickAdapter()

    override fun setLayout() {
        findViews = false
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        setContentView(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refreshData()
    }

    override fun refreshData() {
        val params = arrayListOf(KeyValueData("newplate", 1))
        mDisposables.add(NetworkRequest.request(736, params, NetworkRequest.ResultCallback<String> { json ->
            val stocks = JSONObject(json).optJSONArray("riselimitstocks") ?: return@ResultCallback
            val items: List<LimitUpStockPick.LimitUpStockPickItem> = Gson().fromJson(stocks.toString(),
                    object : TypeToken<List<LimitUpStockPick.LimitUpStockPickItem>>() {}.type)
            adapter.setNewData(ArrayList<Any>(items))
        }))
    }

    override fun updateViewData(requestType: Int, result: String?) {}
}
