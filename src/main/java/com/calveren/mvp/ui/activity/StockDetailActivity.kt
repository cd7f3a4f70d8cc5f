/*
 * Collects the four stock extras into one map, which the title, the key-index and dividend
 * screens, and the three tabs all share. Navigator is how callers start this screen with those
 * extras.
 */
package com.calveren.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.calveren.R
import com.calveren.base.activity.BaseCoroutineActivity
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.ui.fragment.StockAnnouncementFragment
import com.calveren.mvp.ui.fragment.StockFinanceFragment
import com.calveren.mvp.ui.fragment.StockStrategyAnalysisFragment

/** A stock of the second program: its name and code, its key indexes and dividends, and as tabs its events and announcements, finance charts and the strategy analyses naming it. */
class StockDetailActivity : BaseCoroutineActivity<BaseCoroutinePresenter<StockDetailActivity>>() {

    /**
     * Each map entry becomes a string extra, but initView reads back only its four known keys.
     */
    object Navigator {
        fun openStockDetail(activity: Activity, params: Map<String, String>) {
            val intent = Intent(activity, StockDetailActivity::class.java)
            for (item in params) {
                intent.putExtra(item.key, item.value)
            }
            activity.startActivity(intent)
        }
    }

    companion object {
        @JvmField
        val navigator = Navigator
    }

    override fun getLayoutId(): Int = R.layout.activity_second_stock_detail

    override fun initView(savedInstanceState: Bundle?) {
        val params = HashMap<String, String>()
        for (key in arrayOf("marketType", "innerCode", "stockName", "stockCode")) {
            // A missing extra becomes an empty string, so every key is present and the !! lookups
            // below cannot fail.
            params[key] = intent.getStringExtra(key) ?: ""
        }
        findViewById<View>(R.id.return_aciv).setOnClickListener { finish() }
        // The title is the name and code joined by one space; if both extras are missing, only the
        // space is shown.
        findViewById<AppCompatTextView>(R.id.title_actv).text = "${params["stockName"]} ${params["stockCode"]}"
        findViewById<View>(R.id.key_index_actv).setOnClickListener { StockKeyIndexActivity.launch(this, params) }
        findViewById<View>(R.id.dividends_actv).setOnClickListener { StockDividendsListActivity.start(this, params) }
        // The announcement and finance tabs are keyed by innerCode, while the analysis tab uses
        // stockCode.
        PageTabs.setUp(this, intArrayOf(R.string.s_company_announcement, R.string.s_tab_finance, R.string.s_quantitative_analysis)) {
            when (it) {
                0 -> StockAnnouncementFragment.newInstance(params["innerCode"]!!)
                1 -> StockFinanceFragment.newInstance(params["innerCode"]!!)
                else -> StockStrategyAnalysisFragment.newInstance(params["stockCode"]!!)
            }
        }
    }
}
