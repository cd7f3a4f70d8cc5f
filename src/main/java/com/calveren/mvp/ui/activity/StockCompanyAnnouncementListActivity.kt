/*
 * Lists one stock's company announcements page by page and opens each one in a web page when
 * tapped. start passes the caller's map as string extras, and init reads "innerCode". requestData
 * sends the code and mPageIndex to the presenter. Page 1 replaces the adapter's rows and chooses
 * between the empty view and the error view. Later pages append rows or turn load-more off.
 */
package com.calveren.mvp.ui.activity

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.calveren.R
import com.calveren.base.activity.BaseCoroutineRecyclerActivity
import com.calveren.manager.PublicRequestManager
import com.calveren.mvp.presenter.StockCompanyAnnouncementListPresenter
import com.calveren.mvp.ui.adapter.StockCompanyAnnouncementListAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.module.mvp.annotation.RequiresPresenter

/**
 * 公司公告
 */
@RequiresPresenter(StockCompanyAnnouncementListPresenter::class)
class StockCompanyAnnouncementListActivity : BaseCoroutineRecyclerActivity<StockCompanyAnnouncementListPresenter>() {

    companion object {
        @JvmStatic
        fun start(
            activity: AppCompatActivity,
            map: MutableMap<String, String>? = null,
        ) {
            val intent = Intent(activity, StockCompanyAnnouncementListActivity::class.java)
            map?.let {
                for (m in it) {
                    intent.putExtra(m.key, m.value)
                }
            }
            activity.startActivity(intent)
        }
    }

    /**
     * An empty string is used when the extra is missing.
     */
    private lateinit var innerCode: String
    private lateinit var stockCompanyAnnouncementListAdapter: StockCompanyAnnouncementListAdapter

    override fun init() {
        super.init()
        innerCode = intent?.getStringExtra("innerCode") ?: ""
        toolbarTitle.setText(R.string.s_company_announcement)
    }

    override fun isImmersiveStyle() = true

    override fun requestData() {
        presenter.getNoticeList(
            innerCode,
            mPageIndex,
            { result ->
                if (result.list.isEmpty()) {
                    // An empty first page shows the empty view. An empty later page only turns
                    // load-more off and keeps the rows already loaded.
                    when (mPageIndex) {
                        1 -> {
                            stockCompanyAnnouncementListAdapter.setEmptyView(mEmptyView)
                            stockCompanyAnnouncementListAdapter.setNewData(null)

                        }
                        else -> {
                            stockCompanyAnnouncementListAdapter.setEnableLoadMore(false)
                        }
                    }
                } else {
                    when (mPageIndex) {
                        1 -> {
                            stockCompanyAnnouncementListAdapter.setNewData(result.list)
                            // Turns load-more off when the first page does not fill the
                            // RecyclerView, so a short list never asks for page 2.
                            stockCompanyAnnouncementListAdapter.disableLoadMoreIfNotFullPage(mRecyclerView)
                        }
                        else -> {
                            stockCompanyAnnouncementListAdapter.addData(result.list)
                            // A later page of 20 or more items keeps load-more on; for example, 13
                            // items turn it off, taking that as the last page.
                            stockCompanyAnnouncementListAdapter.setEnableLoadMore(result.list.size >= 20)
                        }
                    }
                }
            },
            {
                // A failure on page 1 clears the list to the error view. A failure on a later page
                // keeps the loaded rows and just stops further paging.
                when (mPageIndex) {
                    1 -> {
                        stockCompanyAnnouncementListAdapter.setEmptyView(mErrorView)
                        stockCompanyAnnouncementListAdapter.setNewData(null)

                    }
                    else -> {
                        stockCompanyAnnouncementListAdapter.setEnableLoadMore(false)
                    }
                }
            },
            {
                // Ends the refresh and load-more indicators for whichever page was asked for.
                mRefreshLayout.finishRefresh()
                stockCompanyAnnouncementListAdapter.loadMoreComplete()
            }
        )
    }

    override fun setUpAdapter(): BaseQuickAdapter<*, *> {
        stockCompanyAnnouncementListAdapter = StockCompanyAnnouncementListAdapter(true)
        // getItem gives null for a position outside the data, so such a click does nothing;
        // otherwise the item's url opens with a fixed detail title.
        stockCompanyAnnouncementListAdapter.setOnItemChildClickListener { _, _, position ->
            stockCompanyAnnouncementListAdapter.getItem(position)?.let {
                PublicRequestManager.toWebByUrl(mContext,
                    it.url,
                    getString(R.string.s_announcement_detail)
                )
            }
        }
        return stockCompanyAnnouncementListAdapter
    }
}
