/*
 * Lists stock alert messages in a paged, pull-to-refresh list grouped under sticky date headers.
 * Pull-to-refresh resets curPage to 1, load-more increments it, and both call refreshData, which
 * queues request 273; updateViewData parses the reply into sections and either replaces the list
 * on page 1 or appends to it on later pages. buildSections inserts a header row whenever the date
 * part of a message time changes, and on later pages it continues from the last entry of
 * noticeList so that no header is repeated across pages. Failed requests undo the page step, and
 * tapping a message opens its linked stock.
 */
package com.talrevel.stock

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.MessageData
import com.talrevel.stock.data.entity.kotlinData.StockNoticeSection
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.resolver.impl.MessageListParser
import com.talrevel.stock.tool.DateChecker
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.ui.component.stickyitemdecoration.StickyHeadContainer
import com.talrevel.stock.ui.component.stickyitemdecoration.StickyItemDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotterknife.bindView
import java.util.Calendar

/**
 * 股票提醒
 */
class StockNoticeActivity : SystemBasicSubActivity() {

    private val recyclerView by bindView<RecyclerView>(R.id.recyclerView)
    private val refreshLayout by bindView<SmartRefreshLayout>(R.id.refreshLayout)
    private val stickyHeaderView by bindView<TextView>(R.id.timeHeader)
    private val shc by bindView<StickyHeadContainer>(R.id.shc)
    private val titleRightBtn by bindView<TextView>(R.id.titleRightBtn)

    /**
     * The list last set on the adapter; buildSections reads its last entry on later pages to carry
     * the current date over.
     */
    private var noticeList:ArrayList<StockNoticeSection>  = ArrayList<StockNoticeSection>();
    /**
     * One-based page number sent with each request; it is raised before a load-more and lowered
     * again if that load fails.
     */
    private var curPage = 1
    /**
     * Created in setupRecyclerView; the refresh listener, sticky callback and network handler all
     * depend on it.
     */
    private lateinit var stockNoticeAdapter : StockNoticeAdapter;
    private val headerHeight = 1092
    /**
     * Sent as a string with every request, next to type.
     */
    private val relationId = 11
    private val type = 3


    override fun setLayout() {
        setContentView(R.layout.activity_stock_notice)
    }

    /**
     * setupHeader ends by creating the adapter, so it has to run before autoRefresh, whose
     * onRefresh reads stockNoticeAdapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        hasNetworkUnavailableLayout()
        setupHeader()
        refreshLayout.autoRefresh()
    }

    private fun setupHeader() {
        if (initRequest != null) {
            titleNameView.text = initRequest.title
        }
        titleRightBtn.visibility = View.VISIBLE
        titleRightBtn.text = "管理"
        titleRightBtn.setOnClickListener({
            moveNextActivity(UserAlertListActivity::class.java,null)
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout?) {
                // A refresh is refused while a load-more is in flight, so two requests never
                // change curPage at the same time.
                if (stockNoticeAdapter.isLoading) {
                    refreshLayout.finishRefresh(false)
                    return
                }
                // Load-more stays off during a refresh and is turned back on in showSections or in
                // the error handler.
                stockNoticeAdapter.setEnableLoadMore(false)
                curPage = 1
                refreshData()
            }
        })
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        shc.setDataCallback(object : StickyHeadContainer.DataCallback{
            override fun onHeaderChanged(position: Int) {
                // Reads the item at the reported position and shows the label formatted from its
                // header text.
                val item = stockNoticeAdapter.data.get(position)
                stickyHeaderView.text = formatDisplayDate(item.header)
            }
        })
        recyclerView.addItemDecoration(StickyItemDecoration(shc, headerHeight))

        stockNoticeAdapter = StockNoticeAdapter(R.layout.item_stock_notice,R.layout.layout_stock_notice_header,noticeList)
        recyclerView.adapter = stockNoticeAdapter;
        stockNoticeAdapter.setOnLoadMoreListener({
            // The page is raised before the request; onRequestErrorCallBack lowers it if the load
            // fails.
            curPage++
            refreshData()
        }, recyclerView)

        stockNoticeAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as StockNoticeSection
            // Header rows built by buildSections have no message in t, so only message rows open a
            // link.
            if(item.t != null){
                openLinkfy(item.t as MessageData)
            }
        }
    }

    override fun onRequestErrorCallBack(requestID: Int, error: Exception?) {
        super.onRequestErrorCallBack(requestID, error)
        if (requestID == 273) {
            // A failed later page undoes the step, e.g. curPage 3 drops back to 2 and the next
            // load-more asks for 3 again.
            if (curPage > 1) {
                curPage--
                stockNoticeAdapter.loadMoreFail()
            } else {
                // On a failed first page the refresh is ended as failed and load-more is turned
                // back on.
                refreshLayout.finishRefresh(false)
                stockNoticeAdapter.setEnableLoadMore(true)
            }
        }
        // The error tip appears only when the list is empty, so rows already shown stay visible.
        if (stockNoticeAdapter.itemCount < 1 && tipsHelper != null) {
            tipsHelper.showError("网络异常")
        }
    }

    override fun onNetworkChanged(isNetConn: Boolean) {
        super.onNetworkChanged(isNetConn)
        if (isNetConn) {
            // Reloads on reconnect only when nothing is listed, so data already shown is not
            // replaced.
            if (stockNoticeAdapter.data.isEmpty()) {
                refreshData()
            }
        }
    }

    private fun openLinkfy(item: MessageData) {
        var linkfy = item.linkfy
        // Only link type 0 leads to a stock page; every other type does nothing.
        if(linkfy != null && linkfy.linkifyType == 0){
            StockNavigator.moveToStock(MarketTypeResolver.resolveType(linkfy.market.toString()),
                linkfy.innerCode,
                linkfy.stockCode,
                linkfy.stockName,
                linkfy.market.toString());
        }
    }

    override fun hasNetworkUnavailableLayout() = true

    /**
     * The reply comes back under id 273 to updateViewData, or to onRequestErrorCallBack on
     * failure.
     */
    override fun refreshData() {
        val request = ActivityRequestContext()
        request.requestID = 273
        request.curPage = curPage
        request.relationId = relationId.toString()
        request.type = type
        addRequestToRequestCache(request)
    }

