/*
 * Builds a buy/sell order form in code: side buttons, code, name, price, quantity and a submit
 * button. Below it, three tabs swap a child list fragment inside a FrameLayout. setupArguments
 * reads the stock, side and strategy extras, and initView shows the position list, applies the
 * side and fills in the stock. A typed code is resolved through actionStockDetail when the field
 * loses focus or on submit, and the result goes through updateStock, which position rows also
 * call. submitOrder validates the fields, sends either a plain order or a strategy order, and
 * refreshes the list on success.
 */
package com.talrevel.trade.hx.fragment

import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.network.ResponseObserver
import app.network.ioMain
import app.util3.ToastUtil
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.entity.ApiError
import com.talrevel.base.retrofit.ResWrapper
import com.talrevel.trade.hx.activity.TradeHxFragmentActivity
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.entity.TradeHxListFragmentEnum
import com.talrevel.trade.hx.entity.TradeHxTradeEntity
import com.talrevel.trade.co.entity.TradeSideTagEnum
import com.talrevel.trade.hx.navigation.actionStockDetail

/**
 * Buy / sell order of one stock (BUNDLE_SALE_TYPE 0 buy, 1 sell), optionally for a strategy (course
 * and strategy ids), with the position list below; a tapped position fills in its stock.
 */
class TradeHuaXinSaleFragment : BaseFragment() {

    /**
     * 0 means buy and any other value means sell. It is set from the arguments and by the side
     * buttons.
     */
    private var saleType = 0
    /**
     * The code of the resolved stock. It can differ from the code field's text until a lookup
     * succeeds, which submitOrder checks.
     */
    private var stockCode: String? = null
    private var stockMarket: String? = null
    private var stockName: String? = null
    private var stockInnerCode: String? = null
    private var courseId: String? = null
    /**
     * A non-empty strategyId routes the order to orderStategy together with courseId.
     */
    private var strategyId: String? = null
    /**
     * When true, setSaleType retitles tab 2 of a TradeHxFragmentActivity host.
     */
    private var changeTitle = true

    private lateinit var codeView: EditText
    private lateinit var nameView: TextView
    private lateinit var priceView: EditText
    private lateinit var quantityView: EditText
    private lateinit var buyButton: Button
    private lateinit var sellButton: Button
    private lateinit var submitButton: Button
    /**
     * Holds the list fragment of whichever tab was last shown, not only the position tab;
     * refreshData refreshes this one.
     */
    private var positionFragment: TradeHuaXinChildFragment? = null
    private lateinit var listContainer: FrameLayout

    override fun getLayoutId(): Int = 0

    /**
     * The parameter shadows the fragment's own `arguments`. A null bundle leaves every default
     * untouched.
     */
    override fun setupArguments(arguments: android.os.Bundle?) {
        arguments ?: return
        saleType = arguments.getInt("BUNDLE_SALE_TYPE", 0)
        stockCode = arguments.getString("BUNDLE_STOCK_CODE")
        stockMarket = arguments.getString("BUNDLE_STOCK_MARKET")
        stockName = arguments.getString("BUNDLE_STOCK_NAME")
        stockInnerCode = arguments.getString("BUNDLE_STOCK_INNER_CODE")
        courseId = arguments.getString(courseIdKey)
        strategyId = arguments.getString(strategyIdKey)
        changeTitle = arguments.getBoolean(bundleFlagKey, true)
    }

