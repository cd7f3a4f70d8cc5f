/*
 * Shows a paged, pull-to-refresh trade list whose adapter, headers, empty label, request URL,
 * parameters and paging flags all come from one TradeDfListEnum entry. newInstance stores that
 * entry's type in the arguments, and initView looks the entry up before the base view setup runs.
 * requestData posts the entry's parameters to its URL and sorts or filters some list types before
 * passing the rows to onSuccess. startRowId holds the last row's rowId as the paging cursor: empty
 * means the first page, and onRefresh clears it.
 */
package com.talrevel.trade.df.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.co.fragment.BaseTradeListFragment
import com.talrevel.trade.df.api.TradeDfApiManager
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.hx.navigation.startStockDetailFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener
import financing.header.ui.ListFragmentBinder
import app.interceptor.normalSubscribe
import app.network.ioMain
import io.reactivex.disposables.Disposable
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

open class TradeDfListFragment : BaseTradeListFragment<TradeDfTradeEntity>() {
    lateinit var fragmentType: TradeDfListEnum private set

    /**
     * Clearing the cursor before super.onRefresh makes isFirstPage return true, so the reload
     * starts from the first page.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        startRowId = ""
        super.onRefresh(refreshLayout)
    }

    private var disposable: Disposable? = null

    /**
     * 记录最后一条的ID， 用于分页
     */
    protected var startRowId: String = ""
    override fun onFragmentPause() {
        super.onFragmentPause()
        stopIntervalPolling()
    }

    /**
     * Only later resumes reload from the first page; the first showing is left to the base class.
     */
    override fun onFragmentResume(firstTime: Boolean) {
        super.onFragmentResume(firstTime)
        if (!firstTime) {
            onRefresh(null)
        }
    }

    /**
     * The stock-detail click handler is set only when the adapter has no handler yet, so a handler
     * an adapter sets itself is kept.
     */
    override fun initRecyclerView(recyclerView: RecyclerView, adapter: BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder>) {
        if (adapter.onItemClickListener == null) {
            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int -> startStockDetailFragment(this@TradeDfListFragment, adapter.getItem(position)?.securityId) }
        }
        if (adapter is ListFragmentBinder) adapter.attachTo(this)
        super.initRecyclerView(recyclerView, adapter)
        // Sticky-header adapters get a header decoration. Its cached headers are invalidated on
        // every full data change so that they match the new rows.
        if (adapter is StickyRecyclerHeadersAdapter<*>) {
            val decoration = StickyRecyclerHeadersDecoration(adapter)
            recyclerView.addItemDecoration(decoration)
            val touchListener = StickyRecyclerHeadersTouchListener(recyclerView, decoration)
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    decoration.invalidateHeaders()
                }
            })
        }
    }

    /**
     * These overrides read from the selected enum entry, so they need initView to have set
     * fragmentType first.
     */
    override fun emptyClickViewText() = fragmentType.emptyLable

    override fun newInstanceAdapter() = fragmentType.adapter.newInstance()

    override fun arrayHeaders() = fragmentType.arrayHeaders

    override fun isEnableRefresh() = fragmentType.isEnableRefresh

    override fun isEnableLoadmore() = fragmentType.isEnableLoadmore

    override fun isFirstPage(): Boolean {
        return startRowId.isEmpty()
    }

    override fun initView(rootView: View?) {
        // If no entry's type matches the stored value (which defaults to 0), the method returns
        // early: fragmentType stays unset and super.initView is not called.
        fragmentType = TradeDfListEnum.values().find { it.type == arguments?.getInt("BUNDLE_SALE_CHILD_TYPE", 0) } ?: return
        super.initView(rootView)
    }

    override fun requestData() {
        val params = fragmentType.params
        // With load-more on, the cursor is sent under both keys; on the first page its value is
        // the empty string.
        if (fragmentType.isEnableLoadmore) {
            params["lastRowId"] = startRowId
            params["orderRowId"] = startRowId
        }
        TradeDfApiManager.getInstance().api().getByUrl(fragmentType.requestUrl, wrapperRequestParam(params))
            .compose(ioMain(this))
            .normalSubscribe(
                { response ->
                    if (fragmentType.orEqual(
                            TradeDfListEnum.LIAB_INFO_QUAN,
                            TradeDfListEnum.LIAB_INFO_ZI
                        )
                    ) {
                        /**按 status 升序排列*/
                        response.data?.takeIf { it.isNotEmpty() }?.let {
                            // Sorts by status in ascending order, e.g. statuses 2, 0, 1 become 0,
                            // 1, 2. The sort is stable, so rows with equal statuses keep the
                            // server's order.
                            it.sortedWith(StatusComparator())?.apply {
                                response.data = this
                            }
                        }

                    } else if (fragmentType.orEqual(
                            TradeDfListEnum.SALE_LIAB_INFO_QUAN,
                            TradeDfListEnum.SALE_LIAB_INFO_ZI
                        )
                    ) {
                        /**只保留 status 为 0 的记录*/
                        response.data?.takeIf { it.isNotEmpty() }?.let { list ->
                            val result = ArrayList<TradeDfTradeEntity>()
                            // Keeps only rows whose status is 0. If no row matches, data becomes
                            // an empty list rather than null.
                            list.filter { it.status == 0 }.forEach add@{
                                result.add(it)
                            }
                            response.data = result
                        }
                    }
                    onSuccess(response.data)
                    // The cursor moves only after onSuccess, so onSuccess still sees the old
                    // cursor; an empty or null page leaves the cursor unchanged.
                    if (fragmentType.isEnableLoadmore) {
                        response.data?.takeIf { it.isNotEmpty() }
                            ?.let { startRowId = it[it.size - 1].rowId }
                    }
                },
                { error ->
                    onError(error?.message)
                },
                fragment = this,
                showLoading = false,
                showErrorToast = false,
                tag = "tag_3")
    }

    /**
     * 给参数填充
     */
    protected open fun wrapperRequestParam(params: MutableMap<String, String>): MutableMap<String, String> = params

    private fun stopIntervalPolling() {
        disposable?.takeIf { !it.isDisposed }?.dispose()
    }

    /**
     * Orders rows by status alone, which the LIAB_INFO list types use.
     */
    private class StatusComparator : Comparator<TradeDfTradeEntity> {
        override fun compare(src: TradeDfTradeEntity, dest: TradeDfTradeEntity): Int {
            return compareValues(src.status, dest.status)
        }

    }

    companion object {
        /**
         * Marks the new fragment as a child and stores the entry's type under the same key that
         * initView reads back.
         */
        fun newInstance(saleChildType: TradeDfListEnum) = TradeDfListFragment().apply {
            setChildFragment(true)
            arguments = Bundle().apply {
                putInt("BUNDLE_SALE_CHILD_TYPE", saleChildType.type)
            }
        }

    }
}