    override fun updateViewData(requestId: Int, data: String?) {
        super.updateViewData(requestId, data)
        if (requestId == 273) {
            if (tipsHelper != null) {
                tipsHelper.hide()
            }
            val list = MessageListParser.parseMessageList(data) as ArrayList<MessageData>;
            val sectionList = ArrayList<StockNoticeSection>();
            for(item in list){
                sectionList.add(StockNoticeSection(item));
            }
            // Page 1 replaces the whole list and any later page is appended.
            if(curPage > 1){
                appendSections(sectionList)
            }else{
                showSections(sectionList)
            }

            // An empty page ends paging; on page 1 the empty view is also shown, and showSections
            // has already cleared the list.
            if (sectionList.size <= 0) {
                if(curPage == 1){
                    stockNoticeAdapter.setEmptyView(R.layout.ngw_tips_empty, recyclerView)
                }
                stockNoticeAdapter.loadMoreEnd()
            }
        }
    }

    private fun showSections(sectionList: ArrayList<StockNoticeSection>) {
        noticeList = buildSections(sectionList,curPage);
        stockNoticeAdapter.setNewData(noticeList)
        refreshLayout.finishRefresh(true)
        stockNoticeAdapter.setEnableLoadMore(true)
        // Turns load-more off again when the first page does not fill the screen.
        stockNoticeAdapter.disableLoadMoreIfNotFullPage()
    }

    private fun appendSections(sectionList: ArrayList<StockNoticeSection>) {
        stockNoticeAdapter.addData(buildSections(sectionList,curPage));
        stockNoticeAdapter.loadMoreComplete()
    }

