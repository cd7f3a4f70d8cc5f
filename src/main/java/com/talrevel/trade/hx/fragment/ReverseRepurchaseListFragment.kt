/*
 * Shows one reverse-repo tab in a scrolling column of text rows. setupArguments reads the tab type
 * that newInstance stored. initView fills type 0 from the fixed VARIETIES table with no request.
 * Type 1 asks for the trade list and keeps only rows whose securityId is a VARIETIES code. Every
 * load clears listView first, and a failed load leaves a single row that retries when tapped.
 */
package com.talrevel.trade.hx.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.network.ResponseObserver
import app.network.ioMain
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.entity.ApiError
import com.talrevel.base.retrofit.ResWrapper
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.entity.TradeHxTradeEntity
import com.talrevel.trade.hx.navigation.startStockSaleActivity

/**
 * Reverse repo tab: type 0 lists the exchange reverse-repo varieties (a tap opens the sell side of
 * the order screen, which lends the money), type 1 the account's own reverse repos among its
 * positions.
 */
class ReverseRepurchaseListFragment : BaseFragment() {

    private var type = 0
    private lateinit var listView: LinearLayout

    override fun getLayoutId(): Int = 0

    override fun setupArguments(arguments: Bundle?) {
        // Missing arguments or a missing key give type 0.
        type = arguments?.getInt("bundle_index", 0) ?: 0
    }

    override fun inflaterView(inflater: LayoutInflater, container: ViewGroup?): View {
        listView = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        // A ScrollView takes one child, so every row goes into listView.
        return ScrollView(inflater.context).apply { addView(listView) }
    }

    override fun initView(contentView: View?) {
        if (type == 0) {
            // Each pair is split into code and name, giving labels such as "GC001  204001"; each
            // row's tap passes its own code.
            VARIETIES.forEach { (code, name) -> addRow("$name  $code") { startStockSaleActivity(code, 1) } }
        } else {
            requestData()
        }
    }

    override fun requestData() {
        // Type 0 has a fixed list, so nothing is fetched for it.
        if (type == 0) return
        TradeHxApiManager.getInstance().getApi().getTradeList(mapOf<String, Any>("count" to "-1"))
            .compose(ioMain<ResWrapper<Array<TradeHxTradeEntity>>>(this))
            .subscribe(object : ResponseObserver<Array<TradeHxTradeEntity>>(context, false, false) {
                override fun onSuccess(resWrapper: ResWrapper<Array<TradeHxTradeEntity>>) {
                    listView.removeAllViews()
                    val codes = VARIETIES.map { it.first }
                    // A null list gives no rows. For example, holdings of 204001 and 600000 leave
                    // only the 204001 row.
                    val mine = resWrapper.data?.filter { it.securityId in codes }.orEmpty()
                    // The placeholder row does nothing when tapped.
                    if (mine.isEmpty()) addRow("暂无逆回购") {}
                    // The symbol falls back to the securityId, and a missing quantity or market
                    // value shows as empty.
                    mine.forEach { addRow(String.format("%s  %s  %s", it.symbol ?: it.securityId, it.quantity ?: "", it.marketValueText ?: "")) {} }
                }

                override fun onApiError(apiError: ApiError) {
                    listView.removeAllViews()
                    // Tapping the row calls requestData again, which clears this row before the
                    // new rows are added.
                    addRow("加载失败，点击重试") { requestData() }
                }
            })
    }

    private fun addRow(label: String, onClick: () -> Unit) {
        // 14 dp is truncated to pixels; resources needs the fragment attached, as it is while the
        // rows are built.
        val pad = (14 * resources.displayMetrics.density).toInt()
        listView.addView(TextView(context).apply {
            text = label
            textSize = 15f
            setPadding(pad, pad, pad, pad)
            setOnClickListener { onClick() }
        })
    }

    companion object {
        /**
         * The reverse-repo varieties of the Shanghai (GC) and Shenzhen (R-) exchanges by term.
         */
        private val VARIETIES = listOf(
            "204001" to "GC001", "204002" to "GC002", "204003" to "GC003", "204004" to "GC004",
            "204007" to "GC007", "204014" to "GC014", "204028" to "GC028", "204091" to "GC091", "204182" to "GC182",
            "131810" to "R-001", "131811" to "R-002", "131800" to "R-003", "131809" to "R-004",
            "131801" to "R-007", "131802" to "R-014", "131803" to "R-028", "131805" to "R-091", "131806" to "R-182"
        )

        /**
         * The type is stored under the same "bundle_index" key that setupArguments reads.
         */
        fun newInstance(type: Int): ReverseRepurchaseListFragment = ReverseRepurchaseListFragment().apply {
            arguments = Bundle().apply { putInt("bundle_index", type) }
        }
    }
}
