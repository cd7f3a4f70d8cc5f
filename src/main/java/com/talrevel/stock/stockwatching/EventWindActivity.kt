/*
 * Shows a paged list of events below a header that holds a chart. refreshData resets paging to
 * page 1 and starts two independent loads. The chart data request goes into the request cache, and
 * its answer comes back through updateViewData. The event list is fetched through NetworkRequest,
 * 20 items per page. pageIndex is shared by the load-more listener, the request and the error
 * callback, and it decides whether a response replaces or extends the list. initViews runs before
 * refreshData, so the chart view exists before either response can use it.
 */
package com.talrevel.stock.stockwatching

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View

import kotterknife.bindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.RequestContextFactory
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.ai.CalveRenView
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantLinkTimeData
import com.talrevel.stock.data.entity.kotlinData.EventData
import com.talrevel.stock.data.resolver.impl.JsonResolver
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.stockwatching.adapter.ConceptEventStockAdapter
import com.talrevel.stock.tool.StringUtils
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class EventWindActivity : SystemBasicSubActivity(), OnRefreshListener {

    private val refreshLayout: SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)
    private val recyclerView: RecyclerView by bindView(com.talrevel.stock.app2.R.id.recyclerView)

    private lateinit var adapter: ConceptEventStockAdapter
    /**
     * One-based page number of the event list. Load-more increases it, a failed load-more rolls it
     * back, and refreshData resets it to 1.
     */
    private var pageIndex: Int = 1

    private lateinit var aiChartView: CalveRenView
    private lateinit var headerView: View

    /**
     * 设置布局
     */
    override fun setLayout() {
        setContentView(R.layout.layout_event_stock)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)

        initViews()

        refreshData()
    }

    private fun initViews() {
        refreshLayout.setOnRefreshListener(this)
        titleNameView.text = "事件风口"

        val layoutManager = LinearLayoutManager(this)

        // The header holds the chart and is added to the adapter, so it scrolls with the events.
        // aiChartView has to be bound here, before any response arrives.
        headerView = layoutInflater.inflate(R.layout.header_event_wind, null)
        bindAiChartView(headerView)

        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(createItemDecoration(DensityUtil.dp2px(15)))
        adapter = ConceptEventStockAdapter(this)
        recyclerView.adapter = adapter
        adapter.addHeaderView(headerView)
        // The page number is increased before the request, so requestEvents asks for the next
        // page.
        adapter.setOnLoadMoreListener(
                object : BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        pageIndex++
                        requestEvents()
                    }
                }, recyclerView)
    }

    private fun bindAiChartView(headerView: View) {
        aiChartView = headerView.findViewById<CalveRenView>(R.id.aiChartView)
    }

    /**
     * 请求事件风口
     */
    private fun requestEvents() {
        val keyValueDatas = ArrayList<KeyValueData>()
        keyValueDatas.add(KeyValueData("pageindex", pageIndex))
        keyValueDatas.add(KeyValueData("pagesize", 20))

        val request = ActivityRequestContext().apply {
            this.requestID = 811
            this.keyValueDatas = keyValueDatas
        }

        mDisposables.add(NetworkRequest.request(request.requestID,
                keyValueDatas,
                EventData::class.java,
                object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(result: Any?) {
                        handleEvents(result as EventData)
                    }

                    private fun handleEvents(eventData: EventData) {
                        refreshLayout.finishRefresh()

                        // A null data object or an empty event list ends load-more for this list,
                        // and this applies on page 1 as well.
                        if (eventData.data != null && !StringUtils.isEmpty(eventData.data.events)) {
                            // Later pages are added to the end of the list. Page 1 replaces the
                            // list and turns load-more off when the first page does not fill the
                            // screen.
                            if (pageIndex > 1) {
                                adapter.loadMoreComplete()
                                adapter.addData(eventData.data.events)
                            } else {
                                adapter.setNewData(eventData.data.events)
                                adapter.disableLoadMoreIfNotFullPage(recyclerView)
                                adapter.loadMoreComplete()
                            }
                        } else {
                            // 请求完成 改变View
                            adapter.loadMoreEnd(false)
                        }

                        // The chart flags update separately from the event list, so a response
                        // with no events can still refresh them.
                        if (eventData.data != null && !StringUtils.isEmpty(eventData.data.topictraces)) {
                            aiChartView.setFlagsData(eventData.data.topictraces)
                        }
                    }
                },
                object : NetworkRequest.ErrorCallback{
                    override fun onError(throwable: Throwable) {
                        refreshLayout.finishRefresh()
                        // Only a failed load-more undoes the page increase. A failed page-1
                        // request just stops the refresh animation.
                        if (pageIndex > 1) {
                            pageIndex--
                            adapter.loadMoreFail()
                        }
                    }
                }
        ))
    }

    override fun refreshData() {
        pageIndex = 1

        requestInnerCodeData()
        requestEvents()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
    }

    /**
     * 请求闪电图
     */
    private fun requestInnerCodeData() {
        // Queues a request with id 5. Its response comes back through updateViewData, not through
        // a callback.
        addRequestToRequestCache(RequestContextFactory.create(
                5, "2318", "", "", "")!!.apply {
            type = -1
        })
    }

    override fun updateViewData(requestId: Int, json: String?) {
        super.updateViewData(requestId, json)

        if (requestId == 5) {
            var quantLinkTimeData = JsonResolver.parse(json, QuantLinkTimeData::class.java) ?: return
            // Responses for any other code are ignored, so only the code requested in
            // requestInnerCodeData reaches the chart.
            if (quantLinkTimeData.innercode != "2318") {
                return
            }

            aiChartView.setData(quantLinkTimeData)
        }
    }

    /**
     * margin sets only the bottom margin. The spacing between items and the side margins are fixed
     * at 15dp, and the top margin at 10dp.
     */
    private fun createItemDecoration(margin: Int): RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(this)
                .setType(4)
                .setSpacing(DensityUtil.dp2px(15))
                .setLeftMargin(DensityUtil.dp2px(15))
                .setRightMargin(DensityUtil.dp2px(15))
                .setTopMargin(DensityUtil.dp2px(10))
                .setBottomMargin(margin)
                .build()
    }

}
