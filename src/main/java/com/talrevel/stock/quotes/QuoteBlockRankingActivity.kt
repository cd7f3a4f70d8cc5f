/*
 * Shows a ranked list of stock sectors fetched from the network, with a header column that flips
 * the sort direction. onCreate binds the views, reads the sector type from the launch request and
 * wires up the list and pull-to-refresh. Each onResume, pull-to-refresh or tap on the sort header
 * goes through refreshData, which sends request 823 with the current sortType and type. Results
 * replace the adapter's rows, and errors only end the refresh animation. The header icon and the
 * request both read sortType, so the icon has to be toggled before the next request is sent.
 */
package com.talrevel.stock.quotes

import kotterknife.bindView
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageButton
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RegionData
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.quotes.adapter.RegionRankingAdapter
import com.talrevel.stock.tool.StringUtils
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class QuoteBlockRankingActivity : SystemBasicSubActivity(), com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    private val titleBackDelegate = bindView<ImageButton>(R.id.titleBack)
    private val titleNameDelegate = bindView<TextView>(R.id.titleName)
    private val rankingRecyclerViewDelegate = bindView<RecyclerView>(R.id.rankingRecyclerView)
    private val refreshLayoutDelegate = bindView<SmartRefreshLayout>(com.hz.hkus.R.id.refreshLayout)
    private val firstTitleDelegate = bindView<TextView>(R.id.tv_first_title)
    private val secondTitleDelegate = bindView<TextView>(R.id.tv_second_title)
    private val thirdTitleDelegate = bindView<TextView>(R.id.tv_third_title)

    private val titleBack by titleBackDelegate
    private val titleName by titleNameDelegate
    private val rankingRecyclerView by rankingRecyclerViewDelegate
    private val refreshLayout by refreshLayoutDelegate
    private val firstTitle by firstTitleDelegate
    private val secondTitle by secondTitleDelegate
    private val thirdTitle by thirdTitleDelegate

    private lateinit var rankingAdapter: RegionRankingAdapter

    /**
     * Holds 1 or 0 and is sent as the "type" request parameter. The value 1 shows the fall icon
     * and 0 shows the rise icon.
     */
    private var sortType = 1 //排序方式
    private val IndustryType = 1//行业板块
    private val ConceptType = 2//概念板块
    private val RegionType = 3//地域板块
    private val DefaultType = 4
    /**
     * Holds DefaultType only until initViews copies the launch request's type here. onCreate runs
     * initViews before the first request is sent from onResume.
     */
    private var type = DefaultType //1:行业板块，2：概念板块；3：地域板块;4:默认板块

    override fun setLayout() {
        setContentView(R.layout.layout_region_ranking)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
        initViews()
        initRecyclerView()
    }

    /**
     * The first load also happens here, because onCreate sends no request, and the list is
     * reloaded each time the screen comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rankingRecyclerView.layoutManager = layoutManager
        rankingAdapter = RegionRankingAdapter()
        rankingRecyclerView.adapter = rankingAdapter
        rankingRecyclerView.addItemDecoration(ItemDecorationBuilder(this).setHeight(15).build())
        refreshLayout.setOnRefreshListener(this)
    }

    private fun setupStatusBar() {
        StatusBarUtil.initStatusBar(this)
        StatusBarUtil.applyStatusBarStyle(this)
    }

    private fun initViews(){
        // These defaults stay in place when type matches no branch below. The branches change only
        // the page title and the first column header.
        titleName.text = "概念板块"
        firstTitle.text = "板块名称"
        secondTitle.text = "涨跌幅"
        thirdTitle.text = "领涨股"
        // initRequest must be set when the activity starts, because the !! throws on null.
        type = initRequest!!.type
        if (type == IndustryType) {
            titleName.text = "行业板块"
            firstTitle.text = "行业名称"
        } else if (type == DefaultType) {
            titleName.text = "概念板块"
            firstTitle.text = "板块名称"
        } else if (type == RegionType) {
            titleName.text = "地域板块"
            firstTitle.text = "地域名称"
        } else if (type == ConceptType) {
            titleName.text = "概念板块"
            firstTitle.text = "板块名称"
        }
        // Draws the starting icon from sortType 1, so the header first shows the fall icon.
        setSortIcon(secondTitle)
        secondTitle.setOnClickListener {
            // The toggle runs first so that the request built next carries the flipped sortType.
            toggleSortIcon(secondTitle)
            refreshData()
        }
        titleBack.setOnClickListener {
            finish()
        }
    }

    /**
     * Asks for rows 0 to 500 of the chosen sector type (ptype). The sort field is fixed at 15, and
     * only "type" changes with the header taps.
     */
    private fun requestData() {
        val array = ArrayList<KeyValueData>()
        val requestContext = ActivityRequestContext()
        requestContext.requestID = 823
        array.add(KeyValueData("type", sortType))
        array.add(KeyValueData("start", 0))
        array.add(KeyValueData("end", 500))
        array.add(KeyValueData("ptype", type))
        array.add(KeyValueData("sort", 15))
        requestContext.keyValueDatas = array
        NetworkRequest.request(823, array, RegionData::class.java,
                object : NetworkRequest.ResultCallback<RegionData> {
                    override fun onResult(t: RegionData) {
                        handleRegionData(t)
                    }
                }, object : NetworkRequest.ErrorCallback {
            override fun onError(e: Throwable) {
                // Both the refresh and load-more states are closed as failed, and the list keeps
                // the rows it already had.
                refreshLayout.finishRefresh(false)
                refreshLayout.finishLoadMore(false)
            }
        })
    }

    private fun handleRegionData(regionData: RegionData) {
        refreshLayout.finishRefresh(true)
        // If StringUtils.isEmpty reports the list empty, the adapter keeps its previous rows
        // instead of being cleared.
        if (!StringUtils.isEmpty(regionData.list)) {
            rankingAdapter.setNewData(regionData.list)
        }
    }

    /**
     * Flips sortType and the icon together. With sortType 1 it shows the rise icon and stores 0.
     * With sortType 0 it shows the fall icon and stores 1.
     */
    private fun toggleSortIcon(tv: TextView) {
        val downDrawable = resources.getDrawable(R.drawable.fall_img)
        downDrawable.setBounds(0, 0, downDrawable.minimumWidth, downDrawable.minimumHeight)
        val upDrawable = resources.getDrawable(R.drawable.rise_img)
        upDrawable.setBounds(0, 0, downDrawable.minimumWidth, downDrawable.minimumHeight)
        if (sortType == 1) {
            tv.setCompoundDrawables(null, null, upDrawable, null)
            sortType = 0
        } else {
            tv.setCompoundDrawables(null, null, downDrawable, null)
            sortType = 1
        }
    }

    /**
     * Sets the icon without changing sortType, using the same mapping as toggleSortIcon, so the
     * header matches the value the next request will send.
     */
    private fun setSortIcon(tv: TextView) {
        val downDrawable = resources.getDrawable(R.drawable.fall_img)
        downDrawable.setBounds(0, 0, downDrawable.minimumWidth, downDrawable.minimumHeight)
        val upDrawable = resources.getDrawable(R.drawable.rise_img)
        upDrawable.setBounds(0, 0, downDrawable.minimumWidth, downDrawable.minimumHeight)
        if (sortType == 1) {
            tv.setCompoundDrawables(null, null, downDrawable, null)
        } else {
            tv.setCompoundDrawables(null, null, upDrawable, null)
        }
    }

    /**
     * Pull-to-refresh uses the same request path as resume and the sort taps.
     */
    override fun onRefresh(refreshlayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        refreshData()
    }

    override fun refreshData() {
        requestData()
    }
}
