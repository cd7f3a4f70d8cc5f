/*
 * Shows a paged list of strategy subscription logs and swaps a loading, empty or error view into
 * content_layout to match the state of the latest request. Pull-to-refresh, the error view's retry
 * and a login event broadcast on RxBus all go through onRefresh, which resets to page 1. The
 * adapter's load-more listener requests the following pages. Each request goes through the
 * presenter with success, failure and finishing callbacks, and those callbacks decide whether the
 * list is replaced or appended and whether more pages are offered.
 */
package com.calveren.mvp.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calveren.R
import com.calveren.base.fragment.BaseCoroutineFragment
import com.calveren.manager.AdapterManager
import com.calveren.mvp.presenter.SubscriptionRecordPresenter
import com.calveren.mvp.ui.activity.StrategyDetailActivity
import com.calveren.mvp.ui.adapter.StrategySubLogListAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.blankj.rxbus.RxBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.module.mvp.annotation.RequiresPresenter
import kotlinx.android.synthetic.main.fragment_subscription_record.*

@RequiresPresenter(SubscriptionRecordPresenter::class)
class SubscriptionRecordFragment : BaseCoroutineFragment<SubscriptionRecordPresenter>(), OnRefreshListener {

    private lateinit var loadingView: View
    private lateinit var emptyView: View
    private lateinit var errorView: View

    // The current page, 1-based; page 1 replaces the list and any higher page appends to it.
    private var pageIndex = 1

    private lateinit var strategySubLogListAdapter: StrategySubLogListAdapter

    companion object {
        @JvmStatic
        fun newInstance(): SubscriptionRecordFragment = SubscriptionRecordFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_subscription_record

    /**
     * 切换加载状态页
     */
    private fun changeStatus(view: View?) {
        // All three status views are removed first so at most one is ever attached; passing null
        // just clears them.
        content_layout.removeView(loadingView)
        content_layout.removeView(emptyView)
        content_layout.removeView(errorView)
        if (view != null) {
            content_layout.addView(view)
        }
    }

    /**
     * 获取列表数据
     */
    private fun getSubLogList() {
        // The last lambda stops both the pull-to-refresh spinner and the adapter's load-more
        // footer.
        presenter.getStrategySubLogList(pageIndex, { item ->
            if (item.logs.isEmpty()) {
                // An empty first page means there are no records at all, while an empty later page
                // only means paging has reached the end.
                if (pageIndex == 1) {
                    changeStatus(emptyView)
                    strategySubLogListAdapter.setNewData(null)
                } else {
                    strategySubLogListAdapter.setEnableLoadMore(false)
                }
            } else {
                changeStatus(null)
                if (pageIndex == 1) {
                    strategySubLogListAdapter.setNewData(item.logs)
                } else {
                    strategySubLogListAdapter.addData(item.logs)
                }
                // A full page of 20 keeps load-more on; a page of, say, 13 turns it off, so any
                // page shorter than 20 is treated as the last.
                strategySubLogListAdapter.setEnableLoadMore(item.logs.size >= 20)
            }
        }, {
            // A failure on page 1 shows the error view with a cleared list, while a failure on a
            // later page keeps the loaded rows and stops paging.
            if (pageIndex == 1) {
                changeStatus(errorView)
                strategySubLogListAdapter.setNewData(null)
            } else {
                strategySubLogListAdapter.setEnableLoadMore(false)
            }
        }, {
            refresh_layout.finishRefresh()
            strategySubLogListAdapter.loadMoreComplete()
        })
    }

    override fun initViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.initViewCreated(view, savedInstanceState)
        loadingView = AdapterManager.getLoadingView(mContext, content_layout)
        emptyView = AdapterManager.getEmptyView(mContext, content_layout)
        // Retry shows the loading view, then reloads from page 1.
        errorView = AdapterManager.getErrorView(mContext, content_layout) {
            changeStatus(loadingView)
            onRefresh(refresh_layout)
        }
        refresh_layout.setEnableRefresh(true)
        // Paging comes from the adapter's load-more listener, not from the refresh layout.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(this)

        strategySubLogListAdapter = StrategySubLogListAdapter(ArrayList())
        strategySubLogListAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The page is advanced before the request so the fetch asks for the next page.
            pageIndex++
            getSubLogList()
        }, recycler_view)

        strategySubLogListAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val item = strategySubLogListAdapter.data[position]
            when (view.id) {
                R.id.name_actv -> {//策略名称
                    val params = HashMap<String, String>()
                    params["id"] = item.id
                    StrategyDetailActivity.start(mContext, params)
                }
            }
        })
        recycler_view.itemAnimator = DefaultItemAnimator()
        (recycler_view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_view.setHasFixedSize(true)
        recycler_view.setAdapter(strategySubLogListAdapter)

        // A login event reloads the list from page 1.
        RxBus.getDefault().subscribe(this, "tag_user_status", object : RxBus.Callback<String>() {
            override fun onEvent(action: String?) {
                if (action != null && TextUtils.equals(action, "event_user_login")) {
                    onRefresh(refresh_layout)
                }
            }
        })
        // The loading view is shown before the first page is requested.
        changeStatus(loadingView)
        onRefresh(refresh_layout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Load-more stays off while page 1 reloads, and a full page turns it back on.
        strategySubLogListAdapter.setEnableLoadMore(false)
        pageIndex = 1
        getSubLogList()
    }

}
