/*
 * A dialog fragment that lists the IPO stocks handed to newInstance and offers two actions.
 * One-key subscription passes the whole list to NewStockPurchaseActivity.purchase and dismisses
 * the dialog when that reports back. The details button opens NewStockPurchaseActivity and
 * dismisses straight away.
 */
package com.talrevel.trade.hx.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.talrevel.trade.hx.activity.NewStockPurchaseActivity
import com.talrevel.trade.hx.entity.IpoStockData

/**
 * The daily reminder of today's new stocks on the assets page: the list, one-key subscription and
 * the subscription page.
 */
class TradeNewStockPurchaseDialogFragment : DialogFragment() {

    /**
     * Empty until newInstance sets it. onCreateView reads it only once, so it must be set before
     * the dialog is shown.
     */
    private var stocks: List<IpoStockData> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(Color.WHITE)
        }
        root.addView(TextView(context).apply { text = "今日新股"; textSize = 18f })
        // One line per stock, with the text produced by NewStockPurchaseActivity.describe.
        stocks.forEach { root.addView(TextView(context).apply { text = NewStockPurchaseActivity.describe(it) }) }
        root.addView(Button(context).apply {
            text = "一键申购"
            // purchase receives the context, this dialog and the full list. Its completion
            // callback closes the dialog, and dismissAllowingStateLoss avoids failing when the
            // state has already been saved.
            setOnClickListener { NewStockPurchaseActivity.purchase(context, this@TradeNewStockPurchaseDialogFragment, stocks) { dismissAllowingStateLoss() } }
        })
        root.addView(Button(context).apply {
            text = "查看详情"
            setOnClickListener {
                // The full page opens before the dialog closes itself.
                startActivity(Intent(context, NewStockPurchaseActivity::class.java))
                dismissAllowingStateLoss()
            }
        })
        return root
    }

    companion object {
        fun newInstance(stocks: List<IpoStockData>): TradeNewStockPurchaseDialogFragment =
            TradeNewStockPurchaseDialogFragment().apply { this.stocks = stocks }
    }
}