    override fun inflaterView(inflater: LayoutInflater, container: ViewGroup?): View {
        val context = inflater.context
        val dp = context.resources.displayMetrics.density
        // 12 dp in pixels; for example, a density of 2 gives 24 px.
        val pad = (12 * dp).toInt()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val form = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(Color.WHITE)
        }
        val sides = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        // Each side button only switches saleType. setSaleType disables the button of the side
        // already chosen.
        buyButton = Button(context).apply { text = "买入"; setOnClickListener { setSaleType(0) } }
        sellButton = Button(context).apply { text = "卖出"; setOnClickListener { setSaleType(1) } }
        // Width 0 with weight 1 splits the row evenly between the two buttons.
        sides.addView(buyButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        sides.addView(sellButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        form.addView(sides)
        codeView = EditText(context).apply {
            hint = "股票代码"
            inputType = InputType.TYPE_CLASS_NUMBER
            // The lookup runs when the field loses focus, not on every keystroke.
            setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) lookUpStock(text.toString()) }
        }
        nameView = TextView(context).apply { gravity = Gravity.CENTER_VERTICAL }
        priceView = EditText(context).apply {
            hint = "委托价格"
            // The decimal flag allows prices such as 10.25.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        quantityView = EditText(context).apply {
            hint = "委托数量（股）"
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        // Its label is set later by setSaleType.
        submitButton = Button(context).apply { setOnClickListener { submitOrder() } }
        form.addView(codeView)
        form.addView(nameView)
        form.addView(priceView)
        form.addView(quantityView)
        form.addView(submitButton)
        root.addView(form)
        // the lists below the form: positions, today's orders (cancel), today's deals
        val tabs = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        listTabs.forEach { (title, list) ->
            tabs.addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(0, pad / 2, 0, pad / 2)
                setOnClickListener { showList(list) }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        root.addView(tabs)
        // The generated id lets showList target this container in replace().
        listContainer = FrameLayout(context).apply { id = View.generateViewId() }
        // Height 0 with weight 1 lets the list take whatever space is left under the form and
        // tabs.
        root.addView(listContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    /**
     * A property initializer runs during construction, so this list is ready before inflaterView
     * reads it, even though it is declared after that method.
     */
    private val listTabs = listOf(
        "持仓" to TradeHxListFragmentEnum.SALE_POSITION,
        "委托" to TradeHxListFragmentEnum.SALE_COMMISSION,
        "成交" to TradeHxListFragmentEnum.SALE_DEAL
    )

    private fun showList(list: TradeHxListFragmentEnum) {
        // Every tab tap creates a fresh child and replaces the previous one. The reference always
        // points at the newest child.
        positionFragment = TradeHuaXinChildFragment.newInstance3(list)
        childFragmentManager.beginTransaction()
            .replace(listContainer.id, positionFragment!!)
            .commitAllowingStateLoss()
    }

    override fun initView(contentView: View?) {
        // The order matters: the positions list goes in first, then setSaleType updates the
        // buttons and title, then the argument stock fills the fields. All of these need the views
        // from inflaterView.
        showList(TradeHxListFragmentEnum.SALE_POSITION)
        setSaleType(saleType)
        showStock()
    }

    private fun setSaleType(type: Int) {
        saleType = type
        // For example, type 0 disables buy and enables sell.
        buyButton.isEnabled = type != 0
        sellButton.isEnabled = type == 0
        submitButton.text = if (type == 0) "买入" else "卖出"
        if (changeTitle) {
            (activity as? TradeHxFragmentActivity)?.switchTab(2, if (type == 0) "买入" else "卖出")
        }
    }

    private fun showStock() {
        codeView.setText(stockCode)
        nameView.text = stockName ?: ""
    }

    private fun lookUpStock(code: String) {
        // Skips an empty code and the code already resolved, so refocusing the field does not
        // fetch again.
        if (code.isEmpty() || code == stockCode) return
        actionStockDetail(code) { updateStock(it.symbol, it.market, it.stockname, it.innercode) }
    }

    /**
     * Switches the order form to another stock (a tapped position row).
     */
    fun updateStock(symbol: String?, market: String?, name: String?, innerCode: String?) {
        // Price and quantity are cleared because they belonged to the previous stock.
        stockCode = symbol
        stockMarket = market
        stockName = name
        stockInnerCode = innerCode
        priceView.setText("")
        quantityView.setText("")
        showStock()
    }

    /**
     * Reloads the position list (after a login confirmation or an order).
     */
    fun refreshData() {
        // Runs only while the child is attached, and passes null to onRefresh.
        positionFragment?.takeIf { it.isAdded }?.onRefresh(null)
    }

    private fun submitOrder() {
        // Unparsable text becomes null and is caught by the checks below.
        val price = priceView.text.toString().toDoubleOrNull()
        val quantity = quantityView.text.toString().toIntOrNull()
        val code = codeView.text.toString()
        // A typed but unresolved code starts a lookup and aborts this submit. The user submits
        // again once the new stock is shown.
        if (code.isNotEmpty() && code != stockCode) {
            lookUpStock(code)
            return
        }
        when {
            // Only the first failing check is reported. For example, an empty price and an empty
            // quantity show only the price message.
            code.isEmpty() || stockCode.isNullOrEmpty() -> ToastUtil.showInfo("请输入股票代码")
            price == null || price <= 0 -> ToastUtil.showInfo("请输入委托价格")
            quantity == null || quantity <= 0 -> ToastUtil.showInfo("请输入委托数量")
            else -> {
                val params = mutableMapOf<String, Any>(
                    "securityId" to stockCode!!,
                    "market" to (stockMarket ?: ""),
                    "side" to (if (saleType == 0) TradeSideTagEnum.BUY_TAG.key else TradeSideTagEnum.SELL_TAG.key)!!,
                    "price" to price,
                    "quantity" to quantity,
                    "priceType" to 0
                )
                val api = TradeHxApiManager.getInstance().getApi()
                // A missing or empty strategyId sends a plain order. Otherwise strategyId and
                // courseId (or "" when absent) are added and orderStategy is used.
                val request = if (strategyId.isNullOrEmpty()) {
                    api.order(params)
                } else {
                    params["strategyId"] = strategyId!!
                    params["courseId"] = courseId ?: ""
                    api.orderStategy(params)
                }
                request.compose(ioMain<ResWrapper<TradeHxTradeEntity>>(this))
                    .subscribe(object : ResponseObserver<TradeHxTradeEntity>(context, true, true) {
                        override fun onSuccess(resWrapper: ResWrapper<TradeHxTradeEntity>) {
                            ToastUtil.showSuccess("委托已提交")
                            // Only the quantity is cleared, so code and price stay for a repeat
                            // order. The current list is then refreshed.
                            quantityView.setText("")
                            refreshData()
                        }

                        override fun onApiError(apiError: ApiError) {
                        }
                    })
            }
        }
    }

    companion object {
        const val courseIdKey = "BUNDLE_COURSE_ID"
        const val strategyIdKey = "BUNDLE_STRATEGY_ID"

        /**
         * Set false by a host that keeps the title bar itself (the account wrapper).
         */
        const val bundleFlagKey = "BUNDLE_SALE_CHANGE_TITLE"
    }
}
