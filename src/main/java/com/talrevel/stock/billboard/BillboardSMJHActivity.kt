/*
 * Shows billboard seat data for one search date and one selected tag. The screen has a focus pager
 * header, a paged list of sell-side areas, and a tag bar that filters both. Each load is an
 * ActivityRequestContext queued with addRequestToRequestCache, and updateViewData handles the
 * replies by request id: 705 for the focus list, 712 for the sell-area list and 713 for the tags.
 * searchDate, tagId and pageIndex are shared state that the date picker, pull-to-refresh,
 * load-more and tag clicks change before re-requesting. onCreate asks only for tags; the two data
 * lists are requested by refreshData and by TagAdapter.onItemSelected.
 */
package com.talrevel.stock.billboard

import kotterknife.bindView
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayout
import com.talrevel.stock.FocusQuestionDialogFragment
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.BillBoardForce
import com.talrevel.stock.data.entity.kotlinData.SMJHListData
import com.talrevel.stock.data.entity.kotlinData.TagList
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.resolver.impl.JsonResolver
import com.talrevel.stock.ui.component.CircleIndicator
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.LoadMoreFooterView
import com.talrevel.stock.ui.component.OutTouchFrameLayout
import com.talrevel.stock.ui.component.calendar.CustomDate
import com.talrevel.stock.ui.component.flexboxlayout.TagFlowAdapter
import com.talrevel.stock.ui.component.flexboxlayout.TagFlowLayout
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.Collections

/**
 * Acts as both the adapter's load-more listener and the SmartRefreshLayout's refresh listener, so
 * paging and pull-to-refresh call back into this class.
 */
