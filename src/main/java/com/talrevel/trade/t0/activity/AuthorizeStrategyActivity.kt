/*
 * Loads the stocks and the capital the robot strategy may use, and shows them in one list with the
 * money row last. The adapter talks back through the RobotStockHost methods: getCode and setCode
 * hold the capital, setStockInfo refreshes the totals, isEnabled gates confirming, and
 * getKeyValuePair supplies the summed value. Confirming sends the ticked stocks first and the
 * capital second. On success the saved broker jump is cleared and TradeRobotManager.brokerJump
 * runs again.
 */
package com.talrevel.trade.t0.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.interceptor.robotSubscribe
import app.network.RxSchedulers
import app.trade.authorize.provider.RobotStockHost
import app.util3.ToastUtil
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.trade.R
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.trade.t0.entity.AbsRobotStockInfo
import com.talrevel.trade.t0.entity.RobotData
import com.talrevel.trade.t0.logic.AuthorizeStockAdapter
import com.talrevel.trade.t0.robot.TradeRobotApiManager
import com.talrevel.trade.util.TradeUtil
import java.util.Locale

/**
 * Authorize the robot strategy: tick the stocks it may trade and set the capital it may use,
 * then confirm. Opened by TradeRobotManager.brokerJump when the broker jump is "1". Built in code
 * around AuthorizeStockAdapter.
 */
class AuthorizeStrategyActivity : BaseActivity(), RobotStockHost {

    /**
     * Opens the page with no extras; everything it shows comes from the request in initView.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AuthorizeStrategyActivity::class.java))
        }
    }

    private lateinit var titleView: TextView
    private lateinit var adapter: AuthorizeStockAdapter
    /**
     * Stays null until the first successful load. Until then isEnabled is false and the phone and
     * WeChat buttons do nothing.
     */
    private var robotData: RobotData? = null

    /** The capital the user enters in the money row. */
    private var capital: String = ""

    override val layoutId = R.layout.trade_activity_trade_layout_recyclerview

