/*
 * Binds ranking rows: stock name, current price colored by updownrate, and a third column picked
 * by selectedTab. A tap opens the stock through StockNavigator with the market type resolved from
 * item.market.
 */
package com.talrevel.stock.quotes.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.StockData
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.image.basic.ColorUtil

/**
 * 排行榜（请求 737）的行：名称、最新价，右列随所选排行标签（0 涨跌幅、1 换手率、2 5分钟涨速、3 振幅、4 成交量）；
 * 点击打开个股。
 */
class StockRankingAdapter(activity: Activity) : BaseQuickAdapter<StockData, BaseViewHolder>(R.layout.item_region_ranking, ArrayList()) {

    private var selectedTab = 0

    /**
     * Only stores the index; rows already on screen keep their old column until they are bound
     * again.
     */
    fun setSelectedTab(position: Int) {
        selectedTab = position
    }

    override fun convert(helper: BaseViewHolder, item: StockData) {
        helper.setText(R.id.tv_first, item.stockname)
        helper.setText(R.id.tv_second, item.nowprice)
        helper.setTextColor(R.id.tv_second, ColorUtil.getRateColor(item.updownrate))
        // Any tab index other than 1 to 4, including 0, shows updownrate.
        val value = when (selectedTab) {
            1 -> item.turnoverrate
            2 -> item.fiveraiserate
            3 -> item.amplitude
            4 -> item.tradingvolume
            else -> item.updownrate
        }
        helper.setText(R.id.tv_third, value)
        // Only tabs 0 and 2 color the value by its sign; all other columns use
        // ColorUtil.COLOR_FLAT.
        helper.setTextColor(R.id.tv_third, if (selectedTab == 0 || selectedTab == 2) ColorUtil.getRateColor(value) else ColorUtil.COLOR_FLAT)
        helper.itemView.setOnClickListener {
            // The listener is reassigned on each bind, so recycled rows open their current item.
            StockNavigator.openStock(MarketTypeResolver.getMarketType(item.market), item.innercode, item.stockcode, item.stockname, item.market)
        }
    }
}
