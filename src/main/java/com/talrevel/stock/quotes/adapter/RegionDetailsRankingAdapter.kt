/*
 * Binds each RegionDetailsData.Stock into a ranking row with name, price and rate columns, and
 * colours the price and the rate from the rate via ColorUtil. It also attaches a listener that
 * opens the stock through StockNavigator. The list is typed Any, but convert casts every item to
 * Stock, so only non-null Stock items may be added.
 */
package com.talrevel.stock.quotes.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.RegionDetailsData
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.image.basic.ColorUtil

class RegionDetailsRankingAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_region_ranking, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // A null item, or one that is not a Stock, throws here, either at the cast or at the !!.
        convertStock(helper!!, (item as RegionDetailsData.Stock?)!!)
    }

    protected fun convertStock(helper: BaseViewHolder, dataBean: RegionDetailsData.Stock) {
        // 个股
        helper.setText(R.id.tv_first, dataBean.stockname)
        // 最新价
        helper.setText(R.id.tv_second, dataBean.nowv.replace("+", "").replace("-", ""))
        // 涨跌幅
        helper.setText(R.id.tv_third, dataBean.updownrate)

        // 最新价颜色
        helper.setTextColor(R.id.tv_second, ColorUtil.getRateColor(dataBean.updownrate))

        // 涨跌幅颜色
        helper.setTextColor(R.id.tv_third, ColorUtil.getRateColor(dataBean.updownrate))

        // A new listener is set on every bind, so a recycled row always navigates to the stock it
        // currently shows.
        helper.itemView.setOnClickListener(StockClickListener(dataBean))
    }

    private class StockClickListener(stock: RegionDetailsData.Stock) : View.OnClickListener {

        private val stock: RegionDetailsData.Stock

        init {
            this.stock = stock
        }

        override fun onClick(v: View?) {
            // The market string is first resolved to a market type; the other identifying fields
            // are then passed through unchanged.
            StockNavigator.navigate(
                MarketTypeResolver.resolve(stock.market),
                stock.innercode, stock.stockcode, stock.stockname,
                stock.market, stock.seltype, stock.selid
            )
        }
    }

}
