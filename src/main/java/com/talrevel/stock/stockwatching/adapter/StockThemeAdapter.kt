/*
 * Binds stocks linked to an event theme to rows with name, code, change rate and price, and colors
 * the rate and price by the rate through ColorUtil. Tapping a row opens the stock through
 * StockNavigator, passing the market type resolved from the stock's market together with the raw
 * market, the codes and the name.
 */
package com.talrevel.stock.stockwatching.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.EventDetailsData
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.image.basic.ColorUtil

class StockThemeAdapter(
        private val activity: SystemBasicActivity

) :
        BaseQuickAdapter<EventDetailsData.EventStock, BaseViewHolder>(R.layout.item_theme_stock) {


    override fun convert(helper: BaseViewHolder?, item: EventDetailsData.EventStock?) {
         bindItem(helper!!,item!!)
    }

    protected fun bindItem(helper: BaseViewHolder, item: EventDetailsData.EventStock){
        helper.setText(R.id.stockName,item.stockname)
        helper.setText(R.id.stockCode,item.stockcode)
        helper.setText(R.id.updownRate,item.updownrate)
        helper.setTextColor(R.id.updownRate, ColorUtil.getRateColor(item.updownrate))
        helper.setText(R.id.stockPrice,ColorUtil.formatPrice(item.nowprice))
        helper.setTextColor(R.id.stockPrice, ColorUtil.getRateColor(item.updownrate))
        // The listener is reset on every bind, so a recycled row opens the stock it now shows.
        helper.itemView.setOnClickListener {
            StockNavigator.openStock(
                MarketTypeResolver.resolve(item.market),
                item.innercode,
                item.stockcode,
                item.stockname,
                item.market
            )
        }
    }
}
