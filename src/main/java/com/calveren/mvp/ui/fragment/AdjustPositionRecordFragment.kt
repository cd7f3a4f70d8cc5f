/*
 * Loads the user's strategy adjustments in one request on each pull-to-refresh and groups them
 * under date head rows for the adapter. Once the list is shown, it tells the server they have been
 * read. On failure the list is cleared and an error view appears, whose retry runs the same
 * refresh. The final callback stops the refresh spinner in either case. Load-more is off, so each
 * refresh replaces the whole list.
 */
package com.calveren.mvp.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.calveren.R
import com.calveren.base.fragment.BaseCoroutineFragment
import com.calveren.manager.AdapterManager
import com.calveren.mvp.model.entity.UserStrategyAdjMultiItemEntity
import com.calveren.mvp.presenter.AdjustPositionRecordPresenter
import com.calveren.mvp.ui.adapter.AdjustPositionRecordListAdapter
import com.module.mvp.annotation.RequiresPresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_subscription_record.*

/** Position adjustments of the subscribed strategies: a date head, then each strategy's stock operations of that date. */
@RequiresPresenter(AdjustPositionRecordPresenter::class)
class AdjustPositionRecordFragment : BaseCoroutineFragment<AdjustPositionRecordPresenter>(), OnRefreshListener {

    private lateinit var emptyView: View
    private lateinit var errorView: View
    private lateinit var adapter: AdjustPositionRecordListAdapter

    companion object {
        @JvmStatic
        fun newInstance(): AdjustPositionRecordFragment = AdjustPositionRecordFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_subscription_record

    override fun initViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.initViewCreated(view, savedInstanceState)
        // Both views are built once and swapped into the adapter according to the result: the
        // empty view after a successful load, the error view after a failed one.
        emptyView = AdapterManager.getEmptyView(mContext, content_layout)
        errorView = AdapterManager.getErrorView(mContext, content_layout) { onRefresh(refresh_layout) }
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(this)
        adapter = AdjustPositionRecordListAdapter(activity as AppCompatActivity, ArrayList())
        recycler_view.adapter = adapter
        // The first load runs immediately instead of waiting for a pull.
        onRefresh(refresh_layout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.getUserStrategyAdjList("", "", "", "", { entity ->
            val rows = ArrayList<UserStrategyAdjMultiItemEntity>()
            for (row in entity.list) {
                // A new date head starts whenever the date differs from the previous row's, so the
                // rows need to arrive sorted by date. For example, dates D1, D1, D2 give head D1,
                // row, row, head D2, row. Rows of one date separated by another date would get a
                // second head.
                if (rows.isEmpty() || rows.last().date != row.date) {
                    rows.add(UserStrategyAdjMultiItemEntity(row.date, "", ArrayList(), 0))
                }
                // Data rows are copies marked with viewType 1; head rows are newly built with only
                // the date set.
                rows.add(row.copy(viewType = 1))
            }
            adapter.setNewData(rows)
            // Set after the data, so it shows only when the grouped list is empty.
            adapter.emptyView = emptyView
            // Marked read only after a successful load.
            presenter.setStrategyAdjustmentRead()
        }, {
            // Null clears the list so the error view takes its place.
            adapter.setNewData(null)
            adapter.emptyView = errorView
        }, { refresh_layout.finishRefresh() })
    }
}
