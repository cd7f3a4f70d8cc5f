/*
 * Lets the user create or alter a condition order. setupArguments resolves the OrderType, the
 * order id and the stock extras. inflaterView creates the ConditionSheetManager for that type and
 * has it inflate its sheets into a scrolling form. initView then preselects the stock and, when an
 * order is being altered, loads that stored order into the sheets. The sheets report back through
 * ConditionSheetCallback: a chosen stock loads its sellable holding, price changes reach the
 * trigger-price sheet, and show/hide events update the commission sheet and the sellable count.
 * submit checks every sheet, has each write its part of one parameter map, and sends it after a
 * confirmation dialog.
 */
package com.talrevel.trade.hx.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import app.interceptor.normalSubscribe
import app.network.ioMain
import app.util3.ToastUtil
import com.lxj.xpopup.XPopup
import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.hx.dialog.TradeHxCsChooseTimeDialog
import com.talrevel.trade.hx.logic.ConditionCommissionWayProvider
import com.talrevel.trade.hx.logic.ConditionCommonProvider
import com.talrevel.trade.hx.logic.ConditionTriggerPriceProvider
import com.talrevel.trade.hx.logic.OrderType
import singleton.trade.condition.ConditionSheetCallback
import singleton.trade.condition.ConditionSheetManager
import singleton.trade.condition.StockInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 新建 / 修改条件单 (TradeHxFragmentEnum.CS_CREATE_2): the sheets of the order type (ConditionSheetManager) above
 * the submit button; every sheet checks its part, the order is confirmed and sent to the broker. The form and its
 * request are not in the tree: written from the callers (bundle_index the OrderType, the BUNDLE_STOCK_* extras of
 * the chooser, smartOrderId when the records page alters an order); the request is v1/SmartOrder/add, a
 * smartOrderId in it alters that order.
 */
class TradeHuaXinCreateConditionSheetFragment : BaseFragment(), ConditionSheetCallback {

    /**
     * Created in inflaterView. `common`, submit and every callback read it, so none of them may
     * run before the view exists.
     */
    private lateinit var sheetManager: ConditionSheetManager
    /**
     * Stays LimitPrice when bundle_index is missing or matches no OrderType.type.
     */
    private var orderType = OrderType.LimitPrice
    /**
     * Non-null only when an existing order is altered. It decides whether requestData loads
     * anything and whether applyParams is told this is a new order.
     */
    private var smartOrderId: String? = null
    /**
     * The whole arguments bundle is kept so initView can read the preselected stock extras.
     */
    private var stockArgs: Bundle? = null
    /** 可卖数量 of the chosen stock (the holding's available quantity) */
    private var sellable = 0

    /**
     * Looks the common sheet up by its class simple name. Unlike the `as?` casts in onShow and
     * onPriceChanged, this hard cast throws when the sheet is absent.
     */
    private val common: ConditionCommonProvider
        get() = sheetManager.sheets[ConditionCommonProvider::class.java.simpleName] as ConditionCommonProvider

    override fun getLayoutId(): Int = 0

    override fun setupArguments(args: Bundle?) {
        // A missing bundle_index reads as 0 and then falls back like any unmatched type.
        val type = arguments?.getInt("bundle_index") ?: 0
        orderType = OrderType.values().find { it.type == type } ?: OrderType.LimitPrice
        smartOrderId = arguments?.getString("smartOrderId")
        stockArgs = arguments
    }

    override fun inflaterView(inflater: LayoutInflater, container: ViewGroup?): View {
        val form = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        form.addView(Button(inflater.context).apply {
            text = "提交条件单"
            setOnClickListener { submit() }
        })
        // Built from the orderType resolved in setupArguments, so that method must run first.
        sheetManager = ConditionSheetManager(inflater.context, orderType)
        sheetManager.inflateSheets(inflater, form, this)
        // The form is wrapped in a ScrollView so a long run of sheets can scroll.
        return ScrollView(inflater.context).apply { addView(form) }
    }

    override fun initView(view: View?) {
        // Only a non-empty code preselects a stock. A missing name becomes "", while market and
        // inner code may stay null.
        val code = stockArgs?.getString("BUNDLE_STOCK_CODE")
        if (!code.isNullOrEmpty()) {
            common.select(stock(code, stockArgs?.getString("BUNDLE_STOCK_NAME") ?: "",
                stockArgs?.getString("BUNDLE_STOCK_MARKET"), stockArgs?.getString("BUNDLE_STOCK_INNER_CODE")))
        }
        // Called after the preselection, so an altered order's own stock replaces the one from the
        // extras when the history arrives.
        requestData()
    }

    /** An order being altered: its stock and values fill the sheets. */
    override fun requestData() {
        // Returns at once for a new order.
        val id = smartOrderId ?: return
        // The whole history is fetched with no filters and the order is picked by smartOrderId on
        // the client. If none matches, the sheets stay unfilled.
        TradeHxApiManager.instance.api.getSmartOrderHistory(mapOf())
            .compose(ioMain(this))
            .normalSubscribe({ entity ->
                entity.data?.find { it.smartOrderId == id }?.let { order ->
                    common.select(stock(order.securityId, order.stockName, order.market, order.innercode))
                    // The stock is selected first and the sheet values applied second. select also
                    // fires onStockSelected, which loads the sellable quantity.
                    sheetManager.applyOrder(order)
                }
            }, context = context, fragment = this, showLoading = false)
    }

