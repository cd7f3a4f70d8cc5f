/*
 * Shows a paged list of order records for one strategy, whose id comes from the launching intent,
 * with pull-to-refresh and load-more. initView checks the id, builds the header, status layout,
 * adapter and list, then shows the loading view and fetches page 1. onRefresh and onLoadMore
 * change the shared pageIndex before calling requestData. requestData's success handler replaces
 * the list on page 1, appends on later pages, and turns load-more off once a later page comes back
 * empty. Tapping an item's status view pops up a dialog anchored to that view showing the order's
 * status note.
 */
package com.talrevel.trade.t1.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.ui.statuslayout.StatusLayoutManager
import com.talrevel.trade.R
import com.talrevel.trade.t1.adapter.T1StrategyTradeRecordAdapter
import com.talrevel.trade.t1.dialog.T1StartegyTradeStatusDialog
import app.trade.model.OrderListItemEntity
import com.talrevel.trade.t1.api.TradeT1ApiManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import app.interceptor.t1Subscribe
import app.network.RxSchedulers
import com.lxj.xpopup.XPopup.Builder as PopupBuilder
import com.talrevel.stock.util.StatusBarUtil
import app.util3.ToastUtil

/**
 * 策略交易记录
 */
class T1StrategyFollowTradeRecordActivity : BaseActivity(), OnRefreshLoadMoreListener {

    /**
     * Starts at 1. Page 1 makes requestData replace the adapter's data and higher pages make it
     * append, so onRefresh must reset it and onLoadMore must raise it before each request.
     */
    private var pageIndex = 1

    /**
     * Stays 0 until initView reads the intent, where only a positive value is kept.
     */
    private var strategyId = 0L

    override val layoutId: Int
            = R.layout.t1_activity_strategy_follow_trade_record

    /**
     * Assigned in initView before the first request, so requestData and the click listener can use
     * it.
     */
    private lateinit var t1StrategyTradeRecordAdapter: T1StrategyTradeRecordAdapter

    /**
     * Color int 0 is fully transparent, so the default layouts show what lies behind them, while
     * the loading and empty layouts get a white background.
     */
    override fun wrapperStatusLayoutManager(builder: StatusLayoutManager.Builder):
            StatusLayoutManager.Builder {
        return builder
                .setDefaultLayoutsBackgroundColor(0)
                .setLoadingLayoutBackgroundColor(color(R.color.trade_c_white))
                .setEmptyLayoutBackgroundColor(color(R.color.trade_c_white))
                .setEmptyImageViewId(R.id.status_layout_manager_iv_status_empty_img)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(bundle: Bundle?) {
        intent?.let {
            val strategyId = it.getLongExtra(BUNDLE_STRATEGY_ID, 0L)
            // A missing extra reads as the default 0, so the activity finishes and returns before
            // any view or request is set up.
            if (strategyId <= 0L) {
                finish()
                return
            }
            this.strategyId = strategyId
        }
        findViewById<View>(R.id.strategy_follow_trade_record_title_layout)
                .setBackgroundResource(R.drawable.trade_shape_t0_trade_title_bg)
        //顶部栏目
        findViewById<ImageView>(R.id.tradeTopTitleBackBtn)
                .setImageResource(R.drawable.t0_navbar_icon_back_white)
        findViewById<TextView>(R.id.tv_tradeTopTitle)
                .setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.tv_account).visibility = View.GONE
        findViewById<ImageView>(R.id.tradeTopTitleBackBtn)
                .setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_tradeTopTitle)
                .text = getString(R.string.trade_trade_record)
        // Load-more starts enabled; requestData switches it off after an empty later page and
        // onRefresh switches it back on.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .setOnRefreshLoadMoreListener(this)

        initStatusLayoutManager(
                findViewById(R.id.refresh_layout),
                false,
                getString(R.string.trade_no_data)
        )