    override fun getContentView(): View {
        titleView = TextView(this).apply {
            textSize = 17f
            // Converts 12dp to pixels; at density 3 this is 36px on every side.
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            text = "授权策略"
            // The title doubles as a back control, since tapping it closes the page.
            setOnClickListener { finish() }
        }
        adapter = AuthorizeStockAdapter(ArrayList(), this)
        val recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@AuthorizeStrategyActivity)
            adapter = this@AuthorizeStrategyActivity.adapter
        }
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            // Height 0 with weight 1 lets the list take all the height left below the title.
            addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        adapter.setOnItemChildClickListener { _, view, _ ->
            val info = robotData?.customerInfo
            when (view.id) {
                R.id.okBtn -> authorize()
                // A missing or empty hotline is ignored, so the dialer is never opened with an
                // empty number.
                R.id.phone_btn -> info?.cusServiceTel?.takeIf { it.isNotEmpty() }?.let {
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it")))
                }
                // The mini program is launched only when both its name and its path are present.
                R.id.wechat_btn -> if (info?.miniProgramsName != null && info.miniProgramsPath != null) {
                    TradeUtil.launchWXMiniProgram(this, info.miniProgramsName!!, info.miniProgramsPath!!)
                }
            }
        }
        // Starts the first load; until it succeeds the adapter has no rows.
        requestData()
    }

    /**
     * A new map is built on each call, so the StockList and AvailableCapital added by authorize do
     * not leak into other requests. A missing strategy token is sent as an empty string.
     */
    private fun params(): MutableMap<String, Any> = mutableMapOf(
        "StrategyToken" to (TradeRobotManager.getCurrentStrategyToken() ?: ""),
        "StrategyId" to TradeRobotManager.currentStrategyId()
    )

    /** Loads the stocks on offer and the capital bounds, as rows: stocks first, money row last. */
    override fun requestData() {
        // On a non-zero error_no or a missing body, the error text is toasted and the current
        // rows, robotData and capital are kept.
        TradeRobotApiManager.getInstance().hxApi().getAvailableCapital(params())
            .compose(RxSchedulers.ioMain(this))
            .robotSubscribe(onSuccess = { resp ->
                val data = resp.data
                if (resp.error_no != 0 || data == null) {
                    ToastUtil.makeToast(this, resp.error_info)?.show()
                    return@robotSubscribe
                }
                robotData = data
                data.text.takeIf { it.isNotEmpty() }?.let { titleView.text = it }
                capital = data.getMaxValue().toString()
                val rows = ArrayList<MultiItemEntity>()
                data.recommendStockInfo?.let { rows.addAll(it) }
                data.notRecommendStockInfo?.let { rows.addAll(it) }
                data.notSupportedStockInfo?.let { rows.addAll(it) }
                rows.add(data)
                adapter.setNewData(rows)
            }, context = this)
    }

    /** Sends the ticked stocks, then the capital; done when both are accepted. */
    private fun authorize() {
        // Only ticked rows that are still available count, so a NotSupportStock is never sent.
        val stocks = checkedStocks()
        if (stocks.isEmpty()) {
            ToastUtil.makeToast(this, "请选择授权股票")?.show()
            return
        }
        // Each stock goes out as StockId, ExchangeId and StockNum inside StockList, alongside the
        // token and strategy id.
        val body = params().apply {
            put("StockList", stocks.map {
                mapOf("StockId" to it.stockId, "ExchangeId" to it.exchangeId, "StockNum" to it.stockNum)
            })
        }
        val api = TradeRobotApiManager.getInstance().hxApi()
        // The capital call runs only if the stock call returns error_no 0. Otherwise the stock
        // response is passed straight through, so the one subscriber below shows either error.
        api.setAuthorizationStock(body)
            .flatMap { resp ->
                if (resp.error_no == 0) api.setAvailableCapital(params().apply { put("AvailableCapital", capital) })
                else io.reactivex.Observable.just(resp)
            }
            .compose(RxSchedulers.ioMain(this))
            .robotSubscribe(onSuccess = { resp ->
                if (resp.error_no == 0) {
                    // The broker jump is cleared before brokerJump runs, so the next step is
                    // chosen with this authorization done.
                    ToastUtil.showSuccess("授权成功")
                    TradeRobotManager.saveCurrentBrokerJump("")
                    TradeRobotManager.brokerJump(this)
                } else {
                    ToastUtil.makeToast(this, resp.error_info)?.show()
                }
            }, context = this, showLoading = true)
    }

    /**
     * The money row edits the capital through setCode and getCode. Each load first resets it to
     * the server's maximum.
     */
    override fun setCode(stockCode: String) {
        capital = stockCode
    }

    override fun getCode(): String = capital

    /** A stock was ticked or its quantity changed: the money row's totals are redrawn. */
    override fun setStockInfo(stockInfo: AbsRobotStockInfo) {
        // Posting defers the redraw to the UI queue. Payload 1 on the last position redraws only
        // the money row, and an empty list is skipped.
        titleView.post { if (adapter.data.isNotEmpty()) adapter.notifyItemChanged(adapter.data.size - 1, 1) }
    }

    override fun isEnabled(): Boolean = robotData != null && checkedStocks().isNotEmpty()

    private fun checkedStocks() = adapter.data.filterIsInstance<AbsRobotStockInfo>().filter { it.isChecked && it.isAvailable }

    /** The authorized market value of the ticked stocks (price x quantity), as text twice. */
    override fun getKeyValuePair(): KeyValuePairEx<String> {
        // For example, 10.5 × 200 plus 3.2 × 100 gives 2420.0. This becomes "2420.00", and
        // Locale.US keeps the decimal point a dot before the unit is added.
        val total = checkedStocks().sumOf { it.price * it.stockNum }
        val text = TradeUtil.formatMoneyWithUnitAuth(String.format(Locale.US, "%.2f", total))
        return KeyValuePairEx(text, text)
    }

    override fun reset() {
        // Reloads from the server, which replaces every row and resets the capital to the maximum.
        requestData()
    }
}
