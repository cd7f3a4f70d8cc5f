package com.talrevel.trade.co.fragment

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.trade.R

/**
 * Base of the trade list pages: a header row over a refresh layout holding a recycler view. Subclasses
 * give the adapter and headers and load data in requestData, handing the result to onSuccess /
 * onError.
 */
abstract class BaseTradeListFragment<T> : BaseLazyLoadFragment(), OnRefreshLoadMoreListener {

    lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>
    var recyclerView: RecyclerView? = null
    protected var smartRefreshLayout: SmartRefreshLayout? = null

    override fun getLayoutId(): Int = 0

    /** Header row (when arrayHeaders gives one) over a refresh layout holding the list, built in code. */
    override fun inflaterView(inflater: LayoutInflater, container: ViewGroup?): View {
        val ctx = inflater.context
        val rv = RecyclerView(ctx)
        recyclerView = rv
        val refresh = SmartRefreshLayout(ctx)
        refresh.addView(rv, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        smartRefreshLayout = refresh
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(refresh, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    abstract fun newInstanceAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    open fun arrayHeaders(): Array<KeyValuePairEx<Int>>? = null

    open fun emptyClickViewText(): String? = null

    open fun isEnableRefresh(): Boolean = true

    open fun isEnableLoadmore(): Boolean = false

    /** Whether the next request loads the first page (its result replaces the list). */
    open fun isFirstPage(): Boolean = true

    override fun initView(contentView: View?) {
        val view = contentView as? ViewGroup ?: return
        val rv = recyclerView ?: return
        smartRefreshLayout?.setOnRefreshLoadMoreListener(this)
        smartRefreshLayout?.setEnableRefresh(isEnableRefresh())
        smartRefreshLayout?.setEnableLoadMore(isEnableLoadmore())
        arrayHeaders()?.takeIf { it.isNotEmpty() }?.let { headers ->
            val row = headerView(headers)
            view.addView(if (stickHeaderEnabled) wrapperStickHeaderView(row) else row, 0)
        }
        mAdapter = newInstanceAdapter()
        initRecyclerView(rv, mAdapter)
    }

    open fun initRecyclerView(recyclerView: RecyclerView, adapter: BaseQuickAdapter<T, BaseViewHolder>) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    private var stickHeaderEnabled = false

    /** The header row is passed through wrapperStickHeaderView (a page may put its own views above it). */
    fun setStickHeaderEnabled(enabled: Boolean) {
        stickHeaderEnabled = enabled
    }

    open fun wrapperStickHeaderView(linearLayout: LinearLayout): ViewGroup = linearLayout

    /** A page of a pager: it loads when first shown. */
    fun setChildFragment(isChild: Boolean) {
        needLazyLoad = isChild
    }

    /** A page shown at once: it loads as soon as its view is made. */
    fun setFragmentVisible(visible: Boolean) {
        needLazyLoad = !visible
    }

    override fun onFirstVisible() {
        requestData()
    }

    /** Before a reload from the first page: paging starts over. */
    fun prepareRefresh() {
        smartRefreshLayout?.setNoMoreData(false)
    }

    /** Reloads from the first page. */
    fun resetPaging(refreshLayout: RefreshLayout?) {
        onRefresh(refreshLayout)
    }

    private fun headerView(headers: Array<KeyValuePairEx<Int>>): LinearLayout {
        val density = resources.displayMetrics.density
        return LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (33 * density).toInt())
            setPadding((16 * density).toInt(), 0, (16 * density).toInt(), 0)
            setBackgroundColor(Color.parseColor("#F7F8FA"))
            headers.forEachIndexed { index, header ->
                addView(TextView(context).apply {
                    textSize = 12f
                    setTextColor(Color.parseColor("#979DAC"))
                    text = header.key
                    gravity = if (index != headers.size - 1) Gravity.CENTER_VERTICAL else Gravity.RIGHT or Gravity.CENTER_VERTICAL
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, header.value.toFloat()))
            }
        }
    }

    /** Shows a loaded page: the first page replaces the list, later pages are appended. */
    open fun onSuccess(data: List<T>?) {
        if (isFirstPage()) {
            mAdapter.setNewData(data)
            if (data.isNullOrEmpty()) showEmptyView(emptyClickViewText()) else showContentLayout()
        } else {
            data?.let { mAdapter.addData(it) }
        }
        smartRefreshLayout?.finishRefresh()
        if (isEnableLoadmore()) {
            if (data.isNullOrEmpty()) smartRefreshLayout?.finishLoadMoreWithNoMoreData()
            else smartRefreshLayout?.finishLoadMore()
        }
    }

    open fun onError(message: String?) {
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()
        if (isFirstPage()) showErrorView(message)
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        smartRefreshLayout?.setNoMoreData(false)
        requestData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        requestData()
    }
}
