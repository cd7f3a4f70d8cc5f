/*
 * Shows a paged list of tutorials of one type. Pull-to-refresh reloads page 1, and the adapter's
 * load-more asks for the next page. pageIndex is the shared state: onRefresh resets it, the
 * load-more listener raises it before calling getList, and getList's callbacks use it to decide
 * whether to replace or append data and, on failure, to undo the raise. The refresh layout's own
 * load-more is switched off because the adapter does the paging.
 */
package com.calveren.mvp.ui.fragment

import android.os.Bundle
import android.view.View
import com.calveren.R
import com.calveren.base.fragment.BaseCoroutineFragment
import com.calveren.manager.AdapterManager
import com.calveren.mvp.presenter.QuantitativeTutorialListPresenter
import com.calveren.mvp.ui.adapter.QuantitativeTutorialListAdapter
import com.module.mvp.annotation.RequiresPresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_subscription_record.*

/** Quant tutorials of one type (0 videos, else texts), twenty a page. */
@RequiresPresenter(QuantitativeTutorialListPresenter::class)
class QuantitativeTutorialListFragment : BaseCoroutineFragment<QuantitativeTutorialListPresenter>(), OnRefreshListener {

    private var type = 0
    private var pageIndex = 1
    private lateinit var adapter: QuantitativeTutorialListAdapter

    companion object {
        @JvmStatic
        fun newInstance(type: Int): QuantitativeTutorialListFragment =
            QuantitativeTutorialListFragment().also { it.arguments = Bundle().apply { putInt("type", type) } }
    }

    override fun getLayoutId(): Int = R.layout.fragment_subscription_record

    override fun initViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.initViewCreated(view, savedInstanceState)
        // Missing arguments fall back to type 0.
        type = arguments?.getInt("type") ?: 0
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(this)
        adapter = QuantitativeTutorialListAdapter(ArrayList())
        adapter.setOnLoadMoreListener({
            pageIndex++
            getList()
        }, recycler_view)
        recycler_view.adapter = adapter
        onRefresh(refresh_layout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getList()
    }

    private fun getList() {
        presenter.getQuantTutorialList(type, pageIndex, { entity ->
            if (pageIndex == 1) adapter.setNewData(entity.list) else adapter.addData(entity.list)
            // A page with fewer than twenty items is treated as the last one. For example, 20
            // items leave load-more on, while 7 switch it off.
            adapter.setEnableLoadMore(entity.list.size >= 20)
            // Set after each success, so an empty first page shows the empty view.
            adapter.emptyView = AdapterManager.getEmptyView(mContext, content_layout)
        }, {
            // A failed first page shows the error view with a retry. A failed later page steps
            // pageIndex back, so the next load-more asks for the same page again.
            if (pageIndex == 1) adapter.emptyView = AdapterManager.getErrorView(mContext, content_layout) { onRefresh(refresh_layout) } else pageIndex--
        }, {
            // Both spinners are stopped whichever request ran, since either one may be showing.
            refresh_layout.finishRefresh()
            adapter.loadMoreComplete()
        })
    }
}
