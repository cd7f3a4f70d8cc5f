/*
 * Hosts a paged list: a SmartRefreshLayout wraps a RecyclerView whose BaseQuickAdapter and
 * loading, no-data and error views come from subclasses. initViewCreated looks up both views,
 * builds the state views, header, footer and adapter, then registers this fragment as the refresh
 * and load-more listener. The first load starts either at the end of initViewCreated or in
 * initLazyInitView, chosen by isDataRefresh. Each load path first checks NetworkUtils.i and sends
 * failures to onNetworkInvalid. Otherwise it posts a delayed callback that closes the spinner and
 * then calls the onRefreshStart or onLoadingMoreStart hook.
 */
package com.calveren.base.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.module.common.util.network.NetworkUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

/**
 * Implements OnRefreshLoadMoreListener itself, so this instance receives both pull-down and
 * pull-up events from mRefreshLayout once initViewCreated registers it.
 */
abstract class BaseCoroutineRecyclerFragment<P : BaseCoroutinePresenter<*>> : BaseCoroutineFragment<P>, OnRefreshLoadMoreListener {

    companion object {
        /**
         * Mode codes passed to onNetworkInvalid to say which load path failed.
         */
        const val MODE_REFRESH = 1
        const val MODE_LOAD_MORE = 2
        const val MODE_EMPTY = 3

        /**
         * Page size for subclasses to request with; no paging is done here beyond resetting the
         * page counter.
         */
        const val PAGE_SIZE = 20

        /**
         * Bundle key used by both onSaveState and onSaveInstanceState to store mState.
         */
        const val KEY_REFRESH = "REFRESH"
        // 空闲
        const val STATE_IDLE = 0
        // 刷新
        const val STATE_REFRESHING = 1
        // 加载更多
        const val STATE_LOADING_MORE = 2
        // 失败
        const val STATE_FAILED = 3
    }

    /**
     * Assigned in initViewCreated; these lateinit fields throw if touched earlier, so no refresh
     * callback may arrive before that method runs.
     */
    protected lateinit var mRefreshLayout: SmartRefreshLayout
    protected lateinit var mRecyclerView: RecyclerView
    protected lateinit var mAdapter: BaseQuickAdapter<*, *>

    /** recyclerView 的加载View **/
    protected lateinit var loadingView: View

    /** recyclerView 的没有数据View **/
    protected lateinit var notDataView: View

    /** recyclerView 的数据加载错误View **/
    protected lateinit var errorView: View

    /**
     * 1-based page counter; onNetworkInvalid sets it back to 1 when a failed refresh leaves the
     * list empty.
     */
    protected var mCurrentPage = 1

    /** 刷新、加载更多的状态 **/
    protected var mState = STATE_IDLE

    /** 模拟的网络请求时长， 单位ms **/
    protected var delayMillis = 500

