/*
 * Shows today's subscribable new stocks and subscribes them all in one batch. loadData fetches the
 * list, keeps it in stocks and rebuilds the rows of listView. The button hands the current stocks
 * to purchase, which posts one JSON order per stock and, on success, calls back into loadData to
 * refresh. listView is created in getContentView, and loadData's success handler writes into it,
 * so the view must be built before any answer arrives.
 */
package com.talrevel.trade.hx.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.network.ResponseObserver
import app.network.ioMain
import app.util3.ToastUtil
import com.google.gson.Gson
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.entity.ApiError
import com.talrevel.base.retrofit.ResWrapper
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.entity.IpoStockData
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * New stocks open for subscription today, each with its price and the most the account may
 * subscribe, and the one-key subscription of all of them at that most.
 */
class NewStockPurchaseActivity : BaseActivity() {

    override val layoutId: Int = 0

    private lateinit var listView: LinearLayout
    private var stocks: List<IpoStockData> = emptyList()

    override fun getContentView(): View {
        // Turns 16 dp into pixels by truncating: at density 2.0 this gives 32 px, and at 2.75 it
        // gives 44 px.
        val pad = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(Color.WHITE)
        }
        root.addView(TextView(this).apply { text = "新股申购"; textSize = 18f })
        listView = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(listView)
        root.addView(Button(this).apply {
            text = "一键申购"
            // stocks is read when the button is tapped, so the latest loaded list is sent. The
            // activity serves as both the context and the ioMain host, and the callback reloads
            // the list after the broker accepts the orders.
            setOnClickListener { purchase(this@NewStockPurchaseActivity, this@NewStockPurchaseActivity, stocks) { loadData() } }
        })
        return root
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadData()
    }

    override fun requestData() {
        loadData()
    }

    private fun loadData() {
        TradeHxApiManager.getInstance().getApi().getNewStockPurchase()
            .compose(ioMain<ResWrapper<ArrayList<IpoStockData>>>(this))
            .subscribe(object : ResponseObserver<ArrayList<IpoStockData>>(this, true, true) {
                override fun onSuccess(resWrapper: ResWrapper<ArrayList<IpoStockData>>) {
                    // A null data field counts as an empty list, so the empty-day message is
                    // shown.
                    stocks = resWrapper.data ?: emptyList()
                    // The old rows are cleared first, so a reload replaces them instead of
                    // appending duplicates.
                    listView.removeAllViews()
                    if (stocks.isEmpty()) {
                        listView.addView(TextView(this@NewStockPurchaseActivity).apply { text = "今日无可申购新股" })
                    }
                    stocks.forEach { stock ->
                        listView.addView(TextView(this@NewStockPurchaseActivity).apply {
                            text = describe(stock)
                            // The vertical padding is 12 raw pixels, not dp.
                            setPadding(0, 12, 0, 12)
                        })
                    }
                }

                // On an API error, stocks and the rows shown stay as they were.
                override fun onApiError(apiError: ApiError) {
                }
            })
    }

    companion object {

        /**
         * "name code  price  subscribable quantity", one line per stock.
         */
        fun describe(stock: IpoStockData): String =
            String.format("%s %s  %s  可申购%d股", stock.securityName ?: "", stock.securityId ?: "", stock.price ?: "--", stock.maxQuantity)

        /**
         * Subscribes every stock at its most subscribable quantity in one batch order; onDone runs
         * after the broker accepted it.
         */
        fun purchase(context: Context, host: Any, stocks: List<IpoStockData>, onDone: () -> Unit) {
            // Only stocks with maxQuantity above 0 are ordered, and each at maxQuantity, not at
            // its quantity field. For example, maximums of 1000, 0 and 500 give two orders, for
            // 1000 and 500 shares.
            val orders = stocks.filter { it.maxQuantity > 0 }.map {
                mapOf("exchangeId" to it.exchangeId, "securityId" to it.securityId, "price" to it.price, "quantity" to it.maxQuantity)
            }
            // If nothing is left after filtering, for example an empty list or all maximums at 0,
            // only a toast is shown and no request is sent.
            if (orders.isEmpty()) {
                ToastUtil.showInfo("没有可申购的新股")
                return
            }
            // Gson turns the list of maps into a JSON array with one object per order, posted with
            // the UTF-8 JSON media type.
            val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), Gson().toJson(orders))
            TradeHxApiManager.getInstance().getApi().newStockPurchase(body)
                .compose(ioMain<ResWrapper<ArrayList<IpoStockData>>>(host))
                .subscribe(object : ResponseObserver<ArrayList<IpoStockData>>(context, true, true) {
                    override fun onSuccess(resWrapper: ResWrapper<ArrayList<IpoStockData>>) {
                        ToastUtil.showSuccess("申购已提交")
                        // onDone runs only after a successful answer.
                        onDone()
                    }

                    // On an API error, onDone is not called, so the list is not reloaded.
                    override fun onApiError(apiError: ApiError) {
                    }
                })
        }
    }
}
