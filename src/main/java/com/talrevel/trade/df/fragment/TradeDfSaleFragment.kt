/*
 * Builds a vertical form in inflaterView: title, account, code, price, quantity, available
 * quantity and a button. initView then fills the labels from the trade type and sale type read
 * from the arguments. Opening the page, or leaving the code field, fetches all margin positions
 * and shows the available quantity of the one that matches the code. The button checks the inputs
 * in orderParams and posts them as a credit order; on success it clears the quantity and refreshes
 * the available figure. Subclasses change the side and the order map by overriding saleType and
 * orderParams.
 */
package com.talrevel.trade.df.fragment

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.interceptor.normalSubscribe
import app.network.RxSchedulers
import app.util3.ToastUtil
import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.api.TradeDfApiManager
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeTypeEnum

/**
 * Margin buy / sell (financing buy, short sell, buy-to-repay, sell-to-repay): stock, price and
 * quantity, sent as a credit order. Arguments as TradeDfManager.startSaleActivity puts them.
 * The page is built in code.
 */
open class TradeDfSaleFragment : BaseFragment() {

    /**
     * These views are created in inflaterView. initView and the subclasses rely on it having run
     * first, because lateinit throws otherwise.
     */
    protected lateinit var titleText: TextView
    protected lateinit var accountText: TextView
    protected lateinit var codeEdit: EditText
    protected lateinit var priceEdit: EditText
    protected lateinit var quantityEdit: EditText
    protected lateinit var availableText: TextView
    protected lateinit var saleBtn: Button

    /**
     * Read from the arguments on every access. With no arguments the comparison is against null
     * and nothing matches, so NORMAL_TRADE is used. A missing key reads as 0 and matches whichever
     * constant has value 0.
     */
    protected val tradeType: TradeTypeEnum
        get() = TradeTypeEnum.values().firstOrNull { it.value == arguments?.getInt("BUNDLE_TRADE_TYPE", 0) }
            ?: TradeTypeEnum.NORMAL_TRADE

    /**
     * Defaults to SALE_BUY's type 0 when the key or the arguments are missing. The value is sent
     * as the order's side.
     */
    protected open val saleType: Int
        get() = arguments?.getInt("BUNDLE_SALE_TYPE", TradeDfSaleTypeEnum.SALE_BUY.type) ?: TradeDfSaleTypeEnum.SALE_BUY.type

    /**
     * No layout resource is used; the view comes from inflaterView.
     */
    override fun getLayoutId(): Int = 0

    override fun inflaterView(inflater: LayoutInflater, container: ViewGroup?): View {
        val ctx = inflater.context
        val pad = (16 * ctx.resources.displayMetrics.density).toInt()
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            titleText = TextView(ctx).apply { textSize = 17f }
            accountText = TextView(ctx)
            codeEdit = EditText(ctx).apply { hint = "股票代码" }
            priceEdit = EditText(ctx).apply {
                hint = "价格"
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            quantityEdit = EditText(ctx).apply {
                hint = "数量"
                inputType = InputType.TYPE_CLASS_NUMBER
            }
            availableText = TextView(ctx)
            saleBtn = Button(ctx)
            listOf<View>(titleText, accountText, codeEdit, priceEdit, quantityEdit, availableText, saleBtn).forEach { addView(it) }
        }
    }

    override fun initView(contentView: View?) {
        titleText.text = tradeType.tradeTitle(saleType)
        accountText.text = TradeDfManager.getAccountText()
        saleBtn.text = tradeType.tradeBtnText(saleType)
        arguments?.getString("BUNDLE_STOCK_CODE")?.let { codeEdit.setText(it) }
        saleBtn.setOnClickListener { placeOrder() }
        // When the code field loses focus, the available quantity is queried again for the code
        // just typed.
        codeEdit.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) requestData() }
        requestData()
    }

    /** The stock's market as the extras give it, sent as exchangeId. */
    protected fun exchangeId(): Int = arguments?.getString("BUNDLE_STOCK_MARKET")?.toIntOrNull() ?: 0

    /** Shows what the account may trade of this stock (the position's available quantity). */
    override fun requestData() {
        // An empty code skips the request, so the available text keeps its previous value.
        val code = codeEdit.text.toString().trim()
        if (code.isEmpty()) return
        // Fetches the whole position list and takes the first row whose securityId or symbol
        // equals the typed code; no match shows 0. A failed request shows neither a loading
        // indicator nor an error toast.
        TradeDfApiManager.getInstance().api()
            .getPositions(mapOf("count" to "-1"))
            .compose(RxSchedulers.ioMain(this))
            .normalSubscribe(onSuccess = {
                val position = it.data?.firstOrNull { p -> p.securityId == code || p.symbol == code }
                availableText.text = "可用：" + (position?.available ?: "0")
            }, fragment = this, showLoading = false, showErrorToast = false, tag = "tag_3")
    }

    protected open fun orderParams(): MutableMap<String, Any>? {
        val code = codeEdit.text.toString().trim()
        val price = priceEdit.text.toString().trim()
        val quantity = quantityEdit.text.toString().trim()
        // The price is required only while its field is visible, which lets
        // TradeDfStraightSaleFragment hide it. If any required field is empty, one toast is shown
        // and null is returned, which stops placeOrder.
        if (code.isEmpty() || (price.isEmpty() && priceEdit.visibility == View.VISIBLE) || quantity.isEmpty()) {
            ToastUtil.makeToast(requireContext(), "请输入代码、价格和数量")?.show()
            return null
        }
        // Price and quantity are sent as the trimmed strings the user typed. priceType is always 0
        // here, and side is saleType.
        return mutableMapOf(
            "exchangeId" to exchangeId(),
            "securityId" to code,
            "side" to saleType,
            "tradeType" to tradeType.value,
            "priceType" to 0,
            "price" to price,
            "quantity" to quantity
        )
    }

    protected fun placeOrder() {
        // A null map from orderParams means the check failed, and no request is sent.
        val params = orderParams() ?: return
        TradeDfApiManager.getInstance().api()
            .placeOrder(params)
            .compose(RxSchedulers.ioMain(this))
            .normalSubscribe(onSuccess = {
                ToastUtil.showSuccess("委托已提交")
                quantityEdit.setText("")
                requestData()
            }, fragment = this, tag = "tag_3")
    }
}