    constructor() : super()

    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_list_layout
    }

    /**
     * When true (the default) the first load waits for initLazyInitView; when false it runs at the
     * end of initViewCreated. If the value stays the same between both calls, exactly one of them
     * starts the load.
     */
    protected open fun isDataRefresh(): Boolean { return true }

    override fun initLazyInitView(savedInstanceState: Bundle?) {
        super.initLazyInitView(savedInstanceState)
        if (isDataRefresh()) {
            //1、加载网络数据
            if (autoRefresh()) {
                // autoRefresh plays the header animation and reaches onRefresh through the
                // registered listener; the else branch calls onRefresh directly with no animation.
                mRefreshLayout.autoRefresh()
            } else {
                onRefresh(mRefreshLayout)
            }
        }
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        outState.putInt(KEY_REFRESH, mState)
    }

    override fun initViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initViewCreated(view, savedInstanceState)

        /** 获取SmartRefreshLayout **/
        mRefreshLayout = getmRefreshLayout(view)

        /** 获取RecyclerView **/
        mRecyclerView = getmRecyclerView(view)
        // The state views are built before setUpAdapter, so they already exist when the adapter is
        // created.
        loadingView = createLoadingView(view)
        notDataView = createNotDataView(view)
        errorView = createErrorView(view)

        // 初始化 刷新& 加载更多
        initRefreshHeaderFooter()
        // 初始化  RecyclerView 的Adapter
        mAdapter = setUpAdapter()
        // Asks the adapter to keep header and footer shown alongside the empty view, for example
        // when onNetworkInvalid installs errorView as the empty view.
        mAdapter.setHeaderFooterEmpty(true, true)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        // 关闭item变化动画
        (mRecyclerView.itemAnimator as SimpleItemAnimator).run {
            supportsChangeAnimations = false
        }
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = getRvLayoutManager()
        // The default divider color is transparent, so no line shows unless getDividerColor is
        // overridden.
        mRecyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(mContext)
                .color(getDividerColor())
                .size(getDividerSize())
                .build())
        mRecyclerView.adapter = mAdapter

        // 刷新&加载更多 使能
        mRefreshLayout.setEnableAutoLoadMore(true)
        // Registered before the possible first load at the end of this method, so an autoRefresh
        // call there reaches onRefresh.
        mRefreshLayout.setOnRefreshLoadMoreListener(this)
        // Both gestures stay disabled unless refresh() or loadMore() is overridden; onRefresh can
        // still be called from code, as the first load does.
        mRefreshLayout.setEnableRefresh(this.refresh())
        mRefreshLayout.setEnableLoadMore(this.loadMore())

        if (!isDataRefresh()) {
            //1、加载网络数据
            if (autoRefresh()) {
                mRefreshLayout.autoRefresh()
            } else {
                onRefresh(mRefreshLayout)
            }
        }
    }

    protected open fun autoRefresh(): Boolean { return false }

    protected open fun refresh(): Boolean { return false }

    protected open fun loadMore(): Boolean { return false }

    open fun getmRefreshLayout(view: View): SmartRefreshLayout {
        return view.findViewById(R.id.refreshLayout)
    }

    open fun getmRecyclerView(view: View): RecyclerView {
        return view.findViewById(R.id.recycler_view)
    }

    protected open fun getRvLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mContext)
    }

    protected open fun getDividerColor(): Int {
        //透明色
        return getColor(R.color.c_transparent)
    }

    protected open fun getDividerSize(): Int {
        //分割线高度
        return getDimensionPixelSize2(R.dimen.d0_dip)
    }

    /**
     * 加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // When offline, the footer closes at once and the failure is reported with MODE_LOAD_MORE;
        // onLoadingMoreStart is not called.
        if (!NetworkUtils.i(mContext)
        ) {
            refreshLayout.finishLoadMore()
            onNetworkInvalid(MODE_LOAD_MORE)
            return
        }
        //模拟网络请求数据
        refreshLayout.getLayout().postDelayed({
            // Runs delayMillis (500 by default) after the check, on the layout's view; the footer
            // is finished first, so onLoadingMoreStart runs once it has closed.
            refreshLayout.finishLoadMore()
            onLoadingMoreStart(refreshLayout)
        }, delayMillis.toLong())
    }

    /**
     * 加载更多状态
     */
    protected open fun onLoadingMoreStart(refreshLayout: RefreshLayout) {}

    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (!NetworkUtils.i(mContext)
        ) {
            refreshLayout.finishRefresh()
            onNetworkInvalid(MODE_REFRESH)
            return
        }
        //模拟网络请求数据
        refreshLayout.getLayout().postDelayed({
            refreshLayout.finishRefresh()
            onRefreshStart(refreshLayout)
        }, delayMillis.toLong())
    }

    /**
     * 下拉刷新
     */
    protected open fun onRefreshStart(refreshLayout: RefreshLayout) {}

    //初始化刷新 & 加载更多
    protected open fun initRefreshHeaderFooter() {
        val header = ClassicsHeader(mContext)
        header.setAccentColor(getColor(R.color.c_primary))
        header.setSpinnerStyle(SpinnerStyle.Translate)
        header.setDrawableSize(20f)
        header.setDrawableArrowSize(20f)
        header.setDrawableProgressSize(20f)
        header.setEnableLastTime(true)
        header.setFinishDuration(500)
        header.setPrimaryColor(
                getColor(R.color.c_bg))//设置整体背景色
        header.setDrawableMarginRight(10f)
        header.setTextSizeTime(16f)//设置时间字体大小
        header.setTextTimeMarginTop(2f)//设置箭头宽度
        // Random offset below one week: 1000*60*60*24*7 = 604,800,000 ms, within Int range, so the
        // shown last-update time falls somewhere in the past seven days.
        val time = Random().nextInt(1000 * 60 * 60 * 24 * 7)
        val update = Date(System.currentTimeMillis() - time)
        //设置最后更新时间
        header.setLastUpdateTime(update)
        //设置时间格式
        header.setTimeFormat(SimpleDateFormat(getString(R.string.srl_header_update), Locale.CHINA))
        // The footer takes the same accent color, background color and Translate spinner style as
        // the header.
        val footer = ClassicsFooter(mContext)
        footer.setAccentColor(getColor(R.color.c_primary))
        footer.setPrimaryColor(getColor(R.color.c_bg))//设置整体背景色
        footer.setSpinnerStyle(SpinnerStyle.Translate)
        // Needs mRefreshLayout to be assigned already, which initViewCreated does before calling
        // this method.
        mRefreshLayout.setRefreshHeader(header)
        mRefreshLayout.setRefreshFooter(footer)
    }

    //网络无效
    open fun onNetworkInvalid(mode: Int) {
        // Only MODE_REFRESH is acted on. MODE_LOAD_MORE and MODE_EMPTY fall through with no
        // effect. onRefresh passes MODE_REFRESH and onLoadMore passes MODE_LOAD_MORE.
        when (mode) {
            MODE_REFRESH -> when {
                this.mAdapter == null // adapter == null
                -> {
                    mCurrentPage = 1 //重置page
                }
                this.mAdapter.getData() == null // 数据为空
                -> {
                    mCurrentPage = 1 //重置page
                    mAdapter.setEmptyView(errorView)
                }
                // A non-empty list is left as is after a failed refresh and mCurrentPage is not
                // reset; with 5 items loaded, pulling down while offline changes nothing here.
                this.mAdapter.getData().size > 0// 数据不为空
                -> {
                    //这里根据项目情况确定是否添加 异常View, 到RecyclerView中
                    //也可以直接吐一个toast
                }
                else -> {
                    //加载数据异常，显示异常view
                    mCurrentPage = 1 //重置page
                    // Reached when the list is empty (size 0): the page goes back to 1 and
                    // errorView becomes the adapter's empty view.
                    mAdapter.setEmptyView(errorView)
                }
            }
        }
    }

    /**
     * Writes the same key as onSaveState, so whichever save path runs, mState ends up under
     * KEY_REFRESH.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_REFRESH, mState)
    }

    // 设置 Adapter
    protected abstract fun setUpAdapter(): BaseQuickAdapter<*, *>

    /**
     * 创建加载视图
     * @param parent
     * @return
     */
    protected abstract fun createLoadingView(parent: View): View

    /**
     * 创建没有数据视图
     * @param parent
     * @return
     */
    protected abstract fun createNotDataView(parent: View): View

    /**
     * 创建异常视图
     * @param parent
     * @return
     */
    protected abstract fun createErrorView(parent: View): View
}
