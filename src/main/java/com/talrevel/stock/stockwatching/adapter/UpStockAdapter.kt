/*
 * Shows ranked rising stocks, each row with a rank badge, name, limit-up description and change
 * rate, and opens the stock on tap. One row at a time is highlighted: the row whose adapter
 * position equals selectedPosition gets the red ball, and every other row gets the blue one.
 */
package com.talrevel.stock.stockwatching.adapter

import android.graphics.Typeface
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.UpTopStockData
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.image.basic.ColorUtil

class UpStockAdapter(
        private val activity: SystemBasicActivity

) : BaseQuickAdapter<UpTopStockData.Stock, BaseViewHolder>(R.layout.item_stockwatch_updown) {

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder?, item: UpTopStockData.Stock?) {
        bindItem(helper!!, item!!)
    }

    protected fun bindItem(helper: BaseViewHolder, item: UpTopStockData.Stock) {
        val adapterPosition = helper.adapterPosition
        if (selectedPosition == adapterPosition) {
            helper.setImageResource(R.id.rankBg, R.drawable.ball_red)
        } else {
            helper.setImageResource(R.id.rankBg, R.drawable.ball_blue);
        }
        // Rank is 1-based and zero-padded to two digits
        val rank = adapterPosition + 1
        // Position 0 gives "01", position 8 gives "09" and position 9 gives "10".
        helper.setText(R.id.rankText, (if (rank < 10) "0$rank" else "$rank"));
        helper.setText(R.id.stockName, item.stockname);
        helper.setText(R.id.upStatus, item.limitupdesc);
        helper.setText(R.id.updownrate, item.updownrate);
        helper.setTextColor(R.id.updownrate, ColorUtil.getRateColor(item.updownrate))
        // The font is loaded from the app's assets on every bind and applied to the rank text
        // only.
        val typeface = Typeface.createFromAsset(activity.assets, "fonts/DIN-Medium.otf")
        helper.getView<TextView>(R.id.rankText).typeface = typeface
        helper.itemView.setOnClickListener {
            openStock(item)
        }
    }

    private fun openStock(stock: UpTopStockData.Stock) {
        StockNavigator.openStock(
            MarketTypeResolver.resolve(stock.market),
           stock.innercode,
           stock.stockcode,
           stock.stockname,
           stock.market
        )
    }


    fun setSelectedPosition(position: Int) {
        // The whole list is redrawn because both the old and the new selected rows must change
        // their ball image.
        selectedPosition = position
        notifyDataSetChanged()
    }
}
