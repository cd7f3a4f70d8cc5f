/*
 * Shows a list of stock-pick strategies fetched from the server, with pull-to-refresh, a search
 * button, a risk-text footer and a follow toggle on each row. onCreate builds the adapter and its
 * placeholder views, and setLayout wires the title bar and the refresh gesture. onResume and
 * pull-to-refresh both call loadStockPicks, whose result fills the adapter and decides the footer.
 * A follow tap flips the item's issubscribe flag at once, then sends a subscribe or unsubscribe
 * request whose callbacks set the flag's final value and redraw that row. Every request's
 * disposable goes into mDisposables.
 */
package com.talrevel.stock.pick.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.talrevel.stock.LocalSearchActivity
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.CommonData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.IndexStockPick
import com.talrevel.stock.data.entity.kotlinData.IndexStockPickItem
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.pick.adapter.IndexPickDetailAdapter
import com.talrevel.stock.util.DensityUtil
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.DisplayUtil
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotterknife.bindView
class IndexStockPickActivity : SystemBasicSubActivity() {

    /**
     * Created in setupRecyclerView; loadStockPicks and the subscription callbacks all use it, so
     * they must not run before onCreate has called setupRecyclerView.
     */
    private lateinit var indexPickAdapter: IndexPickDetailAdapter
    /**
     * Set as the adapter's empty view in setupRecyclerView, so it is shown until the first load
     * result arrives.
     */
    private lateinit var loadingView: View
    /**
     * Swapped in for the loading view when a load returns no rows, or fails while the list is
     * still empty.
     */
    private lateinit var emptyView: View

