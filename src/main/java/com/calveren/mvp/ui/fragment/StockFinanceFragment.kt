/*
 * Draws four combined charts for a stock from one presenter fetch keyed by innerCode, each chart
 * showing at most the last five entries of its series. initViewCreated reads innerCode from the
 * arguments set by newInstance, styles the charts once, subscribes to the RxBus refresh event and
 * fetches; the event reruns that fetch. The callback trims incomes, net profit, earnings per share
 * and cash flow per share the same way, formats the kept values and redraws each chart. A null or
 * empty series redraws its chart with an empty list.
 */
package com.calveren.mvp.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.calveren.R
import com.calveren.base.fragment.BaseCoroutineFragment
import com.calveren.mvp.model.entity.ValueEntity
import com.calveren.mvp.presenter.StockFinancePresenter
import com.blankj.rxbus.RxBus
import app.chart.ChartHelper
import core.module.base.util.ValueFormatter
import com.module.mvp.annotation.RequiresPresenter
import kotlinx.android.synthetic.main.fragment_stock_finance.*
import kotlin.jvm.JvmStatic

@RequiresPresenter(StockFinancePresenter::class)
class StockFinanceFragment : BaseCoroutineFragment<StockFinancePresenter>() {

    companion object {
        @JvmStatic
        fun newInstance(innerCode: String): StockFinanceFragment {
            val fragment = StockFinanceFragment()
            val args = Bundle()
            args.putString("innerCode", innerCode)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var innerCode: String

    override fun getLayoutId(): Int = R.layout.fragment_stock_finance

    override fun initViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initViewCreated(view, savedInstanceState)
        val b = arguments
        // A null Bundle or a missing key gives an empty innerCode, so the lateinit field is always
        // set before getData.
        innerCode = b?.getString("innerCode", "").orEmpty()
        // Charts are styled once here; each refresh only redraws their data.
        ChartHelper.styleCombinedChart(total_operating_income_chart)
        ChartHelper.styleCombinedChart(net_profit_chart)
        ChartHelper.styleCombinedChart(income_per_share_chart)
        ChartHelper.styleCombinedChart(cash_flow_per_share_chart)

        RxBus.getDefault().subscribe(this, "tag_ui_status", object :
            RxBus.Callback<String>() {
            override fun onEvent(data: String?) {
                // Null or any other payload on this tag is ignored.
                if (data != null && TextUtils.equals(data, "event_stock_child_refresh")) {
                    getData()
                }
            }
        })
        getData()
    }

    private fun getData() {
        presenter.getStockFinance(innerCode, {
            // keep at most the last five entries, in their original order
            val data1 = ArrayList<ValueEntity>()
            it.incomes?.let { items ->
                if (items.isNotEmpty()) {
                    // reverse() works in place, so the response's own list is left newest-first.
                    // Walking it from the end and inserting each entry at index 0 restores the
                    // original order: for [a,b,c,d,e,f,g] the loop reads g, f, e, d, c and stops
                    // at [c,d,e,f,g]. A list of three keeps all three.
                    items.reverse()
                    for (e in items) {
                        // Only kept entries get valueNum formatted; older ones are skipped.
                        e.valueNum = ValueFormatter.format(e.value)
                        data1.add(0, e)
                        // The check comes after the add, so the list stops at exactly five.
                        if (data1.size >= 5) break
                    }
                }
            }
            ChartHelper.drawBarLineCombo(mContext, total_operating_income_chart, data1)

            val data2 = ArrayList<ValueEntity>()
            it.netProfit?.let { items ->
                if (items.isNotEmpty()) {
                    items.reverse()
                    for (e in items) {
                        e.valueNum = ValueFormatter.format(e.value)
                        data2.add(0, e)
                        if (data2.size >= 5) break
                    }
                }
            }
            ChartHelper.drawBarLineCombo(mContext, net_profit_chart, data2)

            val data3 = ArrayList<ValueEntity>()
            it.earningsPerShare?.let { items ->
                if (items.isNotEmpty()) {
                    items.reverse()
                    for (e in items) {
                        e.valueNum = ValueFormatter.format(e.value)
                        data3.add(0, e)
                        if (data3.size >= 5) break
                    }
                }
            }
            ChartHelper.drawBarLineCombo(mContext, income_per_share_chart, data3)

            val data4 = ArrayList<ValueEntity>()
            it.cashFlowPerShare?.let { items ->
                if (items.isNotEmpty()) {
                    items.reverse()
                    for (e in items) {
                        e.valueNum = ValueFormatter.format(e.value)
                        data4.add(0, e)
                        if (data4.size >= 5) break
                    }
                }
            }
            ChartHelper.drawBarLineCombo(mContext, cash_flow_per_share_chart, data4)
        })
    }
}
