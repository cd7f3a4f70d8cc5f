/*
 * Shows a paged, pull-to-refresh list of hot-topic event plates, with a search box that can switch
 * the list to a single plate. loadEventList reads the shared pageNum and plateId fields. Refresh,
 * load-more, a tapped search result and onCreate all set these fields and then call it, and its
 * result callback uses pageNum to choose between replacing and appending the adapter data. Typed
 * queries pass through an Rx chain that debounces them and runs searchEvents off the main thread.
 * The hits appear in a second list that takes the place of the refresh layout while the search box
 * has focus.
 */
package com.talrevel.stock.pick.activity

import kotterknife.bindView
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.SearchView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.request.DataRequest
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.EventPickSearchResult
import com.talrevel.stock.data.entity.kotlinData.StockEventPickDetail
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.resolver.impl.JsonResolver
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.network.RequestExecutor
import com.talrevel.stock.pick.adapter.EventSellPickAdapter
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.DensityUtil
import com.talrevel.stock.keybord.KeyboardUtil
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 热点题材页
 */
class EventSellPickActivity : SystemBasicSubActivity(), BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {
    /**
     * bindView resolves each view lazily on first access, so these properties only work once
     * setContentView in setLayout has run.
     */
    private val backButton: ImageButton by bindView(R.id.titleBack)
    private val titleName: TextView by bindView(R.id.titleName)
    private val titleLine: View by bindView(R.id.mainTitleLine)  //导航线
    /**
     * Inflated in initEventList and handed to the event adapter as its empty view, first the
     * loading view and then the empty one.
     */
    private lateinit var emptyView: View
    private lateinit var loadingView: View
    private lateinit var searchResultAdapter: SearchResultAdapter
    /**
     * searchResultList and refreshLayout are always toggled as a pair: whenever one is set
     * VISIBLE, the other is set GONE.
     */
    private val searchResultList: RecyclerView by bindView(R.id.searchResultList)
    private val myPickRv: RecyclerView by bindView(R.id.myPickRv)
    private val searchView: SearchView by bindView(R.id.searchView)
    private val refreshLayout: SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)

    override fun setLayout() {
        setContentView(R.layout.activity_event_sell_pick)
        StatusBarUtil.initStatusBar(this)
        StatusBarUtil.applyStatusBarStyle(this)

        titleName.text = "热点题材"
        backButton.setOnClickListener { finish() }
        //设置刷新
        refreshLayout.setOnRefreshListener(this)
        //隐藏导航线
        titleLine.visibility = View.GONE
    }

    /**
     * Restarts paging at page 1 for the current plateId, so the result callback replaces the data
     * and ends the refresh animation.
     */
    override fun onRefresh(refreshlayout: RefreshLayout?) {
        pageNum = 1
        this.loadEventList(this.plateId)
    }

    /**
     * Incremented before the request so the callback appends; onError steps it back so the next
     * attempt asks for the same page.
     */
    override fun onLoadMoreRequested() {
        pageNum++
        this.loadEventList(this.plateId)
    }

    /**
     * Shared 1-based page cursor. Starting from 1, two load-more calls raise it to 3; if the
     * second one fails, onError drops it back to 2.
     */
    private var pageNum = 1
    /**
     * Fetches one page of at most 10 items for the given plate; plateId starts as "0" and is reset
     * to it when the query is cleared.
     */
    private fun loadEventList(plate: String) {
        val list = arrayListOf<KeyValueData>()
        list.add(KeyValueData("usertoken", UserManager.getUserToken()))
        list.add(KeyValueData("pagenum", pageNum))
        list.add(KeyValueData("pagesize", 10))
        list.add(KeyValueData("plateid", plate))
        list.add(KeyValueData("newplate", 1))
        mDisposables.add(NetworkRequest.request(745, list, StockEventPickDetail::class.java, object : NetworkRequest.ResultCallback<StockEventPickDetail> {
            override fun onResult(stockEventPickDetail: StockEventPickDetail) {
                // Page 1 comes from onCreate, a refresh or a newly chosen plate, so the whole list
                // is replaced instead of appended.
                if (pageNum == 1) {
                    //刷新
                    refreshLayout.finishRefresh()
                    eventListAdapter.setNewData(stockEventPickDetail.data)
                    // Turns off load-more when the first page does not fill the screen, so a short
                    // list does not keep calling onLoadMoreRequested.
                    eventListAdapter.disableLoadMoreIfNotFullPage()
                    // Swaps out the loading view set in initEventList; otherwise an empty first
                    // page would keep showing the spinner.
                    if (stockEventPickDetail.data.isEmpty()) eventListAdapter.setEmptyView(emptyView)
                } else {
                    when {
                        // An empty later page marks the end, so the adapter stops requesting more.
                        stockEventPickDetail.data.isEmpty() -> eventListAdapter.loadMoreEnd()
                        else -> {
                            eventListAdapter.loadMoreComplete()
                            eventListAdapter.addData(stockEventPickDetail.data)
                        }
                    }
                }
            }
        }, object : NetworkRequest.ErrorCallback {
            override fun onError(throwable: Throwable?) {
                // Undoes the increment made in onLoadMoreRequested; the cursor never drops below
                // 1.
                if (pageNum > 1) pageNum--
                refreshLayout.finishRefresh()
                // The callback cannot tell whether a refresh or a load-more started the request,
                // so it ends both indicators.
                eventListAdapter.loadMoreComplete()
                // Pages already loaded stay visible after a failed load-more; the empty view
                // appears only when nothing is loaded at all.
                if (eventListAdapter.data.isEmpty()) {
                    eventListAdapter.setEmptyView(emptyView)
                }
            }
        }))
    }

    private lateinit var eventListAdapter: EventSellPickAdapter
    /**
     * The adapters and views must exist before loadEventList, because its callbacks touch
     * eventListAdapter and emptyView. initSearchView may run before initSearchResultList because
     * it reads searchResultAdapter only inside later callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSearchView()
        initEventList()
        initSearchResultList()
        loadEventList(this.plateId)
    }

    private fun initEventList() {
        myPickRv.layoutManager = LinearLayoutManager(this@EventSellPickActivity)
        eventListAdapter = EventSellPickAdapter()
        myPickRv.addItemDecoration(createItemDecoration())
        // Binding to myPickRv lets the adapter call onLoadMoreRequested when the list scrolls to
        // its end.
        eventListAdapter.setOnLoadMoreListener(this, myPickRv)
        myPickRv.adapter = eventListAdapter

        eventListAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Cast to a nullable type and checked, so a position with no item does nothing.
                val sitem = eventListAdapter.getItem(position) as StockEventPickDetail.StockEventPickDetailItem?
                if (sitem != null) {
                    StockNavigator.openPlate(sitem.innercode, sitem.market, sitem.platename, sitem.stockcode, sitem.platetype, sitem.plateid)
                }
            }
        }

        emptyView = LayoutInflater.from(this).inflate(R.layout.ngw_list_empty, null)
        loadingView = LayoutInflater.from(this).inflate(R.layout.ngw_tips_loading_without_skin, null)
        // The loading view stays up until the first response calls setNewData.
        eventListAdapter.setEmptyView(loadingView)
    }

    /**
     * The margins are converted with dpToPx, while the divider height is passed as the raw value
     * 4.
     */
    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(this)
                .dividerHeight(4)
                .leftMargin(DensityUtil.dpToPx(15))
                .rightMargin(DensityUtil.dpToPx(15))
                .topMargin(DensityUtil.dpToPx(15))
                .bottomMargin(DensityUtil.dpToPx(15))
                .innerMargin(DensityUtil.dpToPx(15))
                .build()
    }

    private fun initSearchResultList() {
        searchResultList.layoutManager = LinearLayoutManager(this@EventSellPickActivity)
        searchResultAdapter = SearchResultAdapter()
        searchResultAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Choosing a hit loads that plate from page 1. clearFocus then fires the focus
                // listener, which hides the results and shows the event list again.
                if (adapter.getItem(position) != null) {
                    val item = adapter.getItem(position) as StockEventPickDetail.StockEventPickDetailItem
                    plateId = item.plateid
                    pageNum = 1
                    loadEventList(plateId)
                    searchView.clearFocus()
                }
            }
        }
        searchResultList.adapter = searchResultAdapter
    }

    private fun initSearchView() {
        // Reaches the SearchView's inner text field and close button through their framework ids
        // to restyle them.
        val editText = searchView.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)
        (searchView.findViewById(R.id.search_close_btn) as ImageView).setImageResource(R.drawable.xuangu_seek_delete)
        editText.setPadding(0, 0, 0, 0)
        editText.setTextColor(ContextCompat.getColor(this, R.color.C1))
        editText.setHintTextColor(ContextCompat.getColor(this, R.color.C4))
        editText.textSize = 12F

        // Keeps the field expanded rather than iconified; the clearFocus below stops it from
        // taking focus when the screen opens.
        searchView.onActionViewExpanded()
        searchView.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            // Losing focus always shows the event list. Gaining focus shows the results only if
            // some are held and the query is not blank.
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    searchResultList.visibility = View.GONE
                    refreshLayout.visibility = View.VISIBLE
                } else {
                    if (searchResultAdapter.getData().isEmpty() || searchView.query.isNullOrBlank()) {
                        searchResultList.visibility = View.GONE
                        refreshLayout.visibility = View.VISIBLE
                    } else {
                        searchResultList.visibility = View.VISIBLE
                        refreshLayout.visibility = View.GONE
                    }
                }
            }
        })
        searchView.clearFocus()

        // The source emits the texts forwarded by SearchQueryListener and never completes itself.
        // Debounce passes only the last text after a 300 ms pause: typing "a" then "ab" quickly
        // yields only "ab". Blank texts are dropped. switchMap discards a pending search once a
        // newer query arrives.
        mDisposables.add(Observable.create(ObservableOnSubscribe<String> {
            val queryTextListener = SearchQueryListener(it)
            searchView.setOnQueryTextListener(queryTextListener)
        })
                .debounce(300, TimeUnit.MILLISECONDS)
                .filter(Predicate<String> { query -> !query.isNullOrBlank() })
                .switchMap { query ->
                    Observable.create(ObservableOnSubscribe<EventPickSearchResult> {
                        // A failed or null search emits nothing, and the inner stream just
                        // completes, so the outer chain keeps running.
                        try {
                            val rs = searchEvents(query)
                            if (rs != null) it.onNext(rs)
                        } catch (e: Exception) {
                        }
                        it.onComplete()
                    })
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<EventPickSearchResult>() {
                    override fun onNext(result: EventPickSearchResult) {
                        // The query is checked again on delivery. If the field was cleared after
                        // the search started, the result is dropped and the list goes back to
                        // plate "0".
                        if (!TextUtils.isEmpty(searchView.query)) {
                            searchResultList.visibility = View.VISIBLE
                            refreshLayout.visibility = View.GONE
                            showSearchResult(result)
                        } else {
                            searchResultList.visibility = View.GONE
                            refreshLayout.visibility = View.VISIBLE
                            plateId = "0"
                            loadEventList(plateId)
                        }
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {
                        KeyboardUtil.hideKeyboard(searchView)
                        searchResultAdapter.setNewData(null)
                    }
                }))
    }

    private fun showSearchResult(result: EventPickSearchResult) {
        searchResultAdapter.setNewData(result.data)
    }

    /**
     * Blocking call: it executes the request synchronously and parses the response text, asking
     * for up to 10 matches, so it must run off the main thread as the Rx chain arranges.
     */
    private fun searchEvents(keyword : String) : EventPickSearchResult? {
        val list = listOf(KeyValueData("usertoken", UserManager.getUserToken()),
                KeyValueData("q", keyword),
                KeyValueData("count", 10))

        val dataRequest = DataRequest(750, list)
        RequestExecutor.execute(dataRequest)
        return JsonResolver.parse(dataRequest.data as String, EventPickSearchResult::class.java)
    }

    /**
     * Shows only the plate name for each hit. The items share the event list's item type, so the
     * click handler can read plateid.
     */
    private inner class SearchResultAdapter : BaseQuickAdapter<StockEventPickDetail.StockEventPickDetailItem, BaseViewHolder>(R.layout.layout_event_pick_result) {

        override fun convert(helper: BaseViewHolder, item: StockEventPickDetail.StockEventPickDetailItem) {
            helper.setText(R.id.platename, item.platename)
        }
    }

    override fun refreshData() {}

    private var plateId = "0"

    /**
     * Forwards both text changes and submits into the Rx emitter, so a submit repeats the current
     * text and debounce merges the two. Returning false leaves the default handling to SearchView.
     */
    private inner class SearchQueryListener(private val emitter: ObservableEmitter<String>) : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String?): Boolean {
            if (newText != null) emitter.onNext(newText)
            return false
        }

        override fun onQueryTextSubmit(query: String?): Boolean {
            if (query != null) emitter.onNext(query)
            return false
        }
    }
}