    /**
     * titlt 不显示小时
     */
    private   fun  buildSections(sectionList : ArrayList<StockNoticeSection>,curPages : Int)
            : ArrayList<StockNoticeSection> {

        // Empty input comes back unchanged, with no header added.
        if(sectionList.isEmpty()) return sectionList;
        //新加载出来的数据
        var sectionArray = ArrayList<StockNoticeSection>();
        var preTime = "";
        // Page 1 always starts with a header: the first item itself if it is one, otherwise a new
        // header built from the first message's date.
        if(curPages == 1){
            if( sectionList.get(0).isHeader){
                preTime = sectionList.get(0).header
                sectionArray.add(sectionList.get(0))
            }else{
                val tempTitle = sectionList[0].t as MessageData;
                if(!StringUtils.isEmpty(tempTitle.getGetTime())){
                    val fullTime : String = tempTitle.getGetTime();
                    // Cuts the whitespace and hour:minute off the end, so "<date> 09:30" becomes
                    // "<date>"; this is the key shared by one group.
                    val yearTime = fullTime.replace("\\s+\\d+:\\d+".toRegex(), "");
                    preTime = yearTime;
                }
                sectionArray.add(StockNoticeSection(true, preTime));
            }
        }else{
            // Later pages start from the date of the last row already listed, so a page whose
            // first message falls on that date adds no extra header.
            if( noticeList.last().isHeader){
                preTime = noticeList.last().header
            }else{
                val tempTitle = noticeList.last().t as MessageData;
                val fullTime : String = tempTitle.getGetTime();
                val yearTime = fullTime.replace("\\s+\\d+:\\d+".toRegex(), "");
                preTime = yearTime;
            }
        }


        // Header items are copied and reset preTime from their own message, so they must carry a
        // MessageData in t.
        for ((index,item) in sectionList.withIndex()) {
            if(item.isHeader){
                sectionArray.add(item)
                val tempTitle = sectionList[index].t as MessageData;
                val fullTime : String = tempTitle.getGetTime();
                preTime = fullTime.replace("\\s+\\d+:\\d+".toRegex(), "")
                continue;
            }
            val tempTitle = item.t as MessageData;
            // Messages with an empty time are not added to the result at all.
            if(!StringUtils.isEmpty(tempTitle.getGetTime())){
                val fullTime : String = tempTitle.getGetTime();
                val yearTime = fullTime.replace("\\s+\\d+:\\d+".toRegex(), "");
                // E.g. with preTime "A" and messages "A 09:30", "A 08:00", "B 17:45", the result
                // is message, message, header "B", message.
                if(preTime == yearTime){
                    sectionArray.add(item)
                }else{
                    val tempTitle = sectionList[index].t as MessageData;
                    val fullTime : String = tempTitle.getGetTime();
                    preTime = fullTime.replace("\\s+\\d+:\\d+".toRegex(), "")
                    sectionArray.add(StockNoticeSection(true, preTime));
                    sectionArray.add(item)
                }
            }
        }
       return sectionArray;
    }

    private fun  formatDisplayDate(stringTime : String) : String{
        // Puts the current year in front, so "<date>" becomes "<year>-<date>" for
        // DateChecker.isToday.
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val sb = StringBuilder(stringTime)
        sb.insert(0, "-")
        sb.insert(0, year)
        val finalTime = sb.toString()

        // Today's date is shown as the fixed "今天" label; any other date keeps its original text.
        if(DateChecker.isToday(finalTime)){
            var toTime = "今天"
           return toTime;
        }
        return  stringTime;
    }

    private inner class StockNoticeAdapter(layoutResId: Int, sectionHeadResId: Int, data: ArrayList<StockNoticeSection>) : BaseSectionQuickAdapter<StockNoticeSection>(layoutResId, sectionHeadResId, data) {

        override fun convert(helper: BaseViewHolder, item: StockNoticeSection) {
            convertItem(helper, item)
        }

        override fun convertHead(helper: BaseViewHolder?, item: SectionEntity?) {
            // Each header row is assumed to be a StockNoticeSection, and helper is assumed to be
            // non-null.
            convertHeader(helper!!, item as StockNoticeSection)
        }

        /**
         * 拼接个性化的时间
         */

        protected fun convertItem(helper: BaseViewHolder, item: StockNoticeSection) {
            var listItem  = item.t as MessageData;

            helper.setText(R.id.remindTitle,listItem.getTitle())
            helper.setText(R.id.remindText, listItem.getMsgContent())
            //第一条隐藏顶部的竖线
            if(1 == helper.adapterPosition) {
                helper.setGone(R.id.topTimeLine, false)
            }else{
                helper.setGone(R.id.topTimeLine,true)
            }


            // Both branches show the time with its leading "digits-digits " part removed, e.g.
            // "<date> 09:30" gives "09:30"; only the first branch checks for an empty time first.
            if (!listItem.isShowTime()) {
                if(!StringUtils.isEmpty(listItem.getGetTime())){
                    val yearTime : String = listItem.getGetTime();
                    val midText =  yearTime.replace("\\d+-\\d+\\s".toRegex(),"")
                    helper.setText(R.id.tvSplitTime,midText)
                }

            }else{
                val yearTime : String = listItem.getGetTime();
                val midText = yearTime.replace("\\d+-\\d+\\s".toRegex(),"")
                helper.setText(R.id.tvSplitTime,midText)
            }

        }

        protected fun convertHeader(helper: BaseViewHolder, item: StockNoticeSection) {
            // Uses the same formatting as the sticky header, so the row and the sticky view show
            // the same label.
            helper.setText(R.id.stickyHeaderView, formatDisplayDate(item.header))
        }
    }
}
