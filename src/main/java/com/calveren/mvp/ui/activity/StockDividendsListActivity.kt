/*
 * Shows a stock's share-transfer and dividend table in a list that can be pulled to refresh but
 * never loads more pages. The caller passes string extras through start. init reads the
 * "innerCode" extra and sets the title. initHeaderLayout inflates the column-title header.
 * requestData asks the presenter for bonus data, puts the first row into the header and hands the
 * other rows to the adapter. A missing or empty list shows the base class's empty view, an error
 * shows its error view, and the complete callback stops the refresh indicator.
 */
package com.calveren.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.calveren.R
import com.calveren.base.activity.BaseCoroutineRecyclerActivity
import com.calveren.mvp.presenter.StockDividendsListPresenter
import com.calveren.mvp.ui.adapter.StockDividendsListAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.module.mvp.annotation.RequiresPresenter
import kotlinx.android.synthetic.main.view_stock_dividends_header.*

/**
 * <p>Description: 送转派息</p>
 */
@RequiresPresenter(StockDividendsListPresenter::class)
class StockDividendsListActivity : BaseCoroutineRecyclerActivity<StockDividendsListPresenter>() {

    // Set in init, with an empty string when the extra is missing. requestData reads it, so it
    // relies on init having run first.
    private lateinit var innerCode: String

    // Created in setUpAdapter and then filled by the callbacks in requestData.
    private lateinit var stockDividendsListAdapter : StockDividendsListAdapter

    companion object {

        @JvmStatic
        fun start(activity: AppCompatActivity, infoMaps: HashMap<String, String>? = null) {
            val intent = Intent(activity, StockDividendsListActivity::class.java)
            // Each map entry becomes a string extra. With a null map no extras are put, so
            // innerCode ends up as an empty string.
            infoMaps?.let {
                for (item in it) {
                    intent.putExtra(item.key, item.value)
                }
            }
            activity.startActivity(intent)
        }
    }

    override fun setUpAdapter(): BaseQuickAdapter<*, *> {
        stockDividendsListAdapter = StockDividendsListAdapter()
        return stockDividendsListAdapter
    }

    override fun getLoadMore(): Boolean {
        return false
    }

    override fun getRefresh(): Boolean {
        return true
    }

    override fun getBackgroundColor(): Int {
        return getResColor(R.color.c_white)
    }

    override fun isImmersiveStyle(): Boolean {
        return true
    }

    override fun init() {
        super.init()
        val intent = intent
        innerCode = intent?.getStringExtra("innerCode")?: ""

        toolbarTitle.setText(R.string.s_dividends)
    }

    override fun initHeaderLayout() {
        LayoutInflater.from(this).inflate(R.layout.view_stock_dividends_header, findViewById<FrameLayout>(R.id.header_layout), true)
    }

    override fun requestData() {
        presenter.getStockBonus(innerCode, response = {
            val list = it.bonus?.list
            if (list != null && list.size > 0) {
                // The first row holds the column titles, the rest are the data rows
                year_title_actv.text = list[0][0]
                program_title_actv.text = list[0][1]
                date_title_actv.text = list[0][2]
                // For a list of 4 rows, row 0 fills the three titles and subList(1, 4) passes rows
                // 1 to 3 as data.
                stockDividendsListAdapter.setNewData(list.subList(1, list.size))
            } else {
                stockDividendsListAdapter.emptyView = mEmptyView
                // Passing null clears the old rows so the empty view set above is shown.
                stockDividendsListAdapter.setNewData(null)
            }
        }, error = {
            stockDividendsListAdapter.emptyView = mErrorView
            stockDividendsListAdapter.setNewData(null)
        }, complete = {
            mRefreshLayout.finishRefresh()
            stockDividendsListAdapter.loadMoreComplete()
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Keeps these state views white, like the page background from getBackgroundColor.
        mLoadingView.setBackgroundColor(getResColor(R.color.c_white))
        mEmptyView.setBackgroundColor(getResColor(R.color.c_white))
        mErrorView.setBackgroundColor(getResColor(R.color.c_white))
    }

}