        t1StrategyTradeRecordAdapter = T1StrategyTradeRecordAdapter()
        // position indexes the adapter's data, and the cast throws ClassCastException if that item
        // is not an OrderListItemEntity.
        t1StrategyTradeRecordAdapter.setOnItemChildClickListener { _, view, position ->
            val sectionEntity = t1StrategyTradeRecordAdapter.data[position]
            val orderListItemEntity = sectionEntity as OrderListItemEntity
            when (view.id) {
                // Only the status view reacts; clicks on other child ids fall through the when and
                // do nothing.
                R.id.status_actv -> {
                    PopupBuilder(this)
                            .atView(view)
                            .asCustom(T1StartegyTradeStatusDialog(this)
                                    .also {
                                        it.setStatus(orderListItemEntity.orderStatusNote)
                                    }
                            )
                            .show()
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            // The cast on the next line holds because DefaultItemAnimator extends
            // SimpleItemAnimator; turning off change animations stops rows updated in place from
            // animating.
            itemAnimator = DefaultItemAnimator()
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            setHasFixedSize(true)
            // showLastDivider also draws the divider under the final row.
            addItemDecoration(
                    HorizontalDividerItemDecoration
                            .Builder(this@T1StrategyFollowTradeRecordActivity)
                            .color(
                                    color(R.color.trade_c_bg)
                            ).size(size(0.5f))
                            .margin(size(12.0f)).showLastDivider()
                            .build()
            )
            adapter = t1StrategyTradeRecordAdapter
        }
        // The first load uses the status layout's loading view rather than a request dialog, which
        // is why requestData passes showLoading = false.
        showLoadingView()
        requestData()
    }

    /**
     * A translucent status bar lets content draw beneath it, so the title layout gets top padding
     * to sit below the bar.
     */
    override fun onStatusBarColor() {
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarMode(this)
        StatusBarUtil.setPaddingTop(findViewById<View>(R.id.strategy_follow_trade_record_title_layout))
    }

    /**
     * pageSize is fixed at 20 and page is read at call time. For example, after two load-mores
     * page is 3, which asks for records 41 to 60.
     */
    override fun requestData() {
        val params = mapOf(
                "strategyId" to strategyId,
                "page" to pageIndex,
                "pageSize" to 20
        )
        TradeT1ApiManager.getInstance().getApiService()
                .getOrderList(params)
                .compose(RxSchedulers.ioMainAct(this))
                .t1Subscribe(
                        onSuccess = {
                            showContentView()
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                            if (it.errorCode != 0) {
                                // A non-zero errorCode shows the message and the error view on any
                                // page, not only the first.
                                ToastUtil.showCancel(it.errorMsg)
                                showErrorView()
                            } else {
                                // Both finishRefresh and finishLoadMore run above because this
                                // handler cannot tell which gesture started the request.
                                if (pageIndex == 1) {
                                    if (!it.data.dataList.isNullOrEmpty()) {
                                        t1StrategyTradeRecordAdapter.setNewData(
                                                it.data.dataList
                                        )
                                    } else {
                                        // An empty first page shows the empty view instead of the
                                        // list.
                                        showEmptyView()
                                    }
                                } else {
                                    if (!it.data.dataList.isNullOrEmpty()) {
                                        t1StrategyTradeRecordAdapter.addData(
                                                it.data.dataList
                                        )
                                    } else {
                                        // An empty later page means there is nothing more to
                                        // fetch, so load-more is turned off and no further page
                                        // requests are made until a refresh.
                                        findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                                .setEnableLoadMore(
                                                        false
                                                )
                                    }
                                }
                            }
                        },
                        onError = {
                            // While the loading or error view stands in for it, the refresh
                            // layout is out of the view tree.
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                            showErrorView()
                        },
                        context = this,
                        showLoading = false
                )
    }

    /**
     * Re-enables load-more, since an earlier empty page may have disabled it, then fetches page 1
     * so the response replaces the list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .setEnableLoadMore(true)
        pageIndex = 1
        requestData()
    }

    /**
     * Raises the page before the request, so the response is appended after the rows already
     * shown.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        pageIndex++
        requestData()
    }

    companion object {

        private const val BUNDLE_STRATEGY_ID = "BUNDLE_STRATEGY_ID"

        /**
         * Stores the id under the same key that initView reads, and a non-positive id makes the
         * new activity finish at once.
         */
        @JvmStatic
        fun start(activity: Activity, strategyId: Long) {
            activity.startActivity(Intent(activity, T1StrategyFollowTradeRecordActivity::class.java)
                    .also {
                        it.putExtra(BUNDLE_STRATEGY_ID, strategyId)
                    })
        }
    }

}