class BillboardSMJHActivity : SystemBasicSubActivity() , BaseQuickAdapter.RequestLoadMoreListener,
    OnRefreshListener {

    private val titleBack: ImageButton by bindView(R.id.titleBack)
    private val titleName: TextView by bindView(R.id.titleName)
    private val rightDateChoose: TextView by bindView(R.id.rightDateChoose)

    private val recyclerView: RecyclerView by bindView(com.talrevel.stock.app2.R.id.recyclerView)
    private lateinit var recyclerAdapter: BillBoardMainForceAdapter


    private val flexBoxLayoutOuter: TagFlowLayout by bindView(R.id.flexBoxLayoutOuter)
    private val imgToggle:ImageView by bindView(R.id.imgToggle)
    private val flexBoxLayoutInner: TagFlowLayout by bindView(R.id.flexBoxLayoutInner)
    private val flexBoxExpandLayout: ExpandableLayout by bindView(R.id.flexBoxExpandLayout)
    private val refreshLayout : SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)
    private val outerTouchLayout : OutTouchFrameLayout by bindView(R.id.outerFrameLayout)
    private val tagLayout : ConstraintLayout by bindView(R.id.tagLayout)

    /**
     * Last parsed tag reply, compared with each new 713 reply so the tag bar is rebound only on
     * the first reply or when the reply differs.
     */
    private var tagList : TagList? = null
    /**
     * 1-based page of the sell-area list; refreshData and tag selection reset it to 1, and
     * load-more raises it before requesting, and the 712 handler reads it to choose between
     * replacing and appending rows.
     */
    private var pageIndex = 1
    /**
     * Starts empty unless the launching request carries a start date, then is overwritten by the
     * date picker and by the date echoed in every 712 reply.
     */
    private var searchDate = ""
    /**
     * Stays -1 until a tag is selected and is sent as-is in the 705 and 712 requests and to the
     * focus page.
     */
    private var tagId = -1

    // 用来占位的
   private val placeholderSellArea = SMJHListData.SellAreaInfo.SellArea("--",
        "--",
        "--",
        "--",
        emptyList()
    )

    override fun setLayout() {

        setContentView(R.layout.activity_billboard_private)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyStatusBar(this)
        // If either initRequest or its startDate is null, searchDate stays empty.
        initRequest?.startDate?.let {
            searchDate = it
        }
        initViews()
        // Only tags are requested here; binding the first tag and later refreshes drive the list
        // requests.
        requestTagList()
    }

    private fun initViews(){
        titleBack.setOnClickListener { finish() }
        titleName.text = "明星席位"
        rightDateChoose.setOnClickListener {

            showCalendar()

        }
        rightDateChoose.text = searchDate
        refreshLayout.setOnRefreshListener(this)
        initRecyclerView()

    }


    /***
     * 弹出日历选择
     */
    private fun showCalendar(){
        // The picker opens on the current searchDate and reports the chosen day to updateDate.
        val calendarCardFragment = BottomCalendarCardFragment.newInstance(searchDate)
        calendarCardFragment.setCalendarDateClickListener (object : BottomCalendarCardFragment.DateSelectListener{
            override fun onDateSelected(
                date: CustomDate,
                dateString: String
            ) {
                updateDate(date,dateString)
            }
        })
        calendarCardFragment.show(supportFragmentManager,"canlendar")
    }

    /**
     * 更新日期
     */
    private fun updateDate(data: CustomDate, dateString: String) {
        rightDateChoose.text = data.dateString
        // The !! throws if the picked CustomDate has no dateString; refreshData then reloads
        // everything from page 1 for the new date.
        searchDate = data.dateString!!
        refreshData()
    }

    private fun initRecyclerView(){
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerAdapter = BillBoardMainForceAdapter()
        recyclerView.adapter = recyclerAdapter
        // Must run after recyclerAdapter is assigned above, since addHeaders adds the header views
        // to it.
        addHeaders()
        recyclerView.addItemDecoration(ItemDecorationBuilder(this).build())
        recyclerAdapter.setOnLoadMoreListener(this, recyclerView)
        recyclerAdapter.setLoadMoreView(LoadMoreFooterView())
        // 卖方营业部
        recyclerAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as SMJHListData.SellAreaInfo.SellArea
            // Placeholder rows are one shared instance repeated, and this check keeps them from
            // opening a detail page.
            if(data != placeholderSellArea) {
                openSalesDetail(data.name, data.id) // 跳转卖方详情
            }
        }

    }

    /**
     * 跳转营业部详情
     */
    private fun openSalesDetail(name:String, id:String){
        val salesDetailRequest = ActivityRequestContext()
        // The detail page receives intTag 1, the area id, and the area name carried in stockName.
        salesDetailRequest.intTag = 1
        salesDetailRequest.id = id
        salesDetailRequest.stockName = name
        moveNextActivity(BillBoardSalesDetailActivity::class.java, salesDetailRequest)
    }

    private fun addHeaders(){
        val transactionHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_transaction_focus, recyclerView, false)
        val billBoardForceHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_billboard_main_force_header, recyclerView, false)
        // 绑定关注的header
        bindFocusHeader(transactionHeaderView)
        // 把两个header加入
        recyclerAdapter.addHeaderView(transactionHeaderView)
        // The focus header goes first and the main-force header second, so they appear in that
        // order above the rows.
        recyclerAdapter.addHeaderView(billBoardForceHeaderView)
        // Keeps both headers on screen even when the list has no rows.
        recyclerAdapter.setHeaderAndEmpty(true)

    }

    private lateinit var circleIndicator: CircleIndicator
    private lateinit var focusPagerAdapter:FocusPagerAdapter
    /**
     * 绑定关注的header
     */
    private fun bindFocusHeader(header:View){
        header.findViewById<View>(R.id.fourRightBtn).setOnClickListener {

            openFocusList()

        }
        header.findViewById<View>(R.id.title).setOnClickListener {
            showQuestionDialog()
        }
        val viewPager = header.findViewById<ViewPager>(R.id.focusViewPager)
        circleIndicator = header.findViewById<View>(R.id.circleIndicator) as CircleIndicator
        // The pager adapter starts empty and receives its stock list later from the 705 handler.
        focusPagerAdapter = FocusPagerAdapter(2)
        viewPager.adapter = focusPagerAdapter
        // 20 px gap between pages, and up to three pages on each side are kept alive.
        viewPager.pageMargin = 20
        viewPager.offscreenPageLimit = 3
        circleIndicator.setViewPager(viewPager)
    }

    private fun showQuestionDialog(){
        val questionDialog = FocusQuestionDialogFragment.newInstance(getString(R.string.billboard_question_info))
        // Shown with an empty tag string.
        questionDialog.show(supportFragmentManager,"")
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
    }

    override fun onLoadMoreRequested() {
          // Pre-increment: after page 1, pageIndex becomes 2 before the request, so the 712
          // handler sees 2 and appends.
          requestSellAreaList(searchDate,tagId,++pageIndex)
    }

    override fun refreshData() {
        // Resetting to page 1 makes the coming 712 reply replace the rows instead of appending.
        pageIndex = 1
        requestForceList(searchDate,tagId)
        requestSellAreaList(searchDate,tagId,pageIndex)
        // The tag reply rebinds the tag bar only if it differs from tagList, so an unchanged reply
        // keeps the current selection.
        requestTagList()

    }

    /**
     * 请求关注列表
     */
    private fun requestForceList(searchDate:String,tagId:Int){
        val request = ActivityRequestContext()
        // Always asks for page 1 of 25 entries with sortOrder 1, whatever pageIndex is.
        request.requestID = 705
        request.keyValueDatas = listOf(
            KeyValueData("searchDate", searchDate),
            KeyValueData("tagId", tagId),
            KeyValueData("pageSize", 25),
            KeyValueData("pageIndex", 1),
            KeyValueData("usertoken", UserManager.getUserToken()),
            KeyValueData("sortOrder", 1)
        )
        addRequestToRequestCache(request)

    }

    /**
     * 请求卖方营业部的列表
     */
    private fun requestSellAreaList(searchDate:String, tagId:Int, pageIndex:Int){
        val request = ActivityRequestContext()
        // Pages of 20, at the page number passed in.
        request.requestID = 712
        request.keyValueDatas = listOf(
            KeyValueData("searchDate", searchDate),
            KeyValueData("pageSize", 20),
            KeyValueData("pageIndex", pageIndex),
            KeyValueData("usertoken", UserManager.getUserToken()),
            KeyValueData("tagId", tagId)
        )
        addRequestToRequestCache(request)

    }

    private fun requestTagList(){
        val request = ActivityRequestContext()
        request.requestID = 713
        request.keyValueDatas = listOf(
            KeyValueData("usertoken", UserManager.getUserToken())
        )
        addRequestToRequestCache(request)
    }

    /**
     * 点击我的关注跳转页面
     */
    private fun openFocusList(){
        val myFocusRequest = ActivityRequestContext()
        // The focus page opens with the current date and tag filter.
        myFocusRequest.startDate = searchDate
        myFocusRequest.intTag = tagId
        moveNextActivity(BillBoardFocusActivity::class.java,myFocusRequest)
    }

    override fun updateViewData(t: Int, obj: String?) {
        super.updateViewData(t, obj)

        when(t){


            705 -> {
                val billBoardForce =
                    JsonResolver.resolve<BillBoardForce>(obj, BillBoardForce::class.java)

                val list = billBoardForce.stockAttendInfo.stockAttendList
                // The reply's own searchDate goes to the pager with its stock list, and the
                // indicator is reset to match the new pages.
                focusPagerAdapter.setStockAttendList(list,billBoardForce.searchDate)
                circleIndicator.reset()
            }
            712 -> {

                val listData = JsonResolver.resolve<SMJHListData>(obj, SMJHListData::class.java)
                val list = listData.sellAreaInfo.sellAreaList
                // Ends the refresh animation on every 712 reply, whether it came from a refresh or
                // from load-more.
                refreshLayout.finishRefresh()
                // The server's date replaces the local one and the label is kept in sync.
                searchDate = listData.sellAreaInfo.searchDate
                rightDateChoose.text = searchDate

                // Page 1 replaces the rows; an empty reply shows six placeholder rows instead of a
                // blank area, and disableLoadMoreIfNotFullPage stops paging when the rows do not
                // fill the screen.
                if (pageIndex == 1) {
                    // 如果列表数据为空，就填充假数据
                    if (list.isEmpty()){
                        val placeholderData = buildPlaceholderList()
                        recyclerAdapter.setNewData(placeholderData)
                    }else{
                        recyclerAdapter.setNewData(list)
                    }


                    recyclerAdapter.disableLoadMoreIfNotFullPage()
                } else {
                    // Later pages append their rows and re-arm load-more, while an empty page ends
                    // paging.
                    if (list.isEmpty()) {
                        recyclerAdapter.loadMoreEnd()
                    } else {
                        recyclerAdapter.addData(list)
                        recyclerAdapter.loadMoreComplete()
                    }
                }

            }

            713 ->  {
                val list = JsonResolver.resolve<TagList>(obj,TagList::class.java)
                val data = list.tagInfo.tagList
                // The first reply, or any reply unequal to the stored one, rebinds with the first
                // tag selected.
                if(tagList == null || tagList != list) {
                    // 默认选中第一项
                    bindTagFlows(data, 0)
                }

                // Stored even when unchanged, so the next reply is compared with the latest one.
                tagList = list

            }

        }

    }

    // 占位列表，集合数量为6，显示六行的假数据
    private fun buildPlaceholderList() : MutableList<SMJHListData.SellAreaInfo.SellArea>{
        val list = mutableListOf<SMJHListData.SellAreaInfo.SellArea>()
        repeat(6){
            list.add(placeholderSellArea)
        }
        return list
    }

    // 绑定标签，及选中项
    private fun bindTagFlows(list: List<TagList.TagInfo.Tag>?, checkPosition: Int){
        // 如果是多个标签，就把它分两部分，还有个动画
        var outerTagAdapter:TagAdapter ?= null
        var innerTagAdapter:TagAdapter ?= null
        // With more than four tags, the first four go in the outer row and the rest in the
        // expandable inner row, so seven tags split 4 and 3; both rows allow one selection, and
        // each adapter clears the other on select.
        if(list != null && list.size > 4){
            outerTagAdapter = TagAdapter(list.subList(0, 4))
            flexBoxLayoutOuter.setAdapter(outerTagAdapter)
            // 选中checkPosition
            outerTagAdapter.setSelectedPositions(intArrayOf(checkPosition))
            // 单选
            flexBoxLayoutOuter.setMaxSelectCount(1)

            innerTagAdapter = TagAdapter(list.subList(4, list.size))
            flexBoxLayoutInner.setAdapter(innerTagAdapter)
            flexBoxLayoutInner.setMaxSelectCount(1)
            outerTagAdapter.setDependAdapter(innerTagAdapter)
            innerTagAdapter.setDependAdapter(outerTagAdapter)
        }else if (list != null){
            // Four or fewer tags need no inner row, so the toggle and the expandable panel are
            // hidden.
            imgToggle.visibility = View.GONE
            flexBoxExpandLayout.visibility = View.GONE
            //一组标签
            outerTagAdapter = TagAdapter(list)
            flexBoxLayoutOuter.setAdapter(outerTagAdapter)
            outerTagAdapter.setSelectedPositions(intArrayOf(checkPosition))
            flexBoxLayoutOuter.setMaxSelectCount(1)

        }

        // The listeners below capture these adapters. Each bindTagFlows call replaces those
        // listeners, and with four or fewer tags the inner adapter is null, so swapTags does
        // nothing.
        val animateUpAdapter = outerTagAdapter //动画adapter
        val animateDownAdapter = innerTagAdapter
        imgToggle.setOnClickListener(View.OnClickListener {
            // Collapsing first moves the inner selection into the outer row, so the chosen tag
            // stays visible.
            if (flexBoxExpandLayout.isExpanded) {
                // 交换标签组数据
                swapTags(list, animateUpAdapter, animateDownAdapter)

                flexBoxExpandLayout.collapse()
            } else {
                flexBoxExpandLayout.expand()
            }
        })

        // 设置不在标签上点击的点消失
        outerTouchLayout.setTouchChild(tagLayout)
        outerTouchLayout.setOuterTouchListener(object : OutTouchFrameLayout.OuterTouchListener{
            override fun onOuterTouch() {
                if (flexBoxExpandLayout.isExpanded){
                    swapTags(list, animateUpAdapter, animateDownAdapter)
                    flexBoxExpandLayout.collapse()
                    imgToggle.rotation = 180f
                }
            }
        })

        // The arrow turns with the panel: 0 degrees when collapsed and 180 degrees when fully
        // expanded.
        flexBoxExpandLayout.setOnExpansionUpdateListener { expansionFraction ->
            //角度的变化
            imgToggle.rotation = expansionFraction * 180
        }
    }


    /**
     * 交换两个标签组的标签
     */
    private fun swapTags(
        list: List<TagList.TagInfo.Tag>?,
        animateUpAdapter: TagAdapter?,
        animateDownAdapter: TagAdapter?
    ){
        // Does nothing unless both adapters exist, and returns early when no inner tag is
        // selected.
        if(list!=null && animateUpAdapter !=null && animateDownAdapter !=null){
            val upAdapterItem = animateUpAdapter.getItem(0)
            val downAdapterItem = animateDownAdapter.getSelectedTag() ?: return
            // 交换一下顺序后重新绑定
            Collections.swap(list,list.indexOf(upAdapterItem),list.indexOf(downAdapterItem))
            bindTagFlows(list,0)
        }
    }

    /**
     * Inner class, so a selection can write the activity's tagId and pageIndex and trigger its
     * requests.
     */
    private inner class TagAdapter(private var tags : List<TagList.TagInfo.Tag>): TagFlowAdapter<TagList.TagInfo.Tag>(tags){

        /**
         * Set only in the split layout, linking the outer and inner adapters.
         */
        private var dependAdapter: TagAdapter ?= null //互相依赖的adapter
        //选中的position， 默认为-1
        private var selectedPosition:Int = -1
        //是否为单选， 默认为单选
        private var singleSelect:Boolean = true

        /**
         * The !! throws if no parent is given; each tag is a TextView inflated from
         * layout_flex_box_tag_view showing tagName.
         */
        override fun getView(parent: FlexboxLayout?, position: Int, t: TagList.TagInfo.Tag?): View {
            val tv = LayoutInflater.from(parent!!.context).inflate(
                R.layout.layout_flex_box_tag_view,
                parent, false
            ).findViewById<TextView>(R.id.item)
            tv.text = t?.tagName

            return tv
        }

        fun setDependAdapter(adapter: TagAdapter){
            this.dependAdapter = adapter
        }

        /**
         * Records the position, clears the other group's selection and its selectedPosition, sets
         * tagId from this adapter's own slice, then reloads both lists from page 1.
         */
        override fun onItemSelected(position: Int, view: View?) {
            super.onItemSelected(position, view)
            //同一时间只能选择一个，所以关联两个
            //点击之后清除另一个的选中
            selectedPosition = position
            dependAdapter?.clearSelection()
            // A private member of another TagAdapter is reachable here because both are the same
            // class.
            dependAdapter?.selectedPosition = -1
            //选中的背景色设置
            view?.setBackgroundResource(R.drawable.shape_billboard_period_bg_check)
            // 设置tagId
            tagId = tags[position].id
            // 只有点了单选之后才请求数据
            if(singleSelect){
                pageIndex = 1
                requestSellAreaList(searchDate,tagId,pageIndex)
                requestForceList(searchDate,tagId)
            }
        }

        override fun onItemUnselected(position: Int, view: View?) {
            super.onItemUnselected(position, view)
            view?.setBackgroundResource(R.drawable.shape_billboard_period_bg_defualt)
        }


        /**
         * Returns null while nothing is selected, otherwise the tag at the recorded position in
         * this adapter's slice.
         */
        fun getSelectedTag():TagList.TagInfo.Tag ? {
            if(selectedPosition == -1){
                return null
            }
            return tags[selectedPosition]
        }
    }



}
