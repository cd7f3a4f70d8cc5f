/*
 * The condition-order sheet that holds the watched stock and the side. A StockCodeWatcher on the
 * code field clears the stock when the code no longer names one. It looks up a six-digit code when
 * no stock is locked yet. select, which the host form also calls, stores the stock, locks the
 * code, shows the name and notifies the callback. checkComplete needs a stock, and addOrderParam
 * writes the stock and side into the smartOrderInfo map.
 */
package com.talrevel.trade.hx.logic

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import app.interceptor.commonSubscribe
import app.network.RxSchedulers
import com.talrevel.trade.R
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.entity.TradeConditionOrder
import singleton.trade.condition.BaseConditionSheet
import singleton.trade.condition.StockCodeWatcher
import singleton.trade.condition.StockInfo

/**
 * 条件单公共部分: the stock the order watches (given by the opening page or typed as a six-digit
 * code, looked up by its symbol) and the side (buy / sell).
 */
class ConditionCommonProvider(context: Context) : BaseConditionSheet(context) {

    /**
     * Public so the host form can reach the field.
     */
    lateinit var etStockCode: EditText
    private lateinit var tvStockName: TextView
    private lateinit var radioGroupSide: RadioGroup
    private lateinit var codeWatcher: StockCodeWatcher
    /**
     * Changed only by select, or cleared by the watcher.
     */
    var stock: StockInfo? = null
        private set

    val isBuy: Boolean
        get() = radioGroupSide.checkedRadioButtonId != R.id.radioSideSell

    override fun getLayoutResId(): Int = R.layout.item_trade_cs_create_common

    override fun initView(view: View) {
        etStockCode = view.findViewById(R.id.etStockCode)
        tvStockName = view.findViewById(R.id.tvStockName)
        radioGroupSide = view.findViewById(R.id.radioGroupSide)
        // When the watcher reports noStock, the stock and name are dropped, and onHide lets the
        // form reset its sellable count.
        codeWatcher = StockCodeWatcher(etStockCode) { noStock, _ ->
            if (noStock) {
                stock = null
                tvStockName.text = ""
                callback?.onHide()
            } else if (codeWatcher.stockCode == null && etStockCode.text.length == 6) {
                lookUp(etStockCode.text.toString())
            }
            // onShow runs on every watcher event, after any onHide.
            callback?.onShow()
        }
        etStockCode.addTextChangedListener(codeWatcher)
        // A side change also triggers onShow so that side-dependent sheets can update.
        radioGroupSide.setOnCheckedChangeListener { _, _ -> callback?.onShow() }
        // The listener is attached first, so this default check already fires onShow.
        radioGroupSide.check(R.id.radioSideBuy)
    }

    private fun lookUp(code: String) {
        // The looked-up stock goes through select, just like a stock handed over by the form. No
        // loading indicator is shown.
        TradeHxApiManager.instance.api.getStockInfoBySymbol(code)
            .compose(RxSchedulers.applySchedulers())
            .commonSubscribe(onSuccess = {
                select(object : StockInfo {
                    override fun getAbsStockCode(): String = it.symbol
                    override fun getAbsStockInnerCode(): String? = it.innercode
                    override fun getAbsStockMarket(): String? = it.market
                    override fun getAbsStockName(): String = it.stockname
                })
            }, showLoading = false)
    }

    /** Takes the stock as the order's: the code is locked to it and the form is told. */
    fun select(info: StockInfo) {
        stock = info
        // Locking the watcher to this code gives it a non-null stockCode, so later edits do not
        // start another lookup.
        codeWatcher.setStockCode(info.absStockCode)
        tvStockName.text = info.absStockName
        // The host form uses this to load the sellable holding.
        callback?.onStockSelected(info)
    }

    override fun initOrderData(order: TradeConditionOrder) {
        // 83 is the sell code that addOrderParam writes, and any other value restores buy. Only
        // the side is restored here; the host selects the stock.
        radioGroupSide.check(if (order.side == 83) R.id.radioSideSell else R.id.radioSideBuy)
    }

    override fun checkComplete(): Boolean = stock != null

    override fun addOrderParam(param: HashMap<String, Any?>, isAddType: Boolean) {
        // Nothing is written unless the host has already put a HashMap under smartOrderInfo.
        val info = (param["smartOrderInfo"] as? HashMap<String, Any?>) ?: return
        // With no stock the stock fields are skipped, but the side is still written.
        stock?.let {
            info["securityId"] = it.absStockCode
            info["stockName"] = it.absStockName
            info["market"] = it.absStockMarket
            info["innercode"] = it.absStockInnerCode
        }
        // side as the broker writes it: 66 'B' buy, 83 'S' sell
        info["side"] = if (isBuy) 66 else 83
    }
}
