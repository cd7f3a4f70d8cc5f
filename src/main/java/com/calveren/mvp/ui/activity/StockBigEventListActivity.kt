/*
 * Shows one stock's big-event reminders as a single, non-paged list. start copies the caller's map
 * into string intent extras, and init reads "innerCode" from them. requestData sends that code to
 * the presenter and fills the adapter through three callbacks: one for success, one for failure
 * and one that ends the loading indicators.
 */
package com.calveren.mvp.ui.activity

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.calveren.R
import com.calveren.base.activity.BaseCoroutineRecyclerActivity
import com.calveren.mvp.presenter.StockBigEventListPresenter
import com.calveren.mvp.ui.adapter.StockBigEventListAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.module.mvp.annotation.RequiresPresenter

/**
 * 大事提醒
 */
@RequiresPresenter(StockBigEventListPresenter::class)
class StockBigEventListActivity : BaseCoroutineRecyclerActivity<StockBigEventListPresenter>() {
    /**
     * Falls back to an empty string when the "innerCode" extra is missing, and that value is still
     * sent to the presenter unchanged.
     */
    private lateinit var innerCode: String
    private lateinit var stockBigEventListAdapter: StockBigEventListAdapter
    companion object {
        @JvmStatic
        fun start(
            activity: AppCompatActivity,
            map: MutableMap<String, String>? = null,
        ) {
            val intent = Intent(activity, StockBigEventListActivity::class.java)
            map?.let {
                // Each map entry becomes a string extra; with a null map the activity starts with
                // no extras at all.
                for (m in it) {
                    intent.putExtra(m.key, m.value)
                }
            }
            activity.startActivity(intent)
        }
    }
    /**
     * Load-more stays off because one request returns the whole list, so no page index is passed.
     */
    override fun getLoadMore(): Boolean = false

    override fun init() {
        super.init()
        innerCode = intent?.getStringExtra("innerCode") ?: ""
        toolbarTitle.setText(R.string.s_big_event_reminder)
    }

    override fun isImmersiveStyle() = true

    override fun requestData() {
        presenter.getEventList(
            innerCode,
            { result ->
                if (result.events.isEmpty()) {
                    // setNewData(null) clears rows from an earlier load, so the empty view shows
                    // after a refresh too.
                    stockBigEventListAdapter.setEmptyView(mEmptyView)
                    stockBigEventListAdapter.setNewData(null)
                } else {
                    stockBigEventListAdapter.setNewData(result.events)
                }
            },
            {
                // On failure the error view replaces the rows.
                stockBigEventListAdapter.setEmptyView(mErrorView)
                stockBigEventListAdapter.setNewData(null)
            },
            {
                // Stops both the pull-to-refresh spinner and any load-more footer.
                mRefreshLayout.finishRefresh()
                stockBigEventListAdapter.loadMoreComplete()
            }
        )
    }

    override fun setUpAdapter(): BaseQuickAdapter<*, *> {
        // Assigns the lateinit field; requestData reads it, so this must run before any request.
        stockBigEventListAdapter = StockBigEventListAdapter(true)
        return stockBigEventListAdapter
    }
}
