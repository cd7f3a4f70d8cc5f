/*
 * Lists weekly watchlist reports page by page, with pull-to-refresh and load-more. onCreate sets
 * up the title and the list, then loads page 1. A refresh resets pageIndex to 1 and reloads, and
 * load-more increments pageIndex before requesting that page. Each request posts request 773 with
 * the user token, the page and a size of 20. A page 1 result replaces the list, later pages are
 * appended, and an empty result ends load-more. ReportAdapter renders each entry and opens its URL
 * when its background image is tapped.
 */
package com.talrevel.stock.mystock

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.MystockReportListData
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.ui.component.LoadMoreFooterView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotterknife.bindView
/**
 * 描述： 自选周报列表
 */
class MystockReportListActivity : SystemBasicSubActivity(), OnRefreshListener {
    private val refreshLayout by bindView<SmartRefreshLayout>(com.hz.hkus.R.id.refreshLayout)
    private val recyclerView by bindView<RecyclerView>(com.talrevel.stock.app2.R.id.recyclerView)
    private lateinit var emptyView: View
    private lateinit var reportAdapter: ReportAdapter
    /**
     * Passed to ReportAdapter as its starting data; it starts empty.
     */
    private val reportList= ArrayList<MystockReportListData.ReportData>()
    /**
     * Page last requested; starts at 1, and moves back by one when a later page fails.
     */
    private var pageIndex = 1
    override fun setLayout() {
        setContentView(R.layout.layout_a_notice_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTitle()
        setupRecyclerView()
        requestReports(1)
    }

    fun setupTitle() {
        titleNameView.text = "自选周报"
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
    }

    fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        reportAdapter = ReportAdapter()
        reportAdapter.setEnableLoadMore(true)
        reportAdapter.setLoadMoreView(LoadMoreFooterView())
        // The load-more callback advances pageIndex before the request, e.g. after page 1 it asks
        // for page 2.
        reportAdapter.setOnLoadMoreListener ({
            pageIndex++
            requestReports(pageIndex)
        }, recyclerView)
        recyclerView.adapter = reportAdapter
        refreshLayout.setOnRefreshListener(this)
        // Inflated with recyclerView as parent for its layout params but not attached; the adapter
        // only receives it when page 1 comes back empty.
        emptyView = LayoutInflater.from(this).inflate(R.layout.ngw_list_empty, recyclerView, false)
        emptyView.findViewById<TextView>(R.id.description).text = "每周六自动生成自选周报"
    }

    /**
     * p is the page to fetch, 20 rows each. The handler branches on p, the page requested.
     */
    private fun requestReports(p:Int) {
        val keyValueList = java.util.ArrayList<KeyValueData>()
        val requestContext = ActivityRequestContext()
        requestContext.setRequestID(773)
        keyValueList.add(KeyValueData("usertoken", UserManager.getUserToken()))
        // page counts from 1 here, as pageIndex does.
        keyValueList.add(KeyValueData("page", p))
        keyValueList.add(KeyValueData("size", 20))
        requestContext.setKeyValueDatas(keyValueList)

        NetworkRequest.request(773,
                keyValueList,
                MystockReportListData::class.java,
                { result->
                    val reportListData=result as MystockReportListData
                    // The refresh spinner stops on any successful response, whichever page was
                    // asked for.
                    refreshLayout.finishRefresh(true)
                    if (!StringUtils.isEmpty(reportListData.data)) {
                        // For later pages loadMoreComplete runs before addData; for page 1
                        // setNewData first replaces the whole list.
                        if (p > 1) {
                            reportAdapter.loadMoreComplete()
                            reportAdapter.addData(reportListData.data)
                        } else {
                            reportAdapter.setNewData(reportListData.data)
                            reportAdapter.loadMoreComplete()
                        }
                    } else {
                        // An empty page ends load-more. An empty page 1 clears the list and shows
                        // the empty view.
                        if (p == 1) {
                            reportAdapter.setNewData(null)
                            reportAdapter.setEmptyView(emptyView)
                        }
                        reportAdapter.loadMoreEnd(false)
                    }
                },
                {
                    refreshLayout.finishRefresh(false)
                    refreshLayout.finishLoadMore(false)
                    // Moves pageIndex back only if the failed page is still the latest one
                    // requested. For example, page 3 fails while pageIndex is 3, so pageIndex
                    // becomes 2 and the next load-more retries page 3. A failure on page 1 never
                    // changes it.
                    if (p > 1 && p == pageIndex) {
                        pageIndex--
                    }
                    // Leaves load-more enabled so the footer can trigger another attempt.
                    reportAdapter.loadMoreComplete()
                })
    }

    override fun onRefresh(layout: RefreshLayout) {
        // Always restarts from page 1, whose result replaces the list via setNewData.
        pageIndex = 1
        requestReports(pageIndex)
    }

    override fun refreshData() {

    }

    private inner class ReportAdapter : BaseQuickAdapter<MystockReportListData.ReportData, BaseViewHolder>(R.layout.item_zixuan_reportlist,reportList) {

        override fun convert(helper: BaseViewHolder?, item: MystockReportListData.ReportData?) {
            bindReport(helper, item)
        }

        private fun bindReport(helper: BaseViewHolder?, item: MystockReportListData.ReportData?) {
            // helper and item must be non-null; the !! throws otherwise.
            helper!!.setText(R.id.tv_report_content, item!!.content)
            // The text shown is content with its winrate region coloured by ColorUtil, using the
            // '+' rate colour.
            helper.setText(R.id.tv_report_content, ColorUtil.colorRegion(item.content, item.winrate, ColorUtil.getRateColor("+")))
            val bgUrl = item.imageurl
            StringUtils.loadImage(bgUrl, helper.getView(R.id.iv_report), R.drawable.default_logo_small)
            val relationlogourl = item.relationlogourl
            StringUtils.loadImage(relationlogourl, helper.getView(R.id.userImg), R.drawable.user_male)
            helper.getView<View>(R.id.iv_bg).setOnClickListener {
                StockNavigator.openUrl(
                        item.url
                )
            }
        }
    }
}
