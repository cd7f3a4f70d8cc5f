/*
 * Drives a paged list screen: a SmartRefreshLayout handles pull-to-refresh, a BaseQuickAdapter
 * handles load-more on a RecyclerView, and subclasses supply the adapter and fetch data in
 * requestData. initView first takes views from overridable getters, then builds and attaches the
 * adapter, then starts the first load. Refresh resets mPageIndex to 1 and load-more adds one
 * before requestData runs. Both paths check the network first and hand off to onNetworkInvalid
 * when it is down. onRefreshEnd and onLoadingMoreEnd stop the matching spinners.
 */
package com.calveren.base.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.manager.AdapterManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.module.common.util.network.NetworkUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.module.common.widget.refreshlayout.header.LottieHeader
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

abstract class BaseCoroutineRecyclerActivity<P : BaseCoroutinePresenter<*>> : BaseCoroutineToolbarActivity<P>(),
    OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    protected lateinit var mRefreshLayout : SmartRefreshLayout

    protected lateinit var mRecyclerView : RecyclerView

    protected lateinit var mAdapter : BaseQuickAdapter<*, *>

    protected lateinit var mLoadingView : View

    protected lateinit var mEmptyView : View

    protected lateinit var mErrorView : View

    /**
     * Page number that requestData reads: after a refresh and two load-mores it is 3.
     */
    protected var mPageIndex = 1

    override fun initView(savedInstanceState : Bundle?) {
        super.initView(savedInstanceState)
        // The refresh layout and recycler view must be assigned before the state views, because
        // the default getters for those views pass mRecyclerView to AdapterManager. Reading a
        // lateinit field too early throws.
        mRefreshLayout = getRefreshLayout()
        mRecyclerView = getRecyclerView()
        mLoadingView = getLoadingView()
        mEmptyView = getEmptyView()
        mErrorView = getErrorView()
        // Runs after the views are fetched but before mAdapter exists, so overrides must not touch
        // the adapter.
        init()
        findViewById<LinearLayout>(R.id.root_layout).setBackgroundColor(getBackgroundColor())
        initHeaderLayout()
        initRefreshHeaderFooter()
        mAdapter = setUpAdapter()
        mAdapter.setHeaderFooterEmpty(true, true)
        if (getLoadMore()) {
            // The load-more listener is bound only when paging is enabled.
            mAdapter.setOnLoadMoreListener(this, mRecyclerView)
        }
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = getRvLayoutManager()
        mRecyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(mContext).color(getDividerColor()).size(getDividerSize()).build()
        )
        mRecyclerView.adapter = mAdapter
        mAdapter.setEnableLoadMore(getLoadMore())
        mRefreshLayout.setEnableRefresh(getRefresh())
        // The refresh layout's own load-more is off, so paging goes only through the adapter's
        // listener.
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setOnRefreshListener(this)
        if (getAutoRefresh()) {
            // autoRefresh plays the header animation and reaches onRefresh through the listener
            // set above.
            mRefreshLayout.autoRefresh()
        } else {
            // Without auto refresh, the empty area shows the loading view and the first page is
            // requested directly, with no header animation.
            mAdapter.emptyView = mLoadingView
            onRefresh(mRefreshLayout)
        }
    }

    protected open fun init() {

    }

    override fun getLayoutId() : Int {
        return R.layout.activity_refresh_list_layout
    }

    protected open fun getBackgroundColor() : Int {
        return getResColor(R.color.c_bg)
    }

    protected open fun getEmptyView() : View {
        return AdapterManager.getEmptyView(mContext, mRecyclerView)
    }

    protected open fun getErrorView() : View {
        // The retry action on the error view shows the loading view again and restarts from page
        // 1.
        return AdapterManager.getErrorView(mContext, mRecyclerView) {
            mAdapter.emptyView = mLoadingView
            onRefresh(mRefreshLayout)
        }
    }

    protected open fun getLoadingView() : View {
        return AdapterManager.getLoadingView(mContext, mRecyclerView)
    }

    protected abstract fun setUpAdapter() : BaseQuickAdapter<*, *>

    protected open fun getRvLayoutManager() : RecyclerView.LayoutManager {
        return LinearLayoutManager(mContext)
    }

    protected open fun getAutoRefresh() : Boolean {
        return false
    }

    protected open fun getRefresh() : Boolean {
        return true
    }

    protected open fun getLoadMore() : Boolean {
        return true
    }

    open fun getRefreshLayout() : SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    open fun getRecyclerView() : RecyclerView {
        return findViewById(R.id.recycler_view)
    }

    protected open fun initHeaderLayout() {

    }

    protected open fun initRefreshHeaderFooter() {
        // Header and footer colours come from resources, and the header animation is loaded from
        // an asset by name.
        val header = LottieHeader(mContext)
        header.setColorPrimary(getResColor(R.color.c_7dd1ff))
        header.setColorBg(getResColor(R.color.c_2265f1))
        header.setCornerRadius(10)
        header.setAnimationJson("header_loading_color_bg.json")
        val footer = ClassicsFooter(mContext)
        footer.setAccentColor(getResColor(R.color.c_primary))
        footer.setPrimaryColor(getResColor(R.color.c_bg))
        footer.setSpinnerStyle(SpinnerStyle.Translate)
        mRefreshLayout.setRefreshHeader(header)
        mRefreshLayout.setRefreshFooter(footer)
    }

    /*获取分割线颜色*/
    protected open fun getDividerColor() : Int {
        return getResColor(R.color.c_transparent)
    }

    /*获取分割线大小*/
    protected open fun getDividerSize() : Int {
        return getDimenPixelSize(R.dimen.d0_dip)
    }

    /**
     * With no network, the refresh spinner is stopped at once and mPageIndex is left unchanged.
     */
    override fun onRefresh(refreshLayout : RefreshLayout) {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            mRefreshLayout.finishRefresh()
            onNetworkInvalid()
            return
        }
        onRefreshStart()
    }

    protected open fun onRefreshStart() {
        mPageIndex = 1
        requestData()
    }

    protected open fun onRefreshEnd() {
        mRefreshLayout.finishRefresh()
    }

    protected abstract fun requestData()

    open fun onNetworkInvalid() {
        // When items are already shown they stay visible and nothing changes. Only an empty list
        // swaps to the error view and resets the page.
        if (mAdapter.data.size > 0) {
            return
        }
        mPageIndex = 1
        mAdapter.emptyView = mErrorView
    }

    override fun onLoadMoreRequested() {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            // Completing load-more releases the adapter's loading state so it can fire again. The
            // page is not advanced, so the next attempt asks for the same page.
            mAdapter.loadMoreComplete()
            onNetworkInvalid()
            return
        }
        onLoadingMoreStart()
    }

    protected open fun onLoadingMoreStart() {
        mPageIndex += 1
        requestData()
    }

    protected open fun onLoadingMoreEnd() {
        mAdapter.loadMoreComplete()
    }
}