    /**
     * Wraps loose fields in an anonymous StockInfo. Market and inner code are passed through even
     * when null.
     */
    private fun stock(code: String, name: String, market: String?, innerCode: String?) = object : StockInfo {
        override fun getAbsStockCode(): String = code
        override fun getAbsStockInnerCode(): String? = innerCode
        override fun getAbsStockMarket(): String? = market
        override fun getAbsStockName(): String = name
    }

    private fun submit() {
        // Each sheet checks its own part; one incomplete sheet stops the whole submit with a
        // toast.
        if (!sheetManager.isAllValid()) {
            ToastUtil.showCancel("请完善条件单信息")
            return
        }
        val param = HashMap<String, Any?>()
        param["smartOrderType"] = orderType.type
        smartOrderId?.let { param["smartOrderId"] = it }
        // The nested map must exist before applyParams, because
        // ConditionCommonProvider.addOrderParam writes into it and writes nothing when it is
        // missing.
        param["smartOrderInfo"] = HashMap<String, Any?>()
        // The second argument is true for a new order and false when smartOrderId alters one.
        sheetManager.applyParams(param, smartOrderId == null)
        val context = context ?: return
        XPopup.Builder(context).asCustom(
            TradeConditionConfirmDialog(context, "是否提交条件单") {
                // The request goes out only after the user confirms in the dialog. On success it
                // toasts and finishes the hosting activity.
                TradeHxApiManager.instance.api.addSmartOrder(param)
                    .compose(ioMain(this))
                    .normalSubscribe({
                        ToastUtil.showSuccess("条件单已提交")
                        activity?.finish()
                    }, context = context, fragment = this)
            }
        ).show()
    }

    /**
     * A buy reports 0. A sell reports the holding quantity, which is 0 until the position request
     * answers or when no position matches.
     */
    override fun getMaxLength(): Int = if (common.isBuy) 0 else sellable

    override fun onHide() {
        // The common sheet calls this when the code no longer names a stock, so an earlier holding
        // cannot cap a new stock.
        sellable = 0
    }

    /**
     * Called on every code or side change from the common sheet. The commission-way sheet may be
     * absent for this order type, hence the `as?` cast.
     */
    override fun onShow() {
        (sheetManager.sheets[ConditionCommissionWayProvider::class.java.simpleName] as? ConditionCommissionWayProvider)?.changeSaleType()
    }

    /**
     * Passes the price string on to the trigger-price sheet if this order type has one.
     */
    override fun onPriceChanged(str: String?) {
        (sheetManager.sheets[ConditionTriggerPriceProvider::class.java.simpleName] as? ConditionTriggerPriceProvider)?.setCurrentPrice(str)
    }

    /** The holding of the chosen stock gives the quantity a sell may take. */
    override fun onStockSelected(stockInfo: StockInfo) {
        // Loads all positions and matches them by securityId against the chosen code. `available`
        // is parsed as a double and truncated, so "1500.00" gives 1500; a missing or unparsable
        // value gives 0.
        TradeHxApiManager.instance.api.getPositonData(mapOf())
            .compose(ioMain(this))
            .normalSubscribe({ entity ->
                sellable = entity.data?.find { it.securityId == stockInfo.absStockCode }?.available?.toDoubleOrNull()?.toInt() ?: 0
            }, context = context, fragment = this, showLoading = false)
    }

    /** The trade-time picker: type 0 day and minute, 1 the day, 2 the minute (of the next ten trade days). */
    override fun showPicker(i: Int, listener: Function3<String, Int, Int, Unit>) {
        val context = context ?: return
        // Day labels are written in Chinese year-month-day form.
        val format = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
        val day = Calendar.getInstance()
        val days = ArrayList<String>()
        // Walks forward from today one day at a time, skipping Saturdays and Sundays, until ten
        // days are collected. Started on a Friday, the list runs Friday, Monday, Tuesday and so
        // on. Only weekends are skipped.
        while (days.size < 10) {
            if (day.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                days.add(format.format(day.time))
            }
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        // `minutes` is aligned by index with `hours`, so minutes[i] holds the choices for
        // hours[i].
        val hours = listOf(9, 10, 11, 13, 14)
        val minutes = hours.map { h ->
            when (h) {
                // Hour 9 offers 30–59 and hour 11 offers 0–29, while 10, 13 and 14 offer 0–59. The
                // selectable times are therefore 9:30–11:29 and 13:00–14:59.
                9 -> (30..59).toList()
                11 -> (0..29).toList()
                else -> (0..59).toList()
            }
        }
        XPopup.Builder(context).asCustom(TradeHxCsChooseTimeDialog(context, days, hours, minutes).apply {
            // The picker type comes straight from `i`, and the listener is handed to the dialog to
            // receive the choice.
            setShowType(i)
            setCallback(listener)
        }).show()
    }
}
