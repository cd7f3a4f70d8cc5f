/*
 * Shows a paged, pull-to-refresh list whose kind is picked by the integer type passed to start:
 * types 0 and 1 list positions, and types 2 and 3 list strategies. setLayout reads the extras,
 * binds the adapter for the type and triggers the first load. Refresh resets page to 1, and
 * load-more increments it before calling refreshData. refreshData posts a JSON body under one of
 * four numeric request ids, parses the reply with the matching type token and adds the rows to the
 * shared list, clearing it first when page is 1.
 */
package com.talrevel.stock.strategy

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.BaseStrategyBean
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.PositionBean
import com.talrevel.stock.data.entity.StrategyBean
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.strategy.adapter.StrategyAdapter
import com.talrevel.stock.strategy.adapter.StrategyCurrentAdapter
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class StrategyMoreDataListActivity : SystemBasicSubActivity() {

    companion object {
        /**
         * Extras are read back by key: title for the header, type in setLayout, and strategyId and
         * courseId only in the position request.
         */
        fun start(context: Context, title: String, type: Int, strategyId: Long, courseId: Long) {
            context.startActivity(Intent(context, StrategyMoreDataListActivity::class.java).apply {
                putExtra("title", title)
                putExtra("type", type)
                putExtra("strategyId", strategyId)
                putExtra("courseId", courseId)
            })
        }
    }

    /**
     * Selects both the adapter and the request; a value outside 0..3 leaves the list without an
     * adapter and makes refreshData send nothing.
     */
    private var type = 0
    /**
     * One-based page number sent with each request; a page 1 reply replaces the list rather than
     * extending it.
     */
    private var page = 1
    override fun setLayout() {
        setContentView(R.layout.activity_strategy_more_data)

        translatedStatusBar()
        setStatusBarPaddingAndHeight(findViewById<RelativeLayout>(R.id.rlTitleView))
        StatusBarUtil.applyStatusBarStyle(this)

        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                refreshData()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is raised before the request, so the reply handler sees the new value; for
                // example, a reply on page 2 is appended, not cleared.
                page++
                refreshData()
            }
        })

        // type must be read before initRecyclerView and refreshData, since both branch on it and
        // would otherwise see the default 0.
        type = intent.getIntExtra("type", 0)
        initRecyclerView()
        refreshData()
    }

    /**
     * These lists are handed to the adapters once and changed in place, which is why
     * notifyDataSetChanged alone shows new rows.
     */
    private val positionList = ArrayList<PositionBean>()
    private val strategyList = ArrayList<StrategyBean>()

    /**
     * 初始化Adapter
     */
    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rvContent).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvContent).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        when(type) {
            0, 1 -> {
                findViewById<View>(R.id.llCurrentTitles).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvContent).adapter = StrategyCurrentAdapter(positionList)
            }
            2, 3 -> {
                // Converts 10dp of top padding to pixels for the screen density; at density 3.0
                // this gives 30px.
                findViewById<RecyclerView>(R.id.rvContent).setPadding(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt(), 0, 0)
                findViewById<RecyclerView>(R.id.rvContent).adapter = StrategyAdapter(strategyList)
            }
        }
    }

    override fun refreshData() {
        when (type) {
            0, 1 -> {
                // The body is a JSON object with a fixed page size of 20, sent as the single
                // jsonStringBody parameter.
                val data = hashMapOf<String, Any>()
                data["page"] = page
                data["pageSize"] = 20
                data["usertoken"] = UserManager.userToken()
                // strategyId is sent as a string but courseId as a number; a missing extra becomes
                // 0 in both cases.
                data["strategyId"] = intent.getLongExtra("strategyId", 0).toString()
                data["courseId"] = intent.getLongExtra("courseId", 0)
                val param = arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(data)))
                val min = if (type == 0) 925 else 926
                mDisposables.addAll(
                        NetworkRequest.request(true, false, min, param, object : NetworkRequest.ResultCallback<Any> {
                            override fun onResult(result: Any) {
                                // The result is cast to String, so any other result type throws
                                // ClassCastException here.
                                handleResult(result as String)
                            }

                            fun handleResult(resultJson: String) {
                                // The type token keeps the List<PositionBean> argument, so Gson
                                // builds PositionBean objects instead of generic maps.
                                val bean: BaseStrategyBean<List<PositionBean>> = Gson().fromJson(resultJson, PositionListTypeToken().type)
                                if(page == 1) positionList.clear()
                                positionList.addAll(bean.data)
                                findViewById<RecyclerView>(R.id.rvContent).adapter?.notifyDataSetChanged()
                                // Position paging stops once a page comes back empty; for example,
                                // if pages 1 and 2 are full and page 3 is empty, load-more is
                                // turned off.
                                findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(!bean.data.isEmpty())
                                // Both finish calls run because this one handler serves both the
                                // refresh and the load-more gestures.
                                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                                // The empty state is judged on the accumulated list, so an empty
                                // later page keeps the earlier rows visible.
                                if(positionList.isEmpty()) {
                                    findViewById<RelativeLayout>(R.id.rlCurrentEmpty).visibility = View.VISIBLE
                                    findViewById<RecyclerView>(R.id.rvContent).visibility = View.GONE
                                    findViewById<View>(R.id.llCurrentTitles).visibility = View.GONE
                                } else {
                                    findViewById<RelativeLayout>(R.id.rlCurrentEmpty).visibility = View.GONE
                                    findViewById<RecyclerView>(R.id.rvContent).visibility = View.VISIBLE
                                    findViewById<View>(R.id.llCurrentTitles).visibility = View.VISIBLE
                                }
                            }
                        })
                )
            }
            2, 3 -> {
                val data = hashMapOf<String, Any>()
                data["page"] = page
                data["pageSize"] = 20
                data["usertoken"] = UserManager.userToken()
                val param = arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(data)))
                val min = if (type == 2) 923 else 924
                mDisposables.addAll(
                        NetworkRequest.request(true, false, min, param, object : NetworkRequest.ResultCallback<Any> {
                            override fun onResult(result: Any) {
                                handleResult(result as String)
                            }

                            fun handleResult(resultJson: String) {
                                // Parsed with the strategy-list token so the data elements are
                                // built as StrategyBean objects.
                                val bean: BaseStrategyBean<List<StrategyBean>> = Gson().fromJson(resultJson, StrategyListTypeToken().type)
                                if(page == 1) strategyList.clear()
                                strategyList.addAll(bean.data)
                                findViewById<RecyclerView>(R.id.rvContent).adapter?.notifyDataSetChanged()
                                // Strategy paging compares the accumulated size to the reported
                                // total; with totalCount 45, pages of 20 give sizes 20, 40 and 45,
                                // and load-more turns off after the third page.
                                findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(strategyList.size < bean.totalCount)
                                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                            }
                        })
                )
            }
        }
    }
}