    private val backButton: ImageButton by bindView(R.id.titleBack)
    private val rightBtn: ImageButton by bindView(R.id.rightBtn)
    private val titleName: TextView by bindView(R.id.titleName)
    private val myPickRv: RecyclerView by bindView(R.id.myPickRv)
    private val refreshLayout: SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)


    override fun refreshData() {

    }

    override fun setLayout() {
        setContentView(R.layout.activity_index_stock_pick)
        StatusBarUtil.setStatusBar(this)
        StatusBarUtil.setTextDark(this)
        titleName.text = "基础入门"
        backButton.setOnClickListener { finish() }
        rightBtn.visibility = View.VISIBLE
        // A SKIN_MODE of 1 picks the white search icon; any other value picks the black one.
        if (MyApplication.SKIN_MODE == 1) {
            rightBtn.setImageDrawable(ContextCompat.getDrawable(this@IndexStockPickActivity, R.drawable.titlebar_white_searchicon))
        } else {
            rightBtn.setImageDrawable(ContextCompat.getDrawable(this@IndexStockPickActivity, R.drawable.titlebar_black_searchicon))
        }
        rightBtn.setOnClickListener {
            moveNextActivity(LocalSearchActivity::class.java, null)
        }
        // Pull-to-refresh sends the same request as onResume.
        refreshLayout.setOnRefreshListener {
            loadStockPicks()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // The list is fetched again each time the screen returns to the foreground, not only on
        // first creation.
        loadStockPicks()
    }

    private fun loadStockPicks() {
        val params = arrayListOf(
                KeyValueData("usertoken", UserManager.userToken()))
        // Request 746 carries only the user token. Both callbacks end the refresh animation,
        // passing true on success and false on error.
        mDisposables.add(NetworkRequest.request(746, params, IndexStockPick::class.java, object : NetworkRequest.ResultCallback<IndexStockPick> {
            override fun onResult(result: IndexStockPick) {
                refreshLayout.finishRefresh(true)

                // The new rows replace the old ones instead of being appended.
                indexPickAdapter.setNewData(result.data)
                updateRiskFooter(result)
                // The loading placeholder is replaced by the empty view only when the result has
                // no rows.
                if (result.data == null || (result.data.isEmpty())) {
                    indexPickAdapter.setEmptyView(emptyView)
                }
            }
        }, object : NetworkRequest.ErrorCallback {
            override fun onError(error: Throwable) {
                refreshLayout.finishRefresh(false)
                // On error the rows already shown are kept; the empty view appears only when
                // nothing has loaded yet, such as a first load that fails.
                if (indexPickAdapter.data.isEmpty()) {
                    indexPickAdapter.setEmptyView(emptyView)
                }
            }
        }))
    }

    private fun updateRiskFooter(indexStockPick: IndexStockPick) {
        if (!StringUtils.isEmpty(indexStockPick.risktext)) {
            // Any earlier footer is removed first, so only one footer is shown. onResume reloads on
            // every return to this screen, and without this removal each load would stack another footer.
            indexPickAdapter.removeAllFooterView()
            indexPickAdapter.addFooterView(TextView(this).apply {
                text = indexStockPick.risktext
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                setTextColor(getResColor(R.color.C4))
                setBackgroundColor(getResColor(R.color.C8))
                // The horizontal padding is 15dp converted to pixels, while the vertical padding
                // of 30 is in raw pixels.
                setPadding(DensityUtil.dpToPx(this@IndexStockPickActivity, 15f), 30, DensityUtil.dpToPx(this@IndexStockPickActivity, 15f), 30)
            })
        } else {
            // Empty risk text clears any footer left from an earlier load.
            indexPickAdapter.removeAllFooterView()
        }
    }

    /**
     * 初始化列表
     */
    private fun setupRecyclerView() {
        val mLayoutManager = LinearLayoutManager(this)
        myPickRv.layoutManager = mLayoutManager

        indexPickAdapter = IndexPickDetailAdapter(this, 1001)

        indexPickAdapter.setOnItemChildClickListener { adapter, view, position ->
            when {
                view.id == R.id.tv_follow -> {
                    // When needLogin returns true the tap is dropped, and neither the flag nor the
                    // server changes.
                    if (UserManager.needLogin(this)) return@setOnItemChildClickListener
                    val indexStockPickItem = adapter.getItem(position) as IndexStockPickItem
                    indexStockPickItem.apply {
                        // A flag of 0 means not subscribed and sends a subscribe request; any
                        // other value sends an unsubscribe request.
                        if (issubscribe == 0) {
                            //订阅
                            subscribeStrategy(this, position)
                        } else {
                            //退订
                            unsubscribeStrategy(this, position)
                        }
                        //先更新状态标记
                        issubscribe = if (issubscribe == 1) 0 else 1
                        // The flag is flipped before the server replies so the row changes at
                        // once. The callbacks then set the final value; for example, subscribing
                        // from 0 shows 1 right away, and an error sets it back to 0.
                        indexPickAdapter.notifyItemChanged(position)
                    }
                }

            }

        }
        indexPickAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as IndexStockPickItem
            // A tap on the row itself opens the strategy by its id.
            StockNavigator.openStrategy(item.id)

        }
        //添加分割线
        myPickRv.addItemDecoration(ItemDecorationBuilder(this).setDividerHeight(4).setMarginLeft(DisplayUtil.dpToPx(15)).setMarginRight(DisplayUtil.dpToPx(15)).build())
        //添加适配器
        myPickRv.adapter = indexPickAdapter
        emptyView = LayoutInflater.from(this).inflate(R.layout.ngw_list_empty, null)
        loadingView = LayoutInflater.from(this).inflate(R.layout.ngw_tips_loading_without_skin, null)
        // The loading view stands in as the empty view until loadStockPicks replaces it.
        indexPickAdapter.emptyView = loadingView
    }

    /**
     * 订阅策略
     */
    private fun subscribeStrategy(item: IndexStockPickItem, position: Int) {
        // Both subscription requests send the user token and the strategy id.
        val params = arrayListOf(KeyValueData("usertoken", UserManager.userToken()))
        params.add(KeyValueData("strategyId", item.id))
        // Request 748. On success the flag is set to 1 whatever the toggle did, and the server's
        // message is shown only when it is not empty.
        mDisposables.add(NetworkRequest.request(748, params, CommonData::class.java, object : NetworkRequest.ResultCallback<CommonData> {
            override fun onResult(result: CommonData) {
                if (!TextUtils.isEmpty(result.message)) {
                    ToastTool.showToast(result.message)
                }
                item.issubscribe = 1
                indexPickAdapter.notifyItemChanged(position)
            }

        }, object : NetworkRequest.ErrorCallback {
            override fun onError(error: Throwable) {
                ToastTool.showToast("订阅失败")
                // A failed subscribe sets the flag back to 0 and redraws the row at the position
                // captured when the user tapped.
                item.issubscribe = 0
                indexPickAdapter.notifyItemChanged(position)
            }
        }))

    }

    /**
     * 退订指定策略
     */
    private fun unsubscribeStrategy(item: IndexStockPickItem, position: Int) {
        val params = arrayListOf(KeyValueData("usertoken", UserManager.userToken()))
        params.add(KeyValueData("strategyId", item.id))
        // Request 749 works like subscribeStrategy with the values reversed: success sets the flag
        // to 0 and an error sets it back to 1.
        mDisposables.add(NetworkRequest.request(749, params, CommonData::class.java, object : NetworkRequest.ResultCallback<CommonData> {
            override fun onResult(result: CommonData) {
                if (!TextUtils.isEmpty(result.message)) {
                    ToastTool.showToast(result.message)
                }
                item.issubscribe = 0
                indexPickAdapter.notifyItemChanged(position)
            }

        }, object : NetworkRequest.ErrorCallback {
            override fun onError(error: Throwable) {
                ToastTool.showToast("取消订阅失败")
                item.issubscribe = 1
                indexPickAdapter.notifyItemChanged(position)
            }
        }))


    }
}
