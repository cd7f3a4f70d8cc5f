/*
 * Builds on the base recycler screen's page index, refresh and load-more hooks. requestData
 * fetches page mPageIndex and turns each item into rows, inserting a head row before the first
 * item of each new day. setUpAdapter creates the lateinit adapter that requestData later fills, so
 * it must run before any data arrives.
 */
package com.calveren.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.chart.OneClickLogin
import app.chart.UserSession
import com.calveren.R
import com.calveren.base.activity.BaseCoroutineRecyclerActivity
import com.calveren.manager.PublicRequestManager
import com.calveren.mvp.model.entity.StrategyAnalysisItemEntity
import com.calveren.mvp.presenter.QuantitativeStrategyAnalysisPresenter
import com.calveren.mvp.ui.adapter.QuantitativeStrategyAnalysisListAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.module.mvp.annotation.RequiresPresenter

/** Quant strategy analyses, twenty a page, under a head for each day; a public or member's item opens its page, else buying VIP. */
@RequiresPresenter(QuantitativeStrategyAnalysisPresenter::class)
class QuantitativeStrategyAnalysisActivity : BaseCoroutineRecyclerActivity<QuantitativeStrategyAnalysisPresenter>() {
    private lateinit var listAdapter: QuantitativeStrategyAnalysisListAdapter

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, QuantitativeStrategyAnalysisActivity::class.java))
        }
    }

    override fun init() {
        super.init()
        toolbarTitle.setText(R.string.s_quantitative_analysis)
    }

    override fun requestData() {
        presenter.getAnalysisList(mPageIndex, { result ->
            val rows = ArrayList<StrategyAnalysisItemEntity>()
            for (item in result.list.orEmpty()) {
                // The item before this one is the previous row built here. On later pages with no
                // row built yet, it is the last row already shown, so a day that spans two pages
                // gets no second head.
                val last = if (rows.isNotEmpty()) rows.last() else if (mPageIndex == 1) null else listAdapter.data.lastOrNull()
                if (last == null || last.day != item.day) {
                    // Type 0 is the day head, and type 1, always added, is the item row. Items on
                    // days A, A, B give head A, A, A, head B, B.
                    rows.add(StrategyAnalysisItemEntity(item, 0))
                }
                rows.add(StrategyAnalysisItemEntity(item, 1))
            }
            if (mPageIndex == 1) listAdapter.setNewData(rows) else listAdapter.addData(rows)
            // Fewer than 20 items, or a null list, turns load-more off.
            listAdapter.setEnableLoadMore(result.list.orEmpty().size >= 20)
            listAdapter.emptyView = mEmptyView
        }, {
            // Only a failing first page shows the error view; a failure on a later page keeps the
            // rows already shown.
            if (mPageIndex == 1) listAdapter.emptyView = mErrorView
        }, {
            // Both the refresh and the load-more indicators are ended, since either one may have
            // started this request.
            onRefreshEnd()
            onLoadingMoreEnd()
        })
    }

    override fun setUpAdapter(): BaseQuickAdapter<*, *> {
        listAdapter = QuantitativeStrategyAnalysisListAdapter(ArrayList())
        listAdapter.setOnItemClickListener { _, _, position ->
            val item = listAdapter.data[position]
            // Head rows ignore clicks, and item rows first require a login.
            if (item.itemType != 0 && OneClickLogin.tryLogin(this)) {
                // authStatus "0" opens the item for everyone; otherwise a member level above 0 is
                // needed.
                if (TextUtils.equals(item.authStatus, "0") || UserSession.getUserInfo().memberInfo.level > 0) {
                    PublicRequestManager.toWebByUrl(this, item.link, item.title)
                } else {
                    BuyVIPActivity.start(this)
                }
            }
        }
        return listAdapter
    }
}
